/*
 * The app's home screen. onCreate finds the menu ImageViews and gives each one a click listener.
 * Each listener is debounced through the shared mLastClickTime. It then opens a camera, settings,
 * gallery, sharing, store or collage screen, shows an interstitial when global.isPurchase is
 * false, and logs a Firebase event. The public static flags hold camera options at class level,
 * shared across the process. The back key alternates between a review prompt and an exit prompt,
 * tracked by the "exit_msg" and "review" preferences. onActivityResult copies the result into
 * static fields and opens the collage screen whenever data comes back.
 */
package com.seldarix.hiselfie.index.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.seldarix.hiselfie.AdIntegration;
import com.seldarix.hiselfie.AnalyticSingaltonClass;
import com.seldarix.hiselfie.GlobalClass;
import com.seldarix.hiselfie.InterstitalAds;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.about.us.AboutUs;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses.BestCameraPreview;
import com.seldarix.hiselfie.camera.hardware.camera.detector.CameraCountDetector;
import com.seldarix.hiselfie.camera.hardware.camera.detector.CameraHardwareDetector;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.collage.TestActivity;
import com.seldarix.hiselfie.multipleImageSelection.CustomGallery_Activity;
import com.seldarix.hiselfie.preferences.PreferenceWriterMode;
import com.seldarix.hiselfie.preferences.PreferencesChecker;
import com.seldarix.hiselfie.remove.ads.RemoveAdsActivity;

import java.io.File;

/**
 * Extends AdIntegration, which supplies showAdd, used in onResume to place the banner.
 */
public class IndexActivity extends AdIntegration {

    /**
     * Log tag used by every catch block in this class, so all logged failures here can be filtered
     * under one tag.
     */
    protected final String EXCEPTION_KEY = "xception";
    /**
     * Name of the private preferences file that holds the "exit_msg" and "review" flags read by
     * onCreate, onKeyDown and review().
     */
    public static final String PREFS_NAME = "hiSelfie";
    SharedPreferences sharedPreferences;
    /**
     * onKeyDown reloads this from preferences before using it, so the value left by onCreate never
     * decides which back-key dialog appears.
     */
    private boolean exit_msg;
    /**
     * Public static, so this view of the current IndexActivity can be reached from other classes;
     * it is reassigned in defineGUIVariables on each onCreate.
     */
    public static ImageView btn_indexCamera;
    private ImageView btnRemoveAds, btn_indexBestShot, btn_indexGallery, btn_indexSettings, btnFilter, btn_indexAboutUs, btn_indexShareApp, btn_cartoonEffect, btn_moreApps, btnFrames, btn_collage;
    /**
     * Filled by openFolder with the contents of the Pictures/Hi Selfie folder; it is null when
     * that folder cannot be listed.
     */
    private File[] allFiles;
    /**
     * The application object cast to GlobalClass; isPurchase gates every ad in this class and
     * isReviewed is refreshed on each back press.
     */
    GlobalClass global;
    Handler handler;
    Runnable runnable;
    /**
     * This one timestamp is shared by every button. A tap on any button blocks taps on all the
     * others until its threshold passes: 1000 ms for the menu buttons, 2000 ms for the camera,
     * filter, cartoon, frames and collage buttons.
     */
    private long mLastClickTime = 0;
    /**
     * Interstitial shown by the button listeners after they start the next screen; openFolder uses
     * the separate field ad instead.
     */
    InterstitalAds interstitialAd;


    public static final String CustomGalleryIntentKey = "ImageArray";
    /**
     * Request code passed to startActivityForResult by the collage button; onActivityResult does
     * not check it.
     */
    private static final int CustomGallerySelectId = 1;  //Set Intent Id

    private String imgDecodableString = "";
    //flags which checks that open camera is created or not?
    public static boolean inProc = false;

    /**
     * These flags are public static, so their values belong to the class, not to one activity
     * instance, and survive this activity being recreated while the process lives.
     */
    public static boolean isExpoLow = false;
    public static boolean isExpoHigh = false;
    public static boolean isCaptureMute = false; // true => camera click sound mute
    public static boolean isFaceDetector = false;
    public static boolean isDefaultResolution = false;
    public static boolean isDefaultTimer = false;
    public static boolean isDefaultScene = false;
    public static boolean isHighResolution = false;
    public static boolean isMediumResolution = false;
    public static boolean isLowResolution = false;

