/*
 * A SurfaceView that shows the live camera preview and handles pinch zoom and tap-to-focus. The
 * camera sits in the static previewCamera so other code can share it. The constructor reads the
 * supported preview sizes, and onMeasure picks mPreviewSize from them. surfaceChanged then stops
 * the preview, applies that size plus flash, watermark and focus settings through setPreview,
 * raises the photo size and restarts. Watermark text is built from
 * SettingsActivity.seletedWaterMarkItems into the static best_mywater_marks list and written to
 * two TextViews on BestCameraActivity. Taps are mapped into the camera's -1000..1000 focus
 * coordinate space.
 */
package com.seldarix.hiselfie.camera.best.shot.bestpreview.bestclasses;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestactivities.BestCameraActivity;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters.BestFlashParameter;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.bestparameters.BestPhotoSizeParameters;
import com.seldarix.hiselfie.camera.best.shot.bestpreview.location.BestLocationTracker;
import com.seldarix.hiselfie.camera.parameters.FingerSpacingParameters;
import com.seldarix.hiselfie.camera.parameters.PreviewSizeParameters;
import com.seldarix.hiselfie.camera.parameters.ZoomHandlerParamters;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

 public  class BestCameraPreview extends SurfaceView implements SurfaceHolder.Callback {


    /**
     * Static, so every method here and any outside code sees the camera passed to the most
     * recently constructed preview.
     */
    public static Camera previewCamera;
    private SurfaceHolder mHolder;
    /**
     * Set only in onMeasure. setPreview reads its width and height, so it must be chosen before
     * the surface changes.
     */
    private Camera.Size mPreviewSize;
    private List<Camera.Size> mSupportedPreviewSizes;
    private int swipe_count_right = 0, swipe_count_left = 0;
    /**
     * Static list of watermark parts. Time is added before date, and duplicates are removed before
     * the text is shown.
     */
    public static ArrayList<String> best_mywater_marks = new ArrayList<String>();
    /**
     * Side of the square focus area, in camera focus units, where the full view spans 2000 units
     * on each axis.
     */
    private int FOCUS_AREA_SIZE =300;
    private Context context;

    //--------Tags
    protected final String EXCEPTION_KEY = "xception";

    public BestCameraPreview(Context context, Camera camera) {
        super(context);
        this.context=context;
        // Save the camera that we will be drawing
        previewCamera = camera;
        if (previewCamera != null)
             mSupportedPreviewSizes = previewCamera.getParameters().getSupportedPreviewSizes();
        else {previewCamera = camera;
            mSupportedPreviewSizes = previewCamera.getParameters().getSupportedPreviewSizes();
           }

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        // The callbacks drive the preview lifecycle: surfaceCreated starts the preview and
        // surfaceChanged restarts it with fresh settings.
        mHolder.addCallback(this);

        // deprecated setting
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // set up keep screen awake
        setKeepScreenOn(true);

        // Fills the watermark views at construction. setPreview refreshes them on every surface
        // change, so the shown time matches the latest restart.
        setUpWaterMark();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
        // The Surface has been created, tell the camera where
        // to draw.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The display must be attached before startPreview, or the frames have nowhere to be
        // drawn.
        previewCamera.setPreviewDisplay(holder);
        previewCamera.startPreview();
     }catch (Exception exp) {
            Log.i(EXCEPTION_KEY, "FROM surfaceCreated: " + exp.toString());
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        try {
            // Preview settings such as the preview size may only change while the preview is
            // stopped. A failure is ignored because the preview may not be running yet.
            previewCamera.stopPreview();
        } catch (Exception e) {
        }

        try {
            setPreview();

            // Runs while the preview is still stopped, after setPreview and before the display is
            // reattached and the preview restarted.
            BestPhotoSizeParameters.setCameraHighPhotoSizeParameter();
            previewCamera.setPreviewDisplay(mHolder);
            previewCamera.startPreview();

        } catch (Exception exp) {
            Log.i(EXCEPTION_KEY, "FROM surfaceChanged: " + exp.toString());
        }

    }


    public void setPreview(){
        try{
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Rotates the preview output by 90 degrees for portrait display.
        previewCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = previewCamera.getParameters();
        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        previewCamera.setParameters(parameters);
        // Runs in the order flash, watermark, focus. If setParameters above throws, the catch
        // skips all three.
        setUpFlash();
         setUpWaterMark();
        setUpFocus();
        }catch(Exception exp){
            Log.i(EXCEPTION_KEY, "FROM setPreview: " + exp.toString());
        }
    }
    private void setUpFocus(){
        try {

            Camera.Parameters parameters = previewCamera.getParameters();
            List<String> mylist = parameters.getSupportedFocusModes();
            // Continuous-picture focus is preferred and auto focus is the fallback. If neither is
            // supported, the focus mode is left unchanged.
            if (mylist.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                previewCamera.setParameters(parameters);
            } else if (mylist.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                previewCamera.setParameters(parameters);
            }
        }catch(Exception exp){
            exp.printStackTrace();
            Log.e(EXCEPTION_KEY,"fron setup focus "+exp.toString());
        }
    }
private void setUpFlash(){
    // Flash is configured only for camera id 0; any other camera keeps its current flash setting.
    if (BestCameraActivity.cameraId == 0)
        BestFlashParameter.setAutoFlash(getContext());
}
    private void setUpWaterMark() {
          if(SettingsActivity.seletedWaterMarkItems.size()>0){
              // Cleared before rebuilding so that repeated calls do not pile up entries.
              best_mywater_marks.clear();
        BestCameraActivity.text_watermark.setText("");
        BestCameraActivity.hiddenWaterMark.setText("");


        if (SettingsActivity.seletedWaterMarkItems.contains("Time")) {
            Calendar c = Calendar.getInstance();
            // The "h:mm a" pattern gives text like "3:07 PM", with no leading zero on the hour.
            SimpleDateFormat df = new SimpleDateFormat("h:mm a");
            String currentTime = df.format(c.getTime());
            best_mywater_marks.add(currentTime);
        }
        if (SettingsActivity.seletedWaterMarkItems.contains("Date")) {
            Calendar c = Calendar.getInstance();

            int date = c.get(Calendar.DATE);
            // Calendar.MONTH is zero-based
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            // Day and month are not zero-padded. Day 5 with month index 2 gives "5/3/" followed by
            // the year.
            best_mywater_marks.add(date + "/" + month + "/" + year);
        }

        if (SettingsActivity.seletedWaterMarkItems.contains("Location")) {
            // With Location selected, both text views stay empty from the clearing above and only
            // the location check is started. Any time and date entries remain in the list.
            BestLocationTracker.checkEssentialServices(BestCameraActivity.cameraContexter);
        } else if (SettingsActivity.seletedWaterMarkItems.contains("Time") && !SettingsActivity.seletedWaterMarkItems.contains("Date")) {
            // The LinkedHashSet pass drops duplicate entries and keeps insertion order. With only
            // Time selected, the list ends up holding a single entry.
            Set<String> hs = new LinkedHashSet<>();
            hs.addAll(best_mywater_marks);
            best_mywater_marks.clear();
            best_mywater_marks.addAll(hs);
            BestCameraActivity.text_watermark.setText(best_mywater_marks.get(0));
            BestCameraActivity.hiddenWaterMark.setText(best_mywater_marks.get(0));
        }
        else if (SettingsActivity.seletedWaterMarkItems.contains("Time") && SettingsActivity.seletedWaterMarkItems.contains("Date")) {
            Set<String> hs = new LinkedHashSet<>();
            hs.addAll(best_mywater_marks);
            best_mywater_marks.clear();
            best_mywater_marks.addAll(hs);
            // Time always precedes date in the list, so the text reads like "3:07 PM 5/3/..." A
            // time contains ':' and a date contains '/', so the two entries never merge and index
            // 1 exists.
            BestCameraActivity.text_watermark.setText(best_mywater_marks.get(0) + " " + best_mywater_marks.get(1));
            BestCameraActivity.hiddenWaterMark.setText(best_mywater_marks.get(0) + " " + best_mywater_marks.get(1));
        }

        else if (SettingsActivity.seletedWaterMarkItems.contains("Date") && !SettingsActivity.seletedWaterMarkItems.contains("Time")) {
            // Reached only when Date is selected without Time, so the single entry is the date.
            Set<String> hs = new LinkedHashSet<>();
            hs.addAll(best_mywater_marks);
            best_mywater_marks.clear();
            best_mywater_marks.addAll(hs);
            BestCameraActivity.text_watermark.setText(best_mywater_marks.get(0));
            BestCameraActivity.hiddenWaterMark.setText(best_mywater_marks.get(0));
        }

    }else {
        BestCameraActivity.text_watermark.setText("");
        BestCameraActivity.hiddenWaterMark.setText("");
        best_mywater_marks.clear();
    }
}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }

    private void startTouchFocus(MotionEvent event){
        try {

            Camera camera = previewCamera;

            if (camera != null) {

                // Stops any focus run still in progress before a new one starts on the tapped
                // point.
                camera.cancelAutoFocus();
                Rect focusRect = calculateFocusArea(event.getX(), event.getY());

                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isAutoExposureLockSupported()) {
                    // Exposure lock is set and then cleared in two separate setParameters calls.
                    // Parameters are re-read in between, so later changes start from the unlocked
                    // state.
                    parameters.setAutoExposureLock(true);
                    camera.setParameters(parameters);
                    parameters = camera.getParameters();
                    parameters.setAutoExposureLock(false);
                    camera.setParameters(parameters);
                }

                if (parameters.getFocusMode() != Camera.Parameters.FOCUS_MODE_AUTO) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> mylist = new ArrayList<Camera.Area>();
                    // A weight of 1000 is the highest Camera.Area weight. Here it is the only
                    // area, so focus centres on the tapped square.
                    mylist.add(new Camera.Area(focusRect, 1000));
                    parameters.setFocusAreas(mylist);
                }
                    camera.setParameters(parameters);
                    // Whether focusing succeeds or not, the callback clears the focus areas so
                    // later focusing is not pinned to the tapped spot, and leaves the mode at
                    // auto.
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            if (parameters.getMaxNumFocusAreas() > 0) {
                                parameters.setFocusAreas(null);
                            }
                            camera.setParameters(parameters);
                        }
                    });
            }
        } catch (Exception exp) {
            Log.i(EXCEPTION_KEY, "FROM startTouchFocus: "+exp.toString());
        }
    }


    /**
     * A second finger going down records the finger spacing, and a move zooms. A one-finger lift
     * focuses on the touch point. Returning true keeps the view receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {

            Camera.Parameters params = previewCamera.getParameters();

            int actionpointer = event.getActionMasked();

            if (event.getPointerCount() > 1) {
                // A second finger going down stores the starting spacing in the shared
                // ZoomHandlerParamters.mDist, for later moves to compare against.
                if (actionpointer == MotionEvent.ACTION_POINTER_DOWN) {
                    ZoomHandlerParamters.mDist = FingerSpacingParameters.getFingerSpacing(event);
                } else if (actionpointer == MotionEvent.ACTION_MOVE && params.isZoomSupported()) {
                    previewCamera.cancelAutoFocus();
                    ZoomHandlerParamters.handleZoom(event, params);
                    // handleZoom writes the new zoom into params but sets them on CameraPreview's camera.
                    previewCamera.setParameters(params);
                }
            } else if (actionpointer == MotionEvent.ACTION_UP && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                // Tap-to-focus runs only on a one-finger lift and only when the camera supports
                // auto focus mode.
                startTouchFocus(event);
            }
        } catch (Exception exp) {
            Log.i(EXCEPTION_KEY, "FROM onTouchEvent#Preview: " + exp.toString());
        }
        // Returns true even when an exception was logged, so the view still receives the rest of
        // the gesture.
        return true;
    }


    private Rect calculateFocusArea(float x, float y) {
        Rect rect =null;
        try{
        // Maps 0..width onto -1000..1000. A tap at x 540 in a 1080-wide view gives 0, and clamp
        // shifts it to -150, giving a rect from -150 to 150.
        int left = clamp(Float.valueOf((x / getWidth()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        int top = clamp(Float.valueOf((y / getHeight()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);

            rect = new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
        }catch (Exception exp){
            Log.i(EXCEPTION_KEY, "FROM calculateFocusArea: " + exp.toString());
        }
        return rect;
    }

    private int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result=0;
        try{
        // The offset is half the area size, so near an edge the corner is pinned. At +1000 the
        // result is 1000 - 300 = 700, giving a rect from 700 to 1000. At -1000 the result is -1000
        // + 150 = -850, giving a rect from -850 to -550.
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize / 2 > 1000) {
            if (touchCoordinateInCameraReper > 0) {
                // the rect's far edge stays at 1000
                result = 1000 - focusAreaSize;
            } else {
                result = -1000 + focusAreaSize / 2;
            }
        } else {
            result = touchCoordinateInCameraReper - focusAreaSize / 2;
        }}
        catch (Exception exp){
            Log.i(EXCEPTION_KEY, "FROM clamp: " + exp.toString());

        }
        return result;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // For an exact spec such as match_parent or a fixed size, resolveSize returns the spec
            // size. For other specs it falls back to the suggested minimum.
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);

            if (mSupportedPreviewSizes != null) {
                // Picks the supported preview size that suits the measured view, so that
                // surfaceChanged has one to apply.
                mPreviewSize = PreviewSizeParameters.getOptimalPreviewSize(mSupportedPreviewSizes, width, height);
            }
        } catch (Exception exp) {
            Log.i(EXCEPTION_KEY, "FROM onMeasure: " + exp.toString());
        }
    }




    private void stopPreviewAndFreeCamera() {
        if (previewCamera != null) {
            // Call stopPreview() to stop updating the preview surface.
            previewCamera.stopPreview();

            // Call release() to release the camera for use by other
            // applications.
            previewCamera.release();

            previewCamera = null;
        }
    }

}
