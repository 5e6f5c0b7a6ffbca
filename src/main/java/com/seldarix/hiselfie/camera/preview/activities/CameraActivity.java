/*
 * Runs a full-screen camera screen: it opens the back camera (id 0) or the front camera (id 1)
 * through the legacy Camera API, shows it in a CameraPreview placed inside a frame layout, and
 * wires on-screen buttons for HDR, flash, mirroring, a countdown timer, overlay lists and capture.
 * Every capture path passes JPEG bytes to mPicture. In cartoon mode mPicture rotates the photo,
 * composites the overlay and hands the result to CartoonEffectActivity through the static
 * capturedImage. Otherwise it prepares logo, overlay and watermark bitmaps and starts
 * SaveImageTask, which writes a JPEG file. An accelerometer listener keeps cameraOrientation
 * current, and that code decides how each photo is rotated. Most controls share one debounce
 * stamp, mLastClickTime, and onResume reopens whichever camera cameraId names.
 */
package com.seldarix.hiselfie.camera.preview.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.seldarix.hiselfie.AdIntegration;
import com.seldarix.hiselfie.AnalyticSingaltonClass;
import com.seldarix.hiselfie.CartoonEffect.CartoonEffectActivity;
import com.seldarix.hiselfie.GlobalClass;
import com.seldarix.hiselfie.InterstitalAds;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayEffectImages;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayImageEffectsAdapter;
import com.seldarix.hiselfie.camera.face.tracker.DrawingView;
import com.seldarix.hiselfie.camera.hardware.resources.detector.DeviceBrightness;
import com.seldarix.hiselfie.camera.image.processor.BitmapFlipper;
import com.seldarix.hiselfie.camera.image.processor.BitmapRotator;
import com.seldarix.hiselfie.camera.location.tracker.LocationFinder;
import com.seldarix.hiselfie.camera.overlays.FrameOverlayModel;
import com.seldarix.hiselfie.camera.overlays.FrameThumbnail;
import com.seldarix.hiselfie.camera.overlays.ImageOverlaysModel;
import com.seldarix.hiselfie.camera.overlays.OverlaysProcessor;
import com.seldarix.hiselfie.camera.parameters.AntiBandingParameters;
import com.seldarix.hiselfie.camera.parameters.CameraSceneModels;
import com.seldarix.hiselfie.camera.parameters.ExposureParameters;
import com.seldarix.hiselfie.camera.parameters.FlashParameter;
import com.seldarix.hiselfie.camera.parameters.HDRParameters;
import com.seldarix.hiselfie.camera.parameters.PhotoSizeParameters;
import com.seldarix.hiselfie.camera.parameters.PreviewFrameRateParameters;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;
import com.seldarix.hiselfie.camera.releaser.CameraReleaser;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.preferences.PreferenceWriterMode;
import com.seldarix.hiselfie.preferences.PreferencesChecker;
import com.seldarix.hiselfie.preferences.TheHiSelfiePreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The AdIntegration superclass supplies showAdd, which onCreate calls to fill the ad container
 * when the app is not purchased. Public static fields such as mCamera, cameraId and the flash
 * flags are reachable from other classes, and this class keeps them in step with the camera it has
 * open.
 */
public class CameraActivity extends AdIntegration{

    // allfiles
    private File[] allFiles;

    /**
     * Logo bitmap rebuilt in mPicture before each save and drawn near the lower right corner of
     * the saved photo by overlayRight.
     */
    private Bitmap appLogoImage;
    /**
     * Drawing-cache bitmap of the watermark text view, taken in mPicture and drawn at the lower
     * left corner by overlayLeft when isWatermark is set.
     */
    private Bitmap watery;
    /**
     * Bitmap of the overlay chosen in the list, taken from overlayDrawable at capture time and
     * stretched over the whole photo.
     */
    private Bitmap bitmapOverlayer;

    private BitmapDrawable appLogoDrawable;
    /**
     * Read from imageOverlayer on each capture; a null value means position 0 of the list was
     * tapped or no overlay was ever chosen, and the photo is then saved without an overlay layer.
     */
    private BitmapDrawable overlayDrawable;

    private Typeface digitalTypeFont;

    private ImageView logo_appLogo;
    public static TextView hiddenWaterMark;
    /**
     * The watermark text view: when its text is non-empty at capture, its rendered pixels are
     * stamped on the saved photo; when it is empty, no watermark is drawn.
     */
    public static TextView text_watermark;

    /**
     * Set to this activity in onCreate and used as the context for the cartoon intent and for the
     * horizontal layout managers of the overlay list.
     */
    public static Activity cameraContexter;

    /**
     * Holds the overlay the user picked; the list click handler sets or clears its drawable, and
     * mPicture reads that drawable when a photo is taken.
     */
    public static ImageView imageOverlayer;

    public static ImageView btn_Cross;
    public static ImageView btn_hdr;
    public static ImageView btn_flasher;

    public static Camera.Face[] detectedFaces;

    /**
     * Being static, this outlives a single activity instance: onCreate opens a camera only when it
     * is null, and otherwise shows a toast and finishes without opening one.
     */
    public static Camera mCamera = null;

    /**
     * Back-press counter for the two-press exit: a first press shows a hint, a second press within
     * three seconds leaves, and a three-second timer started on each press resets it to 1.
     */
    private int closer = 1;
    /**
     * Read from the launching intent: 1 opens the back camera alone, 2 opens the front camera
     * first, and 0 or any other value opens no camera in onCreate.
     */
    private int cameraCount = 0;

    /**
     * True while a countdown runs; volume-down capture is blocked then, and back presses, onPause
     * and the timer's finish clear it.
     */
    public static boolean isTimerOn = false;

    /**
     * Its parity chooses the camera on each switch tap: starting at 1, the first tap makes 2
     * (even) and opens the back camera, the next makes 3 (odd) and opens the front camera.
     */
    private int c_count = 1;
    private boolean isSaving = false;

    /**
     * Parity toggle for mirroring: 1 becomes 2 on the first tap, which turns mirroring on, and 3
     * turns it off. The counter advances on the back camera too, and a camera switch clears
     * isMirror without touching this counter, so the next tap's outcome depends on how many taps
     * came earlier.
     */
    private int m_count = 1;
    private int e_count = 1;
    private int h_count = 1;
    /**
     * Cycles 2, 3, 4 on flash taps, giving manual flash, no flash and auto flash in turn; reaching
     * 4 resets it to 1, so the fourth tap starts over at manual.
     */
    private int flash_count = 1;

    /**
     * Read only while a photo is processed; the mirror handler sets it only while the front camera
     * is in use, and a camera switch clears it.
     */
    private boolean isMirror;
    /**
     * Set when the launch code is 3; it sends captures to the cartoon screen instead of saving
     * them to a file.
     */
    private boolean toonFilter;
    private boolean isWatermark;
    /**
     * True after selectFilters and false after selectFrames; the overlay list handler uses it to
     * choose which drawable array a tapped position indexes.
     */
    private boolean check = false;

    protected final String EXCEPTION_KEY = "xception";
    /**
     * Coarse device orientation from the accelerometer, coded 1 to 4. It stays -1 until the first
     * matching reading, and with -1 no orientation branch matches, so the photo keeps its sensor
     * orientation.
     */
    private int cameraOrientation = -1;

    private LinearLayout layout_buttonsHolder;
    private LinearLayout layout_effectsHolder;

    private FrameLayout layoutPreview;

    private CameraPreview mPreview;

    private ImageView btn_capture;
    private ImageView btn_settingsDroper;
    private ImageView btn_effector;
    private ImageView btn_galleryOpener;
    private ImageView btn_cameraSwitch;
    private ImageView btn_frames;
    private ImageView counter;
    private ImageView btn_Picmirror;
    /**
     * Shows the whole seconds left during a countdown and is blanked when the countdown finishes
     * or is cancelled.
     */
    private TextView counter_number;

    /**
     * 0 means the back camera and 1 the front camera throughout; flash, HDR and mirroring are
     * allowed or refused by this value, and onResume reopens the camera it names.
     */
    public static int cameraId = 0;

    /**
     * The flasher button sets exactly one of these three flags; the HDR cancel handler reads them
     * to reapply the last chosen flash mode. Before any flasher tap all three are false.
     */
    public static boolean isAutoFlashEnabled = false;
    public static boolean isManualFlashEnabled = false;
    public static boolean isFlashOff = false;

    /**
     * Hands the processed cartoon-mode photo to CartoonEffectActivity through a static field
     * instead of through the intent.
     */
    public static Bitmap capturedImage;