    /**
     * Countdown choices, named by their seconds: 15, 5, 3 and 0.
     */
    public static boolean is15Seconds = false;
    public static boolean is05Seconds = false;
    public static boolean is03Seconds = false;
    public static boolean is00Seconds = false;

    /**
     * The only option flag that starts true.
     */
    public static boolean isRedEye = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView, the preference seeding and all listener wiring share one try, so an
        // exception at any step skips every step after it; the view-item event below sits outside
        // and is logged regardless.
        try {
            setContentView(R.layout.scroll_index);

            AnalyticSingaltonClass.getInstance(this).sendScreenAnalytics("Index Screen");


            Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);

            interstitialAd = new InterstitalAds(this);

            // On first launch "exit_msg" is seeded with true, but the field keeps its default
            // false here, since the preference was written and not read back.
            sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            if (sharedPreferences.contains("exit_msg")) {
                exit_msg = sharedPreferences.getBoolean("exit_msg", true);
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("exit_msg", true);
                editor.commit();
            }
            // "review" is seeded false on first launch; when it already exists, its value is
            // stored into exit_msg, replacing the value read just above.
            if (sharedPreferences.contains("review")) {
                exit_msg = sharedPreferences.getBoolean("review", true);
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("review", false);
                editor.commit();
            }

            // Must run before any setOnClickListener call below; a null button would throw and the
            // outer catch would skip all the wiring that follows.
            defineGUIVariables();
            // The cast needs the manifest's application class to be GlobalClass, otherwise a
            // ClassCastException lands in the outer catch.
            global = (GlobalClass) getApplicationContext();
            // Also called from onResume, so the preferences are checked both when the screen is
            // built and each time it returns to the front.
            PreferencesChecker.checkHiSelfiePreferences(getApplicationContext());

            btnRemoveAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Intent removeAdsIntent = new Intent(getApplicationContext(), RemoveAdsActivity.class);
                    startActivity(removeAdsIntent);
                }

            });

            btn_indexBestShot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // When inProc is true, nothing opens, yet the tap still updates mLastClickTime
                    // and sends the analytics event below.
                    if (!inProc) {
                        if (CameraHardwareDetector.hasCameraHardware(getApplicationContext())) {

                            // The count goes to the camera screen as the "cameraCount" int extra,
                            // the same key used by the camera, filter and frames buttons.
                            int cameraCount = CameraCountDetector.getCameraCount();

                            Intent cameraActivityIntent = new Intent(getApplicationContext(), BestCameraActivity.class);
                            cameraActivityIntent.putExtra("cameraCount", cameraCount);

                            startActivity(cameraActivityIntent);
                            // The ad is requested right after startActivity, so it appears over
                            // the screen that was just launched.
                            if (!global.isPurchase) {
                                interstitialAd.showInterstitial();
                            }
                        } else {
                            // With no camera hardware, the toast is shown and the home screen
                            // finishes, which leaves the app.
                            Toast.makeText(IndexActivity.this, "Sorry your device has no Camera\nGood Bye", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    firebaseanalytics("button Best Shots", "Best Shots Click");
                }
            });

            btn_indexShareApp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    if (!inProc) {
                        AnalyticSingaltonClass.getInstance(IndexActivity.this).sendEventAnalytics("Menu", "Share App");
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Hi Selfie");
                        // getPackageName() completes the store link, so the shared text points to
                        // whichever package is running this code.
                        share.putExtra(Intent.EXTRA_TEXT, "I have just found this interesting application\"Hi Selfie\" - Download here: https://play.google.com/store/apps/details?id=" + getPackageName());

                        // The chooser makes the user pick the target app each time, even if a
                        // default handler for ACTION_SEND exists.
                        startActivity(Intent.createChooser(share, "Share via"));
                    }
                    firebaseanalytics("button share", "button share Click");

                }
            });

            btn_indexSettings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivity(settingsIntent);
                    if (!global.isPurchase) {
                        interstitialAd.showInterstitial();
                    }
                    firebaseanalytics("button setting", "button setting Click");

                }
            });

            btn_moreApps.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }

                    // Unlike the other buttons, the analytics event is sent before the timestamp
                    // is updated, though still only after the debounce check passes.
                    AnalyticSingaltonClass.getInstance(IndexActivity.this).sendEventAnalytics("Menu", "More Apps");
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // The market: scheme needs a store app; without one, startActivity throws
                    // ActivityNotFoundException and the same search opens as a web URL.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Publisher")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample+Publisher")));
                    }

                    firebaseanalytics("button moreapps", "button moreapps Click");

                }
            });

            btn_indexGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    AnalyticSingaltonClass.getInstance(IndexActivity.this).sendScreenAnalytics("Gallery");

                    // This opens the MediaStore external images collection, the user's photos,
                    // not only the "Hi Selfie" folder used by openFolder().
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
                    // Nothing here catches an ActivityNotFoundException, so a device with no
                    // viewer for this URI throws into the listener.
                    startActivity(intent);
                    if (!global.isPurchase) {
                        interstitialAd.showInterstitial();
                    }
                    firebaseanalytics("button gallery", "button gallery Click");

                }
            });

            btn_indexAboutUs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Intent aboutusIntent = new Intent(getApplicationContext(), AboutUs.class);
                    startActivity(aboutusIntent);
                    if (!global.isPurchase) {
                        interstitialAd.showInterstitial();
                    }
                    firebaseanalytics("button aboutus", "button aboutus Click");

                }
            });

            btn_indexCamera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 2000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();


                    // Same inProc gate and hardware check as the Best Shot button, but this one
                    // starts CameraActivity, not BestCameraActivity.
                    if (!inProc) {
                        if (CameraHardwareDetector.hasCameraHardware(getApplicationContext())) {

                            int cameraCount = CameraCountDetector.getCameraCount();

                            Intent cameraActivityIntent = new Intent(getApplicationContext(), CameraActivity.class);
                            cameraActivityIntent.putExtra("cameraCount", cameraCount);
                            // The "shashkay" extra is 0 from this button, 1 from btnFilter, 2
                            // from btnFrames and 3 from btn_cartoonEffect.
                            cameraActivityIntent.putExtra("shashkay", 0);
                            startActivity(cameraActivityIntent);
                            if (!global.isPurchase) {
                                interstitialAd.showInterstitial();
                            }
                        } else {
                            Toast.makeText(IndexActivity.this, "Sorry your device has no Camera\nGood Bye", Toast.LENGTH_SHORT).show();
                            finish();
                        }


                    }
                    firebaseanalytics("button camera", "button camera Click");

                }
            });

            // The cartoon-effect button shares this listener and opens the camera in toon mode.
            View.OnClickListener filterListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mis-clicking prevention, using threshold of 2000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // This listener has no hardware check, unlike the camera button: the camera
                    // screen opens whenever inProc is false.
                    if (!inProc) {

                        int cameraCount = CameraCountDetector.getCameraCount();

                        Intent cameraActivityIntent = new Intent(getApplicationContext(), CameraActivity.class);
                        cameraActivityIntent.putExtra("cameraCount", cameraCount);
                        // The clicked view picks the mode: a tap on btnFilter sends 1, a tap on
                        // btn_cartoonEffect sends 3.
                        cameraActivityIntent.putExtra("shashkay", view == btn_cartoonEffect ? 3 : 1);
                        startActivity(cameraActivityIntent);
                        if (!global.isPurchase) {
                            interstitialAd.showInterstitial();
                        }
                    }
                    // The event name is "button filter Click" for both buttons; only the VALUE
                    // parameter tells them apart ("button cartoon" versus "button filter").
                    firebaseanalytics(view == btn_cartoonEffect ? "button cartoon" : "button filter", "button filter Click");

                }
            };
            btnFilter.setOnClickListener(filterListener);
            btn_cartoonEffect.setOnClickListener(filterListener);

            btnFrames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // mis-clicking prevention, using threshold of 2000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Frames opens the same CameraActivity with mode 2 and, like the filter
                    // listener, skips the hardware check.
                    if (!inProc) {

                        int cameraCount = CameraCountDetector.getCameraCount();

                        Intent cameraActivityIntent = new Intent(getApplicationContext(), CameraActivity.class);
                        cameraActivityIntent.putExtra("cameraCount", cameraCount);
                        cameraActivityIntent.putExtra("shashkay", 2);
                        startActivity(cameraActivityIntent);
                        if (!global.isPurchase) {
                            interstitialAd.showInterstitial();
                        }
                    }

                    firebaseanalytics("button frames", "button frames Click");

                }
            });

            btn_collage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 2000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The picker's result returns through onActivityResult, which opens the
                    // collage screen when the result carries data.
                    startActivityForResult(new Intent(getApplicationContext(), CustomGallery_Activity.class), CustomGallerySelectId);
                    if (!global.isPurchase) {
                        interstitialAd.showInterstitial();
                    }
                    firebaseanalytics("button collage", "button collage Click");

                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e(EXCEPTION_KEY, "from oncreate index activity " + exp.toString());
        }


        // Logged on every onCreate, so each time the activity is recreated, for example on
        // rotation, one more VIEW_ITEM "index screen" event is recorded.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "index screen");


        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);


    }

    /**
     * logevent becomes the Firebase event name, and value goes into its VALUE parameter.
     */
    public void firebaseanalytics(String value, String logevent) {
        // Fetches the FirebaseAnalytics instance on each call instead of keeping it in a field.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.VALUE, value);


        mFirebaseAnalytics.logEvent(logevent, params);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Scene mode is reset to "0" in onPause, onStop and onDestroy, and both watermark lists are
        // cleared in onPause and onDestroy (onStop comes after the next screen has filled them).
        // The exit dialog also resets the scene mode.
        PreferenceWriterMode.writeSceneMode(getApplicationContext(), Integer.toString(0));

        CameraPreview.mywater_marks.clear();
        BestCameraPreview.best_mywater_marks.clear();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Repeats the onPause cleanup so the scene mode and watermark lists are reset even when
        // the activity is destroyed.
        PreferenceWriterMode.writeSceneMode(getApplicationContext(), Integer.toString(0));
        CameraPreview.mywater_marks.clear();
        BestCameraPreview.best_mywater_marks.clear();

    }


    @Override
    protected void onStop() {
        super.onStop();

        // Only the scene mode is reset here; the watermark lists are left for onPause and
        // onDestroy to clear.
        PreferenceWriterMode.writeSceneMode(getApplicationContext(), Integer.toString(0));


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both flags are reread on each press. With the first-launch defaults (exit_msg true,
            // review false), press one writes exit_msg false and shows review(). Press two finds
            // exit_msg false, writes true and shows exitDialog(). Press three shows review()
            // again, and so on. Once "review" is true, every press shows exitDialog().
            exit_msg = sharedPreferences.getBoolean("exit_msg", true);
            // The preference value is copied into the shared application object, so other code
            // reading global.isReviewed sees the latest stored choice.
            global.isReviewed = sharedPreferences.getBoolean("review", false);
            if (exit_msg && !global.isReviewed) {
                SharedPreferences.Editor localEditor = sharedPreferences.edit();
                localEditor.putBoolean("exit_msg", false);
                localEditor.commit();

                review();
            } else {
                SharedPreferences.Editor localEditor = sharedPreferences.edit();
                localEditor.putBoolean("exit_msg", true);
                localEditor.commit();

                exitDialog();
            }
        }
        // Only BACK is marked handled, so it never finishes the activity by default; leaving goes
        // through the dialogs. Other keys, such as volume, keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    private void exitDialog() {

        // "Yes" resets the scene mode before finishing, like the lifecycle callbacks; "Cancel" has
        // an empty handler, so the dialog just closes.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                .setTitle("Do you want to Exit from App?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // finish the activity
                                PreferenceWriterMode.writeSceneMode(getApplicationContext(), Integer.toString(0));
                                finish();
                            }

                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).create().show();
    }

    @SuppressWarnings("deprecation")
    private void review() {

        // "Yes" opens the store listing and keeps the activity running; "Cancel" finishes the
        // activity, so declining the review leaves the home screen.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                .setTitle("Would you like to give your feedback?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                try {
                                    // Same store-app-first, web-URL-fallback pattern as the
                                    // more-apps button, keyed by this package name.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }

                                // Written after the store is opened, so later back presses skip
                                // the review prompt and go straight to exitDialog().
                                SharedPreferences.Editor localEditor = sharedPreferences.edit();
                                localEditor.putBoolean("review", true);
                                localEditor.commit();
                            }

                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner goes into the ad_parent_index container in the layout; when the app has been
        // purchased, no banner is requested.
        if (!global.isPurchase) {
            super.showAdd(this, (LinearLayout) findViewById(R.id.ad_parent_index), false);
        }

        // Runs on every return to the foreground, so preference changes made on other screens,
        // such as settings, are checked again here.
        PreferencesChecker.checkHiSelfiePreferences(getApplicationContext());
    }

    public void openFolder() {
        try {

            try {

                // Targets the "Hi Selfie" folder under the shared Pictures directory; nothing here
                // creates that folder.
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Hi Selfie/");
                // listFiles returns null when the folder is missing or unreadable. The length
                // check below then throws a NullPointerException, which the inner catch turns into
                // the same "no photos" toast.
                allFiles = f.listFiles();
                if (allFiles.length != 0) {
                    if (!global.isPurchase) {
                        // Uses the field ad, not interstitialAd, and shows it only if isLoaded()
                        // is true, so nothing appears while an ad is still loading.
                        InterstitialAd interstitialInstance = ad.getAd();
                        if (interstitialInstance.isLoaded()) {
                            interstitialInstance.show();
                        }
                    }

                } else {
                    Toast.makeText(IndexActivity.this, "Sorry no Hi Selfie Photos found on your Device!",
                            Toast.LENGTH_SHORT).show();

                }

            } catch (NullPointerException e) {
                Toast.makeText(IndexActivity.this, "Sorry no Hi Selfie Photos found on your Device!",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e(EXCEPTION_KEY, "from open folder index activity " + exp.toString());
        }
    }

    /**
     * Second interstitial holder, created in defineGUIVariables and used only by openFolder.
     */
    InterstitalAds ad;


    private void defineGUIVariables() {
        try {

            // Built here, not in onCreate, so ad exists once the views are found; a failure in any
            // findViewById cast lands in this method's own catch, not in onCreate's.
            ad = new InterstitalAds(this);
            btn_indexBestShot = (ImageView) findViewById(R.id.indexBestShot);
            btn_indexSettings = (ImageView) findViewById(R.id.indexSettings);
            btn_indexShareApp = (ImageView) findViewById(R.id.indexShareApp);
            btn_moreApps = (ImageView) findViewById(R.id.indexMoreApps);
            btn_indexCamera = (ImageView) findViewById(R.id.indexCamera);
            btn_indexAboutUs = (ImageView) findViewById(R.id.indexAboutUs);
            btn_indexGallery = (ImageView) findViewById(R.id.indexGallery);
            btnRemoveAds = (ImageView) findViewById(R.id.ivRemoveAds);
            btnFilter = (ImageView) findViewById(R.id.Filters);
            btnFrames = (ImageView) findViewById(R.id.index_frames);
            btn_collage = (ImageView) findViewById(R.id.collage);
            btn_cartoonEffect = (ImageView) findViewById(R.id.cartoonEffect);
        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e(EXCEPTION_KEY, "from define gui variables index activity " + exp.toString());
        }
    }

    /**
     * Public static copies of the last onActivityResult arguments, readable from any class after
     * the callback runs; each new result overwrites them.
     */
    public static int requestCode;
    public static int resultCode;
    public static Intent data;
    /**
     * Holds 1, the same value as CustomGallerySelectId.
     */
    public static int RESULT_LOAD_IMG = 1;


    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);

        // Stored before the null check, so a null result still overwrites data and the two codes.
        requestCode = _requestCode;
        resultCode = _resultCode;
        data = _data;

        // When images are picked, open the collage screen
        if (data != null) {
            Intent collageIntent = new Intent(IndexActivity.this, TestActivity.class);
            startActivity(collageIntent);
        }

    }


}
