/*
 * Covers the home page in its two states, chosen by whether Fix Now was pressed within the last
 * five minutes. One state is powerlayout with Fix Now and an app count, the other is batterylayout
 * with Optimize and the wave. Each test sets the device or the stored timestamp first, then waits
 * for the matching layout. The expected times work out to 12 minutes per battery percent, and a
 * third of the percentage in hours under LargeBattery.
 */
package com.zennolin.batterybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
import com.zennolin.batterybooster.activity.BatteryActivity;
import com.zennolin.batterybooster.activity.MainActivity;
import com.zennolin.batterybooster.utils.BatteryDashboardPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The page picks its layout after background work, so this waits for visibleLayout. If the
     * page picks the other layout, runUntil throws after 20 s.
     */
    private static MainActivity openHome(int visibleLayout) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Device.runUntil(() -> main.findViewById(visibleLayout).getVisibility() == View.VISIBLE);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The number of apps the page lists, read from its "N apps" line. */
    private static int appsListed(MainActivity main) {
        // Takes the first space-separated word, for example 12 from "12 apps". parseInt throws if
        // the text does not start with a number.
        return Integer.parseInt(text(main, R.id.tv_appsconsum).split(" ")[0]);
    }

    @Test
    public void overFiveMinutesSinceFixShowsFixNowThatBoostsTheAppsFound() {
        Device.battery(80);
        Device.installApps(15);
        MainActivity main = openHome(R.id.powerlayout);

        assertEquals(View.VISIBLE, main.findViewById(R.id.fixnowButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.optimizeButton).getVisibility());
        assertEquals("80%", text(main, R.id.chargingPer));
        // The number of apps picked varies between runs, so the count is read back and the rest of
        // the page is checked against it.
        int apps = appsListed(main);
        assertEquals(apps + " apps", text(main, R.id.tv_appsconsum));
        // 80 % gives 960 minutes, less 5 a listed app.
        int minutes = 960 - 5 * apps;
        // For example, 12 apps give 960 - 60 = 900 minutes, which shows as "15 hr  0 m" with two
        // spaces.
        assertEquals(minutes / 60 + " hr  " + minutes % 60 + " m", text(main, R.id.tv_time));

        main.findViewById(R.id.fixnowButton).performClick();

        Intent boost = shadowOf(main).getNextStartedActivity();
        assertEquals(BatteryActivity.class.getName(), boost.getComponent().getClassName());
        // Fix Now hands the same apps to BatteryActivity as a list under "dashboard_array". The
        // cast is unchecked.
        assertEquals(apps, ((ArrayList<ApplicationInfo>) boost.getSerializableExtra("dashboard_array")).size());
    }

    @Test
    public void withinFiveMinutesOfFixShowsOptimizeAndTheWaveRisingToTheLevelBand() {
        // Stamping the fix time as now puts the page inside its five-minute window, so it shows
        // the battery layout.
        new BatteryDashboardPrefrence(RuntimeEnvironment.getApplication()).setFixNow(System.currentTimeMillis());
        Device.battery(48);
        MainActivity main = openHome(R.id.batterylayout);

        assertEquals(View.VISIBLE, main.findViewById(R.id.optimizeButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fixnowButton).getVisibility());
        WaveView wave = (WaveView) main.findViewById(R.id.wave);
        assertEquals(View.VISIBLE, wave.getVisibility());
        assertEquals("48%", text(main, R.id.chargingPer));
        // 48 % gives 9.6 h, 576 minutes.
        assertEquals("9 hr  36 m", text(main, R.id.tv_time));

        // Four seconds of looper time lets the wave finish rising. At 48% it settles at a level of
        // 0.5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0.5f, wave.getWaterLevelRatio(), 0.001f);
    }

    @Test
    @Config(shadows = LargeBattery.class)
    public void batteryAbove4000mAhGetsTheLargestBand() {
        new BatteryDashboardPrefrence(RuntimeEnvironment.getApplication()).setFixNow(System.currentTimeMillis());
        Device.battery(48);

        // 48 % over 3 gives 16 h.
        assertEquals("16 hr  0 m", text(openHome(R.id.batterylayout), R.id.tv_time));
    }

    @Test
    public void appsPickedDependOnHowManyAreLaunchable() {
        // The app itself is launchable too: 2 + 1 apps give none.
        Device.installApps(2);
        // The app itself counts as launchable, so 2 + 1 apps give none.
        assertEquals(0, appsListed(openHome(R.id.powerlayout)));

        // 8 launchable apps, fewer than the 10 to 23 drawn: 5 to 7 of them.
        Device.installApps(7);
        // installApps adds to what is already installed: app0 and app1 are replaced and app2 to
        // app6 are added, so 7 plus the app itself make 8. Each openHome builds a new activity
        // that counts them again.
        int few = appsListed(openHome(R.id.powerlayout));
        assertTrue(few + " apps", few >= 5 && few <= 7);

        Device.installApps(30);
        // By now app0 to app29 are installed, plus the app itself, 31 in all. That is enough for
        // the full 10 to 23 draw.
        int many = appsListed(openHome(R.id.powerlayout));
        assertTrue(many + " apps", many >= 10 && many <= 23);
    }
}
