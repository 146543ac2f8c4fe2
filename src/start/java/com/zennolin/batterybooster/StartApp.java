/*
 * Runs under the Robolectric JUnit runner. Device first sets a 72% battery, brightness 128 with a
 * 60 s timeout, and 12 installed apps, so the screens find that state when they are created. The
 * launch intent opens the splash, a click on Start records the next intent, and open builds that
 * activity in turn. screenshot plays looper time before each capture, and NATIVE graphics mode
 * makes draw produce real pixels.
 */
package com.zennolin.batterybooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command, not a test: launches the app as a phone would, taps Start, and writes a
 * screenshot of each screen (and each page of the main screen) under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.battery(72);
        Device.screen(128, 60000);
        Device.installApps(12);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent names the manifest's launcher activity, so whatever the
        // manifest marks as launcher is the first screen captured.
        Activity splash = open(launch);
        screenshot(splash, "1-splash");

        splash.findViewById(R.id.layoutStart).performClick();
        // The click only records the started intent, so open must build the main activity from it.
        Activity main = open(shadowOf(splash).getNextStartedActivity());
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The home page shows powerlayout only after its background work finishes. runUntil throws
        // after 20 s if that never happens.
        Device.runUntil(() -> main.findViewById(R.id.powerlayout).getVisibility() == View.VISIBLE);
        screenshot(main, "2-main-home");
        // false skips the scroll animation, so the page is already in place when the capture is
        // taken.
        pager.setCurrentItem(0, false);
        screenshot(main, "3-main-mode");
        pager.setCurrentItem(2, false);
        screenshot(main, "4-main-more");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component named by the intent is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        Device.play(500);
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor's laid-out size. With the class qualifiers of 360 by 640 dp
        // at xhdpi (2 px per dp), that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // mkdirs' result is ignored. The folder is relative to the working directory, and it may
        // already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
