/*
 * Runs a camera screen that opens the back or front camera into a preview frame, applies the Best*
 * parameter helpers, and takes photos from a button, a countdown or the volume-down key. Every
 * capture calls takePicture with mPicture, which copies the chosen overlay, a scaled logo and an
 * optional rendered watermark into fields and then starts SaveImageTask. That task decodes and
 * halves the JPEG, rotates it by the accelerometer-derived cameraOrientation and by cameraId,
 * optionally mirrors it, stacks the layers and writes a JPEG. onResume always frees and reopens
 * the camera, while onStop and the back key free it; brightness is forced to 1f while active and
 * the saved level is restored on pause, stop or back. One shared mLastClickTime debounces most
 * controls together, and many fields are static, so their values outlive a single activity
 * instance.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities;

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
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.ads.InterstitialAd;
import com.seldarix.hiselfie.AdIntegration;
import com.seldarix.hiselfie.AnalyticSingaltonClass;
import com.seldarix.hiselfie.GlobalClass;
import com.seldarix.hiselfie.InterstitalAds;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayEffectImages;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayImageEffectsAdapter;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraReleaser;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters.BestAntiBandingParameters;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters.BestExposureParameters;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters.BestHDRParameters;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters.BestPhotoSizeParameters;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters.BestPreviewFrameRateParameters;
import com.seldarix.hiselfie.camera.face.tracker.DrawingView;
import com.seldarix.hiselfie.camera.hardware.resources.detector.DeviceBrightness;
import com.seldarix.hiselfie.camera.image.processor.BitmapFlipper;
import com.seldarix.hiselfie.camera.image.processor.BitmapRotator;
import com.seldarix.hiselfie.camera.location.tracker.LocationFinder;
import com.seldarix.hiselfie.camera.overlays.ImageOverlaysModel;
import com.seldarix.hiselfie.camera.parameters.FlashParameter;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.preferences.PreferenceWriterMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * onCreate calls the inherited showAdd into ad_parent_best only when GlobalClass.isPurchase is
 * false; openFolder likewise shows an interstitial only for non-purchasers.
 */
public class BestCameraActivity extends AdIntegration {

    /**
     * Camera opened by this activity. It is static, so its value outlives the activity instance,
     * and onCreate treats a non-null value as a camera that is still in use.
     */
    public static Camera mCamera;
    public static DrawingView drawingView;
    /**
     * Capture-time snapshots that mPicture writes and SaveImageTask reads later: the overlay
     * bitmap, the logo scaled from the photo size, and the rendered watermark text.
     */
    private Bitmap bitmapOverlayer, appLogoImage, watery;
    private BitmapDrawable overlayDrawable, appLogoDrawable;
    /**
     * JPEG bytes of the latest capture. SaveImageTask decodes this field rather than its data
     * argument, so each capture replaces what the next decode sees.
     */
    private byte[] arrayByte;
    private ImageView btn_settingsDroper, btn_Picmirror, counter, mExpandButton, btn_effector;
    public static ImageView btn_Cross, btn_hdr;
    /**
     * When this view's text is non-empty at capture time, it is rendered and stamped bottom-left
     * on the saved photo; both watermark views get the digital font from assets.
     */
    public static TextView text_watermark;
    public static TextView hiddenWaterMark;
    private ExpandableRelativeLayout mExpandLayout;
    private LinearLayout layout_effectsHolder, layout_buttonsHolder;
    public static ImageView imageOverlayer;
    private ImageView btn_cameraSwitch, btn_galleryOpener, btn_capture;
    private TextView counter_number;
    public static Camera.Face[] detectedFaces;
    /**
     * True from the start of SaveImageTask.doInBackground until onPostExecute. While it is set,
     * the back key is consumed without leaving, so the save can finish first.
     */
    private boolean isSaving = false;
    public static Activity cameraContexter;
    private boolean isGallery = false, isCapture = false;
    /**
     * True while a countdown runs: set by the counter tap and cleared in onFinish, on cancel, or
     * when no timer is chosen. While it is true, volume-down does not capture and back cancels the
     * countdown instead of leaving.
     */
    private boolean isTimerOn = false;
    /**
     * cameraCount comes from the launching intent: 1 opens the back camera in onCreate, 2 opens
     * the front one, and any other value opens nothing there.
     */
    private int closer = 1, cameraCount = 0;
    private RecyclerView viewOverlaysEffects;
    /**
     * c_count and m_count start at 1 and work by parity: each tap increments, an even value
     * selects the back camera or mirroring, and an odd value selects the front camera or no
     * mirroring.
     */
    private int c_count = 1, m_count = 1, e_count = 1, h_count = 1, flash_count = 1;
    /**
     * The only type the media-file helpers accept; any other type makes them return null.
     */
    private final int MEDIA_TYPE_IMAGE = 1;
    private BestCameraPreview mPreview;
    private FrameLayout layoutPreview;
    private OverlayImageEffectsAdapter adapter;
    private ImageView logo_appLogo;
    private File allFiles[];
    private CountDownTimer waitTimer;
    /**
     * 0 is the back camera and 1 the front. It is static, so a new instance starts with the camera
     * the previous one used, and onResume reopens that id.
     */
    public static int cameraId = 0;
    private Typeface digitalTypeFont;
    GlobalClass global;
    /**
     * Static list backing the effects strip. defineGUIVariables clears it before refilling, so
     * creating the activity again does not duplicate entries.
     */
    public static ArrayList<OverlayEffectImages> images_list = new ArrayList<OverlayEffectImages>();
    public static String TIME = "", DATE = "", WEATHER = "", MYLOCATION = "";
    InterstitalAds ad;

