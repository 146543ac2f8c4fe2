/*
 * Checks, under Robolectric, where the routing activity sends the user for each value of one
 * string extra. Each case builds MapperActivity from an intent carrying the value under
 * MapperUtils.keyValue, or no extra at all. It then inspects the activity start the router
 * recorded, whether the router is finishing, or the dialog it left open.
 */
package com.zennolin.batterybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zennolin.batterybooster.activity.MainActivity;
import com.zennolin.batterybooster.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.fcm.MapperUtils;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /**
     * A null value leaves the extra out, covering an intent without the key. setup() carries the
     * activity through creation to resumed and visible before it is returned.
     */
    private static Activity route(String value) {
        Intent intent = new Intent();
        if (value != null) {
            intent.putExtra(MapperUtils.keyValue, value);
        }
        return Robolectric.buildActivity(MapperActivity.class, intent).setup().get();
    }

    /**
     * Each call consumes one recorded start; when nothing was started it returns null.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appLaunchOpensMainAndEverythingElseTheSplash() {
        Activity mapper = route("GCM_AppLaunch");
        assertEquals(MainActivity.class.getName(), started(mapper).getComponent().getClassName());
        assertTrue(mapper.isFinishing());

        // No extra, an unknown string and the splash constant must all reach the splash screen and
        // close the router.
        for (String value : new String[]{null, "something_else", MapperUtils.LAUNCH_SPLASH}) {
            mapper = route(value);
            assertEquals(SplashActivity.class.getName(), started(mapper).getComponent().getClassName());
            assertTrue(mapper.isFinishing());
        }
    }

    @Test
    public void shareFeedbackAndMoreAppsStartTheirIntents() {
        Intent share = started(route(MapperUtils.gcmShareApp));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real request, which is read from EXTRA_INTENT; its text must end
        // with this app's package id.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.zennolin.batterybooster"));

        Intent feedback = started(route(MapperUtils.gcmFeedbackApp));
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        Intent more = started(route(MapperUtils.gcmMoreApp));
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market", more.getData().getScheme());
    }

    @Test
    public void rateShowsThePromptAndStaysOpen() {
        Activity mapper = route(MapperUtils.gcmRateApp);

        // Rate is the only route expected to keep the router open, with its prompt still showing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(mapper.isFinishing());
    }

    @Test
    public void moreRowStartsItsAction() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        // Index 2 is the third page; idling the main looper lets pending work fill the list before
        // the click.
        ListView rows = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        shadowOf(Looper.getMainLooper()).idle();

        rows.performItemClick(rows.getChildAt(2), 2, 2);

        Intent share = started(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
