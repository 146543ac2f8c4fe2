package com.zennolin.batterybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;
import com.zennolin.batterybooster.activity.BatteryActivity;
import com.zennolin.batterybooster.utils.BatteryPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BoostTest {

    private ActivityController<BatteryActivity> controller;
    private BatteryActivity boost;

    @Before
    public void frameByFrame() {
        // Animations advance only with the clock, so each step of the boost can be seen.
        ShadowChoreographer.setPaused(true);
        Device.battery(80);
    }

    /** Opens the screen and waits for its app scan, then for one frame to lay it out. */
    private void open(Intent intent) {
        controller = Robolectric.buildActivity(BatteryActivity.class, intent).setup();
        boost = controller.get();
        Device.runUntil(() -> !TextUtils.isEmpty(text(R.id.hourText)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private String text(int id) {
        View view = boost.findViewById(id);
        return view instanceof TickerView ? ((TickerView) view).getText() : ((TextView) view).getText().toString();
    }

    /** The boost screen as Fix Now opens it, handed count apps. */
    private static Intent handed(int count) {
        ArrayList<ApplicationInfo> apps = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            ApplicationInfo app = new ApplicationInfo();
            app.packageName = "com.example.app" + n;
            apps.add(app);
        }
        return new Intent(RuntimeEnvironment.getApplication(), BatteryActivity.class).putExtra("dashboard_array", apps);
    }

    @Test
    public void fullBoostCountsUpExplodesTheAppsAndFinishesOnTheEstimate() {
        open(handed(12));

        // 80 % gives 16 h; 12 apps gain 60 min, so the count starts from 15 h 0 min.
        assertEquals("15", text(R.id.hourText));
        assertEquals("0", text(R.id.minText));
        assertEquals("Extended time: 16 hr 0 min", text(R.id.extendTime));
        assertEquals("Boosted time: +60 min", text(R.id.extTime));
        RecyclerView grid = (RecyclerView) boost.findViewById(R.id.gv);
        assertEquals(12, grid.getChildCount());

        // The minute tick reaches the same receiver, with no battery level.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Device.play(8000);

        for (int i = 0; i < 12; i++) {
            assertEquals(0f, grid.getChildAt(i).getAlpha(), 0f);
        }
        assertEquals("16", text(R.id.hourText));
        assertEquals("0", text(R.id.minText));
        assertTrue(boost.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void scanningStopsOnTheLastAppWhileTheProgressLags() throws InterruptedException {
        open(handed(6));

        // The scan names the next app every 500 ms of real time; the progress has not moved.
        Thread.sleep(4500);
        Device.play(20);

        assertEquals(boost.getString(R.string.boost) + "com.example.app5", text(R.id.scanning));
    }

    @Test
    public void boostWithinFiveMinutesShowsOnlyTheEstimate() {
        new BatteryPreference(RuntimeEnvironment.getApplication()).setLastTimeStamp(System.currentTimeMillis());
        Device.battery(48);
        open(new Intent(RuntimeEnvironment.getApplication(), BatteryActivity.class));

        // 48 % gives 9.6 h, 576 minutes.
        assertEquals("9", text(R.id.hourText));
        assertEquals("36", text(R.id.minText));
        assertEquals("Time left: 9 hr 36 min", text(R.id.extendTime));
        assertEquals(View.GONE, boost.findViewById(R.id.extTime).getVisibility());
        assertEquals(View.INVISIBLE, boost.findViewById(R.id.slideLayout).getVisibility());
    }

    @Test
    @Config(shadows = LargeBattery.class)
    public void boostAbove4000mAhEstimatesFromTheLargestBand() {
        new BatteryPreference(RuntimeEnvironment.getApplication()).setLastTimeStamp(System.currentTimeMillis());
        open(new Intent(RuntimeEnvironment.getApplication(), BatteryActivity.class));

        // 80 % over 3 gives 26 h 40 min.
        assertEquals("Time left: 26 hr 40 min", text(R.id.extendTime));
    }

    @Test
    public void boostWithoutHandedAppsPicksFromTheFewInstalled() {
        // 7 installed and the app itself: fewer than the 10 to 23 drawn, so 5 to 7 are taken.
        Device.installApps(7);
        open(new Intent(RuntimeEnvironment.getApplication(), BatteryActivity.class));

        int picked = ((RecyclerView) boost.findViewById(R.id.gv)).getAdapter().getItemCount();
        assertTrue(picked + " apps", picked >= 5 && picked <= 7);
    }
}
