package com.zennolin.batterybooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device's part of a run: the battery state, installed apps, and time passing on the main
 * looper while background work finishes.
 */
public final class Device {

    private Device() {
    }

    /** Sends the sticky battery broadcast with the level out of 100. */
    public static void battery(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** Sets the screen's brightness (0 to 255) and its timeout in ms, as a phone has them. */
    public static void screen(int brightness, int timeout) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    /** Installs count apps that each have a launcher activity. */
    public static void installApps(int count) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        for (int n = 0; n < count; n++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + n;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = "App " + n;
            packages.installPackage(info);
            ComponentName launcher = new ComponentName(info.packageName, info.packageName + ".Main");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }
    }

    /**
     * Plays millis of the main looper's time frame by frame, so that what a task posts with a
     * delay runs in the same call.
     */
    public static void play(long millis) {
        for (long played = 0; played < millis; played += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs the main looper, in steps of 10 ms, until done holds; fails after 20 s. */
    public static void runUntil(BooleanSupplier done) {
        for (int step = 0; step < 2000; step++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }
}
