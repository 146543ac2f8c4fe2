/*
 * Stand-in for the maker's rate prompt, which is not served: a plain dialog with the app's icon
 * whose Rate button opens the app's store page.
 */
package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ANG_PromptHander {

    /**
     * finishOnClose closes the calling activity once the prompt is gone.
     */
    public void ratee(final Activity activity, Drawable icon, final boolean finishOnClose) {
        new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle("Rate us")
                .setMessage("Enjoying the app? Rate it on the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (finishOnClose) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
