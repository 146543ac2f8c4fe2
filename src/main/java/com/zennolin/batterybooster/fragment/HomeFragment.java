/*
 * Runs a battery dashboard page. A receiver for battery-changed broadcasts turns each intent into
 * a percentage and an estimated remaining time, and writes them into fields of the fragment. On
 * every resume, isFiveMin checks how long it has been since the last fix-now tap, which is stored
 * in preferences. After more than five minutes, a background task lists the installed apps that
 * can be launched, picks a random subset and shows the fix-now state with a lengthened time
 * estimate. Otherwise it shows the optimize state with a wave sized by the battery percentage. The
 * views show whatever values the receiver last wrote into batteryPer, roundOfTime, remainhour and
 * remainMi.
 */
package com.zennolin.batterybooster.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.zennolin.batterybooster.R;
import com.zennolin.batterybooster.activity.BatteryActivity;
import com.zennolin.batterybooster.listener.BatteryPercentage;
import com.zennolin.batterybooster.listener.TickerListener;
import com.zennolin.batterybooster.utils.BatteryDashboardPrefrence;
import com.zennolin.batterybooster.wavehelper.WaveHelper;
import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class HomeFragment extends Fragment {
    double batteryCapacity;
    MyBroadCast broadcastReceiver;
    private RelativeLayout batteryLayout, powerLayout;
    private ArrayList<ApplicationInfo> appList = new ArrayList<>();
    private TextView tvbatteryPer, tvPowerconsum, tvTime;
    /**
     * Estimated remaining minutes. It is written by onReceive and by the ticker listener, and
     * doPostWork reads it to work out the lengthened estimate.
     */
    private int roundOfTime = 0;
    private Button fixnowButton, optimizeButton;
    /**
     * Only doPostWork sets these three fields: the lengthened total in minutes and its hour and
     * minute parts.
     */
    int extendTimeBefore = 0;
    int extendBhour = 0;
    int extendBMint = 0;
    /**
     * Stays null until LoadApplication has run its background work. The fix-now click checks for
     * null and for an empty list before passing it on.
     */
    private ArrayList<ApplicationInfo> randomAppsList;
    View root;
    RelativeLayout topFrame;
    private WaveHelper waveHelper;
    private WaveView waveView;
    LoadApplication loadApplication;
    private BatteryDashboardPrefrence prefrence;

    /**
     * The battery percentage from the last broadcast. remainingTime holds the matching estimate in
     * hours before it is turned into minutes.
     */
    private int mProgressStatus = 0;
    private int batteryPer = 0, remainhour = 0, remainMi = 0;
    private double remainingTime = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.home_fragment, container, false);
        prefrence = new BatteryDashboardPrefrence(getActivity());
        waveView = root.findViewById(R.id.wave);
        waveHelper = new WaveHelper(waveView);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        // init binds the views and click listeners that isFiveMin uses in onResume, so it has to
        // run here before the fragment resumes.
        init();

        broadcastReceiver = new MyBroadCast();
        // onReceive has already set these fields before it calls the listeners, so each listener
        // writes back the same numbers.
        broadcastReceiver.setBroadCastTickerListener(new TickerListener() {
            @Override
            public void setTimeTicker(int hour, int min, int roundOf) {
                System.out.println("here is the time " + hour + " " + min);
                remainhour = hour;
                remainMi = min;
                roundOfTime = roundOf;
            }
        });

        broadcastReceiver.setBatteryPercentage(new BatteryPercentage() {
            @Override
            public void setPercentage(int percentage) {

                System.out.println("MainActivity.onCreate 1 batteryPer" + batteryPer);
                batteryPer = percentage;
            }
        });


        // Registering against the activity ties the receiver's lifetime to this fragment's view,
        // not to the activity.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at
        // once. The receiver is unregistered in onDestroyView, so these two calls must stay paired.
        getActivity().registerReceiver(broadcastReceiver, iFilter);

        return root;
    }

    private void init() {
        topFrame = root.findViewById(R.id.relativeLayout);
        tvbatteryPer = root.findViewById(R.id.chargingPer);
        tvPowerconsum = root.findViewById(R.id.tv_appsconsum);
        tvTime = root.findViewById(R.id.tv_time);
        batteryLayout = root.findViewById(R.id.batterylayout);
        powerLayout = root.findViewById(R.id.powerlayout);
        fixnowButton = root.findViewById(R.id.fixnowButton);
        optimizeButton = root.findViewById(R.id.optimizeButton);


        fixnowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AHandler().showFullAds(getActivity(), false);
                // The tap time is saved before BatteryActivity starts. Coming back within five
                // minutes therefore takes isFiveMin's optimize branch.
                prefrence.setFixNow(System.currentTimeMillis());
                if (randomAppsList != null && randomAppsList.size() != 0) {
                    Intent ii = new Intent(getActivity(), BatteryActivity.class);
                    // The chosen apps travel under the key dashboard_array. When no apps were
                    // picked, the else branch opens BatteryActivity without this extra.
                    ii.putExtra("dashboard_array", randomAppsList);
                    System.out.println("LoadApplication.doInBackground " + randomAppsList.size());
                    startActivity(ii);

                } else {
                    startActivity(new Intent(getActivity(), BatteryActivity.class));
                }
            }
        });

        // Opens BatteryActivity without an app list and without updating the saved fix time, so
        // the five-minute window is not restarted.
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(getActivity(), false);
                startActivity(new Intent(getActivity(), BatteryActivity.class));

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("123 MainActivity.onResume");
        isFiveMin();

    }



    /**
     * The result lands in batteryCapacity, which onReceive compares with the 2000 to 3000
     * thresholds. If either reflective step throws, the field keeps its previous value; that
     * starts at 0, which selects the lowest band.
     */
    public void getBatteryCapacity(Context mContext) {
        // A failure here leaves mPowerProfile_ null. The second step then fails on invoke and its
        // catch absorbs the error.
        Object mPowerProfile_ = null;

        // Hidden framework class, reached through reflection
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The Object result is cast and unboxed as a Double. Any other result type throws
            // ClassCastException, which the catch below also absorbs.
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the screen state from the time since the last fix-now tap. Example: a tap saved at
     * 1,000,000 ms and a resume at 1,400,000 ms gives 400,000, which is over 300,000, so the
     * fix-now state is shown.
     */
    private void isFiveMin() {
        System.out.println("123 MainActivity.isFiveMin");
        long lastvalue = prefrence.getFixNow();
        long currentvalue = System.currentTimeMillis();
        if (currentvalue - lastvalue > 300000) {
            // more than five minutes since the last fix
            loadApplication = new LoadApplication();
            // The task is stored in a field so that onDestroyView can cancel it. Its view updates
            // happen only in onPostExecute, on the main thread.
            loadApplication.execute();
            fixnowButton.setVisibility(View.VISIBLE);
            optimizeButton.setVisibility(View.GONE);
            waveView.setVisibility(View.GONE);
            topFrame.setBackground(getResources().getDrawable(R.drawable.home_bg));

            // batteryPer stays 0 until the first broadcast arrives, so the shake is skipped then.
            // After that it plays at 50 percent or below.
            if (batteryPer != 0 && batteryPer <= 50) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.button_shake);
                fixnowButton.setAnimation(anim);
            }
        } else {
            // LoadTaskApplication does no background work. It only runs doWork in onPostExecute on
            // the main thread, and it is not stored, so nothing cancels it.
            new LoadTaskApplication().execute();
            fixnowButton.setVisibility(View.GONE);
            optimizeButton.setVisibility(View.VISIBLE);
            waveView.setVisibility(View.VISIBLE);
            topFrame.setBackgroundColor(Color.parseColor("#3f9104"));

        }

    }

    /**
     * Builds the app list off the main thread, then fills the power layout through doPostWork and
     * shows it in place of the battery layout.
     */
    private class LoadApplication extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                appList = checkForLaunchIntent((ArrayList<ApplicationInfo>)
                        getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
                randomAppsList = randomApps(appList);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("123 LoadApplication.onPostExecute");
            doPostWork();
            batteryLayout.setVisibility(View.GONE);
            powerLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Keeps only the packages that have a launch intent, then shuffles them. randomApps takes a
     * prefix of this list, so the shuffle is what makes its pick random.
     */
    private ArrayList<ApplicationInfo> checkForLaunchIntent(ArrayList<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                if (null != getActivity().getPackageManager().getLaunchIntentForPackage(info.packageName)) {
                    appList.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Collections.shuffle(appList);
        return appList;
    }

    /**
     * Takes the first n apps of the shuffled list. n is first drawn from 10 to 23. If the list is
     * shorter than that, n is drawn again from 5 to size minus 1; for example, 8 apps give 5 to 7.
     * With 5 or fewer apps the result is empty.
     */
    private ArrayList<ApplicationInfo> randomApps(ArrayList<ApplicationInfo> appList) {
        ArrayList<ApplicationInfo> randomApps = new ArrayList<>();
        Random r = new Random();
        int low = 10;
        int result = r.nextInt(14) + low;
        if (result <= appList.size()) {
            for (int j = 0; j < result; j++) {
                randomApps.add(appList.get(j));
            }
        } else if (appList.size() > 5) {
            int lowr = 5;
            int highr = appList.size();
            int resultr = r.nextInt(highr - lowr) + lowr;
            for (int j = 0; j < resultr; j++) {
                randomApps.add(appList.get(j));
            }
        }
        return randomApps;
    }

    private void doPostWork() {
        // Subtracts 5 minutes per listed app from the total minutes, down to 0. Example: 960
        // minutes and 12 apps give 900, shown as 15 hr 0 m.
        extendTimeBefore = Math.max(0, roundOfTime - randomAppsList.size() * 5);

        extendBhour = extendTimeBefore / 60;
        extendBMint = extendTimeBefore % 60;
        tvPowerconsum.setText(randomAppsList.size() + " " + getResources().getString(R.string.apps_msg));
        tvTime.setText(extendBhour + getString(R.string.hr) + " " + extendBMint + getString(R.string.m_ticker));
        // A batteryPer of 0 means no broadcast has set it yet, so the earlier percentage text
        // stays as it is.
        if (batteryPer != 0)
            tvbatteryPer.setText(batteryPer + "%");
    }

    /**
     * Shows the remaining time from the receiver's latest values. Once a percentage is known, it
     * also shows that percentage and sets the wave's level and color.
     */
    private void doWork() {
        System.out.println("BatteryDashboard.doWork" + remainhour + remainMi);
        tvTime.setText(remainhour + getString(R.string.hr) + " " + remainMi + getString(R.string.m_ticker));
        System.out.println("MainActivity.onCreate 2 batteryPer" + batteryPer);

        if (batteryPer != 0) {
            tvbatteryPer.setText(batteryPer + "%");
            setWaveLength(batteryPer);
        }
    }

    /**
     * Sets the wave's fill level and colors in four bands: up to 25, 26 to 50, 51 to 75 and 76 to
     * 100. Example: 60 gives a level of 0.7 with the orange colors. Negative values fall into the
     * first band. Values over 100 match no band and leave the wave unchanged.
     */
    private void setWaveLength(int percentage) {

        if (percentage <= 25) {
            waveHelper.setAnimValue(0.3f);
            waveView.setWaveColor(getResources().getColor(android.R.color.holo_red_light),
                    getResources().getColor(android.R.color.holo_red_dark));
            System.out.println("MainActivity.setWaveLength 1");
            waveHelper.start();
        }

        if (percentage > 25 && percentage <= 50) {
            waveHelper.setAnimValue(0.5f);
            waveView.setWaveColor(getResources().getColor(R.color.yellow),
                    getResources().getColor(R.color.battery_boosteryellow));
            System.out.println("MainActivity.setWaveLength 2");
            waveHelper.start();
        }

        if (percentage > 50 && percentage <= 75) {
            waveHelper.setAnimValue(0.7f);
            waveView.setWaveColor(getResources().getColor(android.R.color.holo_orange_light),
                    getResources().getColor(R.color.battery_boosterorange));
            System.out.println("MainActivity.setWaveLength 3");
            waveHelper.start();
        }
        if (percentage > 75 && percentage <= 100) {
            waveHelper.setAnimValue(0.9f);
            waveView.setWaveColor(getResources().getColor(R.color.greenobutton),
                    getResources().getColor(R.color.notification_desc_color));
            System.out.println("MainActivity.setWaveLength 4");

            waveHelper.start();
        }
    }

    /**
     * Turns each battery-changed intent into a percentage and estimated minutes, stores them in
     * the fragment's fields, then passes them to the two listeners that onCreateView sets.
     */
    private class MyBroadCast extends BroadcastReceiver {
        private TickerListener listener;
        private BatteryPercentage batteryPercentage;

        @Override
        public void onReceive(Context context, Intent intent) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            boolean isCharging;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            isCharging = status == BatteryManager.BATTERY_STATUS_FULL;

            System.out.println("Battery Status = Battery Full " + isCharging);

            // The level is divided by the scale as a float. Example: level 80 and scale 100 give
            // 0.8, then 80. The int cast truncates, so 0.999 becomes 99. If both extras are
            // missing, -1 divided by -1 gives 100.
            float percentage = level / (float) scale;
            mProgressStatus = (int) ((percentage) * 100);
            batteryPer = mProgressStatus;
            System.out.println("MainActivity.onCreate 0" + batteryPer);

            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                System.out.println("Battery Status = Charging ");
            }

            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                System.out.println("Battery Status = Battery Full ");
            }

            // The capacity is read again through reflection on every broadcast, before the band
            // below is chosen.
            getBatteryCapacity(context);
            System.out.println("battery capacity" + batteryCapacity);
            // A larger capacity divides by a smaller number, giving more hours per percent.
            // roundOfTime is total minutes and remainMi is its remainder. Example: 80% at a
            // capacity of 2000 or less gives 16.0 h, 960 min, shown as 16 h 0 m. Above 3000 the
            // last band applies.
            if (batteryCapacity <= 2000) {
                remainingTime = mProgressStatus / 5.0;
                roundOfTime = (int) Math.round(remainingTime * 60);
                remainhour = roundOfTime / 60;
                remainMi = roundOfTime % 60;
            } else if (batteryCapacity <= 2500) {
                remainingTime = mProgressStatus / 4.5;
                roundOfTime = (int) Math.round(remainingTime * 60);
                remainhour = roundOfTime / 60;
                remainMi = roundOfTime % 60;
            } else if (batteryCapacity <= 3000) {
                remainingTime = mProgressStatus / 4.0;
                roundOfTime = (int) Math.round(remainingTime * 60);
                remainhour = roundOfTime / 60;
                remainMi = roundOfTime % 60;
            } else {
                remainingTime = mProgressStatus / 3.0;
                roundOfTime = (int) Math.round(remainingTime * 60);
                remainhour = roundOfTime / 60;
                remainMi = roundOfTime % 60;
            }

            // The listeners are called only after all fields are set, so they receive the values
            // just computed.
            if (listener != null)
                listener.setTimeTicker(remainhour, remainMi, roundOfTime);

            if (batteryPercentage != null) {

                batteryPercentage.setPercentage(batteryPer);
            }

        }

        public void setBroadCastTickerListener(TickerListener l) {
            listener = l;
        }

        public void setBatteryPercentage(BatteryPercentage b) {
            batteryPercentage = b;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This undoes the registration made in onCreateView, so a view that is recreated registers
        // again.
        getActivity().unregisterReceiver(broadcastReceiver);
        // cancel(true) also interrupts the worker thread. A cancelled AsyncTask skips
        // onPostExecute, so it does not touch the destroyed views.
        if (loadApplication != null && loadApplication.getStatus() != AsyncTask.Status.FINISHED)
            loadApplication.cancel(true);
    }

    private class LoadTaskApplication extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            System.out.println("123 LoadTaskApplication.onPostExecute");
            super.onPostExecute(result);
            // This is the reverse of LoadApplication: the battery layout is shown and the power
            // layout hidden before doWork fills them.
            batteryLayout.setVisibility(View.VISIBLE);
            powerLayout.setVisibility(View.GONE);
            doWork();
        }
    }
}
