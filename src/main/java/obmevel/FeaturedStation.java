/*
 * Radio station variant that adds a subtitle, a second name and a key, and builds its display
 * title from the second name for featured stations.
 */
package obmevel;

public class FeaturedStation extends RadioStation {

    public String subtitle = null;
    public String stationName2 = null;
    public String key = null;

    public FeaturedStation() {
        super();
    }

    /**
     * This form sets stationName2 and leaves subtitle null; the other constructor sets subtitle
     * and leaves stationName2 null.
     */
    public FeaturedStation(String _id, String title, String headerDesc, String sourceLabel, String small_desc, String key, StationType type) {

        super(_id, title, null, type);
        this.stationName2 = small_desc;
        this.sourceLabel = sourceLabel;
        this.key = key;
    }

    public FeaturedStation(String _id, String title, String headerDesc, String sourceLabel, String key, StationType type, String subTitle) {

        super(_id, title, null, type);

        this.sourceLabel = sourceLabel;
        this.subtitle = subTitle;
        this.key = key;
    }


    @Override
    public String getTitle() {
        // Only featured stations with a non-empty stationName2 get a built title, e.g. "hINDI pop"
        // becomes "Hindi pop Radio"; every other case returns the type label with HTML stripped.
        if (this.stationType.equals(StationType.FEATURED_STATION)) {
            if (this.stationName2 != null && !this.stationName2.isEmpty()) {
                String modifiedTile = Character.toUpperCase(this.stationName2.charAt(0)) + this.stationName2.substring(1).toLowerCase();
                return modifiedTile + " Radio";
            }
        }

        return AppUtils.stripHtml(this.getTypeLabel());
    }
}
