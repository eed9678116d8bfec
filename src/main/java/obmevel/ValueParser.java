package obmevel;

/**
 * Reads a flag value of the ad parameters: "true", "yes" or "1" (any case, trimmed) is true.
 */
public class ValueParser {
    public static boolean parse(String value) {
        String v = value == null ? "" : value.trim().toLowerCase();
        return v.equals("true") || v.equals("yes") || v.equals("1");
    }
}
