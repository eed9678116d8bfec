/*
 * Describes a radio station as a player data source. The station type decides its display label,
 * origin label and referral tracking name, while the id and params identify it. attachSession
 * binds the playing MediaItem to the station and stamps it with referral, source view, top-source
 * tracking and fallback analytics events. The tracking fields must therefore be set before that
 * call for them to reach the item. resolveStation gives entity stations their parent source and
 * other stations a shallow copy.
 */
package obmevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RadioStation implements PlayerDataSource, Cloneable {
    public String stationId = null;
    public String stationName = null;
    public String stationParams = null;
    public StationType stationType = null;
    public MediaItem session = null;
    public String sourceLabel = "";
    public boolean loaded = false;
    public boolean liked = false, autoPlay = false, completed = false;
    public JSONObject extras = new JSONObject();

    @Override
    public String getType() {
        return this.stationType.toString();
    }

    public String getStationParams() {
        return this.stationParams;
    }

    /**
     * For ENTITY_STATION this object must be an EntityStation, or the cast throws
     * ClassCastException. For other types, Object.clone copies fields shallowly, so the copy
     * shares session and extras. This object itself is returned only if cloning fails.
     */
    public PlayerDataSource resolveStation() {
        if (this.stationType == StationType.ENTITY_STATION) {
            return ((EntityStation) (this)).parent;
        }
        try {
            return (RadioStation) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;

    }

    @Override
    public HashMap<String, String> getExtras() {
        return new HashMap<>();
    }

    public void attachSession(MediaItem session) {
        this.session = session;
        liked = false;
        // Referral data is applied only for ids longer than one character. A null, empty or
        // single-character id leaves the session with just the reset liked flag.
        if (stationId != null && stationId.length() > 1) {

            String stationKey = this.stationParams;
            if(this.stationType == StationType.ENTITY_STATION) {
                if(resolveStation() instanceof Playlist) {
                    // Example: stationParams "p" with a Playlist parent whose channelId is "42"
                    // gives stationKey "p;chid:42".
                    String chid_suffix = ((Playlist)resolveStation()).channelId;
                    if(chid_suffix != null && !chid_suffix.isEmpty())
                        stationKey = stationKey + ";chid:" + chid_suffix;
                }
            }
            this.session.setReferral(getTrackingName(), this.stationId, stationKey);
            this.session.setSourceView(sourceTag);

            // Top-source tracking is written only when a tracking key is set. The label and value
            // are passed along unchecked.
            if(trackingKey != null && !trackingKey.isEmpty())
            this.session.setTopSource(trackingKey, trackingLabel, trackingValue);
            // Fallback events only fill events the session does not already have, so existing ones
            // are kept.
            if(session.analyticsEvent == null && fallbackEventA != null)
                session.analyticsEvent = fallbackEventA;
            if(session.pendingEvent == null && fallbackEventB != null)
                session.pendingEvent = fallbackEventB;
        }
    }

    /**
     * Creates an empty station object
     */
    public RadioStation() {
        // Every constructor calls getTestTag, discards its result and sets the same fixed
        // sourceTag. Field initializers run before the constructor body, so this value replaces
        // their empty default.
        SdkUtils.getTestTag();
        this.sourceTag = "test-morgan";
    }

    /**
     * Creates a new station object; the station params are left null
     */
    public RadioStation(String station_id, String station_name, String stationParams, StationType stationType) {
        this.stationId = station_id;
        this.stationName = station_name;
        this.stationParams = null;
        this.stationType = stationType;
        SdkUtils.getTestTag();
        this.sourceTag = "test-morgan";
    }

    /**
     * Creates a new station object with extra data
     */
    public RadioStation(String station_subtitle, String station_id, String stationParams,
                        JSONObject extras, StationType stationType) {
        // Stores the third argument as stationName, which getImageUrl returns before a session is
        // attached. station_subtitle is not stored, and stationParams stays null.
        this.stationId = station_id;
        this.stationName = stationParams;
        this.extras = extras;
        this.stationType = stationType;
        SdkUtils.getTestTag();
        this.sourceTag = "test-morgan";
    }

    /**
     * Creates a new station object
     */
    public RadioStation(String station_id, StationType stationType) {
        super();
        this.stationId = station_id;
        this.stationType = stationType;
        SdkUtils.getTestTag();
        this.sourceTag = "test-morgan";
    }

    @Override
    public String getTitle() {
        return getTypeLabel();
    }

    @Override
    public String getSubtitle() {

        return stationId;
    }

    /**
     * The station's picture is that of the song it plays; before a song is attached, its own, which
     * the callers keep in stationName.
     */
    @Override
    public String getImageUrl() {
        return session == null ? stationName : session.getImageUrl();
    }

    public void prepare() {
        loaded = true;
    }

    @Override
    public String getId() {
        return this.stationId;
    }

    @Override
    public List<MediaItem> getItems() {
        // Always a one-element list holding the current session, which is null if no session has
        // been attached.
        List<MediaItem> _sessions = new ArrayList<>();
        _sessions.add(session);
        return _sessions;
    }

    public String getTypeLabel() {
        // A null type, and any type without its own label such as MY_LIB or ENTITY_STATION, gives
        // plain "Radio".
        if (this.stationType == null) {
            return "Radio";
        }
        String label = "Radio";
        if (this.stationType.equals(StationType.FEATURED_STATION)) {
            label = "Featured Radio";
        } else if (this.stationType.equals(StationType.SONG_STATION)) {
            label = "Song Radio";
        } else if (this.stationType.equals(StationType.SEARCH_STATION)) {
            label = "Search Radio";
        } else if (this.stationType.equals(StationType.USER_STATION)) {
            label = "User Radio";
        } else if (this.stationType.equals(StationType.ARTISTS_STATION)) {
            label = "Artist Radio";
        } else if (this.stationType.equals(StationType.CHANNEL_STATION)) {
            label = "Channel Radio";
        }
        return label;
    }

    public String getOriginLabel() {
        // Only USER_STATION maps to "user"; every other type gives "scratch".
        switch (this.stationType) {
            case USER_STATION:
                return "user";
            default:
                return "scratch";
        }
    }

    public static enum StationType {
        SONG_STATION,
        SEARCH_STATION,
        USER_STATION,
        FEATURED_STATION,
        ARTISTS_STATION,
        CHANNEL_STATION,
        NONE,
        MY_LIB,
        MY_DWNLDS,
        ENTITY_STATION,
        MY_LIB_ONLINE,
        USER_PROFILE_PLAY_MIX,
        AUTOPLAY_ARDIO,
        GOOGLE_ASSISTANT
    }
    public String getTrackingName() {
        // Types without a case keep this default. For example, ENTITY_STATION and NONE are tracked
        // as "station".
        String trackingName = "station";
        switch (this.stationType) {
            case SONG_STATION:
                trackingName = "station-song";
                break;
            case SEARCH_STATION:
                trackingName = "station-search";
                break;
            case USER_STATION:
                trackingName = "station-user";
                break;
            case FEATURED_STATION:
                trackingName = "station-featured";
                break;
            case ARTISTS_STATION:
                trackingName = "station-artist";
                break;
            case CHANNEL_STATION:
                trackingName = "station-channel";
                break;
            case AUTOPLAY_ARDIO:
                trackingName = "autoplay_radio";
                break;
            case USER_PROFILE_PLAY_MIX:
                trackingName = "user_profile_radio";
                break;
        }
        return trackingName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        // Public override of Object.clone. Because Cloneable is implemented, it returns a shallow
        // field copy.
        return super.clone();
    }
    /**
     * Declared after the constructors, but these initializers still run before each constructor
     * body, and the constructor then overwrites sourceTag.
     */
    public String sourceTag = "";
    public String extraKey = "";
    public String trackingKey ="";
    public String trackingLabel ="";
    public String trackingValue ="";
    public AnalyticsEvent fallbackEventB = null;
    public AnalyticsEvent fallbackEventA = null;
}
