/*
 * Preference key names and their fallback defaults, shared by the settings listeners and screen
 * receiver so reads and writes use the same names.
 */
package quavoza.whistle.whistletofindphone;

public class WhistlePreferenceKeys {
	public static String VIBRATE_KEY = "vibrate";
	public static String FLASH_KEY = "flash";
	public static String SCREEN_KEY = "screen";
	public static String SENSITIVITY_KEY = "sensitivity";
	public static boolean vibrateDefault = true;
	public static boolean flashDefault = true;
	public static boolean screenDefault = true;
	public static int sensitivityDefault = 5;
}
