/*
 * Stand-in for the maker's ad SDK, which is not served and whose ads are not rebuilt: it shows no
 * ads, and the remove-ads purchase always answers unpaid, so ads stay. Only the members the app
 * calls.
 */
package app.adshandler;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class AHandler {

    public void vANG_CallOnBGLaunch(Activity activity) {
    }

    public void showFullAds(Activity activity, boolean onLaunch) {
    }

    /**
     * An empty banner place holder: the callers add it to their layouts.
     */
    public View getBannerHeader(Activity activity) {
        return new LinearLayout(activity);
    }

    public void showRemoveAdsPrompt(Activity activity) {
        Toast.makeText(activity, "Remove ads: not purchased, ads stay on.", Toast.LENGTH_LONG).show();
    }
}
