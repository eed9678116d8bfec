/*
 * Holds one shared long default, set to -1 when the class loads.
 */
package obmevel;

public class LongDefaults
{
    public static long defaultValue;

    static
    {
        LongDefaults.defaultValue = -1;
    }
}
