/*
 * Checks the splash screen's two paths and the main pager under Robolectric. A first run, which
 * each test gets because Robolectric clears preferences between tests, shows a notice and waits
 * for a tap on start. A later run, set up by clearing BatteryPreference's first-time flag before
 * the splash is built, hides both and opens MainActivity on a timer. The tests drive that timer by
 * idling the main looper.
 */
package com.zennolin.batterybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennolin.batterybooster.activity.MainActivity;
import com.zennolin.batterybooster.activity.SplashActivity;
import com.zennolin.batterybooster.fragment.HomeFragment;
import com.zennolin.batterybooster.fragment.ModeFragment;
import com.zennolin.batterybooster.fragment.MoreFragment;
import com.zennolin.batterybooster.utils.BatteryPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsNoticeAndTapOnStartOpensMain() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_tnc).getVisibility());

        // The tap must start MainActivity, finish the splash and clear the first-time flag, so the
        // next launch takes the timed path.
        splash.findViewById(R.id.layoutStart).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(!new BatteryPreference(splash).isFirsttime());
    }

    @Test
    public void laterRunHidesNoticeAndOpensMainAfterSixSeconds() {
        // The flag is written before setupActivity, since layout visibility is checked straight
        // after creation.
        new BatteryPreference(RuntimeEnvironment.getApplication()).setFirstTime(false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.layout_tnc).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.layoutStart).getVisibility());

        // 5900 ms, then 100 ms more, pins the delay at 6000 ms: nothing may be started before it,
        // and the start must be queued by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunLeftWithBackOpensNothing() {
        new BatteryPreference(RuntimeEnvironment.getApplication()).setFirstTime(false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        controller.get().onBackPressed();
        // Backing out and tearing the splash down before the 6000 ms pass must leave nothing
        // started. The queue is read through the application because the splash is destroyed.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void mainShowsHomeAmongModeAndMorePages() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);

        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is current, so the app opens on home, with mode to its left and more to its
        // right.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof HomeFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof ModeFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MoreFragment);
    }
}
