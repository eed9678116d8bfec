/*
 * Prints messages tagged with JioSaavn to standard output only while the static enabled flag is
 * true; the info, debug and warning calls print in the same format.
 */
package obmevel;

public class DebugLog
{
	public static boolean enabled;

	public static void logInfo(String tag, String msg)
	{
		if (enabled)
		{
			System.out.println("JioSaavn:" + tag + "    " + msg);
		}
	}

	public static void logDebug(String tag, String msg)
	{
		if (enabled)
		{
			System.out.println("JioSaavn:" + tag + "    " + msg);
		}
	}

	public static void logWarning(String tag, String msg)
	{
		if (enabled)
		{
			System.out.println("JioSaavn:" + tag + "    " + msg);
		}
	}
}
