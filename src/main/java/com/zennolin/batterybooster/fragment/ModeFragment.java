/*
 * Shows four power modes (classic, sleep, long life and a custom one), each as a header with a
 * collapsible panel listing six settings, and applies the chosen mode's brightness, Wi-Fi,
 * Bluetooth, screen timeout and ringer mode to the system. onCreateView runs init, which binds
 * views, restores the selected radio from BatteryDashboardPrefrence and builds the three fixed
 * panels from literal text. onResume rebuilds the custom panel from live device state and stored
 * values, and writes the live Wi-Fi and Bluetooth state back to preferences. Ringer changes may
 * need notification-policy access; the mode and soundtype fields carry that request to the next
 * onResume, which re-checks access and offers a retry.
 */
package com.zennolin.batterybooster.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.zennolin.batterybooster.R;
import com.zennolin.batterybooster.activity.SavingMineMode;
import com.zennolin.batterybooster.utils.BatteryDashboardPrefrence;

/**
 * A simple {@link Fragment} subclass.
 */
public class ModeFragment extends Fragment implements View.OnClickListener {


    /**
     * Each mode has a down and an up arrow image; the click handlers keep exactly one of each pair
     * visible, showing whether that mode's panel is collapsed or expanded.
     */
    ImageView classicLayoutup, sleepLayoutup, lifeLongLayoutup, mineLayoutup, meImage;
    Button editButton;
    ImageView classicLayoutdown, sleepLayoutdown, mineLayoutdown, lifeLongLayoutdown;
    /**
     * adview and linearLayout are reassigned by every addLayout call, so they only ever refer to
     * the most recently built panel.
     */
    LinearLayout classicBottomLayout, sleepBottomLayout, lifeLongBottomLayout, mineBottomLayout, adview,linearLayout;
    private RelativeLayout classicLayout, sleepLayout, longlifeLayout, mineLayout;

    /**
     * Set in init and used by BrightnessControl, so init must run before any brightness write.
     */
    private ContentResolver cResolver;
    private Window window;

    RadioButton mineRadio, classicRadio, sleepRadio, lifelongRadio;

    TextView normalVolumeTV, brightTV, wifiTV, vibVolTV, bluetoothTV, screensaverTV;
    /**
     * Set true by every ringer request; onResume consumes it once to re-check notification-policy
     * access.
     */
    private boolean mode = false;

    /**
     * Records the last ringer request (1 vibrate, 2 normal, 3 silent) so the retry dialog can
     * repeat it.
     */
    int soundtype;
    /**
     * System screen-off timeout in milliseconds, read in onCreateView; stays 0 if the setting
     * cannot be read.
     */
    int timeOut;

