/*
 * Runnable that checks whether the album of a given MediaItem can be loaded with songs. It then
 * posts a runnable to the UI thread of SaavnActivity.currentActivity, choosing between two
 * runnables according to whether that check failed.
 */
package obmevel;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

public class StationSessionTask implements Runnable{
    public final EditorsNoteView loader;
    public final MediaItem session;

    public StationSessionTask(EditorsNoteView loader, MediaItem session){
        this.loader = loader;
        this.session = session;

    }
		@Override
		public void run() {
            String albumid = session.getAlbumId();
            // A null or empty album id counts as failure and skips the lookup.
            boolean failure  = albumid==null || albumid.equals("");
            Album album = null;
            if(!failure){
                // The album is looked up with loader.context on the thread that runs this task. A
                // null result also counts as failure.
                album = StationRepository.getAlbum(loader.context, albumid);
                if(album == null){
                    failure = true;
                }
            }

            if(!failure){
                // A null or empty song list also fails, so success means the album has at least
                // one song.
                List<MediaItem>songs = album.getSongsOrEmpty();
                if(songs == null || songs.size() == 0){
                    failure = true;
                }
            }


            // failure decides which runnable the UI thread runs.
            SaavnActivity.currentActivity.runOnUiThread(failure?new Runnable(){

                @Override
                public void run() {
                    List<MediaItem> sessions = new ArrayList<MediaItem>();
                    sessions.add(session);
                }

            }:new Runnable(){
                @Override
                public void run() {
                }

            });

		}
    }
