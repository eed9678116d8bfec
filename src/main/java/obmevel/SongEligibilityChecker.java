package obmevel;

public class SongEligibilityChecker {

    public static SongEligibilityChecker instance;

    public static SongEligibilityChecker getInstance() {
        if (instance == null) {
            instance = new SongEligibilityChecker();
        }
        return instance;
    }

    public boolean isSongAvailable(SectionModel sectionModel) {
        switch (sectionModel.sectionType) {
            case SECTION_USER_PLAYLIST:
            case SECTION_USER_ARTISTS:
            case SECTION_MIX:
            case LANDSCAPE_CHART:
            case SECTION_PROFILE:
            case SECTION_ARTIST_VERIFICATION_REQUEST:
            case SECTION_FEATURE_TILE:
                return true;
        }
        if (sectionModel.hideIfEmpty && !sectionModel.isOptional) {
            return true;
        }
        if (sectionModel.items == null || sectionModel.items.size() == 0) {
            return false;
        }
        return true;
    }

    public static String clientKey(String in) {
        return "client_" + in;
    }

}
