/*
 * Runs a battery boost screen: a receiver turns each battery broadcast into an estimate of the
 * remaining minutes, and on creation one of two background tasks picks a set of launchable apps,
 * depending on whether more than five minutes have passed since the stored exit time. The full
 * path shows the icons in a six-column grid and counts a time display upward from the estimate
 * minus five minutes per app. It also cycles app names under a circular progress bar and bursts
 * the icons one row every 1500 ms, then freezes the display on the estimate. The short path only
 * shows the current estimate. Both paths run four progress sweeps, then a zoom animation, then a
 * full-screen ad, and then finish the activity. Most state lives in activity fields shared by the
 * receiver, the tasks and the posted runnables; all of these run on the main thread except the
 * task bodies and the timer.
 */
package com.zennolin.batterybooster.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.zennolin.batterybooster.R;
import com.zennolin.batterybooster.listener.TickerListener;
import com.zennolin.batterybooster.utils.BatteryPreference;
import com.zennolin.batterybooster.utils.NotificationView;
import com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tyrantgit.explosionfield.ExplosionField;

public class BatteryActivity extends AppCompatActivity {

    private ExplosionField explosionField;
    private ImageView my_view;

    AnimatorSet set;

    private RelativeLayout batteryLayout;
    private LinearLayout linearLayout;
    private LinearLayout timeLayout;

    private LinearLayout slideLayout;
    private HoloCircularProgressBar holoCircularProgressBar;
    private FrameLayout layout;
    /**
     * Next target for the circular progress bar. It is set to 0.25 in onCreate and grows by 0.25
     * with each animateHoloCir call, which also uses it to spot the last sweep (1.25) and to
     * decide whether to chain another (at most 1.0). Sums of 0.25 are exact in binary floating
     * point, so the equality test on 1.25 holds.
     */
    private float TruitonProgress;
    private TextView mExtendTime, mExtTime;
    private NotificationView notificationView;
    private TickerView tickerHour, tickerMin;
    private Context mContext;
    private BatteryPreference preferences;


    /**
     * handler and timedTask drive the count-up started by setTick; handler is also how the
     * name-cycling timer thread reaches the main thread. myHandler and myRunnable belong to
     * setRandomText.
     */
    private Handler handler, myHandler;
    private Runnable timedTask, myRunnable;


    /**
     * Value read through PowerProfile by getBatteryCapacity; it stays 0 until a read succeeds,
     * which puts the estimate in the lowest capacity class.
     */
    double batteryCapacity;
    /**
     * extendTimeBefore is the estimate minus the claimed gain, split into extendBhour and
     * extendBMint; extendhour and extendmint are the live values the setTick task advances, with
     * extendmint starting at 5.
     */
    int extendTimeBefore = 0;
    int extendBhour = 0, extendBMint = 0;
    int extendhour = 0, extendmint = 5;


    private int scale = 0;
    private int level = 0;
    private float percentage = 0;
    private int mProgressStatus = 0;
    /**
     * remainhour and remainMi are roundOfTime split into hours and minutes. MyBroadCast writes all
     * three, and they stay 0 until a broadcast carrying a battery level arrives.
     */
    private int remainhour = 0, remainMi = 0;
    private double remainingTime = 0;
    private int roundOfTime = 0;

    private PackageManager packageManager = null;
    /**
     * appList holds every launchable app and is reassigned by whichever loading task runs.
     */
    private ArrayList<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();
    private ArrayList<ApplicationInfo> randomApps = new ArrayList<ApplicationInfo>();
    /**
     * Apps shown in this run, set in a task's doInBackground and read afterwards on the main
     * thread by the grid adapter, the timing code and the animation durations; it is null until a
     * task has filled it.
     */
    private ArrayList<ApplicationInfo> randomAppsList;

    private RecyclerView gridView;
    private BatteykillAdapter batteykillAdapter;
    private TextView scanningAppName;
    private LoadingAdapter adapter;

    private Timer timer;

    private Animation zoomin, zoomout;

    private int animType = 0;
    private int i = 0;

    private LinearLayout adsBannerbattery;

    private Boolean checkTimer = false;