    /**
     * Shared by all debounced controls, each with its own window: 1000 ms for HDR, cross, settings
     * and mirror, 2000 ms for gallery and camera switch, 3000 ms for capture and volume-down. A
     * settings tap at 0 ms followed by a capture tap at 2500 ms is ignored, because 2500 < 3000.
     */
    private long mLastClickTime = 0;
    /**
     * Brightness level read before onCreate forces 1f; onPause, onStop and the back key write it
     * back.
     */
    private float oldBrightness = 0;
    private boolean isMirror = false;
    private boolean isWatermark = false;
    protected final String EXCEPTION_KEY = "xception";
    public static boolean isAutoFlashEnabled = false, isManualFlashEnabled = false, isFlashOff = false;
    /**
     * Last orientation read from the accelerometer: 1 is |x|<5 with y>5, 2 is x>5, 3 is x<-5, 4 is
     * |x|<5 with y<-5. It stays -1 until a reading first falls in a zone, and SaveImageTask picks
     * its rotation from it.
     */
    private int cameraOrientation = -1;
    private SensorEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_camera_best);
            cameraContexter = this;
            AnalyticSingaltonClass.getInstance(BestCameraActivity.this).sendScreenAnalytics("Best Shot");
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Missing extras leave cameraCount at 0; onCreate then opens no camera, and
                // onResume opens one by cameraId.
                cameraCount = extras.getInt("cameraCount");
            }
            // Marks IndexActivity as having a camera screen in progress; the back key and onStop
            // clear the flag.
            IndexActivity.inProc = true;
            // Views must be bound before the listeners below are attached. A view left null makes
            // its setOnClickListener throw, and the outer catch then silently skips the rest of
            // onCreate, including sensor registration and the camera open.
            defineGUIVariables();
            global = (GlobalClass) getApplicationContext();
            if (!global.isPurchase) {
                super.showAdd(this, (LinearLayout) findViewById(R.id.ad_parent_best), false);
            }

            // Reads the current level before forcing full brightness, so the pause, stop and back
            // paths can restore it.
            oldBrightness = DeviceBrightness.getBrightnessLevel(getApplicationContext());
            DeviceBrightness.refreshCameraActivityBrightness(this, 1f);
            // Puts the plain camera image back on IndexActivity's camera button.
            getBackEffectHover();
            btn_Cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Ignores taps within 1000 ms of any debounced control, measured from the
                        // shared mLastClickTime.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        if (cameraId == 0) {
                        }
                        // Returns the camera to auto scene mode. It applies the auto scene
                        // parameter and manual flash, stores scene preference "0", and clears
                        // every SettingsActivity scene flag except isAutoMode, which it sets.
                        BestHDRParameters.setAutoSceneParameter(getApplicationContext());
                        btn_Cross.setVisibility(View.GONE);
                        btn_hdr.setEnabled(true);
                        btn_hdr.setClickable(true);
                        FlashParameter.setManualFlash(getApplicationContext());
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
                    } catch (Exception e) {
                        Log.e(EXCEPTION_KEY, e.toString());
                    }
                }
            });
            btn_hdr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Each menu action toggles the expandable panel, so picking an item from
                        // the open menu closes it.
                        toggleMenuPanel();
                        // HDR parameters are applied to the back camera only. Both branches
                        // disable the HDR button; the cross, the timers' onFinish and a cancelled
                        // timer enable it again.
                        if (cameraId == 0) {
                            btn_Cross.setVisibility(View.VISIBLE);
                            btn_hdr.setEnabled(false);
                            btn_hdr.setClickable(false);
                            // The cross shown just above is the only way out of HDR: its handler
                            // restores auto scene mode.
                            BestHDRParameters.setHDRParameter(getApplicationContext());
                        } else {
                            Toast t = Toast.makeText(getApplicationContext(), "HDR not Available for Front Camera!", Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                            btn_hdr.setEnabled(false);
                            btn_hdr.setClickable(false);
                        }
                    } catch (Exception e) {
                        Log.e(EXCEPTION_KEY, e.toString());
                    }
                }
            });
            btn_settingsDroper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        toggleMenuPanel();
                        Intent setIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                        setIntent.putExtra("fromCamera", true);
                        startActivity(setIntent);
                        // Fade animations replace the default transition into settings.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } catch (Exception e) {
                        Log.e(EXCEPTION_KEY, e.toString());
                    }
                }
            });
            btn_Picmirror.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    toggleMenuPanel();
                    // The first tap takes m_count from 1 to 2 and turns mirroring on; the next
                    // makes it 3 and turns it off. isMirror only affects the saved photo, not the
                    // preview.
                    m_count++;
                    if ((m_count % 2) == 0) {
                        isMirror = true;
                        Toast.makeText(BestCameraActivity.this, "Mirrored", Toast.LENGTH_SHORT).show();
                    }
                    if ((m_count % 2) == 1) {
                        isMirror = false;
                        Toast.makeText(BestCameraActivity.this, "No Mirrored!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mExpandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMenuPanel();
                }
            });
            counter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler has no debounce. At most one countdown starts per tap, because
                    // each started timer clears the other two flags in IndexActivity. Those flags
                    // stay cleared after the tap.
                    toggleMenuPanel();
                    isTimerOn = true;
                    // No timer was chosen in settings: warn and drop isTimerOn again.
                    if (IndexActivity.is00Seconds) {
                        Toast t = Toast.makeText(getApplicationContext(), "Please Select a Timer from Settings!", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        isTimerOn = false;
                    }
                    if (IndexActivity.is15Seconds) {
                        // 16000 ms with 1000 ms ticks. millisUntilFinished / 1000 truncates, so a
                        // first tick at 15999 ms shows 15 and the display counts down from there.
                        waitTimer = new CountDownTimer(16000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Every tick disables the menu, counter, mirror, effects, gallery,
                                // capture, switch, settings and HDR controls again, so none of
                                // them can act during the countdown.
                                mExpandButton.setEnabled(false);
                                mExpandButton.setClickable(false);
                                counter.setEnabled(false);
                                btn_Picmirror.setEnabled(false);
                                btn_effector.setEnabled(false);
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
                                if (IndexActivity.isCaptureMute) {
                                    // The mute setting chooses between a null shutter callback and
                                    // the empty shutterCallback, as the capture button does.
                                    mCamera.takePicture(null, null, mPicture);
                                } else {
                                    mCamera.takePicture(shutterCallback, null, mPicture);
                                }
                                counter.setEnabled(true);
                                btn_Picmirror.setEnabled(true);
                                btn_effector.setEnabled(true);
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
                        // Clearing the other flags here stops the 5- and 3-second checks below
                        // from starting a second timer in this same tap.
                        IndexActivity.is03Seconds = false;
                        IndexActivity.is05Seconds = false;
                    }
                    if (IndexActivity.is05Seconds) {
                        // 6000 ms keeps the same one-second lead: a first tick at 5999 ms shows 5.
                        waitTimer = new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mExpandButton.setEnabled(false);
                                mExpandButton.setClickable(false);
                                counter.setEnabled(false);
                                btn_Picmirror.setEnabled(false);
                                btn_effector.setEnabled(false);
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
                                if (IndexActivity.isCaptureMute) {
                                    mCamera.takePicture(null, null, mPicture);
                                } else {
                                    mCamera.takePicture(shutterCallback, null, mPicture);
                                }
                                counter.setEnabled(true);
                                btn_Picmirror.setEnabled(true);
                                btn_effector.setEnabled(true);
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
                    if (IndexActivity.is03Seconds) {
                        // 4000 ms, so the first tick shows 3.
                        waitTimer = new CountDownTimer(4000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                counter.setEnabled(false);
                                mExpandButton.setEnabled(false);
                                mExpandButton.setClickable(false);
                                btn_Picmirror.setEnabled(false);
                                btn_effector.setEnabled(false);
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
                                if (IndexActivity.isCaptureMute) {
                                    mCamera.takePicture(null, null, mPicture);
                                } else {
                                    mCamera.takePicture(shutterCallback, null, mPicture);
                                }
                                counter.setEnabled(true);
                                btn_Picmirror.setEnabled(true);
                                btn_effector.setEnabled(true);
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
                }
            });





            btn_galleryOpener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares mLastClickTime with the other controls, using a 2000 ms window.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    isGallery = true;
                    if (!isCapture) {
                        // Opens the phone's photos (external images) in a viewer chosen by the system.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
                        startActivity(intent);
                    }
                    isGallery = false;
                }
            });
            btn_cameraSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Parity alone picks the camera, not the current cameraId. The first tap (1 to
                    // 2) opens the back camera and the second (2 to 3) opens the front one.
                    c_count++;
                    if ((c_count % 2) == 0) {
                        startBackCam();
                    }
                    if ((c_count % 2) == 1) {
                        startFrontCam();
                    }
                }
            });
            btn_effector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e_count++;
                    // Clears any selected overlay and swaps the buttons row for the effects strip.
                    imageOverlayer.setImageDrawable(null);
                    layout_effectsHolder.setVisibility(View.VISIBLE);
                    layout_buttonsHolder.setVisibility(View.GONE);
                }
            });

            btn_capture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Capture uses the longest window, 3000 ms, against the shared mLastClickTime.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    try {
                        isCapture = true;
                        if (!isGallery) {
                            if (IndexActivity.isCaptureMute) {
                                mCamera.takePicture(null, null, mPicture);
                            } else {
                                mCamera.takePicture(shutterCallback, null, mPicture);
                            }
                        }
                        // isCapture is reset right after the call; the photo itself arrives later
                        // through mPicture.
                        isCapture = false;
                    } catch (RuntimeException e) {
                        isCapture = false;
                        Toast.makeText(BestCameraActivity.this, "Camera not ready, try again!", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            // The listener is registered with the application context's sensor manager at game
            // rate, and unregistered in onDestroy.
            SensorManager sensorManager = (SensorManager) getApplicationContext().getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(orientationListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // The thresholds are ±5 m/s² on the gravity components. Held upright, x ≈ 0
                    // and y ≈ 9.8 give 1. Readings in no zone, such as a phone lying flat with x
                    // and y near 0, keep the previous value.
                    float x = event.values[0];
                    float y = event.values[1];
                    if (x < 5 && x > -5 && y > 5) {
                        cameraOrientation = 1;
                        btn_galleryOpener.setRotation(0);
                        btn_cameraSwitch.setRotation(0);
                        btn_effector.setRotation(0);
                    } else if (x < -5 && y < 5 && y > -5) {
                        cameraOrientation = 3;
                        btn_galleryOpener.setRotation(270);
                        btn_cameraSwitch.setRotation(270);
                        btn_effector.setRotation(270);
                    } else if (x < 5 && x > -5 && y < -5) {
                        // Orientation 4 only records the value; the button rotations stay as they
                        // were.
                        cameraOrientation = 4;
                    } else if (x > 5 && y < 5 && y > -5) {
                        cameraOrientation = 2;
                        btn_galleryOpener.setRotation(90);
                        btn_cameraSwitch.setRotation(90);
                        btn_effector.setRotation(90);

                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            }, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);


            // Because mCamera is static, a value left by an earlier instance lands in the else
            // branch. Otherwise cameraCount picks the first camera, though onResume runs right
            // after onCreate and reopens the camera by cameraId anyway.
            if (mCamera == null) {
                if (cameraCount == 1) {
                    initBackCameraOnly();
                }
                if (cameraCount == 2) {
                    initFrontCameraFirstTime();
                }
            } else {
                Toast.makeText(BestCameraActivity.this, "Default Device Camera is still in USE!\nPlease Release the Device Default Camera App!", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Opens a picker on the Pictures directory when the app's photo folder holds files, then shows
     * a loaded interstitial unless the app was purchased. listFiles returns null for a missing
     * folder, and the resulting NullPointerException gives the same no-photos message as an empty
     * folder.
     */
    public void openFolder() {
        try {
            try {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Hi Selfie/");
                allFiles = file.listFiles();
                if (allFiles.length != 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // The picker points at the Pictures directory itself, not the app subfolder
                    // whose files were counted.
                    Uri uri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
                    intent.setDataAndType(uri, "image/*");
                    startActivity(Intent.createChooser(intent, "Hi Selfie"));
                    if (!global.isPurchase) {
                        InterstitialAd interstitialAd = ad.getAd();
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Sorry no Hi Selfie Photos found on your Device!", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException npe) {
                Toast.makeText(this, "Sorry no Hi Selfie Photos found on your Device!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "from camera activity gallery" + exp.toString());
        }

    }


    /**
     * Callback used by the effects strip; position is the tapped child's position in the
     * RecyclerView.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }


    /**
     * Removes the current preview view and calls the releaser, then opens camera 1 with a new
     * preview. cameraId is set before open, so if open throws, the swallowed exception leaves
     * cameraId at 1 and the frame empty, and the next onResume tries camera 1 again.
     */
    private void startFrontCam() {
        try {
            FrameLayout goPreviewer = (FrameLayout) findViewById(R.id.camera_preview);
            goPreviewer.removeView(mPreview);
            BestCameraReleaser.stopPreviewAndFreeCamera();
            cameraId = 1;
            mCamera = Camera.open(cameraId);
            mPreview = new BestCameraPreview(getApplicationContext(), mCamera);
            FrameLayout cameraPreviewer = (FrameLayout) findViewById(R.id.camera_preview);
            cameraPreviewer.addView(mPreview);
            // Front setup applies exposure and frame rate only; anti-banding is applied only in
            // the back-camera setup.
            setupFrontCamera();
        } catch (Exception sce) {

        }
    }

    /**
     * Back-camera parameters in a fixed order: anti-banding, exposure, then preview frame rate.
     * None of them takes a camera argument, and each caller runs this after mCamera and its
     * preview are in place.
     */
    private void setupBackCamera() {
        try {
            BestAntiBandingParameters.setAntiBandingParameters();
            BestExposureParameters.setExposure();
            BestPreviewFrameRateParameters.setPreviewFPSRange();
        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e(EXCEPTION_KEY, "1 " + exp.toString());
        }
    }

    /**
     * First-time back-camera open from onCreate. Unlike startBackCam, it removes no preview and
     * calls no releaser, because onCreate reaches it only when mCamera is null.
     */
    private void initBackCameraOnly() {
        try {
            Log.e(EXCEPTION_KEY, "1 backerr");
            cameraId = 0;
            mCamera = Camera.open(cameraId);
            mPreview = new BestCameraPreview(getApplicationContext(), mCamera);
            FrameLayout cameraPreviewer = (FrameLayout) findViewById(R.id.camera_preview);
            cameraPreviewer.addView(mPreview);
            setupBackCamera();
        } catch (Exception ex) {
            Log.e(EXCEPTION_KEY, "2 " + ex.toString());
        }
    }

    /**
     * First-time front-camera open from onCreate, with the same steps as initBackCameraOnly but
     * using front setup; failures are swallowed.
     */
    private void initFrontCameraFirstTime() {
        try {
            cameraId = 1;
            mCamera = Camera.open(cameraId);
            mPreview = new BestCameraPreview(getApplicationContext(), mCamera);
            FrameLayout cameraPreviewer = (FrameLayout) findViewById(R.id.camera_preview);
            cameraPreviewer.addView(mPreview);
            setupFrontCamera();
        } catch (Exception e) {
        }
    }

    private void setupFrontCamera() {
        try {
            BestExposureParameters.setExposure();
            BestPreviewFrameRateParameters.setPreviewFPSRange();
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "4 " + exp.toString());
        }
    }

    /**
     * toggle() collapses an expanded panel and expands a collapsed one; failures are only logged.
     */
    private void toggleMenuPanel() {
        try {
            mExpandLayout.toggle();
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "5 " + exp.toString());
        }
    }

    /**
     * Binds every view field, loads the digital font for both watermark views, and builds the
     * horizontal overlay strip. Everything sits in one try block, so a failure stops binding at
     * that point and leaves the later fields null.
     */
    private void defineGUIVariables() {
        try {
            ad = new InterstitalAds(this);
            hiddenWaterMark = (TextView) findViewById(R.id.finalwatermark);
            layout_buttonsHolder = (LinearLayout) findViewById(R.id.buttonsHolder);
            text_watermark = (TextView) findViewById(R.id.watermark);
            btn_Cross = (ImageView) findViewById(R.id.hdrCross);
            btn_hdr = (ImageView) findViewById(R.id.hdr);
            btn_settingsDroper = (ImageView) findViewById(R.id.settingsDroper);
            btn_Picmirror = (ImageView) findViewById(R.id.mirrorPic);
            counter = (ImageView) findViewById(R.id.counter);
            counter_number = (TextView) findViewById(R.id.ncounter);
            imageOverlayer = (ImageView) findViewById(R.id.overlayer);
            mExpandButton = (ImageView) findViewById(R.id.expandButton);
            mExpandLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);
            btn_cameraSwitch = (ImageView) findViewById(R.id.cameraSwitch);
            layout_effectsHolder = (LinearLayout) findViewById(R.id.effectsHolder);
            btn_capture = (ImageView) findViewById(R.id.capture);
            btn_galleryOpener = (ImageView) findViewById(R.id.gallery);
            digitalTypeFont = Typeface.createFromAsset(getAssets(), "fonts/DIGITAL.TTF");
            text_watermark.setTypeface(digitalTypeFont);
            hiddenWaterMark.setTypeface(digitalTypeFont);
            btn_effector = (ImageView) findViewById(R.id.effector);
            // The effects strip shows the same overlays, in the same order, as ImageOverlaysModel.
            images_list.clear();
            for (int icon : ImageOverlaysModel.imageOverlays) {
                images_list.add(new OverlayEffectImages(icon));
            }
            adapter = new OverlayImageEffectsAdapter(images_list);
            viewOverlaysEffects = (RecyclerView) findViewById(R.id.effectsOverlay_view);
            viewOverlaysEffects.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            viewOverlaysEffects.setAdapter(adapter);
            // Touches on the strip go through MyRecyclerViewClickListener, which turns a tap into
            // the position of the tapped child.
            viewOverlaysEffects.addOnItemTouchListener(new MyRecyclerViewClickListener(getApplicationContext(), viewOverlaysEffects, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Entry 0 (frame_0) removes the overlay.
                    imageOverlayer.setImageDrawable(position == 0 ? null : getResources().getDrawable(ImageOverlaysModel.imageOverlays[position]));
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e(EXCEPTION_KEY, "7 " + exp.toString());
        }
    }

    /**
     * Restores IndexActivity's static camera button to the index_camera image; if that button is
     * null, the exception is only logged.
     */
    private void getBackEffectHover() {
        try {
            IndexActivity.btn_indexCamera.setImageDrawable(getResources().getDrawable(R.drawable.index_camera));
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "8 " + exp.toString());
        }
    }

    /**
     * Does for camera 0 what startFrontCam does for camera 1, ending with the three back-camera
     * parameters.
     */
    private void startBackCam() {
        try {
            FrameLayout goPreviewer = (FrameLayout) findViewById(R.id.camera_preview);
            goPreviewer.removeView(mPreview);
            BestCameraReleaser.stopPreviewAndFreeCamera();
            cameraId = 0;
            mCamera = Camera.open(cameraId);
            mPreview = new BestCameraPreview(getApplicationContext(), mCamera);
            FrameLayout cameraPreviewer = (FrameLayout) findViewById(R.id.camera_preview);
            cameraPreviewer.addView(mPreview);
            setupBackCamera();
        } catch (Exception sce) {
        }
    }


    /**
     * Returns a new bitmap with bmp1's size and config, with bmp1 drawn at the origin and bmp2
     * anchored to the bottom-left corner. On a 2000×1500 base, a 600×150 watermark lands at (0,
     * 1350). Parts of bmp2 beyond the base are clipped.
     */
    private Bitmap overlayLeft(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, canvas.getHeight() - bmp2.getHeight(), null);
        return bmOverlay;
    }

    /**
     * Works like overlayLeft but anchors bmp2 to the bottom-right corner: a 400×120 logo on a
     * 2000×1500 base lands at (1600, 1380).
     */
    private Bitmap overlayRight(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, canvas.getWidth() - bmp2.getWidth(), canvas.getHeight() - bmp2.getHeight(), null);
        return bmOverlay;
    }

    /**
     * Turns raw touches on a RecyclerView into tap and long-press callbacks carrying the child's
     * position. onInterceptTouchEvent always returns false, so it only observes and the list still
     * scrolls.
     */
    private class MyRecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gesture;
        private ClickListener clicker;

        public MyRecyclerViewClickListener(
                Context context,
                final RecyclerView recycler_view,
                final ClickListener clicker) {
            this.clicker = clicker;
            // Because onSingleTapUp returns true, gesture.onTouchEvent returns true on the up
            // event of a tap, which the intercept method treats as a click.
            gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    try {
                        // The detector's own long-press timing fires this, and the press point is
                        // resolved to the child under it.
                        View child_view = recycler_view.findChildViewUnder(e.getX(), e.getY());
                        if (child_view != null && clicker != null) {
                            clicker.onLongClick(child_view, recycler_view.getChildPosition(child_view));
                        }
                    } catch (Exception appExc) {

                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            try {
                // The && short-circuits, so the detector only sees events that land on a child
                // while clicker is set. Only its true result, the tap's up event, fires onClick.
                View child_view = rv.findChildViewUnder(e.getX(), e.getY());
                if (child_view != null && clicker != null && gesture.onTouchEvent(e)) {
                    clicker.onClick(child_view, rv.getChildPosition(child_view));
                }
            } catch (Exception exp) {
            }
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
     * Background save for one capture: choose an output file, decode and halve the JPEG, rotate
     * and optionally mirror it, stack overlay, logo and watermark, write a quality-100 JPEG and
     * notify the media scanner. doInBackground swallows its errors, and onPostExecute judges
     * failure only by whether the file exists.
     */
    private class SaveImageTask extends AsyncTask<byte[], Void, Void> {
        private File pictureFile;

        @Override
        protected Void doInBackground(byte[]... data) {
            try {
                isSaving = true;
                // External storage is used only when it is mounted; otherwise the file goes under
                // the app's private files directory.
                boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if (isSDPresent) {
                    pictureFile = getExternalOutputMediaFile(MEDIA_TYPE_IMAGE);
                    if (pictureFile == null) {
                        Log.e(EXCEPTION_KEY, "Error creating media file, check storage internal permissions: ");
                    }
                } else {
                    pictureFile = getInternalOutputMediaFile(MEDIA_TYPE_IMAGE);
                    if (pictureFile == null) {
                    }
                }


                // Decodes arrayByte, the field set by mPicture. Halving each side quarters the
                // pixel count: 4000×3000 becomes 2000×1500.
                Bitmap cameraphoto_initial = BitmapFactory.decodeByteArray(arrayByte, 0, arrayByte.length);
                Bitmap mBitmap = Bitmap.createScaledBitmap(cameraphoto_initial, cameraphoto_initial.getWidth() / 2, cameraphoto_initial.getHeight() / 2, false);
                // Upright (1) rotates the front image 270 and the back 90; 2 rotates neither; 3
                // rotates both 180; 4 rotates the front 90 and the back 270. Mirroring happens
                // only inside these branches, so while cameraOrientation is still -1 the photo is
                // neither rotated nor flipped.
                if (cameraOrientation == 1) {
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
                    if (overlayDrawable != null) {
                        // The overlay is stretched to the photo's full size, whatever its aspect
                        // ratio, and drawn over the photo on a fresh ARGB_8888 canvas.
                        Bitmap newImage = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Bitmap overlayEffect = Bitmap.createScaledBitmap(bitmapOverlayer, mBitmap.getWidth(), mBitmap.getHeight(), false);
                        Canvas canvas = new Canvas(newImage);
                        canvas.drawBitmap(mBitmap, 0, 0, null);
                        canvas.drawBitmap(overlayEffect, 0, 0, null);
                        // Camera.takePicture leaves the preview stopped, so it is restarted here
                        // from the task's background thread, before compositing finishes.
                        mCamera.startPreview();
                        // The logo size was computed in mPicture from the full photo size, so on
                        // the halved bitmap it covers a larger share: for a 4000-wide photo, 400
                        // px on a 2000-wide image.
                        Bitmap finalImage1 = overlayRight(newImage, appLogoImage);
                        if (isWatermark) {
                            // With a watermark, it is drawn bottom-left on top of the logo
                            // composite.
                            Bitmap saverImage = overlayLeft(finalImage1, watery);
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            saverImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            fos.flush();
                        } else {
                            Bitmap finalImage2 = overlayRight(newImage, appLogoImage);
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            finalImage2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            fos.flush();
                        }
                    } else {
                        mCamera.startPreview();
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
                    // Reached only after a successful write; a FileNotFoundException or
                    // IOException skips the scan.
                    notifyMediaStoreScanner(pictureFile);
                } catch (FileNotFoundException e) {
                    Log.d(EXCEPTION_KEY, "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d(EXCEPTION_KEY, "Error accessing file: " + e.getMessage());
                }
            } catch (OutOfMemoryError | NullPointerException outMem) {
            } catch (RuntimeException rue) {

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isSaving = false;
            if (pictureFile == null || !pictureFile.exists()) {
                Toast.makeText(BestCameraActivity.this, "Photo could not be saved!", Toast.LENGTH_SHORT).show();
            }
        }


        /**
         * broadcasts the file information to media scanner for MediaStore DB updation
         */
        private void notifyMediaStoreScanner(File file) {
            try {
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * Returns a JPEG path in the app subfolder of the public Pictures directory, creating the
         * folder when missing. It returns null when the folder cannot be made or type is not
         * MEDIA_TYPE_IMAGE. The timestamp has one-second resolution, so two saves in the same
         * second get the same name and the later write replaces the earlier file.
         */
        private File getExternalOutputMediaFile(int type) {
            File mediaFile = null;
            try {
                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hi Selfie");
                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        Log.d("MyCameraApp", "failed to create directory");
                        return null;
                    }
                }
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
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
         * Same naming under the app's private files directory, with an IMG_ prefix. If mkdirs
         * fails it tries mkdir, and it returns the path whether or not the folder now exists.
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

    /**
     * The camera calls this with the JPEG bytes. It stores the bytes, the overlay view's drawable
     * and bitmap, a logo scaled to 10% of the photo width by 4% of its height, and, for non-empty
     * watermark text, that text scaled to 15% by 5%. For a 4000×3000 photo that gives a 400×120
     * logo and a 600×150 watermark. A drawable that is not a BitmapDrawable fails the cast and is
     * reported as not saved.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                arrayByte = data;
                overlayDrawable = (BitmapDrawable) imageOverlayer.getDrawable();
                Bitmap tempLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logoa);
                int width10Percent = (int) (BestPhotoSizeParameters.cameraPhotoWidth * 0.10f);
                int height04Percent = (int) (BestPhotoSizeParameters.cameraPhotoHeight * 0.04f);
                Log.e("%%%", width10Percent + " is 10% of " + BestPhotoSizeParameters.cameraPhotoWidth);
                Log.e("%%%", height04Percent + " is 04% of " + BestPhotoSizeParameters.cameraPhotoHeight);
                appLogoImage = Bitmap.createScaledBitmap(tempLogo, width10Percent, height04Percent, false);
                if (overlayDrawable != null) {
                    bitmapOverlayer = overlayDrawable.getBitmap();
                }
                if (text_watermark.length() != 0) {
                    text_watermark.setDrawingCacheEnabled(true);
                    // The view's drawing cache turns the on-screen watermark text into a bitmap.
                    text_watermark.buildDrawingCache();
                    Bitmap water_mark_temp = text_watermark.getDrawingCache();
                    int width15Percent = (int) (BestPhotoSizeParameters.cameraPhotoWidth * 0.15f);
                    int height05Percent = (int) (BestPhotoSizeParameters.cameraPhotoHeight * 0.05f);
                    watery = Bitmap.createScaledBitmap(water_mark_temp, width15Percent, height05Percent, false);
                    isWatermark = true;
                } else {
                    isWatermark = false;
                }
                // data is passed, but the task reads arrayByte, which was just set to the same
                // array.
                new SaveImageTask().execute(data);
            } catch (Exception e) {
                Log.e(EXCEPTION_KEY, "from picture callback " + e.toString());
                Toast.makeText(BestCameraActivity.this, "Photo could not be saved!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Empty callback. Passing it instead of null is the only difference between muted and unmuted
     * capture in this class.
     */
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    /**
     * Volume-down takes a picture, except during a countdown, when every capture control is
     * disabled too. Inside the 3000 ms window it returns false so the system
     * handles the key; otherwise it returns true, which consumes every key, volume-up included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !isTimerOn) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (IndexActivity.isCaptureMute) {
                    mCamera.takePicture(null, null, mPicture);
                } else {
                    // While this activity has focus, the volume keys now adjust the voice-call
                    // stream.
                    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    mCamera.takePicture(shutterCallback, null, mPicture);
                }
            }
            // Back during a countdown cancels it and re-enables the controls without leaving.
            // Otherwise it leaves, unless a save is running, in which case the key is swallowed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isTimerOn) {
                    if (waitTimer != null) {
                        counter_number.setText("");
                        waitTimer.cancel();
                        waitTimer = null;
                        counter.setEnabled(true);
                        btn_Picmirror.setEnabled(true);
                        btn_effector.setEnabled(true);
                        btn_galleryOpener.setEnabled(true);
                        btn_capture.setEnabled(true);
                        btn_cameraSwitch.setEnabled(true);
                        btn_settingsDroper.setEnabled(true);
                        btn_hdr.setEnabled(true);
                        isTimerOn = false;
                        mExpandButton.setEnabled(true);
                        mExpandButton.setClickable(true);
                    }
                } else {
                    if (!isSaving) {
                        // Disconnects the location client, then calls the camera releaser,
                        // restores brightness and clears inProc before finishing.
                        if (LocationFinder.mGoogleApiClient != null) {
                            if (LocationFinder.mGoogleApiClient.isConnected()) {
                                LocationFinder.mGoogleApiClient.disconnect();
                            }
                        }
                        BestCameraReleaser.stopPreviewAndFreeCamera();
                        DeviceBrightness.refreshCameraActivityBrightness(this, oldBrightness);
                        IndexActivity.inProc = false;
                        finish();
                    }
                }

            }
        } catch (RuntimeException rnte) {

        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "" + exp.toString());
        }
        return true;
    }


    @Override
    public void onPause() {
        // Cancels a running countdown so it never reaches onFinish and takePicture, then restores
        // brightness. The camera is not released here; onResume releases and reopens it.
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
            DeviceBrightness.refreshCameraActivityBrightness(this, oldBrightness);
        } catch (Exception exp) {
        }
    }


    @Override
    public void onResume() {
        // Always rebuilds the camera: it removes the preview view, calls the releaser, sets
        // brightness back to 1f, and reopens the camera named by cameraId. Since this runs right
        // after onCreate, the camera opened there is replaced at once, and a cameraId other than 0
        // or 1 opens nothing.
        super.onResume();
        try {
            FrameLayout goPreviewer = (FrameLayout) findViewById(R.id.camera_preview);
            goPreviewer.removeView(mPreview);
            BestCameraReleaser.stopPreviewAndFreeCamera();
            DeviceBrightness.refreshCameraActivityBrightness(this, 1f);
            if (cameraId == 0) {
                startBackCam();
            }
            if (cameraId == 1) {
                startFrontCam();
            }
        } catch (Exception exp) {
        }
    }

    @Override
    public void onStop() {
        // Calls the camera releaser and restores brightness each time the activity stops, so
        // coming back from settings or the gallery depends on onResume reopening the camera.
        try {
            if (LocationFinder.mGoogleApiClient != null) {
                if (LocationFinder.mGoogleApiClient.isConnected()) {
                    LocationFinder.mGoogleApiClient.disconnect();
                }
            }
            super.onStop();
            BestCameraReleaser.stopPreviewAndFreeCamera();
            DeviceBrightness.refreshCameraActivityBrightness(this, oldBrightness);
            IndexActivity.inProc = false;
        } catch (Exception exp) {
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the same listener instance that was registered, since unregisterListener matches
        // by that instance.
        super.onDestroy();
        ((SensorManager) getApplicationContext().getSystemService(SENSOR_SERVICE)).unregisterListener(orientationListener);
    }
}
