/*
 * Shows the camera settings screen and keeps each choice in two places: static flags on
 * IndexActivity and stored preferences written through PreferenceWriterMode. onCreate picks a
 * layout from the launch extras and looks up the views. defineGUIVariables then loads the fonts,
 * builds the spinner adapters and restores every control from those flags, all before any listener
 * exists. The listeners attached afterwards keep the flags, the stored preferences and, for scene
 * modes, this class's static mode flags and CameraActivity's cross button in step with the user's
 * picks. The button handlers share a one-second debounce, the watermark dialog keeps its state in
 * two static collections, and the reset dialog restores defaults and closes the screen.
 */
package com.seldarix.hiselfie.camera.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarix.hiselfie.AdIntegration;
import com.seldarix.hiselfie.AnalyticSingaltonClass;
import com.seldarix.hiselfie.GlobalClass;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.hardware.resources.detector.DeviceBrightness;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.preferences.PreferenceWriterMode;
import com.seldarix.hiselfie.preferences.PreferencesChecker;
import com.seldarix.hiselfie.preferences.TheHiSelfiePreferences;
import com.seldarix.hiselfie.remove.ads.RemoveAdsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings screen built on AdIntegration, whose showAdd is handed this screen's ad container in
 * onCreate.
 */
public class SettingsActivity extends AdIntegration {

    /**
     * Log tag used by every Log.e call in this activity, so filtering logcat on it shows all of
     * the screen's caught exceptions.
     */
    protected final String EXCEPTION_KEY = "xception";

    private LinearLayout btn_watermarkInfo;

    private RelativeLayout reset_settingsReseter;

    /**
     * Labels styled by the three font setters: headerSettings gets bold, the three section headers
     * get regular and the ten row labels get light.
     */
    private TextView selfietimerText, exposureText, scenemodeText, photoQualityText, watermarkText,
            redeyeText, muteText, resetallText, facedetectionText, proupgradeText, headerCaptureSettings,
            otherSettingsHeader, photoSettingsSubHeader, headerSettings;

    /**
     * Toast for an empty watermark selection, kept so the OK handler can alternate between showing
     * it (when null) and cancelling it (when set).
     */
    private Toast t;

    /**
     * Checked state of the four watermark rows, index-aligned with watermarkItems (0 Time, 1 Date,
     * 2 Location, 3 Weather). It is passed to the dialog as its checked-items array and kept
     * static, so earlier choices reappear each time the dialog is rebuilt and survive this
     * activity being recreated while the process lives.
     */
    public static boolean[] seletectWatermarks = new boolean[4];

    // true oR false of scene mode is selected or not
    public static boolean isAutoMode = false, isPortraitMode = false, isLandscapeMode = false, isNightMode = false,
            isSteadyMode = false, isFireWorksMode = false, isNightPortraitMode = false, isTheatreMode = false,
            isBeachMode = false, isSnowMode = false, isSunsetMode = false, isSportsMode = false, isPartyMode = false,
            isCandleLightMode = false, isHDRMode = false;

    private CheckBox check_faceDetector, check_redEyeDetector;

    public ImageView btn_muter;

    private LinearLayout lay_sceneLayout;

    /**
     * Mute toggle counter whose parity carries the state: odd means unmuted, even means muted. It
     * starts at 1, and defineGUIVariables bumps it to 2 when IndexActivity.isCaptureMute is
     * already set, so the first click flips whatever state was loaded.
     */
    private int m_count = 1;

    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime. Starting at 0 lets the
     * first click through, because uptime is already past one second.
     */
    private long mLastClickTime = 0;

    private Typeface boldFontStyle, regularFontStyle, lightFontStyle;

    public static int selectedSceneIndex = 0;

    /**
     * Container of the lower settings group; the reset row, the upgrade row and their labels are
     * looked up inside it rather than in the whole window.
     */
    LinearLayout layout;

    private Spinner spinnerPhotoQuality, spin_spinnerSelfieTimer, spin_spinnerExposure;

    /**
     * Static, so it holds the scene spinner of the most recently created instance; each run of
     * defineGUIVariables reassigns it, and the reset handler selects index 0 on it before closing.
     */
    public static Spinner spin_spinnerSceneMode;

    ArrayAdapter<String> photoResolutionsAdapter, selfieTimesAdapter, exposuresAdapter, scencesAdapter;