    BatteryDashboardPrefrence prefrence;
    /**
     * brightness is the raw 0–255 system value; perc is that value as a percentage, e.g. 128 gives
     * 50.19, shown as 50%.
     */
    private int brightness;
    float perc;
    AudioManager audioManager;
    String wifiValue,bluetoothValue;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mode_fragment, container, false);
        // Must come first: init creates prefrence and sets cResolver, and both are used below.
        init(view);

        try {
            // Switching to manual mode makes the stored SCREEN_BRIGHTNESS the value that is
            // actually applied. If the read fails, brightness keeps its default of 0.
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Get the current system brightness
            brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // Log the error in case it couldn't be retrieved
            System.out.println("Error Cannot access system brightness");
            e.printStackTrace();
        }


        try {
            // If this setting is missing, timeOut stays 0 and getTimeout later turns it into a
            // null label.
            timeOut = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        System.out.println("BatterySavingMode.onCreate " + timeOut);
        perc = ((float) brightness / (float) 255) * 100;
        // Only while the custom mode is selected are the current brightness and timeout saved as
        // that mode's values, so the custom panel follows the device as it is now.
        if (mineRadio.isChecked()) {
            prefrence.setBrightnessValue(brightness);
            prefrence.setScreenSaverValue(timeOut);

        }
        return view;
    }

    /**
     * Binds every view, wires the listeners, restores the checked radio and fills the classic,
     * sleep and long-life panels. Each header and each arrow toggles the same panel.
     */
    private void init(View view) {

        prefrence = new BatteryDashboardPrefrence(getActivity());

        classicBottomLayout = view.findViewById(R.id.classicBottomLayout);
        sleepBottomLayout = view.findViewById(R.id.sleepBottomLayout);
        // The long-life panel and its arrows use the "mine…" ids, while the custom mode uses the
        // "me…" ids. The same mapping applies to the cases in onClick.
        lifeLongBottomLayout = view.findViewById(R.id.mineBottomLayout);
        mineBottomLayout = view.findViewById(R.id.meBottomLayout);



        classicRadio = view.findViewById(R.id.classicRadio);
        sleepRadio = view.findViewById(R.id.sleepRadio);
        lifelongRadio = view.findViewById(R.id.lifelongRadio);

        mineRadio = view.findViewById(R.id.meRadio);

        classicLayoutdown = view.findViewById(R.id.classicLayoutdown);
        classicLayoutup = view.findViewById(R.id.classicLayoutup);

        sleepLayoutdown = view.findViewById(R.id.sleepLayoutdown);
        sleepLayoutup = view.findViewById(R.id.sleepLayoutup);


        lifeLongLayoutup = view.findViewById(R.id.mineLayoutup);
        lifeLongLayoutdown = view.findViewById(R.id.mineLayoutdown);


        mineLayoutup = view.findViewById(R.id.meLayoutup);
        mineLayoutdown = view.findViewById(R.id.meLayoutdown);

        editButton = view.findViewById(R.id.edit_button);

        // Opens the SavingMineMode screen; on return, onResume rebuilds the custom panel with
        // whatever was saved there.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(getActivity(),false);
                startActivity(new Intent(getActivity(), SavingMineMode.class));
            }
        });
        classicRadio.setOnClickListener(this);
        sleepRadio.setOnClickListener(this);
        lifelongRadio.setOnClickListener(this);

        mineRadio.setOnClickListener(this);

        classicLayoutdown.setOnClickListener(this);
        classicLayoutup.setOnClickListener(this);
        sleepLayoutup.setOnClickListener(this);
        sleepLayoutdown.setOnClickListener(this);
        lifeLongLayoutup.setOnClickListener(this);
        lifeLongLayoutdown.setOnClickListener(this);
        mineLayoutdown.setOnClickListener(this);
        mineLayoutup.setOnClickListener(this);

        // Restores the selection from the flags that onClick stores, so the checked radio survives
        // a recreated view.
        classicRadio.setChecked(prefrence.getclassicMode());
        sleepRadio.setChecked(prefrence.getsilentMode());
        lifelongRadio.setChecked(prefrence.getlifelongMode());
        mineRadio.setChecked(prefrence.getmineMode());

        cResolver = getActivity().getContentResolver();
        window = getActivity().getWindow();



        // Clears existing children so the panel holds only the row added below.
        if (classicBottomLayout != null) {
            classicBottomLayout.removeAllViews();
        }
        // Arguments follow addLayout's order: normal volume, brightness, Wi-Fi, vibration,
        // Bluetooth, timeout. They describe what classicRadio applies: 129 of 255 is about 50%,
        // and timeout index 4 is 5 min.
        classicBottomLayout.addView(addLayout(getActivity(),
                " OFF",
                "50%",
                "ON",
                " ON",
                "ON",
                "5 min"));



        if (sleepBottomLayout != null) {
            sleepBottomLayout.removeAllViews();
        }

        // Matches sleepRadio: 65 of 255 is about 25%, Wi-Fi and Bluetooth off, and index 1 is 30
        // sec.
        sleepBottomLayout.addView(addLayout(getActivity(),
                " OFF",
                "25%",
                "OFF",
                " OFF",
                "OFF",
                "30 sec"));


        if (lifeLongBottomLayout != null) {
            lifeLongBottomLayout.removeAllViews();
        }
        // Matches lifelongRadio: 79 of 255 is 30.98%, shown as 30%; Bluetooth off, and index 3 is
        // 2 min.
        lifeLongBottomLayout.addView(addLayout(getActivity(),
                " OFF",
                "30%",
                "ON",
                " ON",
                "OFF",
                "2 min"));


        classicLayout = view.findViewById(R.id.classicLayout);
        classicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AHandler().showFullAds(getActivity(),false);

                // The down arrow is checked first; if neither arrow is visible, a tap changes
                // nothing.
                if (classicLayoutdown.getVisibility() == View.VISIBLE) {

                    classicBottomLayout.setVisibility(View.VISIBLE);
                    classicLayoutdown.setVisibility(View.GONE);
                    classicLayoutup.setVisibility(View.VISIBLE);

                } else if (classicLayoutup.getVisibility() == View.VISIBLE) {

                    classicBottomLayout.setVisibility(View.GONE);
                    classicLayoutdown.setVisibility(View.VISIBLE);

                    classicLayoutup.setVisibility(View.GONE);
                }


            }
        });

        longlifeLayout = view.findViewById(R.id.longlifeLayout);
        longlifeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(getActivity(),false);
                if (lifeLongLayoutdown.getVisibility() == View.VISIBLE) {

                    lifeLongBottomLayout.setVisibility(View.VISIBLE);
                    lifeLongLayoutdown.setVisibility(View.GONE);
                    lifeLongLayoutup.setVisibility(View.VISIBLE);

                } else if (lifeLongLayoutup.getVisibility() == View.VISIBLE) {

                    lifeLongBottomLayout.setVisibility(View.GONE);
                    lifeLongLayoutup.setVisibility(View.GONE);
                    lifeLongLayoutdown.setVisibility(View.VISIBLE);

                }


            }
        });


        sleepLayout = view.findViewById(R.id.sleepLayout);
        sleepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(getActivity(),false);
                if (sleepLayoutdown.getVisibility() == View.VISIBLE) {

                    sleepBottomLayout.setVisibility(View.VISIBLE);
                    sleepLayoutdown.setVisibility(View.GONE);
                    sleepLayoutup.setVisibility(View.VISIBLE);

                } else if (sleepLayoutup.getVisibility() == View.VISIBLE) {

                    sleepBottomLayout.setVisibility(View.GONE);
                    sleepLayoutdown.setVisibility(View.VISIBLE);
                    sleepLayoutup.setVisibility(View.GONE);

                }


            }
        });

        mineLayout = view.findViewById(R.id.meLayout);
        mineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(getActivity(),false);
                // The custom panel is the only one that also shows or hides the edit button
                // together with its panel.
                if (mineLayoutdown.getVisibility() == View.VISIBLE) {

                    mineBottomLayout.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.VISIBLE);
                    mineLayoutdown.setVisibility(View.GONE);
                    mineLayoutup.setVisibility(View.VISIBLE);

                } else if (mineLayoutup.getVisibility() == View.VISIBLE) {

                    mineBottomLayout.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    mineLayoutup.setVisibility(View.GONE);
                    mineLayoutdown.setVisibility(View.VISIBLE);

                }


            }
        });






    }

    /**
     * Runs after the view is created and again on every return, for example from SavingMineMode or
     * the system settings screen, so the custom panel always shows current values.
     */
    @Override
    public void onResume() {
        super.onResume();

        System.out.println("ModeFragment.onResume....issues.." + mode);

        // A ringer request was made before this resume; re-check access once, then clear the flag
        // so later resumes do not prompt again.
        if (mode) {
            AgainPermissionCheck();
            mode = false;

        }



        WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The live Wi-Fi state overwrites the stored custom value on every resume, so choosing the
        // custom mode re-applies the state seen at the last resume.
        if (wifi.isWifiEnabled()) {
            prefrence.setWifiMode(true);
          wifiValue = "ON";
        } else {
            wifiValue = "OFF";
            prefrence.setWifiMode(false);
        }
        BluetoothAdapter bluetoothadapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth; it is shown and stored as OFF.
        if (bluetoothadapter != null && bluetoothadapter.isEnabled()) {
            bluetoothValue = "ON";
            prefrence.setBluetoothMode(true);
        } else {
            bluetoothValue = "OFF";
            prefrence.setBluetoothMode(false);
        }

        // A stored brightness of 0 means no custom value was saved; the else branch then shows the
        // live perc and timeOut from onCreateView instead.
        if (prefrence.getBrightnessValue() != 0) {

            if (mineBottomLayout != null) {
                mineBottomLayout.removeAllViews();
            }
            // Converts the stored 0–255 value to a percentage, e.g. 204 gives 80%.
            float brightPer = (((float) prefrence.getBrightnessValue() / (float) 255) * 100);

            // normalEnable() and vibrationEnable() here are the String overloads: besides
            // returning ON or OFF, they save the current ringer state, which meRadio later
            // re-applies.
            mineBottomLayout.addView(addLayout(getActivity(),
                    normalEnable(),

                    (int) brightPer + "%",

                    wifiValue,

                    vibrationEnable(),

                    bluetoothValue,

                    getTimeout(prefrence.getScreenSaverValue())));
            System.out.println("BatterySavingMode.onClick 12 >" + prefrence.getScreenSaverValue() + " " + timeOut);


        } else {
            if (mineBottomLayout != null) {
                mineBottomLayout.removeAllViews();
            }
            mineBottomLayout.addView(addLayout(getActivity(),

                    normalEnable(),


                    (int) perc + "%",

                     wifiValue,

                    vibrationEnable(),

                    bluetoothValue,

                    getTimeout(timeOut)));
        }
    }

    /**
     * Handles arrow taps, which toggle panels, and radio taps, which apply a mode. An ad call runs
     * first on every click.
     */
    @Override
    public void onClick(View view) {
        new AHandler().showFullAds(getActivity(),false);
        switch (view.getId()) {

            case R.id.classicLayoutdown:
                classicBottomLayout.setVisibility(View.VISIBLE);
                classicLayoutdown.setVisibility(View.GONE);
                classicLayoutup.setVisibility(View.VISIBLE);
                break;


            case R.id.classicLayoutup:

                classicBottomLayout.setVisibility(View.GONE);
                classicLayoutdown.setVisibility(View.VISIBLE);
                classicLayoutup.setVisibility(View.GONE);
                break;


            case R.id.classicRadio:

                // Only acts when the tap leaves this radio checked. The other radios are unchecked
                // explicitly, and all four mode flags are stored so init can restore the
                // selection.
                if (classicRadio.isChecked() == true) {
                    System.out.println("BatterySavingMode.onClick 123");
                    // The View overload asks for vibrate ringer mode, or opens the policy-access
                    // settings if access is missing.
                    vibrationEnable(view);

                    sleepRadio.setChecked(false);
                    lifelongRadio.setChecked(false);
                    mineRadio.setChecked(false);
                    prefrence.setclassicMode(true);
                    prefrence.setsilentMode(false);
                    prefrence.setlifelongMode(false);
                    prefrence.setmineMode(false);

                    // Applies the values the classic panel lists: brightness 129, Wi-Fi and
                    // Bluetooth on, and index 4, which setTimeout turns into 300000 ms.
                    BrightnessControl(129);
                    wifiControl(true);
                    setBluetooth(true);
                    setTimeout(4);//5min

                    Toast.makeText(getContext(), "Classic Mode Enable", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.lifelongRadio:

                if (lifelongRadio.isChecked() == true) {
                    classicRadio.setChecked(false);
                    sleepRadio.setChecked(false);
                    mineRadio.setChecked(false);
                    vibrationEnable(view);
                    prefrence.setlifelongMode(true);
                    prefrence.setsilentMode(false);
                    prefrence.setclassicMode(false);
                    prefrence.setmineMode(false);

                    // Index 3 becomes 120000 ms in setTimeout. The ringer was already set to
                    // vibrate above.
                    BrightnessControl(79);
                    wifiControl(true);
                    setBluetooth(false);
                    setTimeout(3);//2min

                    Toast.makeText(getActivity(), "Long Life Mode Enable", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.sleepRadio:

                if (sleepRadio.isChecked() == true) {
                    classicRadio.setChecked(false);
                    lifelongRadio.setChecked(false);
                    mineRadio.setChecked(false);
                    // Sleep is the only mode that asks for silent ringer mode.
                    silentEnable(view);
                    prefrence.setsilentMode(true);
                    prefrence.setclassicMode(false);
                    prefrence.setlifelongMode(false);
                    prefrence.setmineMode(false);

                    // Brightness 65, both radios off, and index 1, which becomes 30000 ms.
                    BrightnessControl(65);
                    wifiControl(false);
                    setBluetooth(false);
                    setTimeout(1);//30sec

                    Toast.makeText(getActivity(), "Night Mode Enable", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.meLayoutdown:
                mineBottomLayout.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                mineLayoutdown.setVisibility(View.GONE);
                mineLayoutup.setVisibility(View.VISIBLE);
                break;


            case R.id.meLayoutup:

                mineBottomLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                mineLayoutup.setVisibility(View.GONE);
                mineLayoutdown.setVisibility(View.VISIBLE);
                break;


            case R.id.meRadio:

                if (mineRadio.isChecked() == true) {
                    classicRadio.setChecked(false);
                    sleepRadio.setChecked(false);
                    lifelongRadio.setChecked(false);
                    prefrence.setlifelongMode(false);
                    prefrence.setsilentMode(false);
                    prefrence.setclassicMode(false);
                    prefrence.setmineMode(true);
                    // If no brightness was saved (0), BrightnessControl only reads the current
                    // value and writes nothing. Normal ringer takes priority over vibrate; if
                    // neither flag is stored, the ringer is left as it is.
                    BrightnessControl(prefrence.getBrightnessValue());
                    if (prefrence.getnormalMode()){
                        normalEnable(view);
                    }
                    else if (prefrence.getVibrationMode()){
                        vibrationEnable(view);
                    }

                    // Wi-Fi and Bluetooth come from preferences that onResume refreshes from live
                    // state, and the timeout is passed in milliseconds, not as an index.
                    wifiControl(prefrence.getWifiMode());
                    setBluetooth(prefrence.getBluetoothMode());
                    setPrefrenceTimeout(prefrence.getScreenSaverValue());

                    Toast.makeText(getActivity(), "Custom Mode Enable", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.mineLayoutdown:

                // These "mine…" ids are the long-life arrows bound in init.
                lifeLongBottomLayout.setVisibility(View.VISIBLE);
                lifeLongLayoutdown.setVisibility(View.GONE);
                lifeLongLayoutup.setVisibility(View.VISIBLE);
                break;

            case R.id.mineLayoutup:

                lifeLongBottomLayout.setVisibility(View.GONE);
                lifeLongLayoutup.setVisibility(View.GONE);
                lifeLongLayoutdown.setVisibility(View.VISIBLE);
                break;

            case R.id.sleepLayoutdown:

                sleepBottomLayout.setVisibility(View.VISIBLE);
                sleepLayoutdown.setVisibility(View.GONE);
                sleepLayoutup.setVisibility(View.VISIBLE);
                break;


            case R.id.sleepLayoutup:

                sleepBottomLayout.setVisibility(View.GONE);
                sleepLayoutdown.setVisibility(View.VISIBLE);
                sleepLayoutup.setVisibility(View.GONE);
                break;


        }
    }


    /**
     * Maps an exact timeout in milliseconds to a label. Any other value, including 0 or the
     * Integer.MAX_VALUE used by setTimeout's default, returns null, which the panel's TextView
     * shows as empty.
     */
    private String getTimeout(int timeout) {
        String timeValue = null;
        if (timeout == 15000) {
            timeValue = "15 sec";
        } else if (timeout == 30000) {
            timeValue = "30 sec";
        } else if (timeout == 60000) {
            timeValue = "1 min";
        } else if (timeout == 120000) {
            timeValue = "2 min";
        } else if (timeout == 300000) {
            timeValue = "5 min";
        } else if (timeout == 600000) {
            timeValue = "10 min";
        } else if (timeout == 1800000) {
            timeValue = "30 min";
        }
        return timeValue;
    }

    /**
     * The View overloads change the ringer, while the no-argument String overloads only report and
     * record it.
     */
    public void normalEnable(View view) {


        requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUpNormal();




    }

    /**
     * Returns ON only when the ringer is in normal mode, and stores that flag so meRadio can
     * re-apply it.
     */
    public String normalEnable() {
        boolean status = false;
        String sound;
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            status = true;
        }

        if (status == false) {
            sound = "OFF";
        } else {
            sound = "ON";
        }
        prefrence.setnormalMode(status);

        return sound;
    }

    public void vibrationEnable(View view) {


        requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUpVibrate();




    }

    /**
     * Returns ON only in vibrate mode and stores that flag, which meRadio checks after the normal
     * flag.
     */
    public String vibrationEnable() {
        boolean status = false;
        String sound;
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            status = true;
        }

        if (status == false) {
            sound = "OFF";
        } else {
            sound = "ON";
        }
        prefrence.setVibrationMode(status);
        return sound;
    }

    public void silentEnable(View view) {


        requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();




    }

    /**
     * Reports silent mode like the other String overloads, but stores nothing in preferences.
     */
    public String silentEnable() {
        boolean status = false;
        String sound;
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            status = true;
        }

        if (status == false) {
            sound = "OFF";
        } else {
            sound = "ON";
        }

        return sound;
    }

    /**
     * Treats 0 as "no value": it returns the current system brightness and writes nothing.
     * Otherwise it writes the system setting and also sets this window's screenBrightness as a
     * fraction, e.g. 129 becomes 0.506, so the change shows at once in this activity.
     */
    private int BrightnessControl(int brightness) {

        if (brightness == 0) {
            brightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        } else {
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            android.view.WindowManager.LayoutParams layoutpars = getActivity().getWindow().getAttributes();
            layoutpars.screenBrightness = brightness / (float) 255;
            getActivity().getWindow().setAttributes(layoutpars);
        }

        return brightness;


    }

    /**
     * Returns the requested value, not the result of setWifiEnabled, so callers cannot tell
     * whether the change was accepted.
     */
    private boolean wifiControl(boolean booleanValue) {
        WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (booleanValue) {
            wifi.setWifiEnabled(true);
        } else {
            wifi.setWifiEnabled(false);
        }
        return booleanValue;
    }

    /**
     * enable() or disable() is called only when the adapter's state differs from the request.
     * Returns true when nothing had to change; otherwise it returns the result of that call, which
     * only reports whether the change was started. Without Bluetooth hardware it returns false.
     */
    private boolean setBluetooth(boolean enable) {
        boolean booleanValue = true;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            booleanValue = bluetoothAdapter.enable();
        } else if (!enable && isEnabled) {
            booleanValue = bluetoothAdapter.disable();
        }

        return booleanValue;
    }


    /**
     * Takes an index, not milliseconds: 0–5 map to 15 s, 30 s, 1, 2, 5 and 10 min. Any other index
     * writes Integer.MAX_VALUE, which getTimeout has no label for.
     */
    private void setTimeout(int screenOffTimeout) {
        // converted parameter to milliseconds

        int time;
        switch (screenOffTimeout) {
            case 0:
                time = 15000;
                break;
            case 1:
                time = 30000;
                break;
            case 2:
                time = 60000;
                break;
            case 3:
                time = 120000;
                break;
            case 4:
                time = 300000;
                break;
            case 5:
                time = 600000;
                break;
            default:
                time = Integer.MAX_VALUE;
                break;

        }


        Settings.System.putInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,
                time);
    }

    /**
     * Stored milliseconds pass through only when they equal one of the six listed values. Anything
     * above 600000 becomes 1800000. Any other value, including 0 from an unsaved preference,
     * leaves the system timeout as it is.
     */
    private void setPrefrenceTimeout(int screenOffTimeout) {

        // snaps the stored value in milliseconds to a supported timeout
        int time=0;
        if (screenOffTimeout == 15000) {
            time = 15000;
        } else if (screenOffTimeout == 30000) {
            time = 30000;
        } else if (screenOffTimeout == 60000) {
            time = 60000;
        } else if (screenOffTimeout == 120000) {
            time = 120000;
        } else if (screenOffTimeout == 300000) {
            time = 300000;
        } else if (screenOffTimeout == 600000) {
            time = 600000;
        } else if (screenOffTimeout > 600000) {
            time = 1800000;
        }



        if (time == 0) {
            return;
        }
        Settings.System.putInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,
                time);

    }

    // Creates the View
    private View addLayout(Activity ctx, String normalVolume, String brightness, String wifi, String vibVolume, String bluetooth, String screensaver) {
        // Builds one panel by inflating the row into a new LinearLayout. Passing the parent with
        // attach set to false gives the row LinearLayout params without adding it twice. The six
        // TextView fields are reassigned on each call.
        LayoutInflater inflater = LayoutInflater.from(ctx);

        linearLayout = new LinearLayout(ctx);
        adview = (LinearLayout) inflater.inflate(R.layout.batterysaving_mode_layout,linearLayout, false);


        normalVolumeTV = adview.findViewById(R.id.normalVolumeTV);
        brightTV = adview.findViewById(R.id.brightTV);
        wifiTV = adview.findViewById(R.id.wifiTV);
        vibVolTV = adview.findViewById(R.id.vibVolTV);
        bluetoothTV = adview.findViewById(R.id.bluetoothTV);
        screensaverTV = adview.findViewById(R.id.screensaverTV);

        // Setting the values on the text views
        normalVolumeTV.setText(normalVolume);
        brightTV.setText(brightness);
        wifiTV.setText(wifi);
        vibVolTV.setText(vibVolume);
        bluetoothTV.setText(bluetooth);
        screensaverTV.setText(screensaver);

        // Adding the adview to linear layout
        linearLayout.addView(adview);
        // Returning value in the form of view
        return linearLayout;

    }


    /**
     * Sets soundtype and mode before anything else, so the next onResume re-checks access even
     * when it was already granted; AgainPermissionCheck then shows nothing. On API 23 and up
     * without access, only the settings screen opens and the ringer is not changed.
     */
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUpVibrate() {
        //Check if the APP has permission to access "Do Not Disturb" function
        //Only for API version 23 and up devices
        soundtype = 1;
        mode = true;
        NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                //If the APP already had permission, then directly set the device to "Vibrate" mode
                AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else {
                //If the APP does not have permission, send the user an intent to pop up system settings dialog, so as to request for permission and then change the device to "Vibrate" mode
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        } else {
            //For other devices
            AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
    }


    /**
     * Same flow as the vibrate request, recorded as soundtype 2 and targeting normal ringer mode.
     */
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUpNormal() {
        //Check if the APP has permission to access "Do Not Disturb" function
        //Only for API version 23 and up devices
        soundtype = 2;
        mode = true;
        NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                //If the APP already had permission, then directly set the device to "Normal" mode
                AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else {
                //If the APP does not have permission, send the user an intent to pop up system settings dialog, so as to request for permission and then change the device to "Normal" mode
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        } else {
            //For other devices
            AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }


    /**
     * Same flow again, recorded as soundtype 3 and targeting silent ringer mode. The printed
     * markers trace which branch ran.
     */
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
        //Check if the APP has permission to access "Do Not Disturb" function
        //Only for API version 23 and up devices
        soundtype = 3;
        mode = true;
        NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("AAAAAAAA0111...");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            System.out.println("AAAAAAAA0222...");
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                System.out.println("AAAAAAAA0333...");
                //If the APP already had permission, then directly set the device to "Silent" mode
                AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                System.out.println("AAAAAAAA0444...");
                //If the APP does not have permission, send the user an intent to pop up system settings dialog, so as to request for permission and then change the device to "Silent" mode
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        } else {
            System.out.println("AAAAAAAA0555...");
            //For other devices
            AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    /**
     * Shows a dialog only on API 23 and up and only while policy access is still missing. Its Ok
     * button repeats the last request, which opens the settings screen again if access is still
     * not granted.
     */
    public void AgainPermissionCheck() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (!notificationManager.isNotificationPolicyAccessGranted()) {

                AlertDialog.Builder dia = new AlertDialog.Builder(getActivity())
                        .setTitle("Permission Required")
                        .setMessage("Sorry! Not Found Your Permission,please Enable Permission")

                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // soundtype is 0 until a request has been made, in which case Ok
                                // only dismisses the dialog.
                                if (soundtype == 1) {
                                    requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUpVibrate();
                                } else if (soundtype == 2) {
                                    requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUpNormal();
                                } else if (soundtype == 3) {
                                    requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
                                }
                                dialog.dismiss();
                            }


                        }).setIcon(R.drawable.app_icon)
                        .setCancelable(false);
                // This later call overrides the setCancelable(false) above, so the dialog can
                // still be dismissed with back or an outside tap.
                dia.setCancelable(true);
                dia.show();

            }
        }
    }
}