    private RecyclerView viewOverlaysEffects;
    /**
     * Both lists are cleared before the adapter is built over them, and the prepare call made
     * right after the adapter is attached works with that same list object.
     */
    public static ArrayList<OverlayEffectImages> images_list = new ArrayList<OverlayEffectImages>();
    public static ArrayList<OverlayEffectImages> frame_list = new ArrayList<OverlayEffectImages>();
    public static String TIME = "";
    public static String DATE = "";
    public static String WEATHER = "";
    public static String MYLOCATION = "";

    private OverlayImageEffectsAdapter adapter;

    /**
     * JPEG bytes of the most recent capture. SaveImageTask decodes this field rather than its own
     * argument, so a later capture that arrives before the background decode would replace what
     * that task reads.
     */
    private byte[] arrayByte;

    private final int MEDIA_TYPE_IMAGE = 1;

    /**
     * One time stamp shared by most controls; each checks it against its own window (1 s for HDR,
     * settings, mirror and gallery, 2 s for switch and capture, 3 s for volume-down), so a tap on
     * one control can swallow a tap on another within the window.
     */
    private long mLastClickTime = 0;

    private ImageView mExpandButton;
    private ExpandableRelativeLayout mExpandLayout;

    private CountDownTimer waitTimer;

    /**
     * Screen brightness read before onCreate forces full brightness; onPause, onStop and the
     * back-button exit restore it.
     */
    private float oldBrightness = 0;

    // The orientation listener, registered in onCreate and unregistered in onDestroy.
    private SensorEventListener orientationListener;

    /**
     * Full-screen view stacked over the layout; when face detection is off, onResume clears its
     * face flag half a second later.
     */
    public static DrawingView drawingView;