    /**
     * Labels of the chosen watermark items, kept in step with seletectWatermarks by the dialog.
     * The OK handler checks this list for emptiness and for the rule that Weather needs Location.
     */
    public static ArrayList<String> seletedWaterMarkItems = new ArrayList<String>();

    ArrayList<String> photoResolutions = new ArrayList<String>();

    ArrayList<String> exposuresList = new ArrayList<String>();

    /**
     * Scene names shown in the scene spinner, filled from the live camera only when the screen is
     * opened from the camera. The spinner position is what gets stored, not the name.
     */
    List<String> sceneList = new ArrayList<String>();

    ArrayList<String> selfieTimes = new ArrayList<String>();

    GlobalClass global;

    private AlertDialog dialog;

    /**
     * Dialog labels. The unchecked branch removes these same literals from seletedWaterMarkItems,
     * so renaming an item means changing both places.
     */
    private final CharSequence[] watermarkItems = {"Time", "Date", "Location", "Weather"};

    /**
     * Read from the launch extras before defineGUIVariables runs, because that method uses it to
     * decide whether to query the camera for scene modes.
     */
    boolean isFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reports a screen view named Settings on every creation, including recreation after a
        // configuration change.
        AnalyticSingaltonClass.getInstance(this).sendScreenAnalytics("Settings");

