package com.zennolin.batterybooster.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Screen helpers shared by the activities.
 */
public class Utility {

    /**
     * The privacy notice in layout shows on the first run only; later runs hide it.
     */
    public void showPrivacyPolicy(Activity activity, LinearLayout layout, boolean firstTime) {
        layout.setVisibility(firstTime ? View.VISIBLE : View.GONE);
    }
}
