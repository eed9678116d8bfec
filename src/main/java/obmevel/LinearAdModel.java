/*
 * Holds one linear ad: its duration, the media files it can play, and companion callbacks keyed by
 * type. A media file carries either text or tracking parameters, and both kinds take their
 * defaults from a shared abstract base.
 */
package obmevel;

import java.util.ArrayList;
import java.util.HashMap;

public class LinearAdModel {
    public int duration;
    public ArrayList<MediaFile> mediaFiles;
    public HashMap<String, TaskCallback> companionsByType;

    /**
     * Both collections start empty rather than null, so callers can add to them straight away.
     */
    public LinearAdModel() {
        mediaFiles = new ArrayList<>();
        this.companionsByType = new HashMap<>();
    }

    /**
     * The instance initializer runs before any subclass constructor body, so bitrate 128, an empty
     * url and source gma are defaults; constructors overwrite bitrate and url, but adSource keeps
     * gma and mediaType stays null until a constructor sets it.
     */
    public abstract static class MediaFile {
        public String mediaType;
        public int bitrate;
        public String url;
        public String adSource;
        {
            // default values
            this.bitrate = 128;
            this.url = "";
            this.adSource = "gma";
        }
    }

    public static class StringMediaFile extends MediaFile {
        public String text;

        /**
         * The three-argument form fixes mediaType to AUDIO; the four-argument form takes it from
         * the caller.
         */
        public StringMediaFile(String text, int bitrate, String url) {
            this.text = text;
            this.url = url;
            this.bitrate = bitrate;
            this.mediaType = "AUDIO";
        }

        public StringMediaFile(String text, int bitrate, String media_type, String url) {
            this.text = text;
            this.url = url;
            this.bitrate = bitrate;
            this.mediaType = media_type;
        }
    }

    public static class ObjectMediaFile extends MediaFile {
        public TrackingParams trackingParams;

        public ObjectMediaFile(TrackingParams trackingParams, int bitrate, String url) {
            this.url = url;
            this.trackingParams = trackingParams;
            this.bitrate = bitrate;
            mediaType = "AUDIO";
        }

        public ObjectMediaFile(TrackingParams trackingParams, int bitrate, String media_type, String url) {
            this.url = url;
            this.trackingParams = trackingParams;
            this.bitrate = bitrate;
            mediaType =  media_type;
        }
    }

    /**
     * Only media files and duration are printed; companions are left out.
     */
    @Override
    public String toString() {
        return "LinearAdModel{" +
                "mMediaFiles=" + mediaFiles +
                ", mDuration=" + duration +
                '}';
    }


}
