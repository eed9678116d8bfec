package obmevel;

import android.os.AsyncTask;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.List;

import org.json.JSONObject;

/**
 * Album screen whose header is the Album. The album is loaded by albumId, and its sections (the
 * song list, more albums) are parsed from the same response.
 */
public class AlbumDetailFragment extends HomeSectionManager {
    public String albumId = "";
    public boolean cancelled = false;

    public AlbumDetailFragment() {
        super("album.getDetails");
    }

    public class AlbumLoadTask extends AsyncTask<Void, Void, List<SectionModel>> {
        @Override
        public List<SectionModel> doInBackground(Void... voids) {
            try {
                JSONObject json = StationRepository.getAlbumJson(JioSaavn.getNonUIAppContext(), albumId);
                Album album = StationRepository.parseAlbum(json);
                if (album != null) {
                    header = album;
                }
                return parser.parseModules(json, header);
            } catch (Exception e) {
                // a failed load paints the empty view
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<SectionModel> sections) {
            super.onPostExecute(sections);
            if (sections == null || sections.isEmpty()) {
                eventSink.onEvent(new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0));
            } else {
                addSections(sections);
            }
        }
    }
}
