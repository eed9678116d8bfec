/*
 * Loads the details page for one entity and turns the response into sections through the base
 * manager's parser. DetailsTask picks one of three sources on a background thread. It uses a
 * token-details lookup when entityId is set, an episode lookup when the current header is an
 * episode, and otherwise a song lookup by songId. The song lookup runs only until resolved is set.
 * The item matching the requested id becomes the header, and onPostExecute adds the parsed
 * sections or raises a PAINT_EMPTY_VIEW event when there are none.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongDetailsRequest extends HomeSectionManager {
    public String songId="" ;

    public String entityId="" ;

    /**
     * Pluralised with "s" to find the result array, so the default "song" reads "songs" from the
     * response.
     */
    public String entityType = "song" ;
    public boolean byId = false;
    /**
     * Once set, the song branch skips the network and returns null, which leads to the empty view.
     */
    public boolean resolved = false;
    public SongDetailsRequest() {
        super("song.getDetails");
    }

    public class DetailsTask extends AsyncTask<Void,Void,List> {
        @Override
        public void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        public List doInBackground(Void... voids) {
            List sections = null;

            try{
                Context topContext = JioSaavn.getNonUIAppContext();
                // A non-empty entityId takes priority over the header and songId branches.
                if(SongDetailsRequest.this.entityId!=null && !SongDetailsRequest.this.entityId.equals("")){
                    sections = fetchDetails(SongDetailsRequest.this);
                } else if(header!=null && ((MediaItem)header).getType().equals("episode")){
                    JSONObject result=StationRepository.getEpisodeDetails(topContext,((MediaItem)header).getId());
                    if(result!=null){
                        // Pick the requested episode out of the response
                        MediaItem episode = null;
                        try {
                            JSONArray episodes = result.optJSONArray("episodes");
                            if (episodes != null) {
                                // Every entry is scanned, so with duplicate ids the last match
                                // wins. With no match the header becomes null and modules are
                                // parsed without one.
                                for (int i = 0; i < episodes.length(); i++) {
                                    JSONObject episodeObject = episodes.getJSONObject(i);
                                    if (episodeObject.optString("id").equals(songId)) {
                                        episode = (MediaItem) parser.parseMediaItem(episodeObject);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        header = episode;
                        sections = parser.parseModules(result, header);
                    }
                    // Set even when the response was null, so this request is not repeated.
                    SongDetailsRequest.this.resolved=true;
                } else{
                    if(!SongDetailsRequest.this.resolved&& AppUtils.hasText(songId) ) {
                        JSONObject resultJson = StationRepository.getSongDetailsJson(JioSaavn.getNonUIAppContext(), songId);

                        if (resultJson!=null) {
                            // Pick the requested song out of the response
                            MediaItem song = null;
                            try {
                                JSONArray songs = resultJson.optJSONArray("songs");
                                if (songs != null) {
                                    for (int i = 0; i < songs.length(); i++) {
                                        JSONObject songObject = songs.getJSONObject(i);
                                        if (songObject.optString("id").equals(songId)) {
                                            song = (MediaItem) parser.parseMediaItem(songObject);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            header = song;
                            sections = parser.parseModules(resultJson, header);
                        }
                        SongDetailsRequest.this.resolved=true;
                    }
                }

            }catch (Exception e){
                e.printStackTrace();

            }

            return sections;
        }

        @Override
        public void onPostExecute(List sections) {
            super.onPostExecute(sections);
            // A null or empty list sends PAINT_EMPTY_VIEW instead of adding sections.
            if( sections != null && !sections.isEmpty() ) {
                addSections(sections);
            } else {
                SectionChangeEvent changeEvent = new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0);
                eventSink.onEvent(changeEvent);
            }
        }
    }

    /**
     * Fetches the entity details and parses them into sections.
     */
    public static List fetchDetails(SongDetailsRequest self) {
        List sections = null;
        try {

            // entityType and byId are passed through to choose the kind of lookup.
            JSONObject resultJson = StationRepository.getTokenDetailsJson(JioSaavn.getNonUIAppContext(), self.entityId, self.entityType, self.byId);
            if(resultJson!=null){

                // For example, entityType "album" reads the "albums" array; only its first element
                // becomes the header.
                JSONArray resultArray = resultJson.optJSONArray(self.entityType + "s");
                if (resultArray!=null && resultArray.length()>0) {

                    JSONObject songObject = resultArray.getJSONObject(0);
                    if (songObject != null)
                        self.header = MediaItem.fromJson(songObject.toString(), true);
                }
                // Modules are parsed even when the array is missing or empty, with whatever header
                // was set before.
                sections = self.parser.parseModules(resultJson, self.header);
            }

        }catch (Exception e){
            e.printStackTrace();
            // On any exception the header is cleared and null is returned, since sections is
            // assigned only after parsing succeeds.
            self.header = null;
        }
        return  sections;
    }

}
