/*
 * Holds the shared string constants: the intent extra key and the action values that
 * MapperActivity compares, ignoring case, to decide where a launch goes.
 */
package app.fcm;

public class MapperUtils {
	public static String keyValue="value";
	public static String gcmMoreApp="gcm_moreapp";
	public static String gcmRateApp="gcm_rateapp";
	public static String gcmRemoveAds="gcm_removeads";
	public static String gcmShareApp="gcm_shareapp";
	public static String gcmFeedbackApp="gcm_feedback";
    public static String gcmAppLaunch="gcm_applaunch";
    public static String LAUNCH_SPLASH="_splash_launch";

	public static String APPS_RECOVERY="Apps_Recovery" ;

}
