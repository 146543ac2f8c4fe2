/*
 * Stores and reads a fixed set of dashboard settings in the app's default SharedPreferences
 * through typed getter/setter pairs: booleans for several modes and toggles, ints for brightness
 * and screen values, and one long. Each setter writes one key and commits at once. Each getter
 * reads that key directly and returns false, 0 or 0L when it has never been written. It shares the
 * default preferences file with BatteryPreference, so the key strings of both classes live in one
 * namespace.
 */
package com.zennolin.batterybooster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BatteryDashboardPrefrence {

    /**
     * Key strings are what is persisted. Renaming any of them, including the misspelled ones for
     * silent and normal mode, makes values saved under the old text unreachable, and the getter
     * then falls back to its default.
     */
    private static final String KEY_BRIGHTNESS = "key_brightness";
    private static final String KEY_FIX_NOW = "key_fix_now";
    private static final String KEY_BRIGHTNESS_PROMP = "key_brightness_promp";
    private static final String KEY_lastBrightnessValue = "_key_lastBrightnessValue";
    private static final String KEY_SCREENSAVER = "key_screen";
    private static final String KEY_WIFI = "key_wifi";
    private static final String KEY_BLUETOOTH = "key_bluetooth";
    private static final String KEY_SILENT = "key_slient";
    private static final String KEY_NORMAL = "key_noraml";
    private static final String KEY_MINE = "key_mine";
    private static final String KEY_CLASSIC = "key_classic";
    private static final String KEY_LIFELONG = "key_lifelong";
    private static final String KEY_VIBRATION = "key_vibration";
    Context context;

    SharedPreferences preferences;
    /**
     * One Editor is created in the constructor and shared by every setter; each setter puts a
     * value and immediately commits it, so no edit is left pending between calls.
     */
    SharedPreferences.Editor editor;

    public BatteryDashboardPrefrence(Context con) {
        context = con;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void setclassicMode(boolean value) {
        editor.putBoolean(KEY_CLASSIC, value);
        // commit() writes synchronously and blocks the calling thread until the file is written;
        // every setter below follows the same pattern.
        editor.commit();
    }

    public boolean getclassicMode() {
        // Returns false until setclassicMode has stored a value. The five mode flags (classic,
        // silent, lifelong, mine, normal) are independent keys, and nothing in this class keeps
        // them mutually exclusive.
        boolean value = preferences.getBoolean(KEY_CLASSIC, false);
        return value;
    }

    public void setsilentMode(boolean value) {
        editor.putBoolean(KEY_SILENT, value);
        editor.commit();
    }

    public boolean getsilentMode() {
        boolean value = preferences.getBoolean(KEY_SILENT, false);
        return value;
    }

    public void setlifelongMode(boolean value) {
        editor.putBoolean(KEY_LIFELONG, value);
        editor.commit();
    }

    public boolean getlifelongMode() {
        boolean value = preferences.getBoolean(KEY_LIFELONG, false);
        return value;
    }


    public void setBrightnessValue(int value) {
        editor.putInt(KEY_BRIGHTNESS, value);
        editor.commit();
    }

    public int getBrightnessValue() {
        // An unset key reads as 0, so a stored 0 and a never-written value cannot be told apart
        // here.
        int value = preferences.getInt(KEY_BRIGHTNESS, 0);
        return value;
    }

    public void setFixNow(long value) {
        editor.putLong(KEY_FIX_NOW, value);
        editor.commit();
    }

    public long getFixNow() {
        // Read as a long with default 0. The key must only ever be written with putLong, because
        // reading a key stored as another type throws ClassCastException.
        long value = preferences.getLong(KEY_FIX_NOW, 0);
        return value;
    }

    public void setBrightnessPrompValue(int value) {
        editor.putInt(KEY_BRIGHTNESS_PROMP, value);
        editor.commit();
    }

    public int getBrightnessPrompValue() {
        int value = preferences.getInt(KEY_BRIGHTNESS_PROMP, 0);
        return value;
    }

    public void setmineMode(boolean value) {
        editor.putBoolean(KEY_MINE, value);
        editor.commit();
    }

    public boolean getmineMode() {
        boolean value = preferences.getBoolean(KEY_MINE, false);
        return value;
    }

    public void setScreenSaverValue(int value) {
        editor.putInt(KEY_SCREENSAVER, value);
        editor.commit();
    }

    public int getScreenSaverValue() {
        int value = preferences.getInt(KEY_SCREENSAVER, 0);
        return value;
    }

    public void setWifiMode(boolean value) {
        editor.putBoolean(KEY_WIFI, value);
        editor.commit();
    }

    public boolean getWifiMode() {
        boolean value = preferences.getBoolean(KEY_WIFI, false);
        return value;
    }

    public void setBluetoothMode(boolean value) {
        editor.putBoolean(KEY_BLUETOOTH, value);
        editor.commit();
    }

    public boolean getBluetoothMode() {
        boolean value = preferences.getBoolean(KEY_BLUETOOTH, false);
        return value;
    }

    public void setnormalMode(boolean value) {
        editor.putBoolean(KEY_NORMAL, value);
        editor.commit();
    }

    public boolean getnormalMode() {
        boolean value = preferences.getBoolean(KEY_NORMAL, false);
        return value;
    }

    public void setVibrationMode(boolean value) {
        editor.putBoolean(KEY_VIBRATION, value);
        editor.commit();
    }

    public boolean getVibrationMode() {
        boolean value = preferences.getBoolean(KEY_VIBRATION, false);
        return value;
    }


    public void setlastBrightnessValue(int value) {
        editor.putInt(KEY_lastBrightnessValue, value);
        editor.commit();
    }

    public int getlastBrightnessValue() {
        int value = preferences.getInt(KEY_lastBrightnessValue, 0);
        return value;
    }
}
