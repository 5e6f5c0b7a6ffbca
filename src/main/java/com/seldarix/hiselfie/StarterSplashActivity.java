/*
 * Splash screen that sets up the Facebook SDK on API 15 and above and starts loading an
 * interstitial. After a 1 s delay it plays a flip animation on the icon. When the animation ends
 * it opens IndexActivity and tries to show the interstitial, unless isStop has been set. The back
 * key, onPause and onStop all set isStop; onPause also cancels the pending start and finishes, so
 * leaving the splash early never opens the index screen. defineVariables builds flipAnimation in
 * the same onCreate pass, before the delayed runnable can run on the main thread.
 */
package com.seldarix.hiselfie;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.seldarix.hiselfie.index.activity.IndexActivity;

public class StarterSplashActivity extends Activity {

    private static final int PERMISSION_REQUEST_CODE = 1;
    private AnimatorSet flipAnimation;
    private ImageView splashIcon = null;
    protected final String EXCEPTION_KEY = "xception";
    private boolean isStop = false;
    private InterstitalAds interstitalAds;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }

            setContentView(R.layout.activity_starter_splash);
            interstitalAds = new InterstitalAds(this);
            handler = new Handler();
            // The runnable is a field initializer, so it already exists when it is posted here.
            handler.postDelayed(runnable,1000);
            defineVariables();

        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "from oncreate splashscreen" + exp.toString());
            exp.printStackTrace();
        }

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            makeImageAnimate();
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isStop = true;
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending runnable so the animation does not start after the screen has been
        // left.
        handler.removeCallbacks(runnable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(this);
        }
        isStop = true;
        finish();
    }


    protected void makeImageAnimate() {
        try {

            flipAnimation.start();
            flipAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // isStop means the user left or pressed back, so the activity just finishes.
                    if (!isStop) {
                        Intent indexIntent = new Intent(getApplicationContext(), IndexActivity.class);
                        startActivity(indexIntent);
                        // Called after the index screen starts, so a loaded ad opens over it; if
                        // no ad has loaded, nothing is shown.
                        interstitalAds.showInterstitial();
                        finish();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "make image animate splash screen" + exp.toString());
            exp.printStackTrace();
        }
    }

    protected void defineVariables() {
        try {
            splashIcon = (ImageView) findViewById(R.id.icon);
            flipAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                    R.animator.splash_icon_flipper);

            // Applies the inflated animator set to the splash icon view.
            flipAnimation.setTarget(splashIcon);

        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "from define variables splash screen " + exp.toString());
            exp.printStackTrace();
        }
    }
}
