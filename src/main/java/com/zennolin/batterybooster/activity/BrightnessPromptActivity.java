/*
 * Full-screen brightness picker. It switches the system to manual brightness, remembers the
 * current level as the one to restore, and lets a seek bar choose a level from 20 to 255. Dragging
 * only updates the label and releasing applies the level to the system setting and this window.
 * Save stores the level in BatteryDashboardPrefrence, and Cancel puts back the remembered level.
 */
package com.zennolin.batterybooster.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolin.batterybooster.R;
import com.zennolin.batterybooster.utils.BatteryDashboardPrefrence;

public class BrightnessPromptActivity extends Activity {

    private SeekBar seekBar;
    TextView txtPerc;
    Button btnSave;
    Button btnCancel;
    private ContentResolver cResolver;
    private Window window;
    /**
     * Working level in the 0–255 system range; the seek bar listener writes it, and releasing the
     * bar or pressing Save applies it.
     */
    private int brightness;
    BatteryDashboardPrefrence prefrence;
    /**
     * Level read from the system when the screen opened; Cancel restores it, and it is also stored
     * in the preferences so SavingMineMode can restore it.
     */
    int lastBrightnessValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brightness_prompt_layout);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        prefrence=new BatteryDashboardPrefrence(this);

        seekBar = findViewById(R.id.seekBar);
        txtPerc = findViewById(R.id.txtPercentage);
        btnSave = findViewById(R.id.btnSave);
        btnCancel = findViewById(R.id.btnCancel);

        cResolver = getContentResolver();
        window = getWindow();
        // System brightness is an integer from 0 to 255, so the bar uses the same range and its
        // progress can be written directly.
        seekBar.setMax(255);
        seekBar.setKeyProgressIncrement(1);


        try
        {
            Settings.System.putInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            brightness = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
            lastBrightnessValue=brightness;
            prefrence.setlastBrightnessValue(lastBrightnessValue);

        }
        catch (Settings.SettingNotFoundException e)
        {
            // If the setting is missing, brightness and lastBrightnessValue stay 0 and no last
            // value is stored.
            System.out.println("Error Cannot access system brightness");
            e.printStackTrace();
        }

        // A saved level takes precedence over the system one; 0 counts as nothing saved, because
        // the listener never produces a level below 20.
        if(prefrence.getBrightnessValue()!=0){
            brightness=prefrence.getBrightnessValue();
        }

        seekBar.setProgress(brightness);
        // Example: a level of 128 gives 128 / 255 * 100 = 50.19, which the int cast truncates to
        // 50%.
        float perc = (brightness / (float) 255) * 100;
        txtPerc.setText((int)perc + "%");
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener()
                {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        // The level reaches the system only when the finger lifts, not on every
                        // progress step.
                        Settings.System.putInt(cResolver,
                                Settings.System.SCREEN_BRIGHTNESS, brightness);

                        WindowManager.LayoutParams layoutpars = window.getAttributes();
                        // Window brightness is a fraction from 0 to 1, so 255 maps to 1.0 and the
                        // floor of 20 maps to about 0.078.
                        layoutpars.screenBrightness = brightness / (float)255;
                        window.setAttributes(layoutpars);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser)
                    {
                        // keep a minimum brightness of 20
                        if(progress <= 20) brightness = 20;
                        else if(progress >20)
                            brightness = progress;
                        // The label uses the clamped level, so any progress up to 20 reads 7% (20
                        // / 255 * 100 = 7.8, truncated).
                        float perc = (brightness /(float) 255) * 100;
                        txtPerc.setText((int)perc + " %");

                    }
                });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persisting the level lets this screen and SavingMineMode show it next time; it
                // is then applied the same way as releasing the bar.
                prefrence.setBrightnessValue(brightness);
                Settings.System.putInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS, brightness);

                WindowManager.LayoutParams layoutpars = window.getAttributes();
                layoutpars.screenBrightness = brightness / (float)255;
                window.setAttributes(layoutpars);
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel overwrites the saved level with the one read at open, so the next open
                // starts from that level rather than from the discarded choice.
                prefrence.setBrightnessValue(lastBrightnessValue);
                Settings.System.putInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS, lastBrightnessValue);

                WindowManager.LayoutParams layoutpars = window.getAttributes();
                layoutpars.screenBrightness = lastBrightnessValue / (float)255;
                window.setAttributes(layoutpars);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