        // The layout depends only on whether any extras exist: a bundle gives activity_settings,
        // no bundle gives activity_settings_dark. A bundle without fromCamera reads as false, so
        // it gets the light layout without the brightness call.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            isFromCamera = extras.getBoolean("fromCamera");
            if (isFromCamera) {
                setContentView(R.layout.activity_settings);
                // Only the from-camera path calls the brightness helper, passing 1.0f.
                DeviceBrightness.refreshCameraSettingsBrightness(this, 1.0f);
            } else {
                setContentView(R.layout.activity_settings);
            }
        } else {
            setContentView(R.layout.activity_settings_dark);
        }
        layout = (LinearLayout) findViewById(R.id.otherlayout);
        resetallText = (TextView) layout.findViewById(R.id.resetallText);
        redeyeText = (TextView) findViewById(R.id.redeyeText);
        proupgradeText = (TextView) layout.findViewById(R.id.proupgradeText);
        selfietimerText = (TextView) findViewById(R.id.selfietimerText);
        exposureText = (TextView) findViewById(R.id.exposureText);
        scenemodeText = (TextView) findViewById(R.id.scenemodeText);
        photoQualityText = (TextView) findViewById(R.id.photoQualityText);
        muteText = (TextView) findViewById(R.id.muteText);
        facedetectionText = (TextView) findViewById(R.id.facedetectionText);
        otherSettingsHeader = (TextView) layout.findViewById(R.id.otherSettingsHeader);
        photoSettingsSubHeader = (TextView) findViewById(R.id.photoSettingsSubHeader);
        headerSettings = (TextView) findViewById(R.id.headerSettings);
        reset_settingsReseter = (RelativeLayout) layout.findViewById(R.id.settingsReseter);
        headerCaptureSettings = (TextView) findViewById(R.id.headerCaptureSettings);
        check_redEyeDetector = (CheckBox) findViewById(R.id.redEyeDetector);
        btn_muter = (ImageView) findViewById(R.id.muterImage);
        btn_proUpgrader = (LinearLayout) layout.findViewById(R.id.proUpgrader);
        check_faceDetector = (CheckBox) findViewById(R.id.faceDetectorCheck);
        btn_watermarkInfo = (LinearLayout) findViewById(R.id.watermarkInfo);
        watermarkText = (TextView) findViewById(R.id.watermarkText);

        // Must run before the listeners below are attached. It assigns the three spinners those
        // listeners hook onto, and it sets the checkbox states while no listener exists yet, so
        // restoring them writes nothing back to the preferences.
        defineGUIVariables();

        global = (GlobalClass) getApplicationContext();
        if (!global.isPurchase) {
        }
        super.showAdd(this, (LinearLayout) findViewById(R.id.ad_parent_setting), false);
        // The font setters run after defineGUIVariables, which is where the three Typeface fields
        // are loaded.
        setRobotoFont();
        setRobotoRegularFont();
        setRobotoLightFont();

        // Preferences are checked here after the controls are restored, and again on every
        // onResume.
        PreferencesChecker.checkHiSelfiePreferences(getApplicationContext());

        // Opens RemoveAdsActivity; coming back from it runs onResume, which rechecks the
        // preferences.
        btn_proUpgrader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce time is shared with the reset, mute and watermark buttons, so a
                // click on any of them ignores clicks on the others for one second. elapsedRealtime
                // does not jump when the wall clock changes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                Intent removeAdsIntent = new Intent(getApplicationContext(), RemoveAdsActivity.class);
                startActivity(removeAdsIntent);
            }
        });

        // Uses the same debounce as the upgrade button. Each accepted click builds a brand-new
        // watermark dialog.
        btn_watermarkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                showWaterMarkDialog();
            }
        });

        // Asks for confirmation first; nothing changes unless Yes is pressed.
        reset_settingsReseter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catch covers building and showing the dialog. A failure is printed and
                // logged under EXCEPTION_KEY, and the screen keeps running.
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }

                    mLastClickTime = SystemClock.elapsedRealtime();
                    AlertDialog d = new AlertDialog.Builder(SettingsActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                            .setTitle("Do you want to reset Settings?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    TheHiSelfiePreferences pre = new TheHiSelfiePreferences(
                                            getApplicationContext());

                                    // Stored preferences are reset first, and the static flags
                                    // below are then set to match. defineGUIVariables restores
                                    // most controls from these flags rather than from the
                                    // preferences, so without this step the next visit would show
                                    // the old choices.
                                    pre.resetPreference();

                                    // Defaults: sound on, no resolution flag set, and only
                                    // is00Seconds true among the timers, so the Off timer row is
                                    // the one restored next time.
                                    IndexActivity.isCaptureMute = false;
                                    IndexActivity.isHighResolution = false;
                                    IndexActivity.isMediumResolution = false;
                                    IndexActivity.isLowResolution = false;
                                    IndexActivity.is15Seconds = false;
                                    IndexActivity.is05Seconds = false;
                                    IndexActivity.is03Seconds = false;
                                    IndexActivity.is00Seconds = true;
                                    IndexActivity.isRedEye = false;
                                    IndexActivity.isExpoLow = false;
                                    IndexActivity.isFaceDetector = false;

                                    // With these markers set, defineGUIVariables ends by forcing
                                    // the photo quality and scene spinners back to index 0.
                                    IndexActivity.isDefaultResolution = true;
                                    IndexActivity.isDefaultTimer = true;
                                    IndexActivity.isDefaultScene = true;

                                    // Watermark state lives in both the label list and the checked
                                    // array, so both are cleared to keep the dialog and the list
                                    // consistent.
                                    seletedWaterMarkItems.clear();
                                    Arrays.fill(seletectWatermarks, false);

                                    spin_spinnerSceneMode.setSelection(0);

                                    // Closing the screen means the next opening rebuilds every
                                    // control from the reset state.
                                    finish();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    /*
                                    * empty button click in this logic
                                    * (keep empty if no case for cancel)
                                    * */
                                }
                            }).create();

                    d.show();
                } catch (Exception exp) {
                    exp.printStackTrace();
                    Log.e(EXCEPTION_KEY, "from reset_settingsReseter index screen " + exp.toString());
                }
            }
        });

        // Maps the chosen scene name to the static mode flags so that exactly one recognised mode
        // is true. Names are compared case-insensitively, so the capitalised labels built in
        // defineGUIVariables, such as "Night-portrait" and "HDR", still match the lower-case
        // literals. The spinner position is stored as a string through writeSceneMode.
        spin_spinnerSceneMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selected = spin_spinnerSceneMode.getSelectedItem().toString();

                // Cleared on any selection. Only the unmatched-name branch at the end sets it back
                // to true, so after a recognised pick the next visit restores the stored position
                // instead of index 0.
                IndexActivity.isDefaultScene = false;

                // Auto is the only mode that hides CameraActivity's cross button; every other
                // recognised mode makes it visible.
                if (selected.equalsIgnoreCase("auto")) {
                    isAutoMode = true;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    CameraActivity.btn_Cross.setVisibility(View.GONE);

                    // Stores the position, not the name: picking the third row writes "2", which
                    // defineGUIVariables later parses back with Integer.parseInt and selects. The
                    // index points at the same mode only while the camera reports its modes in the
                    // same order.
                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));

                } else if (selected.equalsIgnoreCase("portrait")) {
                    // The remaining branches repeat one pattern: set this mode's flag, show the
                    // cross button, clear the other fourteen flags, then store the position.
                    isPortraitMode = true;

                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);
                    isAutoMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("landscape")) {
                    isLandscapeMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("night")) {
                    isNightMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("night-portrait")) {
                    isNightPortraitMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("theatre")) {
                    isTheatreMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("beach")) {
                    isBeachMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("snow")) {
                    isSnowMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;
                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("sunset")) {
                    isSunsetMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("steadyphoto")) {
                    isSteadyMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("fireworks")) {
                    isFireWorksMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("sports")) {
                    isSportsMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isFireWorksMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("party")) {
                    isPartyMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isFireWorksMode = false;
                    isCandleLightMode = false;
                    isHDRMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));

                } else if (selected.equalsIgnoreCase("candlelight")) {
                    isCandleLightMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isFireWorksMode = false;
                    isHDRMode = false;
                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (selected.equalsIgnoreCase("hdr")) {
                    isHDRMode = true;
                    CameraActivity.btn_Cross.setVisibility(View.VISIBLE);

                    isAutoMode = false;
                    isPortraitMode = false;
                    isLandscapeMode = false;
                    isNightMode = false;
                    isSteadyMode = false;
                    isFireWorksMode = false;
                    isNightPortraitMode = false;
                    isTheatreMode = false;
                    isBeachMode = false;
                    isSnowMode = false;
                    isSunsetMode = false;
                    isSportsMode = false;
                    isPartyMode = false;
                    isCandleLightMode = false;

                    PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                            Integer.toString(spin_spinnerSceneMode.getSelectedItemPosition()));
                } else if (!selected.equalsIgnoreCase("default")) {

                    IndexActivity.isDefaultScene = true;

                    Toast.makeText(SettingsActivity.this, "Sorry Scene Mode Not Compatible with Device!",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Sets one of three resolution flags, clears the other two, marks the resolution as chosen
        // and stores it. getSelectedItem returns the raw list string, not the restyled drop-down
        // text, so these case-sensitive literals must match photoResolutions exactly.
        spinnerPhotoQuality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                String selected = spinnerPhotoQuality.getSelectedItem().toString();
                if (selected.equals("High Resolution")) {
                    IndexActivity.isHighResolution = true;
                    IndexActivity.isLowResolution = false;
                    IndexActivity.isMediumResolution = false;

                    IndexActivity.isDefaultResolution = false;

                    PreferenceWriterMode.writeHighResOn(getApplicationContext());
                }
                if (selected.equals("Medium Resolution")) {
                    IndexActivity.isMediumResolution = true;
                    IndexActivity.isHighResolution = false;
                    IndexActivity.isLowResolution = false;

                    IndexActivity.isDefaultResolution = false;

                    PreferenceWriterMode.writeMediumResOn(getApplicationContext());
                }
                if (selected.equals("Low Resolution")) {
                    IndexActivity.isLowResolution = true;

                    IndexActivity.isDefaultResolution = false;

                    IndexActivity.isMediumResolution = false;
                    IndexActivity.isHighResolution = false;

                    PreferenceWriterMode.writeLowResOn(getApplicationContext());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Timer labels sit at list positions 0 Off, 1 15 Seconds, 2 05 Seconds and 3 03 Seconds.
        // defineGUIVariables relies on those positions when restoring, so reordering selfieTimes
        // means changing both places.
        spin_spinnerSelfieTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                String selected = spin_spinnerSelfieTimer.getSelectedItem().toString();
                if (selected.equals("15 Seconds")) {
                    IndexActivity.is15Seconds = true;
                    IndexActivity.is00Seconds = false;
                    IndexActivity.is05Seconds = false;
                    IndexActivity.is03Seconds = false;

                    IndexActivity.isDefaultTimer = false;

                    PreferenceWriterMode.write15SecondsTime(getApplicationContext());
                }
                if (selected.equals("05 Seconds")) {
                    IndexActivity.is05Seconds = true;
                    IndexActivity.is15Seconds = false;

                    IndexActivity.isDefaultTimer = false;

                    IndexActivity.is03Seconds = false;
                    IndexActivity.is00Seconds = false;

                    PreferenceWriterMode.write05SecondsTime(getApplicationContext());
                }
                if (selected.equals("03 Seconds")) {
                    IndexActivity.is03Seconds = true;
                    IndexActivity.is05Seconds = false;
                    IndexActivity.is15Seconds = false;

                    IndexActivity.isDefaultTimer = false;

                    IndexActivity.is00Seconds = false;

                    PreferenceWriterMode.write03SecondsTime(getApplicationContext());
                }
                // Choosing Off still counts as a user choice, so isDefaultTimer is cleared even
                // though Off is the reset value.
                if (selected.equals("Off")) {
                    IndexActivity.is00Seconds = true;
                    IndexActivity.is15Seconds = false;
                    IndexActivity.is05Seconds = false;
                    IndexActivity.is03Seconds = false;

                    IndexActivity.isDefaultTimer = false;

                    PreferenceWriterMode.write00SecondsTime(getApplicationContext());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // High is row 0 and Low is row 1, matching the restore in defineGUIVariables; each pick
        // sets one exposure flag, clears the other and stores it.
        spin_spinnerExposure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {

                String selected = spin_spinnerExposure.getSelectedItem().toString();

                if (selected.equals("High")) {
                    IndexActivity.isExpoHigh = true;
                    IndexActivity.isExpoLow = false;
                    PreferenceWriterMode.writeExpoHigh(getApplicationContext());
                }
                if (selected.equals("Low")) {
                    IndexActivity.isExpoLow = true;
                    IndexActivity.isExpoHigh = false;
                    PreferenceWriterMode.writeExpoLow(getApplicationContext());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Each accepted click flips the parity of m_count. From the unmuted start of 1, a click
        // makes 2, so the muted icon shows and mute is stored; the next click makes 3 and turns it
        // off again.
        btn_muter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                m_count++;
                // There are two separate ifs, but on any click m_count matches only one parity.
                if (m_count % 2 == 0) {
                    btn_muter.setImageDrawable(SettingsActivity.this.getResources()
                            .getDrawable(R.drawable.muteronimage));

                    IndexActivity.isCaptureMute = true;
                    PreferenceWriterMode.writeMuteOn(getApplicationContext());

                }

                if (m_count % 2 == 1) {
                    IndexActivity.isCaptureMute = false;
                    btn_muter.setImageDrawable(SettingsActivity.this.getResources()
                            .getDrawable(R.drawable.nomute));
                    PreferenceWriterMode.writeMuteOff(getApplicationContext());
                }
            }
        });

        // The checkbox is restored in defineGUIVariables before this listener exists, so the
        // restore does not trigger these writes; the flag and the stored value always change
        // together.
        check_redEyeDetector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IndexActivity.isRedEye = true;
                    PreferenceWriterMode.writeRedEyeOn(getApplicationContext());
                } else {
                    IndexActivity.isRedEye = false;
                    PreferenceWriterMode.writeRedEyeOff(getApplicationContext());
                }

            }
        });

        // Same pattern as red eye: the face detection flag and its stored preference are updated
        // together on every change.
        check_faceDetector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IndexActivity.isFaceDetector = true;
                    PreferenceWriterMode.writeFaceOn(getApplicationContext());
                } else {
                    IndexActivity.isFaceDetector = false;
                    PreferenceWriterMode.writeFaceOff(getApplicationContext());
                }

            }
        });
    }

    /**
     * Builds and shows a fresh dialog over the four watermark items, seeded from
     * seletectWatermarks. OK either accepts the selection or reopens the dialog, while
     * Cancel/Disable wipes every copy of the watermark choice, including the lists held by both
     * camera previews.
     */
    private void showWaterMarkDialog() {

        dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setTitle("Select Watermark Items")
                .setMultiChoiceItems(watermarkItems, seletectWatermarks,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int indexSelected,
                                                boolean isChecked) {

                                // A check appends the trimmed label, so the list holds labels in
                                // the order they were ticked; ticking Weather and then Time gives
                                // [Weather, Time].
                                if (isChecked) {

                                    seletedWaterMarkItems
                                            .add(watermarkItems[indexSelected].toString().trim());
                                    seletectWatermarks[indexSelected] = true;

                                }

                                // Unchecking removes the label by value. List.remove(Object) drops
                                // only the first match and does nothing when the label is absent.
                                if (!isChecked) {
                                    if (indexSelected == 0) {
                                        seletedWaterMarkItems.remove("Time");
                                        seletectWatermarks[0] = false;
                                    }
                                    if (indexSelected == 1) {
                                        seletedWaterMarkItems.remove("Date");
                                        seletectWatermarks[1] = false;
                                    }

                                    if (indexSelected == 2) {
                                        seletedWaterMarkItems.remove("Location");
                                        seletectWatermarks[2] = false;
                                    }

                                    if (indexSelected == 3) {
                                        seletedWaterMarkItems.remove("Weather");
                                        seletectWatermarks[3] = false;
                                    }

                                }
                                if (seletedWaterMarkItems.contains(indexSelected)) {
                                    seletedWaterMarkItems.remove(Integer.valueOf(indexSelected));
                                }
                            }
                        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    // OK handler. An AlertDialog closes itself after a button click, so each
                    // failed check calls showWaterMarkDialog to put a new dialog back on screen.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Example: ticking Time and Weather gives [Time, Weather]. Location is
                        // missing, so Location and Weather are unticked, removed from the list and
                        // cleared in the array, and the reopened dialog shows only Time checked.
                        if (seletedWaterMarkItems.size() > 0) {
                            if (!seletedWaterMarkItems.contains("Location")
                                    && seletedWaterMarkItems.contains("Weather")) {
                                Toast.makeText(SettingsActivity.this,
                                        "You must enable Location for Weather!",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                ((AlertDialog) dialog).getListView().setItemChecked(2, false);
                                ((AlertDialog) dialog).getListView().setItemChecked(3, false);

                                seletedWaterMarkItems.remove("Location");
                                seletedWaterMarkItems.remove("Weather");

                                seletectWatermarks[2] = false;
                                seletectWatermarks[3] = false;

                                showWaterMarkDialog();
                            }
                        } else {
                            // With nothing selected, repeated OK presses alternate: the first
                            // creates and shows the toast, the next cancels it and nulls t, and
                            // the third shows a new one.
                            if (t == null) {
                                t = Toast.makeText(getApplicationContext(),
                                        "Please Select Water Marks!",
                                        Toast.LENGTH_SHORT);

                                t.show();
                            } else {
                                t.cancel();
                                t = null;
                            }

                            // The dialog comes back either way, so an empty selection can only be
                            // left through Cancel/Disable.
                            showWaterMarkDialog();
                        }
                    }

                }).setNegativeButton("Cancel/Disable", new DialogInterface.OnClickListener() {
                    // Clears every copy of the watermark choice: the checked array, the label
                    // list, and the lists held statically by CameraPreview and BestCameraPreview.
                    public void onClick(DialogInterface dialog, int id) {
                        Arrays.fill(seletectWatermarks, false);

                        seletedWaterMarkItems.clear();

                        CameraPreview.mywater_marks.clear();
                        BestCameraPreview.best_mywater_marks.clear();
                    }
                }).create();

        dialog.show();
        // Set after show. From then on the back key and taps outside no longer dismiss the dialog,
        // so the two buttons are the only way out.
        dialog.setCancelable(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the stored preferences each time the screen returns to the foreground, for
        // example after coming back from RemoveAdsActivity.
        PreferencesChecker.checkHiSelfiePreferences(getApplicationContext());
    }

    /**
     * Bold face for the top header. Any failure is logged rather than thrown, so a missing view
     * cannot abort onCreate.
     */
    private void setRobotoFont() {
        try {
            headerSettings.setTypeface(boldFontStyle);
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, exp.toString());
        }
    }

    /**
     * Regular face for the three section headers; the first failing call skips the remaining ones.
     */
    private void setRobotoRegularFont() {

        try {
            photoSettingsSubHeader.setTypeface(regularFontStyle);
            headerCaptureSettings.setTypeface(regularFontStyle);
            otherSettingsHeader.setTypeface(regularFontStyle);

        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, exp.toString());
        }
    }

    /**
     * Light face for the ten row labels; the first failing call skips the rest of the list.
     */
    private void setRobotoLightFont() {

        try {
            selfietimerText.setTypeface(lightFontStyle);
            facedetectionText.setTypeface(lightFontStyle);
            muteText.setTypeface(lightFontStyle);
            watermarkText.setTypeface(lightFontStyle);
            exposureText.setTypeface(lightFontStyle);
            scenemodeText.setTypeface(lightFontStyle);
            photoQualityText.setTypeface(lightFontStyle);
            proupgradeText.setTypeface(lightFontStyle);
            redeyeText.setTypeface(lightFontStyle);
            resetallText.setTypeface(lightFontStyle);

        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, exp.toString());
        }
    }

    /**
     * Declared here but assigned in onCreate, from inside the lower settings group.
     */
    private LinearLayout btn_proUpgrader;

    /**
     * Loads the fonts, builds the spinner adapters, and restores each control from IndexActivity's
     * static flags and the stored scene position. The whole body sits in one try, so the first
     * exception skips every step after it. Only the camera query has its own catch, which hides
     * the scene row instead.
     */
    private void defineGUIVariables() {
        try {

            // Typeface.createFromAsset throws if an asset is missing, and that lands in the outer
            // catch before any control is restored.
            boldFontStyle = Typeface.createFromAsset(getAssets(), "fonts/ROBOTOBOLD.TTF");

            regularFontStyle = Typeface.createFromAsset(getAssets(), "fonts/ROBOTOREGULAR.TTF");

            lightFontStyle = Typeface.createFromAsset(getAssets(), "fonts/ROBOTOLIGHT.TTF");

            // Besides setting the icon, the muted case moves m_count to 2, so its parity already
            // reads as muted before the first click.
            if (IndexActivity.isCaptureMute) {
                btn_muter
                        .setImageDrawable(SettingsActivity.this.getResources().getDrawable(R.drawable.muteronimage));
                m_count++;
            } else {
                btn_muter.setImageDrawable(SettingsActivity.this.getResources().getDrawable(R.drawable.nomute));
            }

            if (IndexActivity.isRedEye) {
                check_redEyeDetector.setChecked(true);
            } else {
                check_redEyeDetector.setChecked(false);
            }

            if (IndexActivity.isFaceDetector) {
                check_faceDetector.setChecked(true);
            } else {
                check_faceDetector.setChecked(false);
            }

            spinnerPhotoQuality = (Spinner) findViewById(R.id.spinnerPhotoQuality);

            photoResolutions.add("High Resolution");
            photoResolutions.add("Medium Resolution");
            photoResolutions.add("Low Resolution");

            // Each adapter overrides getDropDownView only to left-align the rows and upper-case
            // their first letter. The listeners compare getSelectedItem, which still returns the
            // raw list string.
            photoResolutionsAdapter = new ArrayAdapter<String>(this,
                    R.layout.photo_resolution_items,
                    photoResolutions) {
                @Override
                public View getDropDownView(int position, View convertView,
                                             ViewGroup parent) {

                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setGravity(Gravity.LEFT);

                    String old = ((TextView) v).getText().toString();
                    // substring(0, 1) needs at least one character, and every fixed label in these
                    // lists has one.
                    old = old.substring(0, 1).toUpperCase() + old.substring(1);

                    ((TextView) v).setText(old);
                    return v;
                }
            };

            spinnerPhotoQuality.setAdapter(photoResolutionsAdapter);

            spin_spinnerSelfieTimer = (Spinner) findViewById(R.id.spinnerSelfieTimer);
            // Row order fixes the restore indices used below: Off 0, 15 Seconds 1, 05 Seconds 2,
            // 03 Seconds 3.
            selfieTimes.add("Off");
            selfieTimes.add("15 Seconds");
            selfieTimes.add("05 Seconds");
            selfieTimes.add("03 Seconds");

            selfieTimesAdapter = new ArrayAdapter<String>(this, R.layout.selfie_times_row,
                    selfieTimes) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setGravity(Gravity.LEFT);

                    String old = ((TextView) v).getText().toString();
                    old = old.substring(0, 1).toUpperCase() + old.substring(1);
                    ((TextView) v).setText(old);

                    return v;
                }
            };

            // setting the ArrayAdapter data on the Spinner
            spin_spinnerSelfieTimer.setAdapter(selfieTimesAdapter);

            spin_spinnerExposure = (Spinner) findViewById(R.id.spinnerExposure);
            exposuresList.add("High");
            exposuresList.add("Low");

            exposuresAdapter = new ArrayAdapter<String>(this, R.layout.selfie_times_row,
                    exposuresList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setGravity(Gravity.LEFT);

                    String old = ((TextView) v).getText().toString();
                    old = old.substring(0, 1).toUpperCase() + old.substring(1);
                    ((TextView) v).setText(old);

                    return v;
                }
            };

            // setting the ArrayAdapter data on the Spinner
            spin_spinnerExposure.setAdapter(exposuresAdapter);

            spin_spinnerSceneMode = (Spinner) findViewById(R.id.spinnerSceneMode);

            lay_sceneLayout = (LinearLayout) findViewById(R.id.sceneLayout);
            // Scene modes come from the live preview camera, so the list is built only when the
            // screen is opened from the camera; otherwise the spinner gets no adapter. Any
            // RuntimeException here hides the scene row. Examples are getSupportedSceneModes
            // returning null on a camera without scene-mode support, or a null camera reference.
            try {
                if (isFromCamera) {
                    Camera.Parameters parameters = CameraPreview.previewCamera.getParameters();
                    List<String> supportedSceneModes = parameters.getSupportedSceneModes();
                    // An empty list hides the row instead of showing an empty spinner.
                    if (supportedSceneModes.size() > 0) {
                        for (int i = 0; i < supportedSceneModes.size(); i++) {
                            String old = supportedSceneModes.get(i);
                            // Example: "hdr" becomes "HDR" and "night-portrait" becomes
                            // "Night-portrait". An empty name would throw
                            // StringIndexOutOfBoundsException, and the catch below would hide the
                            // row.
                            if (old.equalsIgnoreCase("Hdr")) {
                                old = old.toUpperCase();
                            } else {
                                old = old.substring(0, 1).toUpperCase() + old.substring(1);
                            }
                            sceneList.add(old);
                        }

                        // The labels are already capitalised above, so for these rows this
                        // override in effect only left-aligns them.
                        scencesAdapter = new ArrayAdapter<String>(this,
                                R.layout.selfie_times_row,
                                sceneList) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                ((TextView) v).setGravity(Gravity.LEFT);

                                String old = ((TextView) v).getText().toString();
                                old = old.substring(0, 1).toUpperCase() + old.substring(1);
                                ((TextView) v).setText(old);

                                return v;
                            }
                        };

                        spin_spinnerSceneMode.setAdapter(scencesAdapter);
                    } else {
                        lay_sceneLayout.setVisibility(View.GONE);
                    }

                }
            } catch (RuntimeException exp) {
                Log.e(EXCEPTION_KEY, "(S3)parameters not available");
                lay_sceneLayout.setVisibility(View.GONE);
            }

            // The stored scene value is a position string written by the scene listener. parseInt
            // on a non-numeric value throws into the outer catch and skips every restore after it.
            TheHiSelfiePreferences pre = new TheHiSelfiePreferences(getApplicationContext());
            String sel = pre.getSceneModePreference().get(TheHiSelfiePreferences.SCENE_MODE_FLAG);

            if (sel != null) {
                spin_spinnerSceneMode.setSelection(Integer.parseInt(sel));
            }
            // These restores expect each group's flags to be mutually exclusive. If several were
            // set, the last matching check wins; among the timers, is00Seconds is checked last.
            if (IndexActivity.isExpoHigh) {
                spin_spinnerExposure.setSelection(0);
            }
            if (IndexActivity.isExpoLow) {
                spin_spinnerExposure.setSelection(1);
            }

            if (IndexActivity.is03Seconds) {
                spin_spinnerSelfieTimer.setSelection(3);
            }

            if (IndexActivity.is05Seconds) {
                spin_spinnerSelfieTimer.setSelection(2);
            }

            if (IndexActivity.is15Seconds) {
                spin_spinnerSelfieTimer.setSelection(1);
            }

            if (IndexActivity.is00Seconds) {
                spin_spinnerSelfieTimer.setSelection(0);
            }

            if (IndexActivity.isHighResolution) {
                spinnerPhotoQuality.setSelection(0);
            }

            if (IndexActivity.isMediumResolution) {
                spinnerPhotoQuality.setSelection(1);
            }

            if (IndexActivity.isLowResolution) {
                spinnerPhotoQuality.setSelection(2);
            }

            // The default markers are checked after the specific flags, so a default resolution
            // forces row 0 over any resolution restored just above.
            if (IndexActivity.isDefaultResolution) {
                spinnerPhotoQuality.setSelection(0);
            }

            // After a reset, isDefaultScene overrides the scene position restored from preferences
            // earlier in this method.
            if (IndexActivity.isDefaultScene) {
                spin_spinnerSceneMode.setSelection(0);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e(EXCEPTION_KEY, "Exception in define guis" + exp.toString());
        }
    }
}
