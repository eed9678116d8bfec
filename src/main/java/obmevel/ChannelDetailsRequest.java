/*
 * Loads a channel's details in the background and turns them into home sections. The task fetches
 * JSON either by channelToken, when channelId is null or empty, or by channelId together with the
 * withSongs flag. It parses the inherited header field from that JSON and then the modules into
 * sections. Back on the main thread, it either reports an empty view or passes the sections to
 * addSections.
 */
package obmevel;

import android.os.AsyncTask;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.List;

import org.json.JSONObject;

public class ChannelDetailsRequest extends HomeSectionManager {
    public boolean withSongs;
    public String channelToken = "";
    public String channelId = "";

    public ChannelDetailsRequest() {
        super("channel.getDetails");
    }

    public class ChannelDetailsTask extends AsyncTask<String, String, List<SectionModel>> {

        @Override
        public List<SectionModel> doInBackground(String... strings) {
            try {
                JSONObject json = null;
                // channelId takes priority; when both id and token are empty the task returns
                // null, which onPostExecute treats as empty.
                if (channelId == null || channelId.equals("")) {
                    if (channelToken == null || channelToken.isEmpty())
                        return null;
                    json = StationRepository.getChannelJson(JioSaavn.getNonUIAppContext(), channelToken);
                    header = parser.parseChannel(json);
                    return parser.parseModules(json, header);
                } else {
                    json = StationRepository.getTokenDetailsJson(JioSaavn.getNonUIAppContext(), channelId, "channel", withSongs);
                    header = parser.parseChannel(json);
                    return parser.parseModules(json, header);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failure in fetching or parsing also ends here with null, so the empty view is
            // painted.
            return null;
        }

        @Override
        public void onPostExecute(List<SectionModel> sections) {
            super.onPostExecute(sections);
            if (sections == null || sections.isEmpty()) {
                SectionChangeEvent sectionChangeEvent = new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0);
                eventSink.onEvent(sectionChangeEvent);
            } else
                addSections(sections);
        }
    }
}
