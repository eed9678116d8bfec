/*
 * Decides whether a section has content worth showing, through a lazily created shared instance,
 * and builds prefixed client keys. Custom-view and ad sections always pass, and so do sections
 * that hide when empty but are not optional. Every other section passes only if it has at least
 * one item.
 */
package obmevel;

public class SongEligibilityChecker {

    public static SongEligibilityChecker instance;

    /**
     * The instance is created on the first call and the same one is returned on every later call.
     */
    public static SongEligibilityChecker getInstance() {
        if (instance == null) {
            instance = new SongEligibilityChecker();
        }
        return instance;
    }

    public boolean isSongAvailable(SectionModel sectionModel) {
        switch (sectionModel.sectionType) {
            case CUSTOM_VIEW:
            case SHOWCASE_ADSECTION:
            case INFEED_ADSECTION:
                return true;
        }
        // A section marked hideIfEmpty but not optional passes even with no items.
        if (sectionModel.hideIfEmpty && !sectionModel.isOptional) {
            return true;
        }
        if (sectionModel.items == null || sectionModel.items.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Prefixes the input with "client_", so "abc" becomes "client_abc".
     */
    public static String clientKey(String in) {
        return "client_" + in;
    }

}