    /**
     * Its body is empty; it is passed to takePicture only when capture is not muted, and the muted
     * path passes null in its place.
     */
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {

        }

    };

    // GLOBALS DECLARATION
    InterstitalAds ad;
    /**
     * Application object whose isPurchase flag decides whether the banner ad is shown.
     */
    GlobalClass global;

    /**
     * Order matters here: the views are looked up before any listener is attached because every
     * listener touches those fields, and the camera is opened last, after the sensor listener
     * exists. An exception at any step skips all later steps without a log entry, for example
     * reading the launch code when the intent has no extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_camera);
            cameraContexter = this;

            // Runs before the face-detector preference map is read below.
            PreferencesChecker.checkHiSelfiePreferences(getApplicationContext());

            TheHiSelfiePreferences pre = new TheHiSelfiePreferences(
                    CameraActivity.this);
            HashMap<String, String> preference = pre
                    .getFaceDetectorPreference();

            // Added with addContentView and MATCH_PARENT in both directions, so it covers the
            // whole window above the inflated layout.
            drawingView = new DrawingView(this);

            ViewGroup.LayoutParams layoutParamsDrawing = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.addContentView(drawingView, layoutParamsDrawing);

            // With no extras cameraCount stays 0, which later opens no camera.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                cameraCount = extras.getInt("cameraCount");

            }


            // Raised while this screen is in use; onStop and the back-button exit lower it again.
            IndexActivity.inProc = true;

            // DEFINING GUI VARIABLES
            defineGUIVariables();

            // Global Class
            global = ((GlobalClass) getApplicationContext());

            // ADS
            if (!global.isPurchase) {
                super.showAdd(this, (LinearLayout) findViewById(R.id.ad_parent_camera), false);
            }

            // check preferences and accordingly handle
            if (preference.get(TheHiSelfiePreferences.FACE_DETECTOR_FLAG).equals("faceOn")) {
                // The stored flag counts as on only when it equals "faceOn"; any other value
                // counts as off. The matching value is written back either way, and a missing key
                // throws from equals into the outer catch.
                IndexActivity.isFaceDetector = true;
                PreferenceWriterMode
                        .writeFaceOn(getApplicationContext());
            } else {
                IndexActivity.isFaceDetector = false;
                PreferenceWriterMode
                        .writeFaceOff(getApplicationContext());
            }

            // FILTER MODES

            if (extras.getInt("shashkay") == 1) {

                // GOOGLE ANALYTICS
                AnalyticSingaltonClass.getInstance(this).sendScreenAnalytics("Filters Screen");
                // Launch code 1 opens the filter list at once. Codes 1 and 2 also fall into the
                // else branch of the code-3 test below, so they send a second, generic camera
                // screen name as well.
                selectFilters();
            }

            // FRAME MODES

            if (extras.getInt("shashkay") == 2) {

                // GOOGLE ANALYTICS
                AnalyticSingaltonClass.getInstance(this).sendScreenAnalytics("Frames Screen");

                selectFrames();

            }


            // Launch code 3 turns on cartoon mode, so mPicture sends captures to
            // CartoonEffectActivity; every other code saves them to storage.
            if (extras.getInt("shashkay") == 3) {
                toonFilter = true;

                // GOOGLE ANALYTICS
                AnalyticSingaltonClass.getInstance(this).sendScreenAnalytics("Effects Screen");

            } else {
                toonFilter = false;

                // GOOGLE ANALYTICS
                AnalyticSingaltonClass.getInstance(this).sendScreenAnalytics("Camera Screen");
            }

            // The old level is kept first so that forcing full brightness on the next call can be
            // undone later.
            oldBrightness = DeviceBrightness.getBrightnessLevel(getApplicationContext());

            DeviceBrightness.refreshCameraActivityBrightness(this, 1f);

            // register HOME ICN FOR Hover
            getBackEffectHover();

            // CANCEL HDR
            btn_Cross.setOnClickListener(new View.OnClickListener() {
                // Cancels HDR: it restores the auto scene, reapplies whichever flash mode flag is
                // set on the back camera, stores scene mode 0 and clears every scene flag in
                // SettingsActivity except auto, then hides the cancel button and unlocks the HDR
                // and flash buttons.
                @Override
                public void onClick(View v) {
                    try {
                        // Taps within one second of the last accepted tap on any debounced control
                        // are ignored, and the stamp is renewed only when a tap is accepted.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // make sure for FFC
                        if (cameraId == 0) {
                            btn_flasher.setEnabled(true);
                        }

                        // initialize
                        btn_hdr.setEnabled(true);
                        btn_hdr.setClickable(true);

                        CameraSceneModels.setAutoScene(getApplicationContext());

                        btn_Cross.setVisibility(View.GONE);


                        // At most one of the three flags is true, so at most one flash call runs;
                        // before any flasher tap none is set, and the flash is then left as the
                        // scene reset left it.
                        if (cameraId == 0) {
                            if (isManualFlashEnabled) {
                                FlashParameter.setManualFlash(getApplicationContext());
                            }

                            if (isFlashOff) {
                                FlashParameter.setNoFlash(getApplicationContext());
                            }

                            if (isAutoFlashEnabled) {
                                FlashParameter.setAutoFlash(getApplicationContext());
                            }
                        }


                        // Scene mode 0 is written to preferences alongside the static flags, so
                        // the settings screen and later sessions also read the auto scene.
                        SettingsActivity.isAutoMode = true;
                        PreferenceWriterMode.writeSceneMode(getApplicationContext(), Integer.toString(0));
                        SettingsActivity.isPortraitMode = false;
                        SettingsActivity.isLandscapeMode = false;
                        SettingsActivity.isNightMode = false;
                        SettingsActivity.isSteadyMode = false;
                        SettingsActivity.isFireWorksMode = false;
                        SettingsActivity.isNightPortraitMode = false;
                        SettingsActivity.isTheatreMode = false;
                        SettingsActivity.isBeachMode = false;
                        SettingsActivity.isSnowMode = false;
                        SettingsActivity.isSunsetMode = false;
                        SettingsActivity.isSportsMode = false;
                        SettingsActivity.isPartyMode = false;
                        SettingsActivity.isCandleLightMode = false;
                        SettingsActivity.isHDRMode = false;


                        btn_flasher.setEnabled(true);
                        btn_flasher.setClickable(true);

                    } catch (Exception e) {
                        // print the exception
                        Log.e(EXCEPTION_KEY, e.toString());
                    }
                }
            });

            // ENABLING HDR
            btn_hdr.setOnClickListener(new View.OnClickListener() {
                // Opens or closes the action panel, then applies HDR on the back camera or refuses
                // it on the front camera, where it also resets the scene to auto.
                @Override
                public void onClick(View v) {

                    try {

                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // expand actions
                        toggleMenuPanel();

                        // HDR is applied only for cameraId 0. It shows the cross button and
                        // disables HDR and flash until the cross button cancels it.
                        if (cameraId == 0) {
                            // to cancel HDR
                            btn_Cross.setVisibility(View.GONE);
                            btn_hdr.setEnabled(true);
                            btn_hdr.setClickable(true);

                            // to initialize HDR
                            btn_Cross.setVisibility(View.VISIBLE);
                            btn_hdr.setEnabled(false);
                            btn_flasher.setEnabled(false);

                            // Applied last, after the buttons are locked, so the cancel button is
                            // already visible if the call throws into the catch.
                            HDRParameters.setHDRParameter(getApplicationContext());

                        } else {

                            Toast t = Toast.makeText(getApplicationContext(),
                                    "HDR not Available for Front Camera!", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                            btn_Cross.setVisibility(View.GONE);
                            btn_hdr.setEnabled(true);
                            btn_hdr.setClickable(true);
                            CameraSceneModels.setAutoScene(getApplicationContext());

                        }

                    } catch (Exception e) {
                        // print the exception
                        Log.e(EXCEPTION_KEY, e.toString());
                    }
                }
            });

            // SETTINGS
            btn_settingsDroper.setOnClickListener(new View.OnClickListener() {
                // Opens the settings screen with a flag marking that it came from the camera; this
                // activity stays open underneath, and its onResume reopens the camera when the
                // user returns.
                @Override
                public void onClick(View view) {

                    try {

                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // Toggles the action panel before leaving, as every panel action here
                        // does.
                        toggleMenuPanel();

                        Intent setIntent = new Intent(getApplicationContext(),
                                SettingsActivity.class);
                        setIntent.putExtra("fromCamera", true);
                        startActivity(setIntent);

                        // no finishing of the current activity

                    } catch (Exception e) {
                        // print the exception
                        Log.e(EXCEPTION_KEY, e.toString());
                    }

                }
            });

            // MIRROR PICTURE

            btn_Picmirror.setOnClickListener(new View.OnClickListener() {

                // Toggles mirroring for the front camera; on the back camera it only explains that
                // mirroring is not available, though the counter still advances.
                @Override
                public void onClick(View v) {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // mirror

                    toggleMenuPanel();

                    // Example: m_count starts at 1, the first tap makes it 2 (even, mirror on),
                    // the second makes it 3 (odd, mirror off); the two parity tests below exclude
                    // each other, so each tap runs one branch.
                    m_count++;
                    if (m_count % 2 == 0) {
                        // front camera
                        if (cameraId == 1) {

                            isMirror = true;
                            Toast t = Toast.makeText(getApplicationContext(), "Mirrored!", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                        } else {

                            Toast t = Toast.makeText(getApplicationContext(), "Mirrored Not Available on Back Camera!", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                        }

                    }
                    if (m_count % 2 == 1) {

                        if (cameraId == 1) {

                            isMirror = false;
                            Toast t = Toast.makeText(getApplicationContext(), "No Mirrored!", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                        } else {

                            Toast t = Toast.makeText(getApplicationContext(), "Mirrored Not Available on Back Camera!", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }

                    }


                }
            });

            // EXPAND LAYOUT
            mExpandButton.setOnClickListener(new View.OnClickListener() {
                // The expand button only toggles the action panel, with no debounce.
                @Override
                public void onClick(View v) {

                    toggleMenuPanel();
                }
            });

            // COUNTER TIMER

            counter.setOnClickListener(new View.OnClickListener() {
                // Starts a countdown whose length comes from the timer flags in IndexActivity.
                // They are tested in the order 15, 5, 3 seconds; the branch that starts a timer
                // clears the other flags, so at most one countdown starts per tap. When the
                // no-timer flag is set it shows a toast and turns isTimerOn back off.
                @Override
                public void onClick(View v) {

                    try {

                        // make a choice
                        toggleMenuPanel();

                        // set the timer bool to on
                        isTimerOn = true;

                        // The no-timer choice only shows a toast; no countdown starts.
                        if (IndexActivity.is00Seconds) {

                            //toast timer not selected
                            Toast t = Toast.makeText(getApplicationContext(), "Please Select a Timer from Settings!", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                            isTimerOn = false;



                        }

                        // Starting the 15 s timer clears the 3 s and 5 s flags in IndexActivity,
                        // which both keeps the later tests in this handler from starting a second
                        // timer and changes that stored timer selection.
                        if (IndexActivity.is15Seconds) {

                            // 15 secs

                            waitTimer = new CountDownTimer(16000, 1000) {
                                // Every control is disabled on each tick, once a second, so
                                // nothing can start a second capture or switch cameras during the
                                // countdown; the repeat is harmless because setEnabled(false) is
                                // idempotent.
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mExpandButton.setEnabled(false);
                                    mExpandButton.setClickable(false);
                                    counter.setEnabled(false);
                                    btn_Picmirror.setEnabled(false);
                                    btn_effector.setEnabled(false);
                                    btn_flasher.setEnabled(false);
                                    btn_galleryOpener.setEnabled(false);
                                    btn_capture.setEnabled(false);
                                    btn_cameraSwitch.setEnabled(false);
                                    btn_settingsDroper.setEnabled(false);
                                    btn_hdr.setEnabled(false);
                                    // Integer division truncates the milliseconds left, and the
                                    // timer length is one second longer than its label so the
                                    // first shown value is the label: about 15990 ms left shows
                                    // 15, not 14.
                                    counter_number.setText("" + millisUntilFinished / 1000);

                                }

                                @Override
                                public void onFinish() {
                                    // Takes the picture when the countdown ends, passing null
                                    // instead of shutterCallback when capture is muted, then
                                    // unlocks the controls it disabled.
                                    counter_number.setText("");

                                    // disable SOUND
                                    if (IndexActivity.isCaptureMute) {
                                        mCamera.takePicture(null, null, mPicture);
                                    } else {

                                        mCamera.takePicture(shutterCallback, null, mPicture);
                                    }

                                    counter.setEnabled(true);
                                    btn_Picmirror.setEnabled(true);
                                    btn_effector.setEnabled(true);
                                    // The flash button comes back only on the back camera without
                                    // red-eye mode: cameraId 1 gives false, and cameraId 0 with
                                    // red-eye on also gives false.
                                    btn_flasher.setEnabled(cameraId == 0 && !IndexActivity.isRedEye);
                                    btn_galleryOpener.setEnabled(true);
                                    btn_capture.setEnabled(true);
                                    btn_cameraSwitch.setEnabled(true);
                                    btn_settingsDroper.setEnabled(true);
                                    btn_hdr.setEnabled(true);
                                    isTimerOn = false;
                                    mExpandButton.setEnabled(true);
                                    mExpandButton.setClickable(true);
                                }
                            }.start();


                            IndexActivity.is03Seconds = false;
                            IndexActivity.is05Seconds = false;
                        }

                        // Same sequence as the 15 s branch with 6000 ms, so the first displayed
                        // value is 5; it clears the 15 s and 3 s flags.
                        if (IndexActivity.is05Seconds) {

                            // 5 secs

                            waitTimer = new CountDownTimer(6000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mExpandButton.setEnabled(false);
                                    mExpandButton.setClickable(false);
                                    counter.setEnabled(false);
                                    btn_Picmirror.setEnabled(false);
                                    btn_effector.setEnabled(false);
                                    btn_flasher.setEnabled(false);
                                    btn_galleryOpener.setEnabled(false);
                                    btn_capture.setEnabled(false);
                                    btn_cameraSwitch.setEnabled(false);
                                    btn_settingsDroper.setEnabled(false);
                                    btn_hdr.setEnabled(false);
                                    counter_number.setText("" + millisUntilFinished / 1000);
                                }

                                public void onFinish() {
                                    counter_number.setText("");

                                    // disable SOUND

                                    if (IndexActivity.isCaptureMute) {
                                        mCamera.takePicture(null, null, mPicture);
                                    } else {
                                        mCamera.takePicture(shutterCallback, null, mPicture);
                                    }

                                    counter.setEnabled(true);
                                    btn_Picmirror.setEnabled(true);
                                    btn_effector.setEnabled(true);
                                    btn_flasher.setEnabled(cameraId == 0 && !IndexActivity.isRedEye);
                                    btn_galleryOpener.setEnabled(true);
                                    btn_capture.setEnabled(true);
                                    btn_cameraSwitch.setEnabled(true);
                                    btn_settingsDroper.setEnabled(true);
                                    btn_hdr.setEnabled(true);
                                    isTimerOn = false;
                                    mExpandButton.setEnabled(true);
                                    mExpandButton.setClickable(true);
                                }
                            }.start();


                            IndexActivity.is15Seconds = false;
                            IndexActivity.is03Seconds = false;
                        }

                        // Same sequence with 4000 ms, so the count shows 3, 2 and 1; it clears the
                        // 15 s and 5 s flags.
                        if (IndexActivity.is03Seconds) {

                            // 3 secs

                            waitTimer = new CountDownTimer(4000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    counter.setEnabled(false);
                                    mExpandButton.setEnabled(false);
                                    mExpandButton.setClickable(false);
                                    btn_Picmirror.setEnabled(false);
                                    btn_effector.setEnabled(false);
                                    btn_flasher.setEnabled(false);
                                    btn_galleryOpener.setEnabled(false);
                                    btn_capture.setEnabled(false);
                                    btn_cameraSwitch.setEnabled(false);
                                    btn_settingsDroper.setEnabled(false);
                                    btn_hdr.setEnabled(false);
                                    counter_number.setText("" + millisUntilFinished / 1000);
                                }

                                @Override
                                public void onFinish() {
                                    counter_number.setText("");

                                    // disable SOUND
                                    if (IndexActivity.isCaptureMute) {
                                        mCamera.takePicture(null, null, mPicture);
                                    } else {
                                        mCamera.takePicture(shutterCallback, null, mPicture);
                                    }

                                    counter.setEnabled(true);
                                    btn_Picmirror.setEnabled(true);
                                    btn_effector.setEnabled(true);
                                    btn_flasher.setEnabled(cameraId == 0 && !IndexActivity.isRedEye);
                                    btn_galleryOpener.setEnabled(true);
                                    btn_capture.setEnabled(true);
                                    btn_cameraSwitch.setEnabled(true);
                                    btn_settingsDroper.setEnabled(true);
                                    isTimerOn = false;
                                    btn_hdr.setEnabled(true);
                                    mExpandButton.setEnabled(true);
                                    mExpandButton.setClickable(true);
                                }
                            }.start();


                            IndexActivity.is15Seconds = false;
                            IndexActivity.is05Seconds = false;
                        }


                    } catch (Exception e) {

                    }


                }
            });


            // Overlay image clickListeners
            viewOverlaysEffects.addOnItemTouchListener(new MyRecyclerViewClickListener(getApplicationContext(), viewOverlaysEffects, new ClickListener() {
                // Position 0 removes the overlay; any other position indexes ImageOverlaysModel
                // when filters are shown and FrameOverlayModel when frames are shown, so slot 0 of
                // those arrays is never used here. mPicture casts whatever drawable is set here to
                // BitmapDrawable.
                @Override
                public void onClick(View view, int position) {

                    // do effect removal
                    if (position == 0) {

                        imageOverlayer.setImageDrawable(null);
                    } else {

                        if (check) {

                            imageOverlayer.setImageDrawable(getResources().getDrawable(ImageOverlaysModel.imageOverlays[position]));
                            imageOverlayer.setVisibility(View.VISIBLE);
                        } else {
                            imageOverlayer.setImageDrawable(getResources().getDrawable(FrameOverlayModel.frameOverlay[position]));
                            imageOverlayer.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            // GALLERY
            btn_galleryOpener.setOnClickListener(new View.OnClickListener() {
                // Opens the shared external images collection with ACTION_VIEW, so whichever app
                // handles that content URI shows the photos.
                @Override
                public void onClick(View v) {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
                    startActivity(intent);
                }
            });

            // FRONT CAMERA SWTICH

            btn_cameraSwitch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Two-second window, longer than most controls, since each switch frees one
                    // camera and opens the other.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Even counts switch to the back camera and odd counts to the front camera.
                    // Capture, effects and gallery are disabled around the switch and re-enabled
                    // as soon as the synchronous camera call returns.
                    c_count++;
                    if (c_count % 2 == 0) {

                        btn_capture.setEnabled(false);
                        btn_capture.setClickable(false);
                        btn_effector.setClickable(false);
                        btn_effector.setEnabled(false);
                        btn_galleryOpener.setEnabled(false);
                        btn_galleryOpener.setClickable(false);

                        startBackCam();

                        btn_capture.setEnabled(true);
                        btn_capture.setClickable(true);
                        btn_effector.setClickable(true);
                        btn_effector.setEnabled(true);
                        btn_galleryOpener.setEnabled(true);
                        btn_galleryOpener.setClickable(true);

                        btn_flasher.setEnabled(true);

                        isMirror = false;
                    }
                    if (c_count % 2 == 1) {

                        // ffc on
                        btn_capture.setEnabled(false);
                        btn_capture.setClickable(false);
                        btn_effector.setClickable(false);
                        btn_effector.setEnabled(false);
                        btn_galleryOpener.setEnabled(false);
                        btn_galleryOpener.setClickable(false);

                        startFrontCam();

                        btn_capture.setEnabled(true);
                        btn_capture.setClickable(true);
                        btn_effector.setClickable(true);
                        btn_effector.setEnabled(true);
                        btn_galleryOpener.setEnabled(true);
                        btn_galleryOpener.setClickable(true);
                        btn_flasher.setEnabled(true);
                        // Ends disabled on the front camera: the later call wins, and the front
                        // camera has no flash control here.
                        btn_flasher.setEnabled(false);

                        isMirror = false;
                    }


                }

            });

            // FLASHER
            btn_flasher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example from the start value 1: first tap gives 2 (manual flash), second 3
                    // (no flash), third 4 (auto flash, counter back to 1), fourth 2 again.
                    flash_count++;
                    if (flash_count == 2) {

                        FlashParameter.setManualFlash(getApplicationContext());
                        isManualFlashEnabled = true;
                        isAutoFlashEnabled = false;
                        isFlashOff = false;

                    }

                    if (flash_count == 3) {

                        FlashParameter.setNoFlash(getApplicationContext());
                        isManualFlashEnabled = false;
                        isAutoFlashEnabled = false;
                        isFlashOff = true;

                    }

                    if (flash_count == 4) {
                        FlashParameter.setAutoFlash(getApplicationContext());
                        isManualFlashEnabled = false;
                        isAutoFlashEnabled = true;
                        isFlashOff = false;
                        flash_count = 1;
                    }


                }
            });

            // EFFECTOR

            btn_effector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectFilters();

                }
            });

            // Frames
            btn_frames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrames();

                }
            });

            // CAPTURE BUTTON

            btn_capture.setOnClickListener(new View.OnClickListener() {
                // The effects list is hidden before the debounce test, so even an ignored tap
                // closes it.
                @Override
                public void onClick(View v) {

                    // hide the frames and effect layout upon clicking the Capture button
                    layout_effectsHolder.setVisibility(View.GONE);

                    // more safety
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // takePicture throws a RuntimeException when the camera cannot capture at that
                    // moment, for example while an earlier capture is still being processed; the
                    // user is told to try again.
                    try {

                        // disable SOUND

                        if (IndexActivity.isCaptureMute) {

                            mCamera.takePicture(null, null, mPicture);
                        } else {

                            mCamera.takePicture(shutterCallback, null, mPicture);
                        }

                    } catch (RuntimeException mx) {
                        Toast.makeText(CameraActivity.this, "Camera not ready, try again!", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // orientation sensor

            SensorManager sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            // Reads gravity along the device axes and sets an orientation code once an axis passes
            // 5 m/s², roughly a 31° tilt since asin(5 / 9.81) ≈ 31°. Upright gives x ≈ 0 and y ≈
            // 9.8, so code 1. Readings between the bands, such as x = 6 and y = 6, match no branch
            // and keep the previous code.
            orientationListener = new SensorEventListener() {

                @Override
                public void onSensorChanged(SensorEvent event) {
                    float x = event.values[0];
                    float y = event.values[1];

                    if (x < 5 && x > -5 && y > 5) {

                        cameraOrientation = 1;

                        btn_galleryOpener.setRotation(0);
                        btn_cameraSwitch.setRotation(0);

                        btn_flasher.setRotation(0);
                        btn_effector.setRotation(0);

                    } else if (x < -5 && y < 5 && y > -5) {
                        // Code 3 turns four buttons by 270 degrees; code 4 below sets the code
                        // without turning them, so they keep their previous angle.
                        cameraOrientation = 3;

                        btn_galleryOpener.setRotation(270);
                        btn_cameraSwitch.setRotation(270);

                        btn_flasher.setRotation(270);
                        btn_effector.setRotation(270);

                    } else if (x < 5 && x > -5 && y < -5) {
                        cameraOrientation = 4;
                    } else if (x > 5 && y < 5 && y > -5) {
                        cameraOrientation = 2;

                        btn_galleryOpener.setRotation(90);
                        btn_cameraSwitch.setRotation(90);

                        btn_flasher.setRotation(90);
                        btn_effector.setRotation(90);

                    }

                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    // remains blank

                }
            };

            // Game-rate updates keep the code current for the next capture; onDestroy unregisters
            // this same listener object.
            sensorManager.registerListener(orientationListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);


            // A non-null static camera left from an earlier instance means a camera is still held,
            // so this screen closes instead of opening a second one.
            if (mCamera == null) {

                // A device with one camera starts on the back camera with the flash control left
                // as defineGUIVariables set it.
                if (cameraCount == 1) {

                    // only back camera then
                    initBackCameraOnly();


                }
                // A device with two cameras starts on the front camera, matching c_count's start
                // value of 1, so the first switch tap goes to the back camera.
                if (cameraCount == 2) {

                    initFrontCameraFirstTime();
                }

            } else {

                Toast.makeText(this, "Default Device Camera is still in USE!\nPlease Release the Device Default Camera App!", Toast.LENGTH_SHORT).show();
                // finish activity
                finish();
            }

        } catch (Exception e) {
            // no need to print here
        }


    }

    /**
     * Saves the captured photo in the background: it decodes, halves, rotates, stamps the overlay,
     * logo and watermark, then writes a JPEG. isSaving is true while the task runs.
     */
    private class SaveImageTask extends AsyncTask<byte[], Void, Void> {

        /**
         * Stays null when no output file could be made; onPostExecute then reports that the photo
         * was not saved.
         */
        private File pictureFile;

        /**
         * Runs off the UI thread: picks a file, decodes and halves the photo, restarts the
         * preview, rotates and mirrors by cameraOrientation, composites the overlay, stamps the
         * logo and optional watermark, writes the JPEG and asks the media scanner to index it. It
         * reads activity fields at run time, not values captured when the task was started.
         */
        @Override
        protected Void doInBackground(byte[]... data) {

            try {

                isSaving = true;

                // Mounted external storage gets a file in the public Pictures directory; otherwise
                // the file goes under the app's private files directory, where the media scanner
                // broadcast has no visible effect in the gallery.
                Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);


                if (isSDPresent) {
                    pictureFile = getExternalOutputMediaFile(MEDIA_TYPE_IMAGE);
                    if (pictureFile == null) {

                        Log.e(EXCEPTION_KEY, "Error creating media file, check storage internal permissions: ");
                    }
                } else {

                    pictureFile = getInternalOutputMediaFile(MEDIA_TYPE_IMAGE);
                    if (pictureFile == null) {
                        //file name remains NULL
                        //should not throw any error
                    }

                }

                // Decodes the field shared with mPicture, not the array passed to execute.
                Bitmap cameraphoto_initial = BitmapFactory.decodeByteArray(arrayByte, 0, arrayByte.length);

                // Halves both sides without filtering: a 4000x3000 photo becomes 2000x1500
                // (integer division, so 4001 wide gives 2000).
                Bitmap mBitmap = Bitmap.createScaledBitmap(cameraphoto_initial, cameraphoto_initial.getWidth() / 2, cameraphoto_initial.getHeight() / 2, false);

                // The legacy Camera API stops the preview after takePicture, so this restarts it
                // for the next shot.
                mCamera.startPreview();

                // ---------- ORIENTATION CHANGES ----------- //

                if (cameraOrientation == 1) {

                    // Rotation table, front and back: code 1 turns 270 and 90, code 2 both 0, code
                    // 3 both 180, code 4 turns 90 and 270. The front and back angles differ for
                    // codes 1 and 4 because the two sensors face opposite ways. Mirroring is
                    // applied after rotation; code -1 leaves the photo as decoded.
                    if (cameraId == 1) {

                        mBitmap = BitmapRotator.rotate(mBitmap, 270);

                        if (isMirror) {
                            mBitmap = BitmapFlipper.flip(mBitmap);
                        }

                    }
                    if (cameraId == 0) {

                        mBitmap = BitmapRotator.rotate(mBitmap, 90);

                        if (isMirror) {
                            mBitmap = BitmapFlipper.flip(mBitmap);
                        }

                    }
                }
                if (cameraOrientation == 2) {

                    if (cameraId == 1) {
                        mBitmap = BitmapRotator.rotate(mBitmap, 0);

                        if (isMirror) {
                            mBitmap = BitmapFlipper.flip(mBitmap);
                        }

                    }
                    if (cameraId == 0) {
                        mBitmap = BitmapRotator.rotate(mBitmap, 0);

                        if (isMirror) {
                            mBitmap = BitmapFlipper.flip(mBitmap);
                        }

                    }
                }
                if (cameraOrientation == 3) {

                    if (cameraId == 1) {
                        mBitmap = BitmapRotator.rotate(mBitmap, 180);
                        if (isMirror) {
                            mBitmap = BitmapFlipper.flip(mBitmap);
                        }

                    }
                    if (cameraId == 0) {
                        mBitmap = BitmapRotator.rotate(mBitmap, 180);

                        if (isMirror) {
                            mBitmap = BitmapFlipper.flip(mBitmap);
                        }

                    }

                }
                if (cameraOrientation == 4) {

                    if (cameraId == 1) {
                        mBitmap = BitmapRotator.rotate(mBitmap, 90);

                        if (isMirror) {
                            mBitmap = BitmapFlipper.flip(mBitmap);
                        }

                    }
                    if (cameraId == 0) {
                        mBitmap = BitmapRotator.rotate(mBitmap, 270);

                        if (isMirror) {
                            mBitmap = BitmapFlipper.flip(mBitmap);
                        }

                    }

                }


                try {

                    // When an overlay exists, a new ARGB_8888 canvas the size of the rotated photo
                    // receives the photo and then the overlay stretched to the same size, for
                    // example 1500x2000 after a 90 degree turn.
                    if (overlayDrawable != null) {

                        Bitmap cameraimage_new = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                        Bitmap overlayeffect = Bitmap.createScaledBitmap(bitmapOverlayer, mBitmap.getWidth(), mBitmap.getHeight(), false);

                        Canvas canvas = new Canvas(cameraimage_new);

                        canvas.drawBitmap(mBitmap, 0f, 0f, null);
                        canvas.drawBitmap(overlayeffect, 0f, 0f, null);

                        // The logo is drawn on the composite first, and the watermark, when
                        // present, goes on top of that result.
                        Bitmap finalImage1 = overlayRight(cameraimage_new, appLogoImage);

                        if (isWatermark) {
                            Bitmap saverImage = overlayLeft(finalImage1, watery);
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            saverImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            fos.flush();


                        } else {

                            // Without a watermark the logo-only image is written; it is drawn
                            // again from the same composite, giving the same pixels as the logo
                            // step above.
                            Bitmap finalImage2 = overlayRight(cameraimage_new, appLogoImage);
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            finalImage2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            fos.flush();

                        }

                    } else {

                        // With no overlay the logo goes straight onto the rotated photo, and the
                        // watermark branch then follows the same pattern as above.
                        Bitmap finalImage3 = overlayRight(mBitmap, appLogoImage);

                        if (isWatermark) {
                            Bitmap saverImage = overlayLeft(finalImage3, watery);
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            saverImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            fos.flush();


                        } else {
                            Bitmap finalImage4 = overlayRight(mBitmap, appLogoImage);
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            finalImage4.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            fos.flush();

                        }

                    }

                    // Reached only after a write that did not throw; a failed write skips the scan
                    // and is logged by the catches below.
                    notifyMediaStoreScanner(pictureFile);
                } catch (FileNotFoundException e) {
                    Log.d(EXCEPTION_KEY, "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d(EXCEPTION_KEY, "Error accessing file: " + e.getMessage());
                }

            } catch (Exception e) {
                Log.d("abc", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // onPostExecute runs on the UI thread, so this resets the flag only after the whole
            // save has finished. A save that wrote no file is told.
            isSaving = false;
            if (pictureFile == null || !pictureFile.exists()) {
                Toast.makeText(CameraActivity.this, "Photo could not be saved!", Toast.LENGTH_SHORT).show();
            }

        }

        //notify media scanner of file
        private void notifyMediaStoreScanner(File file) {
            try {
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media store to index the file so gallery
                // apps can list it.
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns a file in a fixed folder under the public Pictures directory, or null when the
         * folder cannot be made, the type is not an image or an exception occurs.
         */
        private File getExternalOutputMediaFile(int type) {

            File mediaFile = null;

            try {

                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(

                        Environment.DIRECTORY_PICTURES), "Hi Selfie");

                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        Log.d("MyCameraApp", "failed to create directory");
                        return null;
                    }
                }

                // Create a media file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                // The name carries a timestamp to the second (year, month, day, underscore, hours,
                // minutes, seconds), so two saves in the same second get the same name and the
                // later one overwrites the earlier.
                if (type == MEDIA_TYPE_IMAGE) {

                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + "HiSelfie_" + timeStamp + ".jpg");
                } else {
                    return null;
                }

            } catch (Exception exp) {
                Log.e(EXCEPTION_KEY, "10 " + exp.toString());
            }

            return mediaFile;

        }

        /**
         * Builds a path under the app's private files directory. If mkdirs fails it tries a single
         * mkdir and ignores that result, so a file object is returned even when its folder is
         * missing, and the write then throws FileNotFoundException.
         */
        private File getInternalOutputMediaFile(int type) {

            File mediaFile = null;

            try {
                String intStorageDirectory = getFilesDir().toString();
                File mediaStorageDir = new File(intStorageDirectory + "/Hi Selfie (internal)");

                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {

                        mediaStorageDir.mkdir();
                    }
                }

                // Create a media file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                if (type == MEDIA_TYPE_IMAGE) {
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                    Log.e("@File", "" + mediaFile.getAbsolutePath());
                } else {
                    return null;
                }

            } catch (Exception exp) {

                Log.e(EXCEPTION_KEY, "11 " + exp.toString());

            }

            return mediaFile;

        }

    }

    // FOLDER OPENER
    public void openFolder() {
        // Checks the public Pictures subfolder for saved photos. listFiles returns null when the
        // folder does not exist, which throws on the length check and shows the same no-photos
        // toast as an empty folder; a non-empty folder does nothing more here.
        try {

            try {

                File folder = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/Hi Selfie/");

                allFiles = folder.listFiles();

                if (allFiles.length != 0) {

                    if (!global.isPurchase) {

                    }

                } else {
                    Toast.makeText(this, "Sorry no Hi Selfie Photos found on your Device!", Toast.LENGTH_SHORT).show();
                }

            } catch (NullPointerException nx) {
                Toast.makeText(this, "Sorry no Hi Selfie Photos found on your Device!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception exp) {
            // print the exception
            Log.e(EXCEPTION_KEY, "from camera activity gallery" + exp.toString());
        }
    }

    /**
     * Switches to the front camera: the old preview view is removed and the camera freed before
     * Camera.open, because opening a camera that is still held throws. Any failure is swallowed,
     * which leaves the screen without a preview.
     */
    private void startFrontCam() {

        try {

            FrameLayout previewOld = (FrameLayout) findViewById(R.id.camera_preview);
            previewOld.removeView(mPreview);

            CameraReleaser.stopPreviewAndFreeCamera();

            //flash handeling
            btn_flasher.setImageDrawable(getResources().getDrawable(R.drawable.noflashimage));

            // Set before opening so that onResume reopens the front camera even if the open below
            // fails.
            cameraId = 1;

            mCamera = Camera.open(cameraId);

            mPreview = new CameraPreview(this.getApplicationContext(), mCamera);
            FrameLayout previewNew = (FrameLayout) findViewById(R.id.camera_preview);
            previewNew.addView(mPreview);

            // The front camera gets exposure and frame-rate settings but no anti-banding, unlike
            // the back camera.
            setupFrontCamera();
        } catch (Exception e) {
        }

    }

    private void startCam() {

        cameraId = 1;
        mCamera = Camera.open(cameraId);
        mPreview = new CameraPreview(this.getApplicationContext(), mCamera);
        FrameLayout previewNew = (FrameLayout) findViewById(R.id.camera_preview);
        previewNew.addView(mPreview);

        setupFrontCamera();

    }

    /**
     * Applies anti-banding, exposure and preview frame-rate settings; it needs mCamera already
     * opened and attached to a preview by the caller.
     */
    private void setupBackCamera() {
        try {

            AntiBandingParameters.setAntiBandingParameters();
            // expose the back camera
            ExposureParameters.setExposure();
            // fps
            PreviewFrameRateParameters.setPreviewFPSRange();


        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "1 " + exp.toString());

        }

    }

    /**
     * Start-up path for a device with one camera; the flash button keeps the state
     * defineGUIVariables gave it.
     */
    private void initBackCameraOnly() {
        try {

            cameraId = 0;
            mCamera = Camera.open(cameraId);
            mPreview = new CameraPreview(this.getApplicationContext(), mCamera);
            FrameLayout previewNew = (FrameLayout) findViewById(R.id.camera_preview);
            previewNew.addView(mPreview);
            // other settings here
            setupBackCamera();

        } catch (Exception exp) {

            Log.e(EXCEPTION_KEY, "2 " + exp.toString());

        }
    }

    /**
     * Start-up path for two cameras: the flash button is disabled and shows the no-flash image
     * before the front camera opens, since flash is not offered for it.
     */
    private void initFrontCameraFirstTime() {

        try {

            btn_flasher.setClickable(false);
            btn_flasher.setEnabled(false);
            btn_flasher.setImageDrawable(getResources().getDrawable(R.drawable.noflashimage));

            // main function
            cameraId = 1;
            mCamera = Camera.open(cameraId);
            mPreview = new CameraPreview(this.getApplicationContext(), mCamera);
            FrameLayout previewNew = (FrameLayout) findViewById(R.id.camera_preview);
            previewNew.addView(mPreview);
            setupFrontCamera();


        } catch (Exception exp) {

            Log.e(EXCEPTION_KEY, "3 " + exp.toString());

        }

    }

    /**
     * Same as setupBackCamera without the anti-banding step; failures are logged and the preview
     * keeps running with its defaults.
     */
    private void setupFrontCamera() {

        try {

            // fixing exposure
            ExposureParameters.setExposure();

            // fixing fps
            PreviewFrameRateParameters.setPreviewFPSRange();

        } catch (Exception exp) {

            Log.e(EXCEPTION_KEY, "4 " + exp.toString());

        }

    }

    // picture processor

    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        // The legacy Camera API delivers this on the looper of the thread that opened the camera,
        // here the UI thread. The cartoon path decodes and rotates the full-size photo right here;
        // the save path only builds small bitmaps and leaves the heavy work to SaveImageTask.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {

                // Stored in a field because SaveImageTask decodes from here, not from its execute
                // argument.
                arrayByte = data;

                // The overlay view must hold a BitmapDrawable or nothing. Any other drawable type
                // throws on this cast, and the catch drops the capture and says so.
                overlayDrawable = (BitmapDrawable) imageOverlayer.getDrawable();

                // Cartoon mode skips the halving, the logo and the watermark; only rotation,
                // mirroring and the overlay are applied before handing off.
                if (toonFilter) {

                    // BY DEFAULT
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(arrayByte, 0,
                            arrayByte.length);


                    // ---------- ORIENTATION CHANGES ----------- //

                    if (cameraOrientation == 1) {


                        // Same rotation table as SaveImageTask: front 270 and back 90 for code 1,
                        // 0 for code 2, 180 for code 3, front 90 and back 270 for code 4, none for
                        // -1.
                        if (cameraId == 1) {
                            mBitmap = BitmapRotator.rotate(mBitmap, 270);

                            if (isMirror) {
                                mBitmap = BitmapFlipper.flip(mBitmap);
                            }


                        }
                        if (cameraId == 0) {

                            // back camera
                            mBitmap = BitmapRotator.rotate(mBitmap, 90);

                            if (isMirror) {
                                mBitmap = BitmapFlipper.flip(mBitmap);
                            }

                        }
                    }
                    if (cameraOrientation == 2) {


                        if (cameraId == 1) {
                            mBitmap = BitmapRotator.rotate(mBitmap, 0);


                            if (isMirror) {
                                mBitmap = BitmapFlipper.flip(mBitmap);
                            }

                        }
                        if (cameraId == 0) {
                            // back camera
                            mBitmap = BitmapRotator.rotate(mBitmap, 0);

                            if (isMirror) {
                                mBitmap = BitmapFlipper.flip(mBitmap);
                            }

                        }

                    }
                    if (cameraOrientation == 3) {


                        if (cameraId == 1) {

                            mBitmap = BitmapRotator.rotate(mBitmap, 180);

                            if (isMirror) {
                                mBitmap = BitmapFlipper.flip(mBitmap);
                            }


                        }
                        if (cameraId == 0) {
                            // back camera
                            mBitmap = BitmapRotator.rotate(mBitmap, 180);

                            if (isMirror) {
                                mBitmap = BitmapFlipper.flip(mBitmap);
                            }

                        }

                    }
                    if (cameraOrientation == 4) {


                        if (cameraId == 1) {
                            mBitmap = BitmapRotator.rotate(mBitmap, 90);

                            if (isMirror) {
                                mBitmap = BitmapFlipper.flip(mBitmap);
                            }


                        }
                        if (cameraId == 0) {
                            // back camera
                            mBitmap = BitmapRotator.rotate(mBitmap, 270);

                            if (isMirror) {
                                mBitmap = BitmapFlipper.flip(mBitmap);
                            }


                        }

                    }

                    // The overlay is stretched to the full-size rotated photo, for example
                    // 3000x4000 after a 90 degree turn, without filtering.
                    if (overlayDrawable != null) {
                        bitmapOverlayer = overlayDrawable.getBitmap();

                        Bitmap cameraimage_new = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Bitmap overlayeffect = Bitmap.createScaledBitmap(bitmapOverlayer, mBitmap.getWidth(), mBitmap.getHeight(), false);

                        Canvas canvas = new Canvas(cameraimage_new);
                        canvas.drawBitmap(mBitmap, 0f, 0f, null);
                        canvas.drawBitmap(overlayeffect, 0f, 0f, null);

                        capturedImage = cameraimage_new;
                    } else {

                        capturedImage = mBitmap;
                    }

                    // This activity stays open under the cartoon screen and releases or reopens
                    // its camera through its own lifecycle methods.
                    Intent intent = new Intent(cameraContexter, CartoonEffectActivity.class);

                    startActivity(intent);

                } else {

                    // logo b bitmap

                    Bitmap tempLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logoa);
                    // The logo is sized from the full camera photo size: 10% of its width and 4%
                    // of its height. For example, 4000x3000 gives a 400x120 logo. SaveImageTask
                    // later halves the photo to 2000x1500, so the logo then spans about 20% of the
                    // saved width. If either product comes out as 0, createScaledBitmap throws and
                    // the catch below drops this capture and says so.
                    int width10Percent = (int) (0.10f * PhotoSizeParameters.cameraPhotoWidth);
                    int height04Percent = (int) (0.04f * PhotoSizeParameters.cameraPhotoHeight);
                    appLogoImage = Bitmap.createScaledBitmap(tempLogo, width10Percent, height04Percent, false);

                    // overlay b bitmap

                    if (overlayDrawable != null) {
                        // Kept for SaveImageTask; when no overlay is set the previous bitmap stays
                        // in the field, but the task checks overlayDrawable, so it is not drawn.
                        bitmapOverlayer = overlayDrawable.getBitmap();
                    }

                    //watermark
                    if (text_watermark.length() != 0) {

                        // The watermark is the text view's cached drawing in screen pixels and is
                        // not scaled, so it covers a smaller share of a larger photo.
                        text_watermark.setDrawingCacheEnabled(true);
                        text_watermark.buildDrawingCache();
                        watery = text_watermark.getDrawingCache();

                        isWatermark = true;
                    } else {
                        isWatermark = false;
                    }

                    // Starts the background save; the task reads this class's fields when it runs,
                    // so its result depends on their values at that time.
                    new SaveImageTask().execute(data);
                }

            } catch (Exception exp) {
                Log.e(EXCEPTION_KEY, "from picture callback " + exp.toString());
                Toast.makeText(CameraActivity.this, "Photo could not be saved!", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Flips the expandable panel's state, so a closed panel opens; errors are logged and otherwise
     * ignored.
     */
    private void toggleMenuPanel() {
        try {

            mExpandLayout.toggle();

        } catch (Exception exp) {
            // print the exception
            Log.e(EXCEPTION_KEY, "5 " + exp.toString());
        }
    }

    // referencing app gui
    private void defineGUIVariables() {
        // Looks up every view used by the listeners; an exception partway leaves the later fields
        // null, and the first listener that touches one throws into onCreate's catch. The ad
        // object is created first.
        try {

            // Preloaded Interistatial
            ad = new InterstitalAds(this);

            hiddenWaterMark = (TextView) findViewById(R.id.finalwatermark);

            // LINEAR LAYOUT

            layout_buttonsHolder = (LinearLayout) findViewById(R.id.buttonsHolder);

            // watermark

            text_watermark = (TextView) findViewById(R.id.watermark);

            // IMAGEVIEW

            btn_Cross = (ImageView) findViewById(R.id.hdrCross);
            btn_hdr = (ImageView) findViewById(R.id.hdr);
            btn_settingsDroper = (ImageView) findViewById(R.id.settingsDroper);
            btn_Picmirror = (ImageView) findViewById(R.id.mirrorPic);
            btn_frames = (ImageView) findViewById(R.id.frames);
            counter = (ImageView) findViewById(R.id.counter);
            counter_number = (TextView) findViewById(R.id.ncounter);

            imageOverlayer = (ImageView) findViewById(R.id.overlayer);
            mExpandButton = (ImageView) findViewById(R.id.expandButton);
            mExpandLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);

            btn_cameraSwitch = (ImageView) findViewById(R.id.cameraSwitch);
            layout_effectsHolder = (LinearLayout) findViewById(R.id.effectsHolder);

            btn_flasher = (ImageView) findViewById(R.id.flasher);
            // The flash button starts locked and is unlocked below only for the back camera
            // without red-eye mode.
            btn_flasher.setEnabled(false);
            btn_flasher.setClickable(false);

            btn_capture = (ImageView) findViewById(R.id.capture);
            btn_galleryOpener = (ImageView) findViewById(R.id.gallery);

            // FONT TYPE
            digitalTypeFont = Typeface.createFromAsset(getAssets(), "fonts/DIGITAL.TTF");
            text_watermark.setTypeface(digitalTypeFont);
            hiddenWaterMark.setTypeface(digitalTypeFont);

            btn_effector = (ImageView) findViewById(R.id.effector);

            // Only the filter list is cleared here; selectFilters and selectFrames clear their own
            // lists again before use.
            images_list.clear();

            // OVERLAY EFFECTS
            viewOverlaysEffects = (RecyclerView) findViewById(R.id.effectsOverlay_view);

            // red eye keeps the flash disabled
            if (IndexActivity.isRedEye) {

                btn_flasher.setEnabled(false);
                btn_flasher.setClickable(false);

            } else {

                //toogle flash
                if (cameraId == 0) {
                    // cameraId is static, so on a fresh start this reads the value left by an
                    // earlier instance or the default 0.
                    btn_flasher.setEnabled(true);
                    btn_flasher.setClickable(true);

                }
            }

        } catch (Exception exp) {
            // print the exception
            Log.e(EXCEPTION_KEY, "7 " + exp.toString());
        }
    }

    // REGISTERING FOR ALL EFFECTS GUI HOVERING
    private void getBackEffectHover() {
        try {

            // Resets the camera button image on IndexActivity through its static field; if that
            // screen's button is not set, the exception is logged and nothing else changes.
            IndexActivity.btn_indexCamera
                    .setImageDrawable(getResources()
                            .getDrawable(
                                    R.drawable.index_camera));

        } catch (Exception exp) {
            // print the exception
            Log.e(EXCEPTION_KEY, "8 " + exp.toString());
        }

    }

    /**
     * Back camera counterpart of startFrontCam, in the same release-then-open order; it leaves the
     * flash button image as it was and applies the back camera settings.
     */
    private void startBackCam() {

        try {


            FrameLayout previewOld = (FrameLayout) findViewById(R.id.camera_preview);
            previewOld.removeView(mPreview);
            CameraReleaser.stopPreviewAndFreeCamera();

            cameraId = 0;
            mCamera = Camera.open(cameraId);
            mPreview = new CameraPreview(this.getApplicationContext(), mCamera);
            FrameLayout previewNew = (FrameLayout) findViewById(R.id.camera_preview);
            previewNew.addView(mPreview);

            setupBackCamera();

        } catch (Exception e) {

        }

    }

    //watermark
    private Bitmap overlayLeft(Bitmap bmp1, Bitmap bmp2) {

        // Copies the base into a new bitmap of the same size and config, then draws the second
        // bitmap flush with the left and bottom edges: on a 2000x1500 base a 300x60 mark has its
        // top-left corner at (0, 1440).
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(bmp1, new Matrix(), null);


        canvas.drawBitmap(bmp2, 0, canvas.getHeight() - bmp2.getHeight(), null);


        return bmOverlay;
    }

    // for logo overlay

    private Bitmap overlayRight(Bitmap bmp1, Bitmap bmp2) {

        // Same copy, with the second bitmap 20 px in from the right and 50 px up from the bottom:
        // a 400x120 logo on a 2000x1500 photo lands at (1580, 1330), on a 1500x2000 photo at
        // (1080, 1830).
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, canvas.getWidth() - bmp2.getWidth() - 20, canvas.getHeight() - bmp2.getHeight() - 50, null);

        return bmOverlay;
    }


    // RECYCLERVIEW FUNCTION DEFINE
    public static interface ClickListener {

        /**
         * Callback pair the overlay list listener reports to, receiving the touched child view and
         * its adapter position.
         */
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);

    }

    /**
     * Turns raw touches on the overlay list into item clicks and long presses with a
     * GestureDetector, without stopping the list from scrolling.
     */
    private class MyRecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gesture;
        private ClickListener clicker;

        public MyRecyclerViewClickListener(Context context, final RecyclerView recycler_view, ClickListener clicker) {
            this.clicker = clicker;
            gesture = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {

                        // Returning true makes the detector's onTouchEvent report true on the
                        // finger-up event of a single tap, and that is what triggers the click
                        // below.
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            try {

                                // The long press is mapped to the child under the finger, if one
                                // is there, and reported with its position.
                                View child = recycler_view.findChildViewUnder(e.getX(), e.getY());
                                if (child != null && clicker != null) {
                                    clicker.onLongClick(child, recycler_view.getChildPosition(child));
                                }

                            } catch (Exception e1) {
                                // no digging here
                            }
                        }

                    });
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            try {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // The null tests run before the event reaches the detector, so a touch outside
                // every item is never fed to it; a tap that ends over an item reports that item's
                // position.
                if (child != null && clicker != null && gesture.onTouchEvent(e)) {
                    clicker.onClick(child, rv.getChildPosition(child));
                }
            } catch (Exception e1) {
                // no Problem
            }
            // Always returns false so the RecyclerView keeps handling scrolls and flings itself.
            return false;

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }

    /**
     * Volume-down is a shutter key unless a countdown is running; back cancels a countdown or
     * drives the two-press exit. Any key that reaches the end is reported handled, volume-up
     * included, so the system does not act on it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        try {

            // No shot during a countdown: every capture control is disabled then too.
            if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN && !isTimerOn){

                // Within three seconds of the last accepted tap the key is returned unhandled, so
                // the system changes the volume instead of taking a photo.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // disable SOUND

                if (IndexActivity.isCaptureMute) {

                    mCamera.takePicture(null, null, mPicture);
                } else {

                    // The unmuted path points the activity's volume keys at the voice-call stream
                    // before capturing; the muted path leaves the stream as it was.
                    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    mCamera.takePicture(shutterCallback, null, mPicture);
                }




            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                //if timer on
                if(isTimerOn)
                {

                    // Cancelling a countdown restores the same controls its onFinish would have
                    // restored, but no photo is taken.
                    if (waitTimer != null) {

                        counter_number.setText("");

                        waitTimer.cancel();
                        waitTimer = null;

                        counter.setEnabled(true);
                        btn_Picmirror.setEnabled(true);
                        btn_effector.setEnabled(true);
                        btn_flasher.setEnabled(cameraId == 0 && !IndexActivity.isRedEye);
                        btn_galleryOpener.setEnabled(true);
                        btn_capture.setEnabled(true);
                        btn_cameraSwitch.setEnabled(true);
                        btn_settingsDroper.setEnabled(true);
                        btn_hdr.setEnabled(true);
                        isTimerOn = false;
                        mExpandButton.setEnabled(true);
                        mExpandButton.setClickable(true);

                    }
                }
                else
                {

                    // Closes the effects list and brings back the buttons on every back press that
                    // is not cancelling a countdown.
                    layout_effectsHolder.setVisibility(View.GONE);

                    layout_buttonsHolder.setVisibility(View.VISIBLE);
                    // Example: closer starts at 1, the first press shows the hint and raises it to
                    // 2, and a second press within three seconds raises it to 3 and leaves; if
                    // three seconds pass first, a timer sets it back to 1.
                    if (closer == 1) {

                        Toast.makeText(this, "Please tap at back button again",
                                Toast.LENGTH_SHORT).show();
                    }
                    closer++;
                    if (closer > 2 && !isTimerOn) {


                        if (LocationFinder.mGoogleApiClient != null && LocationFinder.mGoogleApiClient.isConnected()) {

                            LocationFinder.mGoogleApiClient.disconnect();
                        }

                        // Runs the stop steps by hand before finishing: disconnects location,
                        // frees the camera, restores brightness, lowers inProc and stores scene
                        // mode 0. finish then drives the normal onPause and onStop, which repeat
                        // some of these steps.
                        super.onStop();
                        CameraReleaser.stopPreviewAndFreeCamera();
                        // free the drawables and return to base brightness
                        DeviceBrightness.refreshCameraActivityBrightness(
                                CameraActivity.this, oldBrightness);

                        IndexActivity.inProc = false;
                        PreferenceWriterMode.writeSceneMode(
                                getApplicationContext(), Integer.toString(0));

                        finish();

                    }


                    // Each press starts its own three-second timer, so the one started by the
                    // first press resets the count three seconds after that press.
                    new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            closer = 1;
                        }
                    }.start();

                }



            }


            return true;

        } catch (Exception e1) {
        }

        return false;
    }

    /**
     * Cancels a running countdown and restores its controls, restores the saved brightness and
     * stores scene mode 0; the camera is freed in onStop, not here.
     */
    @Override
    public void onPause() {

        super.onPause();

        try {

            if (isTimerOn) {

                if (waitTimer != null) {
                    counter_number.setText("");

                    waitTimer.cancel();
                    waitTimer = null;

                    counter.setEnabled(true);
                    btn_Picmirror.setEnabled(true);
                    btn_effector.setEnabled(true);
                    btn_flasher.setEnabled(cameraId == 0 && !IndexActivity.isRedEye);
                    btn_galleryOpener.setEnabled(true);
                    btn_capture.setEnabled(true);
                    btn_cameraSwitch.setEnabled(true);
                    btn_settingsDroper.setEnabled(true);
                    btn_hdr.setEnabled(true);
                    isTimerOn = false;
                    mExpandButton.setEnabled(true);
                    mExpandButton.setClickable(true);

                }
            }

            DeviceBrightness.refreshCameraActivityBrightness(CameraActivity.this, oldBrightness);

            PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                    Integer.toString(0));
        } catch (Exception e) {
        }

    }

    /**
     * Reopens the camera that cameraId names after freeing the current one; on a fresh start this
     * runs after onCreate, so the camera opened there is freed and opened again here. A cameraId
     * other than 0 or 1 leaves no camera open.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {

            FrameLayout previewOld = (FrameLayout) findViewById(R.id.camera_preview);
            // Removing the old preview view first keeps the frame layout from holding two previews
            // once startBackCam or startFrontCam adds a new one.
            previewOld.removeView(mPreview);

            //face check & stop drawing
            if (!IndexActivity.isFaceDetector) {

                Handler handler = new Handler();

                final Runnable mUpdate = new Runnable() {

                    @Override
                    public void run() {

                        drawingView.setHaveFace(false);

                    }
                };

                // The face flag is cleared half a second later through a handler on the UI thread
                // rather than at once.
                handler.postDelayed(mUpdate, 500);


            }

            CameraReleaser.stopPreviewAndFreeCamera();
            // Full brightness is set again because onPause restored the saved level.
            DeviceBrightness.refreshCameraActivityBrightness(this, 1f);

            if (cameraId == 0) {
                startBackCam();
            }
            if (cameraId == 1) {

                startFrontCam();
            }

            PreferencesChecker
                    .checkHiSelfiePreferences(getApplicationContext());

        } catch (Exception e1) {
            // hide the exception
        }

    }

    /**
     * Disconnects LocationFinder's shared API client when it is connected, frees the camera,
     * restores brightness, lowers inProc and stores scene mode 0; onResume reopens the camera
     * afterwards.
     */
    @Override
    public void onStop() {

        try {

            if (LocationFinder.mGoogleApiClient != null && LocationFinder.mGoogleApiClient.isConnected()) {

                LocationFinder.mGoogleApiClient.disconnect();
            }

            // Called inside the try, so an exception thrown by the disconnect step skips the
            // framework's onStop as well as the release steps after it.
            super.onStop();
            CameraReleaser.stopPreviewAndFreeCamera();
            // free the drawables and return to base brightness
            DeviceBrightness.refreshCameraActivityBrightness(CameraActivity.this, oldBrightness);

            IndexActivity.inProc = false;
            PreferenceWriterMode.writeSceneMode(getApplicationContext(),
                    Integer.toString(0));
        } catch (Exception e) {


        }
    }

    /**
     * Unregisters the listener registered in onCreate, so the accelerometer stops updating
     * cameraOrientation once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(orientationListener);
    }

    // new frame selector

    public void selectFrames() {

        // set the check false
        check = false;

        // Clears check first so list taps read FrameOverlayModel, then clears the list and
        // attaches a new horizontal adapter over that same object.
        frame_list.clear();

        adapter = new OverlayImageEffectsAdapter(frame_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(cameraContexter, LinearLayoutManager.HORIZONTAL, false);
        viewOverlaysEffects.setLayoutManager(layoutManager);
        viewOverlaysEffects.setItemAnimator(new DefaultItemAnimator());

        viewOverlaysEffects.setAdapter(adapter);

        // Called after the adapter is attached, on the list object the adapter was built over.
        FrameThumbnail.prepareImageOverlays();
        e_count++;

        // set the layout visible
        layout_effectsHolder.setVisibility(View.VISIBLE);

    }

    // new filter selector

    public void selectFilters() {

        // taking checks
        check = true;

        // Sets check so list taps read ImageOverlaysModel, then rebuilds the adapter over the
        // cleared filter list the same way selectFrames does for frames.
        images_list.clear();


        adapter = new OverlayImageEffectsAdapter(images_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(cameraContexter, LinearLayoutManager.HORIZONTAL, false);

        viewOverlaysEffects.setLayoutManager(layoutManager);
        viewOverlaysEffects.setItemAnimator(new DefaultItemAnimator());
        viewOverlaysEffects.setAdapter(adapter);

        // Runs after the adapter is attached, as in selectFrames, and then the effects list is
        // made visible.
        OverlaysProcessor.prepareImageOverlays();

        e_count++;

        // set the layout visible
        layout_effectsHolder.setVisibility(View.VISIBLE);

    }


}
