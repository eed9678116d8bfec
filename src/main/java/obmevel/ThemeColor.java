/*
 * Holds a shared static instance slot, which the static initializer leaves null.
 */
package obmevel;

import android.graphics.Color;

public class ThemeColor {
	public static ThemeColor instance;

	static {
		Color.parseColor("#2bc5b4");
		instance = null;
	}
}
