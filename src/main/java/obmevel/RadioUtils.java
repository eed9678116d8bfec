/*
 * Creates radio stations and keeps them fed. startRadio wraps a song in a SONG_STATION
 * RadioStation and runs CreateStationTask, which gets a station id for the station's type and
 * fetches five songs into the shared static radioQueue. It then makes the first song the station's
 * session and, on the UI thread, switches the player to radio mode and starts playback.
 * NextSongTask later tops up the queue and plays its next song, while LikeSongTask and
 * DislikeSongTask send feedback on the session song. Server calls go through StationRepository and
 * turn failures into empty, false or null results.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RadioUtils {

    /**
     * Songs waiting to play on the current station. CreateStationTask replaces it; NextSongTask
     * appends to it and takes from its head.
     */
    public static ArrayList<MediaItem> radioQueue;

    /**
     * Asks the server for the next songs of station_id. The result is empty when the server
     * reports an error or the call or parsing throws.
     */
    public static ArrayList<MediaItem> fetchRadioSongs(Context c, String station_id, String type, boolean fetchCurrent, int count){
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "webradio.getSong");
        params.put("stationid", station_id);
        params.put("type", type);
        // The count parameter is sent only for batches; a count of 1 or less reads a single "song"
        // object from the response.
        if(count>1)
            params.put("k", Integer.toString(count));
        // The playback position is sent in whole seconds, so 95500 ms becomes "95", for both
        // progress and playtime.
        params.put("progress", Integer.toString(AppPlayerController.currentPosition / 1000));
        params.put("playtime", Integer.toString(AppPlayerController.currentPosition / 1000));
        if(PlayerQueue.getInstance().getCurrentSongId()!=null)
            params.put("songid", PlayerQueue.getInstance().getCurrentSongId());

        if(fetchCurrent)
            params.put("next", "1");

        // The millisecond timestamp makes each request URL different.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        try {
            JSONObject response = new JSONObject(StationRepository.callApi(c, params, SaavnHttpClient.HttpMethod.GET, false));

            if (StationRepository.getErrorMap(response) != null) {
                return list;
            } else {
                if(count>1){
                    // A missing key makes songEntry null and throws. The catch below then returns the
                    // songs already added, so the list can be shorter than count.
                    for ( int i =0; i < count ; i++){
                        JSONObject songEntry = response.optJSONObject(Integer.toString(i));
                        JSONObject songObject = songEntry.optJSONObject("song");
                        MediaItem song = MediaItem.fromJson(songObject.toString(), true);
                        list.add(song);
                    }
                }else{
                    // getJSONObject throws when "song" is missing, and the catch then returns the
                    // empty list.
                    JSONObject songObject = response.getJSONObject("song");
                    MediaItem song = MediaItem.fromJson(songObject.toString(), true);
                    list.add(song);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }

        return list;

    }

    /**
     * Does nothing for a null item. Otherwise it builds a song station titled after the item, with
     * the item as its session, and creates the station in the background.
     */
    public static void startRadio(Context context, MediaItem item, boolean didPlay, boolean show_message){
        if (item != null){
            item.hasRightsCode();
            RadioStation rs = new RadioStation(item.getTitleText(), RadioStation.StationType.SONG_STATION);
            rs.attachSession(item);
            // stationName holds the item's image URL.
            rs.stationName = item.getImageUrl();
            if (show_message)
                SdkUtils.showCustomToast(context, "", "Starting radio for " + item.getTitleText(), Toast.LENGTH_SHORT, SdkUtils.playerState);

            AnalyticsEvent event = ActionHelper.resolveAction();
            AnalyticsEvent currentEvent = ActionHelper.getCurrent();
            // The resolved action and the current event are kept on the station. The create and
            // next-song tasks copy them onto each song they start.
            rs.fallbackEventA = event;
            rs.fallbackEventB = currentEvent;
            CreateStationTask task = new CreateStationTask(rs, didPlay, context);
            task.execute(rs);
        }
    }

    /**
     * Creates the station on the server and loads its first songs in doInBackground, then starts
     * radio playback in onPostExecute when that worked.
     */
    public static class CreateStationTask extends AsyncTask<RadioStation, Void, Boolean> {

        /**
         * When set to a non-empty id, the song-station request switches to artist-only mode for
         * this artist.
         */
        public String artistId= null;
        public RadioStation songStation;
        /**
         * Read by onPreExecute to show a toast; only the four-argument constructor sets it, and it
         * defaults to false.
         */
        public boolean show_message = false;
        public Context c;

        public CreateStationTask(RadioStation songStation, boolean show_message, Context context){
            this.songStation = songStation;
            this.c = context;

        }

        public CreateStationTask(RadioStation songStation, boolean artistsFeatured, boolean show_message, Context context){
            this.songStation = songStation;
            this.show_message = show_message;
            this.c = context;
        }

        @Override
        protected Boolean doInBackground(RadioStation... station) {
            // The station passed to execute replaces the one given to the constructor.
            songStation = station[0];
            // The shared queue is emptied first, so a failed creation leaves no songs from an
            // earlier station.
            radioQueue = new  ArrayList<MediaItem>();
            if(songStation!=null) {
                String stationId = null;

                // Station types are matched by their position in the enum.
                switch (songStation.stationType.ordinal()) {
                    // Song station: the session song must be present, since its id and title
                    // become pid and query.
                    case 0: {
                        HashMap<String, String> params = new HashMap<String, String>();
                        MediaItem parent = songStation.session;
                        String mode = songStation.extraKey;

                        params.put("__call", "webradio.createStation");
                        params.put("pid", parent.getId());
                        params.put("query", parent.getTitleText());
                        params.put("t", String.valueOf(System.currentTimeMillis()));
                        if (mode != null && !mode.isEmpty()) {
                            params.put("mode", mode);
                        }

                        // Set after the mode from extraKey, so an artist id replaces that mode
                        // with artistOnly.
                        if (artistId != null  && !artistId.isEmpty() && !artistId.equals("")) {
                            params.put("mode", "artistOnly");
                            params.put("artistid", artistId);
                        }

                        try {
                            // getString throws when "stationid" is missing; stationId then stays
                            // null and the task returns false below.
                            stationId = new JSONObject(StationRepository.callApi(c, params, SaavnHttpClient.HttpMethod.GET, false)).getString("stationid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(stationId==null || stationId.isEmpty()){
                            return false;
                        }
                        songStation.stationParams = stationId;
                        radioQueue = fetchRadioSongs(c, stationId, "scratch", false, 5);
                        break;
                    }
                    // The session is optional here; pid is sent only when it is non-empty.
                    case 1: {
                        String pid = null;
                        MediaItem parent = songStation.session;
                        if (parent != null) {
                            pid = parent.getId();
                        }
                        String mode = songStation.extraKey;
                        HashMap<String, String> params = new HashMap<String, String>();

                        params.put("__call", "webradio.createStation");
                        // The query comes from the station's source label instead of a song title.
                        params.put("query", songStation.sourceLabel);
                        params.put("t", String.valueOf(System.currentTimeMillis()));
                        if (pid != null && !pid.isEmpty()) {
                            params.put("pid", pid);
                        }
                        if (mode != null && !mode.isEmpty()) {
                            params.put("mode", mode);
                        }

                        try {
                            stationId = new JSONObject(StationRepository.callApi(c, params, SaavnHttpClient.HttpMethod.GET, false)).getString("stationid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(stationId==null || stationId.isEmpty()){
                            return false;
                        }
                        songStation.stationParams = stationId;
                        radioQueue = fetchRadioSongs(c, stationId, "scratch", false, 5);
                        break;
                    }
                    // These two ordinals require the station to be a FeaturedStation, which the
                    // repository turns into a station id.
                    case 3:
                    case 4:
                        stationId = StationRepository.createRadioStation(c, (FeaturedStation) songStation);

                        if(stationId==null || stationId.isEmpty()){
                            return false;
                        }
                        songStation.stationParams = stationId;
                        radioQueue = fetchRadioSongs(c, stationId, "scratch", false, 5);
                        break;
                    // Tag station: the extras JSON is sent as the tags string, "" when absent, and
                    // pid is "" when there is no session.
                    case 5: {
                        String pid;
                        MediaItem parent = songStation.session;
                        if(parent!=null){
                            pid  = parent.getId();
                        } else {
                            pid = "";
                        }
                        JSONObject tagsObject = songStation.extras;
                        String tagStr = tagsObject==null?"":tagsObject.toString();
                        String mode = songStation.extraKey;

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("__call", "webradio.createTagStation");
                        // Covers a session whose id is null, so pid is never sent as null.
                        if (pid == null) {
                            pid = "";
                        }
                        if (mode != null && !mode.isEmpty()) {
                            params.put("mode", mode);
                        }
                        params.put("pid", pid);
                        params.put("tags", tagStr);
                        params.put("t", String.valueOf(System.currentTimeMillis()));

                        try {
                            stationId = new JSONObject(StationRepository.callApi(c, params, SaavnHttpClient.HttpMethod.GET, false)).getString("stationid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(stationId==null || stationId.isEmpty()){
                            return false;
                        }
                        songStation.stationParams = stationId;
                        radioQueue = fetchRadioSongs(c, stationId, "scratch", false, 5);
                        break;
                    }
                    // The station already carries its id, so no create call is made and songs are
                    // fetched straight away.
                    case 13:
                        stationId = songStation.stationParams;

                        if(stationId==null || stationId.isEmpty()){
                            return false;
                        }
                        songStation.stationParams = stationId;
                        radioQueue = fetchRadioSongs(c, stationId, "scratch", false, 5);
                        break;
                }

                // Any ordinal without a case, or an empty fetch, leaves the queue empty and ends
                // in false. Of five fetched songs, the first becomes the session and four stay
                // queued.
                if (radioQueue != null && radioQueue.size() > 0){
                    MediaItem song = radioQueue.get(0);
                    // The first song carries the station's tracking source and referral, so
                    // playback of it is tied to this station.
                    song.setTopSource(songStation.trackingKey, songStation.trackingLabel, songStation.trackingValue);
                    String trackingLabel = songStation.getTrackingName();
                    song.setReferral(trackingLabel, songStation.stationId, songStation.stationParams);
                    song.pendingEvent = songStation.fallbackEventB;
                    song.analyticsEvent = songStation.fallbackEventA;
                    songStation.attachSession(song);
                    radioQueue.remove(0);

                    return true;
                }

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success){
			// Runs on the UI thread once doInBackground has returned.
			if(success){
                SaavnLogger.info("queue", "Starting radio station from Radio utils");
                AppPlayerController controller = AppPlayerController.getInstance();
                RadioStation station = songStation;
                if (station != null) {
                    SaavnLogger.info("queue", "Starting radio station from saavn media player");
                    station.prepare();
                    SaavnLogger.info("queue", "Starting radio station from saavn media player");
                    boolean alreadyRadio;
                    // Whether radio mode was already on is read before playMode is overwritten two
                    // lines below; reversing that order would always report true.
                    if (controller.playMode == BasePlayer.PlayMode.RADIO) {
                        MediaItem lastPlayed = PlayerQueue.getInstance().radioStation.session;
                        alreadyRadio = true;
                    } else {
                        alreadyRadio = false;
                    }
                    controller.playMode = BasePlayer.PlayMode.RADIO;
                    // The station becomes the player queue's radio station before playback starts,
                    // and completed is reset for it.
                    PlayerQueue.getInstance().radioStation = station;
                    station.completed = false;
                    controller.playOrLaunch(alreadyRadio, true);
                }
            } else {
	            SaavnLogger.info("queue", "Starting radio station from Radio utils");
			}

        }

        @Override
        protected void onPreExecute() {
            // The toast shows the station's stationId field.
            if(show_message)
                SdkUtils.showCustomToast(c, "", "Starting radio for "+songStation.stationId, Toast.LENGTH_SHORT, SdkUtils.playerState);
            super.onPreExecute();
        }

    }

    /**
     * Takes the next song from radioQueue, first refilling the queue from the server when fewer
     * than 4 songs remain. Requires PlayerQueue's playback to be set.
     */
    public static class NextSongTask extends AsyncTask<Void, Void, MediaItem>{
        public boolean reportMediaEnd = false;
        public String stationId;
        public String type;

        public NextSongTask(boolean reportMediaEnd){
            this.reportMediaEnd = reportMediaEnd;
        }

        @Override
        protected MediaItem doInBackground(Void... voids) {
            // The play-next event is sent only when reportMediaEnd is false.
            if(!reportMediaEnd){
             StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:player:play_next:mediaend:;", "", "");

            }
            // PlayerQueue must already hold a radio station, since its id and origin label are
            // read without a null check.
            RadioStation radioStation = PlayerQueue.getInstance().radioStation;
            stationId = radioStation.stationParams;
            type = radioStation.getOriginLabel();
            if(RadioUtils.radioQueue==null){
                RadioUtils.radioQueue = new ArrayList<MediaItem>();
            }

            // With 3 songs left, a batch of 5 is requested with next=1, giving up to 8. With 4 or
            // more left, no request is made.
            if(RadioUtils.radioQueue.size()<4){
                ArrayList<MediaItem> list = RadioUtils.fetchRadioSongs(JioSaavn.getNonUIAppContext(), stationId ,type, true,5);
                RadioUtils.radioQueue.addAll(list);
            }
            MediaItem song = null;
            if(!RadioUtils.radioQueue.isEmpty()) {
                song = RadioUtils.radioQueue.get(0);
                // The station's events are copied only when the song is non-null and has an image
                // URL. The head is removed either way.
                if(song != null && song.getImageUrl()!=null){
                    song.pendingEvent = radioStation.fallbackEventB ;
                    song.analyticsEvent = radioStation.fallbackEventA; }
                RadioUtils.radioQueue.remove(0);
            }
            return song;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(MediaItem song){
            // A null song, such as from an empty queue after a failed refill, leaves playback
            // unchanged.
            if(song!=null) {
                MediaItem lastPlayed = PlayerQueue.getInstance().radioStation.session;
                // The new song becomes the station's session before playOrLaunch, so the player
                // picks it up.
                PlayerQueue.getInstance().radioStation.attachSession(song);
                AppPlayerController.getInstance().playOrLaunch(true, false);
            }

        }

    }

    /**
     * Sends a like for the station's session song. PlayerQueue's radio station and its session
     * must be non-null, since they are read before the try block.
     */
    public static class LikeSongTask extends AsyncTask<Void, Void, Boolean>{
        public String stationId;

        @Override
        protected Boolean doInBackground(Void... voids) {
            RadioStation station = PlayerQueue.getInstance().radioStation;
            stationId = station.stationParams;
            Context c = JioSaavn.getNonUIAppContext();

            String id = stationId;
            String pid = station.session.getId();
            String type = station.getOriginLabel();

            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("__call", "webradio.likeSong");
                params.put("stationid", id);
                params.put("pid", pid);
                params.put("type", type);
                params.put("t", String.valueOf(System.currentTimeMillis()));

                JSONObject response = new JSONObject(StationRepository.callApiGet(c, params));

                // The result is true only when the response has no error map; any exception gives
                // false.
                if (StationRepository.getErrorMap(response) != null) {
                    return false;
                } else {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean response){
        }

    }

    /**
     * Sends a dislike for the session song, and the response carries a replacement song under
     * "song".
     */
    public static class DislikeSongTask extends AsyncTask<Void, Void, MediaItem>{
        public String stationId;

        @Override
        protected MediaItem doInBackground(Void... voids) {
            RadioStation station = PlayerQueue.getInstance().radioStation;
            stationId = station.stationParams;
            Context c = JioSaavn.getNonUIAppContext();

            String id = stationId;
            String pid = station.session.getId();
            String type = station.getOriginLabel();

            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("__call", "webradio.dislikeSong");
                params.put("stationid", id);
                params.put("pid", pid);
                params.put("type", type);
                params.put("t", String.valueOf(System.currentTimeMillis()));

                JSONObject response = new JSONObject(StationRepository.callApiGet(c, params));

                // An error map or a missing "song" object yields null, and no replacement is
                // played.
                if (StationRepository.getErrorMap(response) != null) {
                    return null;
                } else {
                    JSONObject songObject = response.getJSONObject("song");
                    MediaItem song = MediaItem.fromJson(songObject.toString(), true);
                    return song;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(MediaItem song){
            // The returned song becomes the station's session and is played at once. Exceptions
            // here are printed, not passed on.
            if(song!=null){
                try {
                    MediaItem lastPlayed = PlayerQueue.getInstance().radioStation.session;
                    PlayerQueue.getInstance().radioStation.attachSession(song);
                    AppPlayerController.getInstance().playOrLaunch(true, false);
                } catch (Exception e){
                    e.printStackTrace();
                }            }
        }

    }

}
