/*
 * Static logging helpers that print to standard output as "StreamSdk:" plus tag and message, only
 * while enabled is true. Every level uses the same format.
 */
package obmevel;

public class SaavnLogger {
	/**
	 * False by default, so nothing is printed until a caller sets it.
	 */
	public static boolean enabled = false;

	public static void info(String tag, String msg) {
		if (enabled)
			System.out.println("StreamSdk:" + tag + "    " + msg);
	}

	public static void warn(String tag, String msg) {
		if (enabled)
			System.out.println("StreamSdk:" + tag + "    " + msg);
	}

	public static void error(String tag, String msg) {
		if (enabled)
			System.out.println("StreamSdk:" + tag + "    " + msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled)
			System.out.println("StreamSdk:" + tag + "    " + msg);
	}

	public static void verbose(String tag, String msg) {
		if (enabled)
			System.out.println("StreamSdk:" + tag + "    " + msg);
	}

}
