/*
 * Shows a splash screen and then opens MainActivity. On the first run a start layout is shown and
 * the user must tap it to go on, which also clears the first-time flag. On later runs the layout
 * is hidden and a runnable posted on a Handler opens MainActivity after 6 seconds. launchApp is
 * the only way out, and the appLaunch flag makes it start MainActivity at most once before it
 * finishes the splash.
 */
package com.zennolin.batterybooster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolin.batterybooster.R;
import com.zennolin.batterybooster.utils.BatteryPreference;
import com.zennolin.batterybooster.utils.Utility;

public class SplashActivity extends AppCompatActivity {

    private BatteryPreference mPreference;
    private RelativeLayout layoutStart;
    private Animation animation;
    private Handler handler;
    private boolean appLaunch = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        appLaunch = false;
        mPreference = new BatteryPreference(this);
        layoutStart = findViewById(R.id.layoutStart);
        animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_splash);

        // On the first run no Handler is created, so only a tap on layoutStart leaves this screen.
        // Later runs wait 6000 ms and then launch on their own.
        if (mPreference.isFirsttime()) {
            layoutStart.setVisibility(View.VISIBLE);
        } else {
            layoutStart.setVisibility(View.GONE);
            handler = new Handler();
            handler.postDelayed(runnable, 6000);
        }
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchApp();
                // The flag is cleared only after launchApp, so the next start takes the timed
                // path.
                mPreference.setFirstTime(false);
            }
        });

        LinearLayout layout_tnc = findViewById(R.id.layout_tnc);
        // The same first-time flag is passed to Utility, so the privacy-policy view in layout_tnc
        // follows the same first-run state.
        new Utility().showPrivacyPolicy(this, layout_tnc, mPreference.isFirsttime());

        LinearLayout layout = findViewById(R.id.adsbanner);

    }

    /**
     * The runnable is kept as a field so that onDestroy can remove this exact instance from the
     * Handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            launchApp();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null on the first run because only the timed branch creates it.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void launchApp() {
        // A second call, such as a repeated tap, finds appLaunch already true and does nothing.
        if (!appLaunch) {
            appLaunch = true;
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

}
