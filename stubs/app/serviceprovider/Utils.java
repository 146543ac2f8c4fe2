/*
 * Stand-in for the maker's service helpers, which are not served: each fires the ordinary Android
 * intent for its action.
 */
package app.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    public void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    public void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=" + activity.getPackageName())));
    }

    public void shareUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