    private MyBroadCast broadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.batterysaver));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/main.ttf");
        packageManager = getPackageManager();

        adsBannerbattery = findViewById(R.id.adsBannerbattery);
        adsBannerbattery.addView(new AHandler().getBannerHeader(BatteryActivity.this));

        // Attaches the explosion overlay to this window; explodeAnimation later bursts grid cells
        // through it.
        explosionField = ExplosionField.attach2Window(this);
        batteryLayout = findViewById(R.id.batteryLayout);
        holoCircularProgressBar = findViewById(R.id.holoCircularProgressBar);

        layout = findViewById(R.id.tickerLayout);
        linearLayout = findViewById(R.id.imageLayout);
        timeLayout = findViewById(R.id.timeLayout);

        slideLayout = findViewById(R.id.slideLayout);
        tickerHour = findViewById(R.id.hourText);
        tickerHour.setTypeface(typeface);
        tickerHour.setTextColor(getResources().getColor(R.color.White));

        tickerMin = findViewById(R.id.minText);
        tickerMin.setTypeface(typeface);
        tickerMin.setTextColor(getResources().getColor(R.color.White));

        mExtendTime = findViewById(R.id.extendTime);
        mExtendTime.setTypeface(typeface);

        mExtTime = findViewById(R.id.extTime);
        mExtTime.setTypeface(typeface);

        scanningAppName = findViewById(R.id.scanning);
        scanningAppName.setTypeface(typeface);
        gridView = findViewById(R.id.gv);


        // The receiver is registered and later unregistered on this same application context,
        // which unregisterReceiver needs.
        mContext = getApplicationContext();

        // execute() runs onPreExecute at once, so the progress bar and layouts it touches must
        // already be found above. onPostExecute runs on the main thread after onCreate returns, so
        // the estimate it reads is whatever the receiver has stored by then, 0 if nothing has
        // arrived.
        isFiveMin();

        broadcastReceiver = new MyBroadCast();
        // Set before registration, so every delivered broadcast reaches it. It copies the
        // receiver's values into the activity fields and gives both tickers the digit character
        // list so TickerView animates numeric changes.
        broadcastReceiver.setBroadCastTickerListener(new TickerListener() {
            @Override
            public void setTimeTicker(int hour, int min, int roundOf) {
                System.out.println("here is the time " + hour + " " + min);
                tickerHour.setCharacterList(TickerUtils.getDefaultNumberList());
                tickerMin.setCharacterList(TickerUtils.getDefaultNumberList());
                remainhour = hour;
                remainMi = min;
                roundOfTime = roundOf;

            }
        });

        // One receiver serves three actions, and onReceive ignores any intent without a battery
        // level. ACTION_BATTERY_CHANGED is sticky, so a current reading is delivered right after
        // this registration.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(broadcastReceiver, iFilter);

        IntentFilter currTime = new IntentFilter(Intent.ACTION_TIME_TICK);
        mContext.registerReceiver(broadcastReceiver, currTime);

        IntentFilter iF = new IntentFilter(Intent.ACTION_POWER_USAGE_SUMMARY);
        mContext.registerReceiver(broadcastReceiver, iF);


        my_view = findViewById(R.id.my_view);

        notificationView = new NotificationView();


        // Fades the battery area's background through four colors in order over 5000 ms;
        // ArgbEvaluator blends the packed ARGB ints so every frame is a valid color.
        ObjectAnimator anim = ObjectAnimator.ofObject(batteryLayout, "backgroundColor",
                new ArgbEvaluator(),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.battery_boostergreen),
                getResources().getColor(R.color.battery_boosterorange),
                getResources().getColor(R.color.battery_boosterred));
        anim.setDuration(5000);
        anim.start();


        // Starting value for the sweep counter, set before any task's onPostExecute can call
        // animateHoloCir.
        TruitonProgress = 0.25f;
        holoCircularProgressBar.setProgressColor(getResources().getColor(R.color.White));
        holoCircularProgressBar.setProgressBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow shows a full-screen ad and finishes the activity; super is still
        // called afterwards.
        if (item.getItemId() == android.R.id.home) {
            new AHandler().showFullAds(BatteryActivity.this, false);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After a first 100 ms delay, and then every 500 ms, draws a whole number from remainMi to 59.
     * The bound 60 - remainMi stays at least 1 because remainMi is a remainder of division by 60.
     */
    public void setRandomText() {

        myHandler = new Handler();
        myRunnable = new Runnable() {
            @Override
            public void run() {
                Random r = new Random();
                int i = r.nextInt(60 - remainMi) + remainMi;
                myHandler.postDelayed(this, 500);
            }
        };
        myHandler.postDelayed(myRunnable, 100);
    }

    /**
     * Starts the count-up shown while the icons burst. Every 500 ms the minute ticker gains 7;
     * once it passes 60 the hour ticker rises by one, the count restarts from 0 and the minute
     * ticker shows the mint argument. Example: from extendmint 5 the minutes read 12, 19 and so on
     * up to 54, then 61 rolls the hour. The task reposts itself until explodeAnimation or
     * onDestroy removes timedTask. handler is created here, so setScanningText and
     * explodeAnimation, which use it, must run after this.
     */
    public void setTick(final int hour, final int mint) {
        extendhour = hour;
        handler = new Handler();
        timedTask = new Runnable() {

            @Override
            public void run() {
                extendmint = extendmint + 7;
                tickerMin.setText(String.valueOf(extendmint));
                if (extendmint > 60) {
                    extendhour++;
                    System.out.println("extendhour" + extendhour);
                    extendmint = 0;
                    tickerMin.setText("" + mint);
                    tickerHour.setText("" + extendhour);
                }
                handler.postDelayed(this, 500);
            }
        };
        handler.postDelayed(timedTask, 100);

    }

    /**
     * Turns the view about its vertical axis from 290 to 360 degrees over one second, easing in
     * and out.
     */
    private void flipIt(View viewToFlip) {

        ObjectAnimator flip = ObjectAnimator.ofFloat(viewToFlip, "rotationY", 290f, 360f);
        flip.setDuration(1000);
        flip.setInterpolator(new AccelerateDecelerateInterpolator());
        flip.start();
    }

    /**
     * Loads the flip animator set from resources and runs it on my_view.
     */
    private void flip() {

        set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip);
        set.setTarget(my_view);
        set.start();

    }

    /**
     * Reads the battery capacity by reflection on the internal PowerProfile class: it builds the
     * class with the context and asks getAveragePower for the battery.capacity key. If either step
     * throws, the exception is printed and batteryCapacity keeps its previous value. A failed
     * construction leaves the profile null, so the invoke also throws and lands in the second
     * catch.
     */
    public void getBatteryCapacity(Context mContext) {
        Object powerProfile = null;
        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Keeps only the apps that have a launch intent, skips any app whose lookup throws, and
     * shuffles the result. randomApps takes a prefix of this list, so this shuffle is what makes
     * its pick random.
     */
    private ArrayList<ApplicationInfo> checkForLaunchIntent(ArrayList<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                    appList.add(info);
                    System.out.println("<<< applist Size" + appList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.shuffle(appList);
        return appList;
    }


    /**
     * Bursts the grid icons row by row, six cells at a time with rows 1500 ms apart, matching the
     * six-column layout set in LoadApplication. num counts full rows and mod counts the cells of a
     * trailing partial row; list sizes 1 to 24 each fall in one branch. During the last row the
     * count-up task is removed and the tickers are set to the estimate. Example: 14 apps give num
     * 2 and mod 2, so cells 0-5 burst at once, 6-11 after 1500 ms, and 12-13 after 3000 ms, when
     * the ticker stops.
     */
    private void explodeAnimation() {
        try {
            int num = randomAppsList.size() / 6;
            int mod = randomAppsList.size() % 6;
            System.out.println("Hello meenu check here list size after " + randomAppsList.size() + " num " + num + " mod " + mod);

            // Every row is full here; rows 6, 12, 18 and 24 map to num 1 to 4.
            if (mod == 0) {
                if (num == 1) {

                    for (int i = 0; i < 6; i++) {
                        explosionField.explode(gridView.getChildAt(i));
                        if (i == 4) {
                            handler.removeCallbacks(timedTask);
                            tickerHour.setText("" + remainhour);
                            tickerMin.setText("" + remainMi);
                            System.out.println("Meenu " + randomAppsList.get(i).name);
                        }
                    }
                } else if (num == 2) {

                    for (int i = 0; i < 6; i++) {
                        explosionField.explode(gridView.getChildAt(i));
                        if (i == 5) {
                            System.out.println("inside if if i" + i);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    for (int j = 6; j < 12; j++) {
                                        System.out.println("inside if if i 01" + j);
                                        explosionField.explode(gridView.getChildAt(j));
                                        if (j == 11) {
                                            System.out.println("inside if if i 04");
                                            handler.removeCallbacks(timedTask);
                                            tickerHour.setText("" + remainhour);
                                            tickerMin.setText("" + remainMi);
                                        }
                                    }
                                }
                            }, 1500);

                            System.out.println("inside if if i 02");

                        }


                    }
                    System.out.println("inside if if i 03");

                } else if (num == 3) {

                    for (int i = 0; i < 6; i++) {
                        explosionField.explode(gridView.getChildAt(i));
                        if (i == 5) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    for (int j = 6; j < 12; j++) {
                                        explosionField.explode(gridView.getChildAt(j));
                                        if (j == 11) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    for (int k = 12; k < 18; k++) {
                                                        explosionField.explode(gridView.getChildAt(k));
                                                        if (k == 15) {
                                                            handler.removeCallbacks(timedTask);
                                                            tickerHour.setText("" + remainhour);
                                                            tickerMin.setText("" + remainMi);
                                                        }
                                                    }
                                                }
                                            }, 1500);
                                        }
                                    }
                                }
                            }, 1500);

                        }


                    }
                } else if (num == 4) {
                    for (int i = 0; i < 6; i++) {
                        explosionField.explode(gridView.getChildAt(i));
                        if (i == 5) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    for (int j = 6; j < 12; j++) {
                                        explosionField.explode(gridView.getChildAt(j));
                                        if (j == 11) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    for (int k = 12; k < 18; k++) {
                                                        explosionField.explode(gridView.getChildAt(k));
                                                        if (k == 17) {
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    for (int m = 18; m < 24; m++) {
                                                                        explosionField.explode(gridView.getChildAt(m));
                                                                        if (m == 21) {
                                                                            handler.removeCallbacks(timedTask);
                                                                            tickerHour.setText("" + remainhour);
                                                                            tickerMin.setText("" + remainMi);
                                                                        }
                                                                    }
                                                                }
                                                            }, 1500);
                                                        }
                                                    }
                                                }
                                            }, 1500);
                                        }
                                    }
                                }
                            }, 1500);
                        }
                    }
                }


            } else if (num == 0) {

                // Fewer than six apps: one partial row, and the ticker stops with its first cell.
                for (int i = 0; i < mod; i++) {
                    explosionField.explode(gridView.getChildAt(i));
                    if (i == 0) {
                        handler.removeCallbacks(timedTask);
                        tickerHour.setText("" + remainhour);
                        tickerMin.setText("" + remainMi);
                    }
                }
            } else if (num == 1) {

                // One full row, then the partial row 1500 ms later, whose first cell stops the
                // ticker.
                for (int i = 0; i < 6; i++) {
                    explosionField.explode(gridView.getChildAt(i));
                    if (i == 5) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                for (int j = 6; j < mod + 6; j++) {
                                    explosionField.explode(gridView.getChildAt(j));
                                    if (j == 6) {
                                        handler.removeCallbacks(timedTask);
                                        tickerHour.setText("" + remainhour);
                                        tickerMin.setText("" + remainMi);
                                    }
                                }

                            }
                        }, 1500);
                    }
                }

            } else if (num == 2) {
                for (int i = 0; i < 6; i++) {
                    explosionField.explode(gridView.getChildAt(i));
                    if (i == 5) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                for (int j = 6; j < 12; j++) {
                                    explosionField.explode(gridView.getChildAt(j));
                                    if (j == 11) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                for (int k = 12; k < mod + 12; k++) {
                                                    explosionField.explode(gridView.getChildAt(k));
                                                    if (k == 12) {
                                                        handler.removeCallbacks(timedTask);
                                                        tickerHour.setText("" + remainhour);
                                                        tickerMin.setText("" + remainMi);
                                                    }
                                                }
                                            }
                                        }, 1500);
                                    }
                                }
                            }
                        }, 1500);
                    }
                }
            } else if (num == 3) {

                for (int i = 0; i < 6; i++) {
                    explosionField.explode(gridView.getChildAt(i));
                    if (i == 5) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                for (int j = 6; j < 12; j++) {
                                    explosionField.explode(gridView.getChildAt(j));
                                    if (j == 11) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                for (int k = 12; k < 18; k++) {
                                                    explosionField.explode(gridView.getChildAt(k));
                                                    if (k == 17) {
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                for (int m = 18; m < mod + 18; m++) {
                                                                    explosionField.explode(gridView.getChildAt(m));
                                                                    if (m == 18) {
                                                                        handler.removeCallbacks(timedTask);
                                                                        tickerHour.setText("" + remainhour);
                                                                        tickerMin.setText("" + remainMi);
                                                                    }
                                                                }
                                                            }
                                                        }, 1500);
                                                    }
                                                }
                                            }
                                        }, 1500);
                                    }
                                }
                            }
                        }, 1500);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Only exceptions thrown while the first row bursts reach these handlers, which close
            // the screen. The later rows run in their own delayed runnables, outside this try.
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Shows the label of one app after another under the progress bar, one step every 500 ms,
     * starting at once. The timer task runs on the Timer's own thread, so it posts the text change
     * to handler, which setTick created on the main thread. index grows only up to the last
     * position, so the last app's name stays shown until the timer stops; an empty list shows
     * nothing.
     */
    private void setScanningText(final ArrayList<ApplicationInfo> arraylist) {
        try {
            // This timer is cancelled in animateHoloCir's final step, when checkTimer is true, and
            // in onDestroy.
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (arraylist != null && arraylist.size() != 0) {
                                scanningAppName.setText(getResources().getString(R.string.boost) + arraylist.get(index).loadLabel(packageManager));
                            }
                            if (index < arraylist.size() - 1) {
                                index++;
                            }
                        }

                    });
                }
            };
            timer.schedule(timerTask, 0, 500);
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Position of the app name setScanningText shows next; nothing resets it.
     */
    int index = 0;

    private void doPostWork() {
        // Example: roundOfTime 667 with 12 apps gives 667 - 60 = 607, shown as 10 h 7 min. If
        // roundOfTime is below the gain the count starts from 0 h 0 min.
        extendTimeBefore = Math.max(0, roundOfTime - (randomAppsList.size() * 5));
        System.out.println(roundOfTime + "extendTimeBefore" + extendTimeBefore);

        extendBhour = extendTimeBefore / 60;
        System.out.println("extendTimeBefore hour" + extendBhour);

        extendBMint = extendTimeBefore % 60;
        System.out.println("extendTimeBefore mint" + extendBMint);


        tickerHour.setText("" + extendBhour);
        tickerMin.setText("" + extendBMint);

        // The extended-time line shows the full estimate, and the boosted-time line shows five
        // minutes per app; for example, 12 apps give 60 min.
        mExtendTime.setText(getString(R.string.extended_time) + remainhour + getString(R.string.hr) + remainMi + getString(R.string.min));
        System.out.println("randomAppsList extendTimeBefore after" + remainhour + ":" + remainMi + ">>" + randomAppsList.size());

        mExtTime.setText(getString(R.string.boosted_time) + (randomAppsList.size() * 5) + getString(R.string.min));

        // The count-up starts its hours at extendBhour. Its minutes continue from the current
        // extendmint (5 on the first run), and remainMi is what the minute ticker shows after each
        // hour rollover.
        setTick(extendBhour, remainMi);

    }

    /**
     * Used on the short path: shows the current estimate on the tickers and in the time line, and
     * hides the boosted-time line.
     */
    private void doWork() {
        tickerHour.setText("" + remainhour);
        tickerMin.setText("" + remainMi);
        mExtendTime.setText(getString(R.string.time) + remainhour + getString(R.string.hr) + remainMi + getString(R.string.min));
        mExtTime.setVisibility(View.GONE);
    }

    /**
     * Runs one sweep of the circular bar toward progressPercentage, lasting 100 ms per selected
     * app (12 apps give 1200 ms), and raises TruitonProgress by 0.25 after starting it. The
     * caller's listener chains the next sweep while TruitonProgress is at most 1.0. Starting from
     * 0.25, the targets are 0.75, 0.5, 0.75 and 1.0, and the counter ends at 1.25. The inner
     * listener acts only at that final value.
     */
    private void animateHoloCir(final float progressPercentage, final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener) {
        ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progressPercentage);
        progressBarAnimator.setDuration(randomAppsList.size() * 100);

        progressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The inner listener is added before the caller's, so when the third sweep ends it
                // still sees 1.0. Only the fourth sweep's end, with the counter already at 1.25,
                // passes this test.
                if (TruitonProgress == 1.25) {
                    // The delay is the app count plus 200 ms, for example 212 ms for 12 apps. The
                    // step then swaps the scanning views for the result image and starts the
                    // closing zoom.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (checkTimer) {
                                timer.cancel();
                            }
                            scanningAppName.setVisibility(View.GONE);
                            holoCircularProgressBar.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                            zoomAnimation();
                            my_view.setVisibility(View.VISIBLE);
                            mExtendTime.setVisibility(View.VISIBLE);
                        }
                    }, randomAppsList.size() + 200);

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressBarAnimator.addListener(listener);
        progressBarAnimator.reverse();
        progressBarAnimator.start();
        // Raised after start, so the listeners called at this sweep's end already see the next
        // target.
        TruitonProgress = TruitonProgress + 0.25f;

    }

    /**
     * Plays the zoom-out animation on my_view and then the zoom-in. When the zoom-in ends, it
     * shows a full-screen ad and finishes the activity, which ends both loading paths.
     */
    private void zoomAnimation() {
        final Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.battery_zoomin);
        final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.battery_zoomout);
        my_view.startAnimation(zoomout);

        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                System.out.println("Zoom In Animation 1");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                System.out.println("Zoom In Animation 2");
                new AHandler().showFullAds(BatteryActivity.this, false);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                System.out.println("Zoom In Animation 3");
            }
        });

        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                System.out.println("Zoom out Animation 1");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                my_view.startAnimation(zoomin);
                System.out.println("Zoom out Animation 1");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                System.out.println("Zoom out Animation 1");
            }
        });


    }

    /**
     * BaseAdapter over the selected apps; for each position it builds a new 70 by 70 pixel
     * ImageView holding the app's icon. Both tasks construct one into the adapter field.
     */
    private class LoadingAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<ApplicationInfo> randomAppsList;
        private PackageManager packageManager;

        public LoadingAdapter(Context context, ArrayList<ApplicationInfo> randomAppsList) {
            this.context = context;
            this.randomAppsList = randomAppsList;
            this.packageManager = context.getPackageManager();
        }

        @Override
        public int getCount() {
            return this.randomAppsList.size();
        }

        @Override
        public Object getItem(int position) {
            return randomAppsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(BatteryActivity.this);
            imageView.setImageDrawable(randomAppsList.get(position).loadIcon(packageManager));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new AbsListView.LayoutParams(70, 70));
            return imageView;
        }
    }

    /**
     * RecyclerView adapter behind the six-column grid. Each cell inflates demo_layout and shows
     * the app's icon in its listView image, tagged with its position; explodeAnimation bursts
     * these cells, found by child index.
     */
    public class BatteykillAdapter extends RecyclerView.Adapter<BatteykillAdapter.ViewHolder> {

        private Context context;
        private ArrayList<ApplicationInfo> randomAppsList;
        private PackageManager packageManager;
        private ImageView imageView;

        public BatteykillAdapter(Context context, ArrayList<ApplicationInfo> randomAppsList) {
            this.context = context;
            this.randomAppsList = randomAppsList;
            this.packageManager = context.getPackageManager();
        }

        @Override
        public BatteykillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.demo_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BatteykillAdapter.ViewHolder holder, int position) {
            holder.imageView.setImageDrawable(randomAppsList.get(position).loadIcon(packageManager));
            holder.imageView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return randomAppsList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.listView);
            }
        }
    }


    /**
     * Full boost path, used when more than five minutes have passed. doInBackground builds the app
     * list off the main thread. onPostExecute then wires the grid, the count-up, the sweeps and
     * the name cycling, and 2000 ms later starts the explosions.
     */
    private class LoadApplication extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            holoCircularProgressBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {


            // Launchable installed apps in shuffled order; GET_META_DATA also loads each app's
            // meta-data bundle.
            appList = checkForLaunchIntent((ArrayList<ApplicationInfo>) packageManager.getInstalledApplications(PackageManager.GET_META_DATA));

            System.out.println("applist size " + appList.size());

            randomAppsList = new ArrayList<ApplicationInfo>();

            // A non-empty list passed under dashboard_array takes precedence; otherwise a random
            // prefix of the launchable apps is used.
            randomAppsList = (ArrayList<ApplicationInfo>) getIntent().getSerializableExtra("dashboard_array");


            if (randomAppsList != null && randomAppsList.size() != 0) {
                adapter = new LoadingAdapter(BatteryActivity.this, randomAppsList);
            } else {
                randomAppsList = randomApps(appList);
                adapter = new LoadingAdapter(BatteryActivity.this, randomAppsList);
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            System.out.println("roundOfTime" + roundOfTime);
            // doPostWork must come first: it calls setTick, which creates the handler that
            // setScanningText posts through and that explodeAnimation later uses to stop the
            // count-up.
            doPostWork();
            // Six columns, so each grid row holds the six cells that explodeAnimation bursts
            // together.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 6);
            gridView.setLayoutManager(mLayoutManager);
            batteykillAdapter = new BatteykillAdapter(BatteryActivity.this, randomAppsList);

            gridView.setAdapter(batteykillAdapter);

            if (holoCircularProgressBar != null) {
                linearLayout.setVisibility(View.GONE);
                holoCircularProgressBar.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                animateHoloCir(.75f, holoCircularProgressBar, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        if (TruitonProgress <= 1.0f) {
                            animateHoloCir(TruitonProgress, holoCircularProgressBar, this);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                setScanningText(randomAppsList);
                // Set after setScanningText has created the timer. The final sweep step cancels
                // the timer only when this is true, so the short path, where the timer stays null,
                // never calls cancel on it.
                checkTimer = true;
            }

            // Explosions start 2000 ms after the grid adapter is set; getChildAt only finds cells
            // once the RecyclerView has laid them out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    explodeAnimation();
                }
            }, 2000);


        }
    }

    /**
     * Short path, used when the screen reopens within five minutes. It builds a random app list
     * whose size sets the sweep durations and the closing delay, and shows the current estimate
     * through doWork. It runs the same four sweeps, but starts no grid, count-up, name cycling or
     * explosions, so checkTimer stays false.
     */
    private class LoadTaskApplication extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            holoCircularProgressBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            appList = checkForLaunchIntent((ArrayList<ApplicationInfo>) packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            randomAppsList = randomApps(appList);
            adapter = new LoadingAdapter(BatteryActivity.this, randomAppsList);
            System.out.println("randomAppsList in AsyncTask" + randomAppsList.size());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            doWork();
            if (holoCircularProgressBar != null) {
                linearLayout.setVisibility(View.GONE);
                holoCircularProgressBar.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                animateHoloCir(.75f, holoCircularProgressBar, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        if (TruitonProgress <= 1.0f) {
                            animateHoloCir(TruitonProgress, holoCircularProgressBar, this);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

        }
    }

    /**
     * Turns a battery broadcast into a remaining-time estimate. Level over scale gives the charge
     * percent, and the capacity class sets how many percent points one hour of use costs. The
     * result is stored in minutes and in hours plus minutes before the listener is told.
     */
    private class MyBroadCast extends BroadcastReceiver {

        private TickerListener listener;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The time tick and power usage intents carry no battery extras, so they keep the
            // last estimate.
            if (!intent.hasExtra(BatteryManager.EXTRA_LEVEL)) {
                return;
            }
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Example: level 52 of scale 100 gives 0.52 and mProgressStatus 52; the int cast
            // truncates, so 0.999 would give 99.
            percentage = (float) level / scale;
            mProgressStatus = (int) (percentage * 100);

            getBatteryCapacity(context);
            System.out.println("battery capacity" + batteryCapacity);

            // estimated hours of use per capacity class, scaled by the charge level
            if (batteryCapacity <= 2000) {
                remainingTime = mProgressStatus / 5.0;
                System.out.println("remain Timing in 2000" + remainingTime);
                roundOfTime = (int) Math.round(remainingTime * 60);
                System.out.println("remain in 2000" + roundOfTime);
                // Whole hours of roundOfTime, so that remainMi completes them. At 52%, 624 min
                // give 10 h 24 min.
                remainhour = roundOfTime / 60;
                System.out.println("remain in hour " + remainhour);
                remainMi = roundOfTime % 60;
                System.out.println("remain mint in 2000" + remainMi);
            } else if (batteryCapacity <= 2500) {
                // At 52%, 52 / 4.5 = 11.56 h, rounded to 693 min and shown as 11 h 33 min.
                remainingTime = mProgressStatus / 4.5;
                System.out.println("remain Timing in 2500" + remainingTime);
                roundOfTime = (int) Math.round(remainingTime * 60);
                System.out.println("remain in 2500" + roundOfTime);
                remainhour = roundOfTime / 60;
                System.out.println("remain hour in 2500" + remainhour);
                remainMi = roundOfTime % 60;
                System.out.println("remain mint" + remainMi);
            } else if (batteryCapacity <= 3000) {
                // At 52%, 52 / 4.0 = 13 h, so 780 min and 13 h 0 min.
                remainingTime = mProgressStatus / 4.0;
                System.out.println("remain Timing in 3000" + remainingTime);
                roundOfTime = (int) Math.round(remainingTime * 60);
                System.out.println("remain in 3000" + roundOfTime);
                remainhour = roundOfTime / 60;
                System.out.println("remain hour in 3000" + remainhour);
                remainMi = roundOfTime % 60;
                System.out.println("remain mint in 3000" + remainMi);
            } else {
                // Capacities above 3000 land here; at 52%, 52 / 3.0 = 17.33 h, rounded to 1040 min
                // and shown as 17 h 20 min.
                remainingTime = mProgressStatus / 3.0;
                System.out.println("remain Timing in 4000" + remainingTime);
                roundOfTime = (int) Math.round(remainingTime * 60);
                System.out.println("remain in 4000" + roundOfTime);
                remainhour = roundOfTime / 60;
                System.out.println("remain hour in 4000" + remainhour);
                remainMi = roundOfTime % 60;
                System.out.println("remain mint in 4000" + remainMi);
            }

            if (listener != null) {
                listener.setTimeTicker(remainhour, remainMi, roundOfTime);
            }
        }

        public void setBroadCastTickerListener(TickerListener l) {
            listener = l;
        }
    }

    /**
     * Picks how many apps to show: nextInt(14) + 10 gives 10 to 23, and that many are taken from
     * the front of the list, which checkForLaunchIntent has already shuffled. Example: 40
     * launchable apps and a draw of 15 return the first 15.
     */
    private ArrayList<ApplicationInfo> randomApps(ArrayList<ApplicationInfo> applist) {

        ArrayList<ApplicationInfo> randomApps = new ArrayList<ApplicationInfo>();
        Random r = new Random();

        int result = r.nextInt(24 - 10) + 10;
        // When fewer launchable apps exist than the count drawn but more than 5, it takes 5 to
        // size-1 of them instead; with 5 or fewer the returned list is empty.
        if (result <= applist.size()) {

            for (int j = 0; j < result; j++) {
                randomApps.add(applist.get(j));
                System.out.println("randomApps random apps result <=" + result + " >>" + randomApps.size());
            }
        } else if (applist.size() > 5) {
            int lowr = 5;
            int highr = applist.size();
            // resultr falls between 5 and size - 1; for example, 8 apps give 5 to 7.
            int resultr = r.nextInt(highr - lowr) + lowr;
            for (int j = 0; j < resultr; j++) {
                randomApps.add(applist.get(j));
                System.out.println("randomApps random apps result >= " + resultr + " >>" + randomApps.size());
            }
        }
        System.out.println("randomApps random apps size" + randomApps.size());
        return randomApps;
    }

    /**
     * Chooses the loading path from the time since the exit time stored in BatteryPreference. A
     * gap of more than 300000 ms (five minutes) records the current time and runs the full boost;
     * anything shorter runs the short path and hides slideLayout. A stored time in the future
     * gives a negative gap and also takes the short path.
     */
    private void isFiveMin() {
        preferences = new BatteryPreference(getApplicationContext());
        long lastvalue = preferences.getLastExitTime();
        long currentvalue = System.currentTimeMillis();

        if (currentvalue - lastvalue > 300000L) {
            preferences.setLastTimeStamp(System.currentTimeMillis());
            new LoadApplication().execute();
        } else {

            new LoadTaskApplication().execute();
            slideLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One unregister call on the context used for registration removes the receiver for all
        // three actions. The timer and the count-up task are stopped only when they were started.
        mContext.unregisterReceiver(broadcastReceiver);
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(timedTask);
        }

    }
}
