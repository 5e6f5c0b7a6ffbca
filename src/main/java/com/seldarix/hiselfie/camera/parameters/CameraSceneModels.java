/*
 * Switches the open camera's scene mode, one static method per mode. Each method reads the current
 * parameters from CameraPreview.previewCamera, checks the mode against the device's supported list
 * and writes the parameters back. When auto succeeds on camera id 0, the flash button is enabled
 * again and the flash setting chosen by the CameraActivity flags is applied again. Every other
 * mode shows the auto-flash icon and disables the button. An unsupported mode gets a short toast
 * and hides CameraActivity.btn_Cross; any thrown exception also hides btn_Cross. All methods touch
 * views and show toasts, which Android allows only on the main thread.
 */
package com.seldarix.hiselfie.camera.parameters;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.preview.classes.CameraPreview;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.preferences.PreferenceWriterMode;

import java.util.List;

/**
 * Holds no state. Every method reads and writes static fields of CameraPreview, CameraActivity and
 * SettingsActivity, so these must be set and the preview camera open before a call; if not, the
 * call ends in its catch block.
 */
public class CameraSceneModels {
    /**
     * Log tag used by every catch block below, each of which logs only the exception's toString.
     */
    protected static final String EXCEPTION_KEY = "xception";
    /**
     * The only method that enables the flash button again after another scene disabled it. It is
     * also the only one that saves the choice, writing index 0 to the settings spinner and to the
     * preferences.
     */
    public static void setAutoScene(Context ctx) {

        try {
            // If previewCamera is null, the NullPointerException lands in the catch block, which
            // hides btn_Cross and logs the error instead of passing it to the caller.
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            // getSupportedSceneModes returns null when the camera has no scene-mode support, so
            // this contains call throws and control goes to the catch block without the toast.
            if (result.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                // setParameters throws a RuntimeException if the camera rejects the values; then
                // the spinner and the preference below are left unchanged.
                CameraPreview.previewCamera.setParameters(prams);
                // Position 0 means auto both in the spinner and in the saved value "0", so the
                // spinner's entries must keep auto first.
                SettingsActivity.spin_spinnerSceneMode.setSelection(0);
                PreferenceWriterMode.writeSceneMode(ctx,Integer.toString(0));

                // Only camera id 0 has its flash button changed; for any other id the button stays
                // as it was.
                if(CameraActivity.cameraId == 0)
                {
                    CameraActivity.btn_flasher.setEnabled(true);
                    CameraActivity.btn_flasher
                            .setClickable(true);

                    // The three flag checks are independent. If more than one flag is true, each
                    // matching setter runs in turn (manual, then off, then auto), and the last one
                    // that runs sets the final flash mode.
                    if(CameraActivity.isManualFlashEnabled)
                    {
                        FlashParameter.setManualFlash(ctx);
                    }
                    if(CameraActivity.isFlashOff)
                    {
                        FlashParameter.setNoFlash(ctx);
                    }
                    if(CameraActivity.isAutoFlashEnabled)
                    {
                        FlashParameter.setAutoFlash(ctx);
                    }
                }


            }else
            {
                // Auto is not in the list, so nothing was written and the camera keeps its current
                // scene mode.
                Toast.makeText(ctx, "Auto Mode Not Supported by Device!", Toast.LENGTH_SHORT).show();
                CameraActivity.btn_Cross.setVisibility(View.GONE);
            }

        }
        catch (Exception exp){
            // Catches every exception, including a null supported list, a null camera or a
            // rejected setParameters, so nothing reaches the caller and the button state may be
            // only partly updated.
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Every non-auto scene method works the same way: apply the mode, then on camera 0 set the
     * auto-flash icon and lock the flash button. Unlike setAutoScene, none of them write the
     * spinner or the preference, so the saved scene stays whatever was saved last.
     */
    public static void setPortraitScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_PORTRAIT)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_PORTRAIT);
                CameraPreview.previewCamera.setParameters(prams);
                // Same camera-id rule as setAutoScene: the button is changed only for id 0.
                if(CameraActivity.cameraId == 0) {
                    // The button is made both disabled and unclickable, so taps do nothing. The
                    // flash flags in CameraActivity are left unchanged, which lets setAutoScene
                    // apply the user's flash choice again later.
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);

                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Portrait Scene Not Supported by Device!", Toast.LENGTH_SHORT).show();

            }

        }
        catch (Exception exp){
            // Failure handling is the same as in setAutoScene: a null supported list or a rejected
            // write hides btn_Cross and logs, with no toast.
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow as setPortraitScene with SCENE_MODE_LANDSCAPE. If the mode is missing, the toast
     * names landscape and the previous scene stays active.
     */
    public static void setLandscapeScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_LANDSCAPE)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_LANDSCAPE);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Landscape Scene Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_NIGHT. For example, a supported list of [auto, night, portrait]
     * matches and applies night; a list of just [auto] takes the else branch and shows the toast.
     */
    public static void setNightScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_NIGHT)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){

                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Night Mode Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_NIGHT_PORTRAIT, which is a separate entry in the supported list;
     * support for night or portrait alone does not make this one match.
     */
    public static void setNightPortraitScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){

                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Night Portrait Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_THEATRE: it locks the flash button on camera 0, and shows the toast
     * and hides btn_Cross when the mode isn't listed.
     */
    public static void setTheatreScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_THEATRE)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_THEATRE);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){

                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Theatre Scene Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_BEACH. The check is an exact string match against the supported
     * list, so only the constant's own value is accepted.
     */
    public static void setBeachScene(Context ctx) {

        try {

            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();


            if (result.contains(Camera.Parameters.SCENE_MODE_BEACH)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_BEACH);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){

                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Beach Mode Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_SNOW; the flash button is locked only after setParameters succeeds,
     * because a throw skips straight to the catch block.
     */
    public static void setSnowScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_SNOW)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_SNOW);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){

                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Snow Scene Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_SUNSET, with the same auto-flash icon and locked button on camera
     * 0.
     */
    public static void setSunsetScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_SUNSET)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_SUNSET);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Sunset Scene Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_STEADYPHOTO; if it is not listed, the toast calls it steady shot.
     */
    public static void setSteadyPhotoScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_STEADYPHOTO);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Steady Shot Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_FIREWORKS; on camera 0 the flash button stays locked until
     * setAutoScene enables it again.
     */
    public static void setFireWorkScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_FIREWORKS)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_FIREWORKS);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Fireworks Mode Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_SPORTS. A front camera (id other than 0) gets the scene but no
     * button change.
     */
    public static void setSportsScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_SPORTS)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_SPORTS);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Sports Mode Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_PARTY; like the others, it does not save the choice, so the
     * settings spinner may still show the previously saved scene.
     */
    public static void setPartyScene(Context ctx) {

        try {
            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_PARTY)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_PARTY);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Party Scene Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_CANDLELIGHT, with its own toast text when the device lacks it.
     */
    public static void setCandleLightScene(Context ctx) {

        try {

            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_CANDLELIGHT)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_CANDLELIGHT);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "Candle Light Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
    /**
     * Same flow for SCENE_MODE_HDR. On a device whose list lacks it, the toast names HDR,
     * btn_Cross is hidden and the previous scene stays active.
     */
    public static void setHDRScene(Context ctx) {

        try {

            Camera.Parameters prams= CameraPreview.previewCamera.getParameters();
            // Check which scene modes are supported by the camera
            List<String> result =prams.getSupportedSceneModes();

            if (result.contains(Camera.Parameters.SCENE_MODE_HDR)) {
                prams.setSceneMode(Camera.Parameters.SCENE_MODE_HDR);
                CameraPreview.previewCamera.setParameters(prams);
                if(CameraActivity.cameraId == 0){
                    CameraActivity.btn_flasher.setImageDrawable(ctx.getResources().getDrawable(
                            R.drawable.autoflashimage));
                    CameraActivity.btn_flasher.setEnabled(false);
                    CameraActivity.btn_flasher
                            .setClickable(false);
                }

            }else
            {
                CameraActivity.btn_Cross.setVisibility(View.GONE);
                Toast.makeText(ctx, "HDR Not Supported by Device!", Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception exp){
            CameraActivity.btn_Cross.setVisibility(View.GONE);
            Log.e(EXCEPTION_KEY,exp.toString());
        }

    }
}
