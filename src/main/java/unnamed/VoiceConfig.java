package unnamed;

/**
 * Settings of the voice input shared by the flight search and flight status screens.
 */
public class VoiceConfig {
	public static int prop = 20000;
	public static boolean voicePower = true;
	public static boolean beginSoundEnabled = true;
	public static boolean endSoundEnabled = true;
	private static String language = "cmn-Hans-CN";

	public static String getLanguage() {
		return language;
	}
}
