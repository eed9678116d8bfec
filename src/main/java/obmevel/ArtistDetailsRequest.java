/*
 * Loads an artist's page in the background and hands the parsed sections to the HomeSectionManager
 * base. ArtistDetailsLoader prefers artistId and fetches the token details JSON; failing that, it
 * fetches the page for artistUrl. Either way, the artist header is parsed first and then passed to
 * parseModules. onPostExecute shows the empty view when nothing came back, and otherwise adds the
 * sections. artistId, artistUrl and includeDetails must be set before the loader runs.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.List;

import org.json.JSONObject;

public class ArtistDetailsRequest extends HomeSectionManager
{
    public String artistUrl = "";
    public String artistId = "";
    public boolean includeDetails = false;

    public ArtistDetailsRequest() {
        super("artist.getDetails");
    }

    public class ArtistDetailsLoader extends AsyncTask<String, Void,
            Object> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @SuppressWarnings("unchecked")
        @Override
        public Object doInBackground(String... params) {
            Context context = JioSaavn.getNonUIAppContext();
            // When both are set, the id wins and the URL is ignored.
            if (artistId != null && !artistId.isEmpty())
            {

                try {
                    JSONObject jsonObject =
                            StationRepository.getTokenDetailsJson(context,
                                    artistId, "artist", includeDetails);
                    // header is assigned before parseModules, because the modules are parsed with
                    // it.
                    header = parser.parseArtist(jsonObject);
                    return parser.parseModules(jsonObject, header);
                }
                catch (Exception bex)
                {
                    // A failure here falls through to the null result, which paints the empty
                    // view.
                    bex.printStackTrace();
                }
            }
            else if (artistUrl != null && !artistUrl.isEmpty())
            {
                try {
                    String url =
                            StationRepository.getArtistPage(context, artistUrl);
                    JSONObject jsonObject =
                            new JSONObject(url);
                    header = parser.parseArtist(jsonObject);
                    return parser.parseModules(jsonObject, header);
                }
                catch (Exception bex) {
                    bex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            List<SectionModel> modules = (List<SectionModel>) result;
            // A null result and an empty list both send PAINT_EMPTY_VIEW, with no section and 0.
            if (modules == null || modules.isEmpty()) {
                SectionChangeEvent event =
                        new
                                SectionChangeEvent(null,
                                SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0);

                eventSink.onEvent(event);
            }
            else {
                addSections(modules);
            }
        }
    }

}
