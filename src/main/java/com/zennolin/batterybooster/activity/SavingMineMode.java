/*
 * Power-saving settings screen with switches for vibration, sound, Bluetooth and Wi-Fi, plus rows
 * that open the brightness picker and a screen-timeout chooser. Switch states and picked values go
 * into BatteryDashboardPrefrence as the user changes them. The ringer, Bluetooth and Wi-Fi change
 * only in onStop, and only after the save button or the back dialog's OK has set clickOnOK;
 * stopping without that restores the stored last brightness. A picked timeout is written to the
 * system at once, and onResume refreshes the brightness and timeout labels from the preferences or
 * the system.
 */
package com.zennolin.batterybooster.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.zennolin.batterybooster.R;
import com.zennolin.batterybooster.utils.BatteryDashboardPrefrence;

public class SavingMineMode extends AppCompatActivity{

    private SwitchCompat vibrationSwitch;
    private SwitchCompat bluetoothSwitch;
    private SwitchCompat wifiSwitch;
    private SwitchCompat soundSwitch;
    private RelativeLayout brightRL;
    private RelativeLayout sleepRL;
    private Button savingBtn;

    private ContentResolver cResolver;
    private Window window;

    private int brightness;
    private AudioManager audioManager;
    private TextView brightPer;
    private TextView sleepVal;
    private BatteryDashboardPrefrence prefrence;
    /**
     * The save button and the back dialog's OK set this to true, and that dialog's Cancel sets it
     * to false; onStop reads it to choose between applying the switches and restoring brightness.
     */
    private Boolean clickOnOK = false;
    /**
     * Percentage of the live system brightness, computed in onResume and shown only when no level
     * has been saved.
     */
    float perc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saving_mine_mode);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.mine_mode));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        // The switches are seeded before any listener is attached, so restoring their state shows
        // no ads and writes no preferences.
        vibrationSwitch.setChecked(prefrence.getVibrationMode());
        bluetoothSwitch.setChecked(prefrence.getBluetoothMode());
        wifiSwitch.setChecked(prefrence.getWifiMode());
        soundSwitch.setChecked(prefrence.getnormalMode());
        // Keeps vibration and sound exclusive: turning one on turns the other off, and the
        // reverse. A user tap runs the checked-change listener below first and then this one,
        // which writes the same values.
        vibrationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vibrationSwitch.isChecked()){
                    soundSwitch.setChecked(false);
                    prefrence.setnormalMode(false);
                    prefrence.setVibrationMode(true);
                }else {
                    soundSwitch.setChecked(true);
                    prefrence.setnormalMode(true);
                    prefrence.setVibrationMode(false);
                }
            }
        });


        soundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundSwitch.isChecked()){
                    vibrationSwitch.setChecked(false);
                    prefrence.setVibrationMode(false);
                    prefrence.setnormalMode(true);
                }else {
                    vibrationSwitch.setChecked(true);
                    prefrence.setVibrationMode(true);
                    prefrence.setnormalMode(false);
                }
            }
        });


        // This listener also fires when code calls setChecked with a new state. Example: turning
        // vibration on sets sound off, and the sound listener then calls setChecked(true) on
        // vibration, which is already on, so the chain stops there. Each step still calls
        // showFullAds.
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new AHandler().showFullAds(SavingMineMode.this,false);
                if (vibrationSwitch.isChecked()){
                    soundSwitch.setChecked(false);
                    prefrence.setnormalMode(false);
                    prefrence.setVibrationMode(true);
                }else {
                    soundSwitch.setChecked(true);
                    prefrence.setnormalMode(true);
                    prefrence.setVibrationMode(false);
                }
            }
        });

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new AHandler().showFullAds(SavingMineMode.this,false);
                if (soundSwitch.isChecked()){
                    vibrationSwitch.setChecked(false);
                    prefrence.setVibrationMode(false);
                    prefrence.setnormalMode(true);
                }else {
                    vibrationSwitch.setChecked(true);
                    prefrence.setVibrationMode(true);
                    prefrence.setnormalMode(false);

                }
            }
        });

        LinearLayout ads_layout = findViewById(R.id.ads_layout);

        ads_layout.addView(new AHandler().getBannerHeader(this));

    }

    /**
     * Binds the views and the preference store and wires the save button and the two rows;
     * onCreate must call it before seeding the switches, which need prefrence and the views.
     */
    private void init() {
        cResolver = getContentResolver();
        window = getWindow();
        prefrence = new BatteryDashboardPrefrence(this);
        brightPer = findViewById(R.id.bright_per);
        sleepVal = findViewById(R.id.sleep_val);
        brightRL = findViewById(R.id.bright_rl);
        sleepRL = findViewById(R.id.sleep_rl);
        vibrationSwitch = findViewById(R.id.vibration_switch);
        bluetoothSwitch = findViewById(R.id.bluetooth_switch);
        wifiSwitch = findViewById(R.id.wifi_switch);
        soundSwitch = findViewById(R.id.sound_switch);
        savingBtn = findViewById(R.id.savingBtn);



        savingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(SavingMineMode.this,false);
                clickOnOK = true;
                // finish runs 100 ms after the full-screen ad call; clickOnOK is already true by
                // then, so the onStop that follows applies the switches.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },100);
            }
        });

        brightRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(SavingMineMode.this,false);
                // BrightnessPromptActivity stores its result in the preferences, and onResume
                // reads it back when this screen returns to the front.
                startActivity(new Intent(SavingMineMode.this, BrightnessPromptActivity.class));
            }
        });


        sleepRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(SavingMineMode.this,false);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(SavingMineMode.this);
                mBuilder.setTitle("TimeOut");
                // The list index is passed straight to setTimeout, so getTimeArray and the cases
                // in setTimeout must stay in the same order.
                mBuilder.setItems(getTimeArray(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {

                        // setTimeout writes the system setting each time it is called, once here
                        // for the label and once for the saved value. Example: pos 2 gives 60000
                        // ms, which is shown as "1 min" and saved.
                        if (pos == 0) {
                            sleepVal.setText(getTimeout(setTimeout(0)));
                            prefrence.setScreenSaverValue(setTimeout(0));

                        }
                        if (pos == 1) {
                            sleepVal.setText(getTimeout(setTimeout(1)));
                            prefrence.setScreenSaverValue(setTimeout(1));
                        }
                        if (pos == 2) {
                            sleepVal.setText(getTimeout(setTimeout(2)));
                            prefrence.setScreenSaverValue(setTimeout(2));
                        }
                        if (pos == 3) {
                            sleepVal.setText(getTimeout(setTimeout(3)));
                            prefrence.setScreenSaverValue(setTimeout(3));

                        } else if (pos == 4) {
                            sleepVal.setText(getTimeout(setTimeout(4)));
                            prefrence.setScreenSaverValue(setTimeout(4));
                        } else if (pos == 5) {
                            sleepVal.setText(getTimeout(setTimeout(5)));
                            prefrence.setScreenSaverValue(setTimeout(5));
                        } else if (pos == 6) {
                            sleepVal.setText(getTimeout(setTimeout(6)));
                            prefrence.setScreenSaverValue(setTimeout(6));
                        }
                    }
                });
                AlertDialog alertDialog = mBuilder.create();
                alertDialog.show();


            }
        });
    }


    /**
     * Labels in the same order as the cases of setTimeout; they are display text only and are
     * never parsed back.
     */
    public static String[] getTimeArray() {

        String[] screenOffTimeoutList = new String[]{"15 sec", "30 sec ", "1 min", "2 min", "5 min", "10 min", "30 min"};
        return screenOffTimeoutList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The system value is read first even when a saved value exists, so a missing
            // SCREEN_OFF_TIMEOUT entry skips the whole label update.
            int approxTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            // A saved value of 0 means none was picked, because setTimeout never returns 0.
            if(prefrence.getScreenSaverValue()!=0){
                sleepVal.setText(getTimeout(prefrence.getScreenSaverValue()));
            }else{
                sleepVal.setText(getTimeout(approxTimeout));
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }



        // As in BrightnessPromptActivity, the brightness mode is set to manual on each resume
        // before the current level is read.
        try {
            Settings.System.putInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            brightness = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS);


        } catch (Settings.SettingNotFoundException e) {
            System.out.println("Error Cannot access system brightness");
            e.printStackTrace();
        }
        // If the read fails, brightness keeps its previous value (0 on the first resume), which
        // shows 0%. Example: a level of 204 gives 204 / 255 * 100 = 80%.
        perc = (brightness / (float) 255) * 100;

        // A level saved by BrightnessPromptActivity takes precedence over the live system value;
        // the local perc shadows the field.
        if(prefrence.getBrightnessValue()!=0){
            float perc = (prefrence.getBrightnessValue() / (float) 255) * 100;
            brightPer.setText((int)perc+"%");
        }else{
            brightPer.setText((int)perc+"%");
        }

    }


    @Override
    public void onBackPressed() {
        // The dialog cannot be dismissed by back or by an outside tap, so leaving this way
        // requires OK or Cancel.
        new AlertDialog.Builder(this).setMessage("Are you sure to apply").setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                new AHandler().showFullAds(SavingMineMode.this,false);
                clickOnOK = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },100);

            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // Cancel resets the saved level to the one read when the brightness picker last
            // opened; onStop then sees clickOnOK false and writes that level back to the system.
            public void onClick(DialogInterface dialogInterface, int i) {
                new AHandler().showFullAds(SavingMineMode.this,false);
                clickOnOK = false;
                prefrence.setBrightnessValue(prefrence.getlastBrightnessValue());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },100);

            }
        }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow does not set clickOnOK, so onStop restores the last brightness
        // instead of applying the switches.
        if (item.getItemId() == android.R.id.home) {
            finish();
            new AHandler().showFullAds(this, false);

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Converts milliseconds to a label by exact match only; any other value, such as 45000,
     * returns null.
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
     * Maps a dialog index to milliseconds and writes the result to SCREEN_OFF_TIMEOUT before
     * returning it. Example: 4 gives 300000 ms ("5 min"); an index outside 0–6 keeps
     * Integer.MAX_VALUE, and that value is written.
     */
    private int setTimeout(int screenOffTimeout) {
        int time = Integer.MAX_VALUE;
        switch (screenOffTimeout){
            case 0 :
                time = 15000;
                break;
            case 1 :
                time = 30000;
                break;
            case 2 :
                time = 60000;
                break;
            case 3 :
                time = 120000;
                break;
            case 4 :
                time = 300000;
                break;
            case 5 :
                time = 600000;
                break;
            case 6 :
                time = 1800000;
                break;
        }
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);

        return time;
    }


    /**
     * onStop runs whenever the screen stops being visible, not only after finish, so the clickOnOK
     * check decides whether a stop applies the switches or only restores brightness.
     */
    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("SavingMineMode.onStop yaa its working ");
        if(clickOnOK){
            // Because vibration and sound are exclusive, one of the two blocks sets the ringer and
            // the other sets the same mode again. When both switches are on, neither block changes
            // the ringer.
            if (vibrationSwitch.isChecked()){
                System.out.println("SavingMineMode.onStop 1");
                if(!soundSwitch.isChecked()){
                    vibrationEnable();
                }
                prefrence.setVibrationMode(true);
            }else {
                prefrence.setVibrationMode(false);

                normalEnable();
            }
            // setBluetooth and wifiControl are called for both states, so an unchecked switch
            // turns the radio off rather than leaving it as it is.
            if (bluetoothSwitch.isChecked()){
                System.out.println("SavingMineMode.onStop 2");
                setBluetooth(true);
                prefrence.setBluetoothMode(true);

            }else  {
                prefrence.setBluetoothMode(false);

                setBluetooth(false);
            }
            if(wifiSwitch.isChecked()){
                System.out.println("SavingMineMode.onStop 3");
                wifiControl(true);
                prefrence.setWifiMode(true);
            }else{
                prefrence.setWifiMode(false);
                wifiControl(false);
            }
            if (soundSwitch.isChecked()){
                System.out.println("SavingMineMode.onStop 4");

                if(!vibrationSwitch.isChecked()){
                    normalEnable();
                }
                prefrence.setnormalMode(true);
            }else{
                prefrence.setnormalMode(false);
                vibrationEnable();
            }
        }else if(!clickOnOK){
            // BrightnessControl treats 0 as no stored level and then only reads the system value
            // without writing anything.
            BrightnessControl(prefrence.getlastBrightnessValue());
        }
    }

    /**
     * Returns the level it applied, or the current system level when it is given 0.
     */
    private int BrightnessControl(int brightness) {
        if (brightness == 0) {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        } else {
            Settings.System.putInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS, brightness);

            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = brightness / (float) 255;
            getWindow().setAttributes(layoutpars);


        }


        return brightness;
    }


    public void vibrationEnable() {

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Ringer mode is a device-wide setting, so this changes behaviour outside the app as well.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    public void normalEnable() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }


    /**
     * enable or disable is called only when the state differs. Returns true when no change is
     * needed, otherwise the adapter's result, and false without Bluetooth hardware.
     */
    private boolean setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        } else if (!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        // No need to change bluetooth state
        return true;
    }

    /**
     * Returns the requested state as passed in; the boolean returned by setWifiEnabled is not
     * checked.
     */
    private boolean wifiControl(boolean booleanValue) {

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(booleanValue);

        return booleanValue;
    }
}
