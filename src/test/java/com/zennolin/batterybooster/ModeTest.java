/*
 * Checks the mode page of MainActivity, the SavingMineMode editor and BrightnessPromptActivity
 * against Robolectric's Wi-Fi, Bluetooth, audio, notification and settings services. Before each
 * test the phone is reset to a known state: brightness 128, a 60 s timeout, Wi-Fi and Bluetooth
 * off, and a normal ringer. Each test then taps views and reads the results back from
 * Settings.System, the system managers and BatteryDashboardPrefrence. The screens store their
 * choices there, and one test also presets them there. Some effects appear only after the screen
 * stops or the looper runs, so the tests drive the lifecycle and the looper explicitly.
 */
package com.zennolin.batterybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolin.batterybooster.activity.BrightnessPromptActivity;
import com.zennolin.batterybooster.activity.MainActivity;
import com.zennolin.batterybooster.activity.SavingMineMode;
import com.zennolin.batterybooster.utils.BatteryDashboardPrefrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads and presets the same stored values the screens write, so tests can arrange and check
     * them.
     */
    private final BatteryDashboardPrefrence prefrence = new BatteryDashboardPrefrence(context);
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void phone() {
        Device.screen(128, 60000);
        wifi.setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    /**
     * Without this grant, a mode that changes the ringer opens the policy-access settings instead,
     * as the second test shows.
     */
    private void grantPolicyAccess() {
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
    }

    /**
     * The -1 default tells a setting that was never written apart from a real value.
     */
    private int setting(String name) {
        return Settings.System.getInt(context.getContentResolver(), name, -1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void classicRadioAppliesItsValuesAndUnchecksTheOthers() {
        grantPolicyAccess();
        // Presetting silent mode makes the sleep radio start checked, so the test can see classic
        // uncheck it.
        prefrence.setsilentMode(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.sleepRadio)).isChecked());

        main.findViewById(R.id.classicRadio).performClick();

        // Classic applies brightness 129, a 300000 ms (5 min) timeout, Wi-Fi and Bluetooth on, and
        // vibrate.
        assertEquals(129, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(300000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(((RadioButton) main.findViewById(R.id.sleepRadio)).isChecked());
        assertTrue(prefrence.getclassicMode());
        assertFalse(prefrence.getsilentMode());
    }

    @Test
    public void ringerWithoutPolicyAccessOpensItsSettingsThenPromptsOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // Policy access was not granted here, so the tap opens its settings screen and leaves the
        // ringer normal.
        main.findViewById(R.id.sleepRadio).performClick();

        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Pausing and resuming stands in for coming back from the settings screen. The prompt
        // appears on resume.
        controller.pause().resume();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        grantPolicyAccess();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the work the button posted before the ringer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void customCardShowsTheDeviceStateAndEditOpensTheEditor() {
        wifi.setWifiEnabled(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View custom = main.findViewById(R.id.meBottomLayout);

        // Brightness 128 of 255 shows as 50%, and the 60000 ms timeout shows as "1 min".
        assertEquals("50%", text(custom, R.id.brightTV));
        assertEquals("ON", text(custom, R.id.wifiTV));
        assertEquals("OFF", text(custom, R.id.bluetoothTV));
        assertEquals("ON", text(custom, R.id.normalVolumeTV));
        assertEquals("1 min", text(custom, R.id.screensaverTV));

        // Each tap on meLayout toggles the card. meLayoutup shows while the card is open and
        // meLayoutdown while it is closed.
        main.findViewById(R.id.meLayout).performClick();
        assertEquals(View.VISIBLE, custom.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.meLayoutup).getVisibility());
        main.findViewById(R.id.meLayout).performClick();
        assertEquals(View.GONE, custom.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.meLayoutdown).getVisibility());

        main.findViewById(R.id.edit_button).performClick();
        assertEquals(SavingMineMode.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeoutsMapFromIndexToMillisToLabelAndStoredValuesSnap() {
        SavingMineMode editor = Robolectric.setupActivity(SavingMineMode.class);
        // Dialog index i maps to millis[i] and labels[i]. For example, pick 4 gives 300000 ms and
        // "5 min".
        int[] millis = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};
        String[] labels = {"15 sec", "30 sec", "1 min", "2 min", "5 min", "10 min", "30 min"};
        for (int pick = 0; pick < millis.length; pick++) {
            // The dialog is reopened for each pick, so getLatestDialog is the one just shown.
            editor.findViewById(R.id.sleep_rl).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, pick, pick);
            assertEquals(millis[pick], setting(Settings.System.SCREEN_OFF_TIMEOUT));
            assertEquals(labels[pick], text(editor.getWindow().getDecorView(), R.id.sleep_val));
            assertEquals(millis[pick], prefrence.getScreenSaverValue());
        }

        // The custom mode snaps its stored timeout: exact values stay, longer ones become 30 min,
        // and none saved or any other leaves the timeout as it was.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Each pair is {stored, applied}, and the order matters. 600000 is an exact option and
        // stays. 900000 becomes 1800000. 0 and 45000 keep the 1800000 left by the step before.
        int[][] storedToApplied = {{600000, 600000}, {900000, 1800000}, {0, 1800000}, {45000, 1800000}};
        for (int[] pair : storedToApplied) {
            prefrence.setScreenSaverValue(pair[0]);
            main.findViewById(R.id.meRadio).performClick();
            assertEquals(pair[1], setting(Settings.System.SCREEN_OFF_TIMEOUT));
        }
    }

    @Test
    public void editorSaveAppliesTheSwitchesWhenTheScreenStops() {
        ActivityController<SavingMineMode> controller = Robolectric.buildActivity(SavingMineMode.class).setup();
        SavingMineMode editor = controller.get();

        editor.findViewById(R.id.vibration_switch).performClick();
        editor.findViewById(R.id.bluetooth_switch).performClick();
        editor.findViewById(R.id.wifi_switch).performClick();
        // Turning vibration on has turned sound off. Wi-Fi is still off, because the switches
        // change nothing until the screen stops.
        assertFalse(((android.widget.CompoundButton) editor.findViewById(R.id.sound_switch)).isChecked());
        assertFalse(wifi.isWifiEnabled());

        editor.findViewById(R.id.savingBtn).performClick();
        // Save finishes the screen through posted work. pause().stop() then brings on the stop
        // that applies the switches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(editor.isFinishing());
        controller.pause().stop();

        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void withoutBluetoothTheModesAndTheEditorApplyTheRest() {
        // With Bluetooth unsupported, the card reads OFF, and classic still applies its timeout
        // and Wi-Fi.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("OFF", text(main.findViewById(R.id.meBottomLayout), R.id.bluetoothTV));

        main.findViewById(R.id.classicRadio).performClick();
        assertEquals(300000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(wifi.isWifiEnabled());

        // The editor's Wi-Fi switch is off, as the custom card read it.
        ActivityController<SavingMineMode> controller = Robolectric.buildActivity(SavingMineMode.class).setup();
        // Saving with no taps applies the editor's starting state. That state has Wi-Fi off, so
        // the Wi-Fi classic turned on goes off again.
        controller.get().findViewById(R.id.savingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.pause().stop();
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void editorCancelOnBackRestoresTheBrightness() {
        // The last level is 90 and the current one 200. Cancelling should bring back 90 in both
        // the setting and the stored value.
        prefrence.setlastBrightnessValue(90);
        prefrence.setBrightnessValue(200);
        Device.screen(200, 60000);
        ActivityController<SavingMineMode> controller = Robolectric.buildActivity(SavingMineMode.class).setup();

        controller.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.pause().stop();

        assertEquals(90, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(90, prefrence.getBrightnessValue());
    }

    @Test
    public void brightnessPromptKeepsAFloorOf20AndSaves() {
        Activity prompt = Robolectric.setupActivity(BrightnessPromptActivity.class);
        assertEquals("50%", text(prompt.getWindow().getDecorView(), R.id.txtPercentage));

        ((SeekBar) prompt.findViewById(R.id.seekBar)).setProgress(10);
        // The slider value 10 is raised to the floor of 20, and 20 × 100 / 255 = 7.8 shows as "7
        // %".
        assertEquals("7 %", text(prompt.getWindow().getDecorView(), R.id.txtPercentage));
        prompt.findViewById(R.id.btnSave).performClick();

        assertEquals(20, prefrence.getBrightnessValue());
        assertEquals(20, setting(Settings.System.SCREEN_BRIGHTNESS));
        // The window's brightness is on a 0 to 1 scale, so 20 becomes about 0.078.
        assertEquals(20 / 255f, prompt.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void brightnessPromptCancelRestoresTheOpeningLevel() {
        Activity prompt = Robolectric.setupActivity(BrightnessPromptActivity.class);
        SeekBar slider = (SeekBar) prompt.findViewById(R.id.seekBar);

        slider.setProgress(200);
        // setProgress does not fire onStopTrackingTouch, so it is called here to mimic releasing
        // the slider. That is what writes 200 to the setting.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        prompt.findViewById(R.id.btnCancel).performClick();

        // Cancel restores the level the prompt opened with, 128, to both the setting and the
        // stored value.
        assertEquals(128, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(128, prefrence.getBrightnessValue());
        assertTrue(prompt.isFinishing());
    }
}
