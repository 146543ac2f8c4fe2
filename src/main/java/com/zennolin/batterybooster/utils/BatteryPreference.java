/*
 * Persists general app state in the default SharedPreferences through typed getter/setter pairs:
 * timestamps of last runs, alert and feature switches, locale and spinner choices, start and end
 * time text, a name string and image flag, counters, and raw response strings. The constructor
 * obtains the preferences and one Editor, which every setter reuses to put a single value and
 * commit it synchronously. Getters read their key directly with a per-key default, and those
 * defaults differ: most switches start true, while the splash and image flags start false. Some
 * keys are named constants; others are literal strings repeated in both the getter and the setter.
 */
package com.zennolin.batterybooster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BatteryPreference {

    private static final String KEY_BATTERY = "_battery";
    private static final String KEY_STORAGE = "_storage";
    private static final String KEY_RAM = "_ram";
    private static final String KEY_CACHE = "_cache";
    private static final String KEY_TEMP = "_temp";
    private static final String KEY_IMAGEDUPLICATE = "_image";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_NAME = "me";
    private static final String KEY_JUNK = "_junk";
    private static final String BATTERY_KEY = "battery";
    private static final String RAM_KEY = "ram";
    private static final String STORAGE_KEY = "storage";
    private static final String CACHE_KEY = "cache";
    private static final String JUNK_KEY = "junk";
    private static final String TEMP_KEY = "temp";
    private static final String IMAGEDUPICATE_KEY = "image_duplicate";
    private static final String KEY_ENABLESERVICE = "misssmsValue";
    private static final String KEY_LANG = "Language";
    private static final String KEY_SPINNER = "spinner";
    private static final String KEY_STARTTIME = "_start_time_";
    private static final String KEY_ENDTIME = "_end_time_";
    private static final String KEY_DND = "_dnd_";
    private static final String KEY_LOW_ALERT = "low_alert";
    private static final String KEY_FULL_ALERT = "full_alert";
    private static final String KEY_BATT_DRAIN = "bat_drain";
    private static final String KEY_HIGH_JUNK = "high_junk";
    private static final String KEY_HIGH_MEM = "high_mem";
    private static final String KEY_HIGH_CACHE = "high_cache";
    private static final String KEY_IMG_DUP_ALERT = "img_dup_alert";
    private static final String KEY_NEW_APP_ALERT = "new_app_alert";
    private static final String KEY_SPLASH = "splash";
    private SharedPreferences preferences;
    /**
     * Created once in the constructor and shared by all setters, each of which commits right after
     * its put, so no change stays pending between calls.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public BatteryPreference(Context con) {
        context = con;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Reads the same "_exitTime_" key that setLastTimeStamp writes. The getter and setter names
     * differ, so both literals must be changed together. Returns 0 when nothing was recorded.
     */
    public long getLastExitTime() {
        long value = preferences.getLong("_exitTime_", 0);
        return value;
    }

    public void setLastTimeStamp(long value) {
        editor.putLong("_exitTime_", value);
        editor.commit();
    }

    public void setenableService(boolean value) {
        editor.putBoolean(KEY_ENABLESERVICE, value);
        editor.commit();
    }

    public boolean getenableService() {
        // Defaults to true, so this reads as enabled until setenableService(false) is committed;
        // the stored key text does not match the method name.
        boolean value = preferences.getBoolean(KEY_ENABLESERVICE, true);
        return value;
    }


    /**
     * Pairs with setLastRamTimeStamp through the literal "_exit_ram_Time_"; the CPU pair below
     * follows the same get/set naming split.
     */
    public long getLastRamExitTime() {
        long value = preferences.getLong("_exit_ram_Time_", 0);
        return value;
    }

    public void setLastRamTimeStamp(long value) {
        editor.putLong("_exit_ram_Time_", value);
        editor.commit();
    }

    public long getLastCPUExitTime() {
        long value = preferences.getLong("_exit_cpu_Time_", 0);
        return value;
    }

    public void setLastCPUTimeStamp(long value) {
        editor.putLong("_exit_cpu_Time_", value);
        editor.commit();
    }

    public void setCreateShort(boolean value) {
        editor.putBoolean("IS_ICON_CREATED", value);
        editor.commit();
    }

    public boolean getCreateShort() {
        // Defaults to true before anything is stored under "IS_ICON_CREATED".
        boolean value = preferences.getBoolean("IS_ICON_CREATED", true);
        return value;
    }

    public void saveLocal(String value) {
        editor.putString(KEY_LANG, value);
        editor.commit();
    }

    public String loadLocale() {
        // Returns the stored text verbatim, or "English" when unset; saveLocal stores whatever
        // string it is given without checking it.
        String value = preferences.getString(KEY_LANG, "English");
        return value;
    }

    public void setPosition(int value) {
        editor.putInt(KEY_SPINNER, value);
        editor.commit();
    }

    public int getPosition() {
        // The index defaults to 0, the first position, when it has never been saved.
        int value = preferences.getInt(KEY_SPINNER, 0);
        return value;
    }

    public long getLastBatteryTime() {
        // Like every last-time getter below, returns 0 when unset. A caller subtracting it from
        // the current time therefore gets the whole current value: with now = 5000 and nothing
        // stored, elapsed = 5000 - 0 = 5000, so a never-recorded event looks as old as possible.
        long value = preferences.getLong(BATTERY_KEY, 0);
        return value;
    }

    public void setLastBatteryTime(long value) {
        editor.putLong(BATTERY_KEY, value);
        editor.commit();
    }

    public long getLastRAMTime() {
        long value = preferences.getLong(RAM_KEY, 0);
        return value;
    }

    public void setLastRAMTime(long value) {
        editor.putLong(RAM_KEY, value);
        editor.commit();
    }

    public long getLastStorageTime() {
        long value = preferences.getLong(STORAGE_KEY, 0);
        return value;
    }

    public void setLastStorageTime(long value) {
        editor.putLong(STORAGE_KEY, value);
        editor.commit();
    }

    public long getLastCacheTime() {
        long value = preferences.getLong(CACHE_KEY, 0);
        return value;
    }

    public void setLastCacheTime(long value) {
        editor.putLong(CACHE_KEY, value);
        editor.commit();
    }

    public long getLastJunkTime() {
        long value = preferences.getLong(JUNK_KEY, 0);
        return value;
    }

    public void setLastJunkTime(long value) {
        editor.putLong(JUNK_KEY, value);
        editor.commit();
    }


    public long getLastTempTime() {
        long value = preferences.getLong(TEMP_KEY, 0);
        return value;
    }

    public void setLastTempTime(long value) {
        editor.putLong(TEMP_KEY, value);
        editor.commit();
    }

    public long getLastImageDupTime() {
        long value = preferences.getLong(IMAGEDUPICATE_KEY, 0);
        return value;
    }

    public void setLastImageDupTime(long value) {
        editor.putLong(IMAGEDUPICATE_KEY, value);
        editor.commit();
    }

    public boolean getsplashScreen() {
        // The splash flag (key "splash") defaults to false. It is separate from the "splash_pref"
        // flag read by isFirsttime, which defaults to true.
        boolean value = preferences.getBoolean(KEY_SPLASH, false);
        return value;
    }

    public void setsplashScreen(boolean value) {
        editor.putBoolean(KEY_SPLASH, value);
        editor.commit();
    }

    public boolean getFacebookImage() {
        boolean value = preferences.getBoolean(KEY_IMAGE, false);
        return value;
    }

    public void setFacebookImage(boolean value) {
        editor.putBoolean(KEY_IMAGE, value);
        editor.commit();
    }

    public String getFacebookName() {
        // Falls back to "Me" when no name has been saved; the key is the "me" constant.
        String value = preferences.getString(KEY_NAME, "Me");
        return value;
    }

    public void setFacebookName(String value) {
        editor.putString(KEY_NAME, value);
        editor.commit();
    }

    public void setStartTime(String value) {
        editor.putString(KEY_STARTTIME, value);
        editor.commit();
    }

    public String getStartTime() {
        // Start and end times are plain strings with defaults "22:00" and "08:00". No format or
        // ordering check is done here, and with the defaults the end time is earlier in the day
        // than the start.
        String value = preferences.getString(KEY_STARTTIME, "22:00");
        return value;
    }

    public void setEndTime(String value) {
        editor.putString(KEY_ENDTIME, value);
        editor.commit();
    }

    public String getEndTime() {
        String value = preferences.getString(KEY_ENDTIME, "08:00");
        return value;
    }

    public void setDNDService(boolean value) {
        editor.putBoolean(KEY_DND, value);
        editor.commit();
    }

    public boolean getDNDService() {
        // This switch and all the alert switches that follow default to true, so each reads as on
        // until it is explicitly set to false.
        boolean value = preferences.getBoolean(KEY_DND, true);
        return value;
    }

    public void setLowPowerSwitch(boolean value) {
        editor.putBoolean(KEY_LOW_ALERT, value);
        editor.commit();
    }

    public boolean getLowPowerSwitch() {
        boolean value = preferences.getBoolean(KEY_LOW_ALERT, true);
        return value;
    }

    public void setBatteryChargeSwitch(boolean value) {
        editor.putBoolean(KEY_FULL_ALERT, value);
        editor.commit();
    }

    public boolean getBatteryChargeSwitch() {
        boolean value = preferences.getBoolean(KEY_FULL_ALERT, true);
        return value;
    }

    public void setBatteryDrainSwitch(boolean value) {
        editor.putBoolean(KEY_BATT_DRAIN, value);
        editor.commit();
    }

    public boolean getBatteryDrainSwitch() {
        boolean value = preferences.getBoolean(KEY_BATT_DRAIN, true);
        return value;
    }


    public void setHighJunkSwitch(boolean value) {
        editor.putBoolean(KEY_HIGH_JUNK, value);
        editor.commit();
    }

    public boolean getHighJunkSwitch() {
        boolean value = preferences.getBoolean(KEY_HIGH_JUNK, true);
        return value;
    }

    public void setHighMemSwitch(boolean value) {
        editor.putBoolean(KEY_HIGH_MEM, value);
        editor.commit();
    }

    public boolean getHighMemSwitch() {
        boolean value = preferences.getBoolean(KEY_HIGH_MEM, true);
        return value;
    }

    public void setHighCacheSwitch(boolean value) {
        editor.putBoolean(KEY_HIGH_CACHE, value);
        editor.commit();
    }

    public boolean getHighCacheSwitch() {
        boolean value = preferences.getBoolean(KEY_HIGH_CACHE, true);
        return value;
    }

    public void setImageDupSwitch(boolean value) {
        editor.putBoolean(KEY_IMG_DUP_ALERT, value);
        editor.commit();
    }

    public boolean getImageDupSwitch() {
        boolean value = preferences.getBoolean(KEY_IMG_DUP_ALERT, true);
        return value;
    }

    public void setNewAppSwitch(boolean value) {
        editor.putBoolean(KEY_NEW_APP_ALERT, value);
        editor.commit();
    }

    public boolean getNewAppSwitch() {
        boolean value = preferences.getBoolean(KEY_NEW_APP_ALERT, true);
        return value;
    }

    public long getLastFloatTime() {
        // Uses "home_exitTime_", a different key from the "_exitTime_" used by getLastExitTime, so
        // the two timestamps are tracked separately.
        long value = preferences.getLong("home_exitTime_", 0);
        return value;
    }

    public void setLastFloatTime(long value) {
        editor.putLong("home_exitTime_", value);
        editor.commit();
    }

    public int getLaunchCounter() {
        // The counter starts at 0, and incrementing is the caller's job: read it, add one and
        // write it back with setLaunchCounter, e.g. 0 becomes 1 on the first launch.
        int value = preferences.getInt("_launch_count", 0);
        return value;
    }

    public void setLaunchCounter(int value) {
        editor.putInt("_launch_count", value);
        editor.commit();
    }

    public void setCampResponse(String resp) {
        // Stores the string exactly as given under the literal "_camp_resp"; any code reading it
        // elsewhere must use the same key text.
        editor.putString("_camp_resp", resp);
        editor.commit();
    }


    public void setTestingMode(boolean testingMode) {
        editor.putBoolean("testing_mode", testingMode);
        editor.commit();
    }

    public boolean getTestingMode() {
        // Defaults to true, so testing mode reads as on until setTestingMode(false) is committed.
        boolean value = preferences.getBoolean("testing_mode", true);
        return value;
    }


    public void setStoreResponse(String resp) {
        editor.putString("_store_resp", resp);
        editor.commit();
    }

    public void setFirstTime(boolean flag) {
        editor.putBoolean("splash_pref", flag);
        editor.commit();
    }

    public boolean isFirsttime() {
        // Returns true until setFirstTime(false) is stored, so the first read before any write
        // returns true.
        return preferences.getBoolean("splash_pref", true);
    }

    public int getNavigationCount() {
        // The count under "_count_nav_value" defaults to 0. Like the launch counter, it is only
        // read and written whole, and any increment is done by the caller.
        return preferences.getInt("_count_nav_value", 0);
    }

    public void setNavigationCount(int count) {
        editor.putInt("_count_nav_value", count);
        editor.commit();
    }

}
