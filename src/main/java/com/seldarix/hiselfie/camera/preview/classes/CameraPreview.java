/*
 * Shows the live camera preview on a SurfaceView and adds touch and overlay controls around one
 * static Camera shared with the rest of the app. The constructor stores the camera, reads its
 * supported preview sizes, registers this view for surface callbacks, builds the watermark text
 * and installs a swipe listener that cycles colour overlays. onMeasure picks mPreviewSize, and
 * setPreview needs it. surfaceChanged stops the preview, applies size, flash, scene and photo-size
 * settings, then restarts the preview and face detection. Settings come from static flags on
 * CameraActivity, IndexActivity and SettingsActivity, and results go back to CameraActivity's
 * static views.
 */
package com.seldarix.hiselfie.camera.preview.classes;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.camera.location.tracker.LocationTracker;
import com.seldarix.hiselfie.camera.parameters.CameraSceneModels;
import com.seldarix.hiselfie.camera.parameters.FingerSpacingParameters;
import com.seldarix.hiselfie.camera.parameters.FlashParameter;
import com.seldarix.hiselfie.camera.parameters.PhotoSizeParameters;
import com.seldarix.hiselfie.camera.parameters.PreviewSizeParameters;
import com.seldarix.hiselfie.camera.parameters.ZoomHandlerParamters;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;
import com.seldarix.hiselfie.camera.settings.SettingsActivity;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.preferences.TheHiSelfiePreferences;
import com.seldarix.hiselfie.swiper.OnSwipeTouchListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The constructor registers this view as its own holder callback, so surfaceCreated and
 * surfaceChanged below are invoked by the surface lifecycle.
 */
public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback
{

	private SurfaceHolder mHolder;
	private Camera.Size mPreviewSize;
	private List<Camera.Size> mSupportedPreviewSizes;
	/**
	 * Static, so every instance and other classes see the same camera; each constructor call
	 * replaces it and stopPreviewAndFreeCamera sets it to null.
	 */
	public static Camera previewCamera;
	/**
	 * Rebuilt by setUpWaterMark on each call; when both are selected, the time string comes before
	 * the date string.
	 */
	public static ArrayList<String> mywater_marks = new ArrayList<String>();
	/**
	 * The right and left counters are separate, each running 1 to 10 and resetting on the eleventh
	 * swipe in its own direction.
	 */
	private int swipe_count_right = 0;
	private int swipe_count_left = 0;
	/**
	 * Measured in camera focus coordinates, which run from -1000 to 1000, so 300 covers 15% of
	 * each axis (300 / 2000).
	 */
	private int FOCUS_AREA_SIZE = 300;
	private Context context;
	/**
	 * Tag used for every Log.i call in this class.
	 */
	protected final String EXCEPTION_KEY = "xception";

	/**
	 * Attached to the camera only when face detection is switched on; any exception in the
	 * callback, such as an unset drawingView, is swallowed.
	 */
	Camera.FaceDetectionListener faceDetectionListener = new Camera.FaceDetectionListener()
	{
		@Override
		public void onFaceDetection(Camera.Face[] faces, Camera camera)
		{
			try
			{
				// With no faces, the flag is cleared and the view is redrawn. With faces, the array
				// is stored and setHaveFace redraws the view.
				if (faces.length == 0)
				{
					CameraActivity.drawingView.setHaveFace(false);
					CameraActivity.drawingView.invalidate();
				} else
				{
					CameraActivity.drawingView.setHaveFace(true);
					// Stored in a static field so the drawing view can read the latest face array
					// when it redraws.
					CameraActivity.detectedFaces = faces;

				}
			} catch (Exception exp)
			{
			}
		}
	};

	public CameraPreview(Context context, Camera camera)
	{
		super(context);
		try
		{
			this.context = context;
			previewCamera = camera;
			if (previewCamera != null)
			{
				// Read once here and kept for onMeasure, which chooses mPreviewSize from this
				// list.
				mSupportedPreviewSizes = previewCamera.getParameters()
						.getSupportedPreviewSizes();
			} else
			{
				previewCamera = camera;
				mSupportedPreviewSizes = previewCamera.getParameters()
						.getSupportedPreviewSizes();
			}
			mHolder = getHolder();
			mHolder.addCallback(this);
			// Older Android versions need this surface type for camera preview; newer ones set it
			// automatically and ignore the call.
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			this.setKeepScreenOn(true);

			// adding watermarks
			setUpWaterMark();

			// touch listener
			setOnTouchListener(new OnSwipeTouchListener(context)
			{
				@Override
				public void onSwipeTop()
				{

				}

				@Override
				public void onSwipeRight()
				{
					try
					{
						// Swipes are ignored while the self-timer runs, and the counter does not
						// advance.
						if (CameraActivity.isTimerOn == false)
						{
							// Example: the tenth right swipe shows the pink overlay, the eleventh
							// clears the overlay and resets the counter to 0, and the twelfth
							// shows the orange lens-flare overlay again.
							swipe_count_right = swipe_count_right + 1;
							if (swipe_count_right == 1)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.orangelenseflayeroverlayer));
							}
							if (swipe_count_right == 2)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.blackappleoverlayer));
							}
							if (swipe_count_right == 3)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.blueoverlayer));
							}
							if (swipe_count_right == 4)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.purpleoverlayer));
							}
							if (swipe_count_right == 5)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.redshadeoverlayer));
							}
							if (swipe_count_right == 6)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.linesshadeoverlayer));
							}
							if (swipe_count_right == 7)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.orangeoverlayer));
							}
							if (swipe_count_right == 8)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.yellowoverlayer));
							}
							if (swipe_count_right == 9)
							{
								CameraActivity.imageOverlayer.setImageDrawable(getResources()
										.getDrawable(R.drawable.pakoverlayer));
							}
							if (swipe_count_right == 10)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.pinkoverlayer));
							}
							if (swipe_count_right > 10)
							{
								CameraActivity.imageOverlayer.setImageDrawable(null);
								swipe_count_right = 0;
							}
						}
					} catch (OutOfMemoryError exp)
					{
					} catch (Exception e)
					{
					}
				}

				@Override
				public void onSwipeLeft()
				{
					try
					{
						if (CameraActivity.isTimerOn == false)
						{
							// Same cycle as onSwipeRight in reverse order: the first left swipe
							// shows pink and the eleventh clears the overlay.
							swipe_count_left = swipe_count_left + 1;
							if (swipe_count_left == 1)
							{
								CameraActivity.imageOverlayer.setImageDrawable(getResources()
										.getDrawable(R.drawable.pinkoverlayer));
							}
							if (swipe_count_left == 2)
							{
								CameraActivity.imageOverlayer.setImageDrawable(getResources()
										.getDrawable(R.drawable.pakoverlayer));
							}
							if (swipe_count_left == 3)
							{
								CameraActivity.imageOverlayer.setImageDrawable(getResources()
										.getDrawable(R.drawable.orangeoverlayer));
							}
							if (swipe_count_left == 4)
							{
								CameraActivity.imageOverlayer.setImageDrawable(getResources()
										.getDrawable(R.drawable.yellowoverlayer));
							}
							if (swipe_count_left == 5)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.orangelenseflayeroverlayer));
							}
							if (swipe_count_left == 6)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.linesshadeoverlayer));
							}
							if (swipe_count_left == 7)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.redshadeoverlayer));
							}
							if (swipe_count_left == 8)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.purpleoverlayer));
							}
							if (swipe_count_left == 9)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.blueoverlayer));
							}
							if (swipe_count_left == 10)
							{
								CameraActivity.imageOverlayer
										.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.blackappleoverlayer));
							}
							if (swipe_count_left > 10)
							{
								CameraActivity.imageOverlayer.setImageDrawable(null);
								swipe_count_left = 0;
							}
						}
					} catch (OutOfMemoryError exp)
					{
					} catch (Exception e)
					{
					}
				}

				@Override
				public void onSwipeBottom()
				{

				}
			});
		} catch (Exception inner_exp)
		{

		}

	}

	/**
	 * Attaches the holder, starts the preview, then turns face detection on or off from the stored
	 * preference, while surfaceChanged reads IndexActivity.isFaceDetector instead.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{

		try
		{
			// The Surface has been created, now tell the camera where to draw
			// the preview.
			setFocusable(true);
			setFocusableInTouchMode(true);

			// face detector setting
			TheHiSelfiePreferences pre = new TheHiSelfiePreferences(context);
			HashMap<String, String> preference = pre.getFaceDetectorPreference();

			// The preview starts before the preference is read. If the face detector entry is
			// missing, the NullPointerException is only logged, and the preview keeps running
			// without face detection.
			previewCamera.setPreviewDisplay(holder);
			previewCamera.startPreview();
			if (preference.get(TheHiSelfiePreferences.FACE_DETECTOR_FLAG).equals("faceOn"))
			{
				previewCamera.setFaceDetectionListener(faceDetectionListener);
				previewCamera.startFaceDetection();
			} else
			{
				previewCamera.stopFaceDetection();
				previewCamera.setFaceDetectionListener(null);
				// Clearing the shared flag keeps face detection off when surfaceChanged restarts
				// the preview later.
				IndexActivity.isFaceDetector = false;
				CameraActivity.drawingView.invalidate();
			}
		} catch (Exception exp)
		{
			Log.i(EXCEPTION_KEY, "FROM surfaceCreated: " + exp.toString());
		}
	}

	/**
	 * Runs after each size or format change of the surface and does a full stop, configure and
	 * restart cycle.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{

		setFocusable(true);
		setFocusableInTouchMode(true);

		// Make sure to stop the preview before resizing or reformatting it.

		if (mHolder.getSurface() == null)
		{
			// preview surface does not exist
			return;
		}

		try
		{
			// The preview size cannot be changed while the preview is running, so it is stopped
			// before setPreview changes parameters.
			previewCamera.stopPreview();
		} catch (Exception e)
		{
			// ignore: tried to stop a non-existent preview
		}

		try
		{
			setPreview();
			// photo size handler
			if (IndexActivity.isHighResolution == true)
			{
				PhotoSizeParameters.setCameraHighPhotoSizeParameter();
			}
			if (IndexActivity.isMediumResolution == true)
			{
				PhotoSizeParameters.setCameraMediumPhotoSizeParameter();
			}
			if (IndexActivity.isLowResolution == true)
			{
				PhotoSizeParameters.setCameraLowPhotoSizeParameter();
			}
			// mHolder is the holder obtained from getHolder in the constructor.
			previewCamera.setPreviewDisplay(mHolder);
			previewCamera.startPreview();

			// This flag may have been cleared by surfaceCreated when the stored preference had
			// face detection off.
			if (IndexActivity.isFaceDetector == true)
			{
				previewCamera.setFaceDetectionListener(faceDetectionListener);
				previewCamera.startFaceDetection();
			} else
			{
				previewCamera.stopFaceDetection();
				previewCamera.setFaceDetectionListener(null);
				IndexActivity.isFaceDetector = false;
				CameraActivity.drawingView.invalidate();
			}
		} catch (Exception exp)
		{
			Log.i(EXCEPTION_KEY, "FROM surfaceChanged: " + exp.toString());
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	/**
	 * The preview size is committed first, then flash, scene mode and watermark are applied. If
	 * onMeasure has not set mPreviewSize yet, the exception is logged and every later step in this
	 * method is skipped.
	 */
	public void setPreview()
	{
		try
		{
			setFocusable(true);
			setFocusableInTouchMode(true);
			// The rotation is a fixed 90 degrees, whatever the device rotation or the camera id.
			previewCamera.setDisplayOrientation(90);
			Camera.Parameters parameters = previewCamera.getParameters();
			parameters
					.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
			previewCamera.setParameters(parameters);

			// flash Setup settings
			setUpFlash();

			// camera mode setting
			if (SettingsActivity.isFireWorksMode == true)
			{
				CameraSceneModels.setFireWorkScene(getContext());
			}
			if (SettingsActivity.isAutoMode == true)
			{
				CameraSceneModels.setAutoScene(getContext());
			}
			if (SettingsActivity.isPortraitMode == true)
			{
				CameraSceneModels.setPortraitScene(getContext());
			}
			if (SettingsActivity.isLandscapeMode == true)
			{
				CameraSceneModels.setLandscapeScene(getContext());
			}
			if (SettingsActivity.isNightMode == true)
			{
				CameraSceneModels.setNightScene(getContext());
			}
			if (SettingsActivity.isNightPortraitMode == true)
			{
				CameraSceneModels.setNightPortraitScene(getContext());
			}
			if (SettingsActivity.isTheatreMode == true)
			{
				CameraSceneModels.setTheatreScene(getContext());
			}
			if (SettingsActivity.isBeachMode == true)
			{
				CameraSceneModels.setBeachScene(getContext());
			}
			if (SettingsActivity.isSnowMode == true)
			{
				CameraSceneModels.setSnowScene(getContext());
			}
			if (SettingsActivity.isSunsetMode == true)
			{
				CameraSceneModels.setSunsetScene(getContext());
			}
			if (SettingsActivity.isSteadyMode == true)
			{
				CameraSceneModels.setSteadyPhotoScene(getContext());
			}
			if (SettingsActivity.isSportsMode == true)
			{
				CameraSceneModels.setSportsScene(getContext());
			}
			if (SettingsActivity.isPartyMode == true)
			{
				CameraSceneModels.setPartyScene(getContext());
			}
			if (SettingsActivity.isCandleLightMode == true)
			{
				CameraSceneModels.setCandleLightScene(getContext());
			}
			if (SettingsActivity.isHDRMode == true)
			{
				CameraSceneModels.setHDRScene(getContext());
			}
			setUpWaterMark();
		} catch (Exception exp)
		{
			Log.i(EXCEPTION_KEY, "FROM setPreview: " + exp.toString());
		}
	}

	/**
	 * Flash is configured only for camera id 0; for any other id this method changes nothing.
	 */
	private void setUpFlash()
	{
		try
		{
			if (CameraActivity.cameraId == 0)
			{
				if (IndexActivity.isRedEye == true)
				{
					// Red-eye mode locks the flash button and shows the auto-flash icon, so the
					// user cannot change the flash mode while it is active.
					FlashParameter.setRedEyeFlash(context);
					CameraActivity.btn_flasher.setEnabled(false);
					CameraActivity.btn_flasher.setClickable(false);
					CameraActivity.btn_flasher
							.setImageDrawable(getResources().getDrawable(
									R.drawable.autoflashimage));
				} else
				{
					FlashParameter.setAutoFlash(context);
					IndexActivity.isRedEye = false;
					CameraActivity.btn_flasher.setEnabled(true);
					CameraActivity.btn_flasher.setClickable(true);

					// Auto flash is set first as a baseline; then the manual, off and auto flags
					// are applied in that order, so each true flag's call comes after the ones
					// before it.
					if (CameraActivity.isManualFlashEnabled)
					{
						FlashParameter.setManualFlash(getContext());
					}
					if (CameraActivity.isFlashOff)
					{
						FlashParameter.setNoFlash(getContext());
					}
					if (CameraActivity.isAutoFlashEnabled)
					{
						FlashParameter.setAutoFlash(getContext());
					}
				}
			}
		} catch (Exception exp)
		{
		}
	}

	/**
	 * Called from the constructor and at the end of setPreview, so the time text is refreshed each
	 * time the preview is reconfigured.
	 */
	private void setUpWaterMark()
	{

		// adding watermarks to shared screen
		try
		{
			if (SettingsActivity.seletedWaterMarkItems.size() > 0)
			{
				// Clears the list and both text views first, so a deselected item does not stay on
				// screen.
				mywater_marks.clear();
				CameraActivity.text_watermark.setText("");
				CameraActivity.hiddenWaterMark.setText("");
				if (SettingsActivity.seletedWaterMarkItems.contains("Time"))
				{
					Calendar c = Calendar.getInstance();
					// The pattern gives a 12-hour time without a leading zero on the hour plus an
					// AM/PM marker.
					SimpleDateFormat df = new SimpleDateFormat("h:mm a");
					String currentTime = df.format(c.getTime());
					mywater_marks.add(currentTime);
				}
				if (SettingsActivity.seletedWaterMarkItems.contains("Date"))
				{
					Calendar c = Calendar.getInstance();
					int date = c.get(Calendar.DATE);
					// Calendar.MONTH is zero-based
					int month = c.get(Calendar.MONTH) + 1;
					int year = c.get(Calendar.YEAR);
					// Day, month and year are not zero-padded and are joined with slashes in that
					// order.
					mywater_marks.add(date + "/" + month + "/" + year);
				}
				// When Location is selected, this branch wins: only the location check runs, and
				// both text views stay empty from the earlier reset.
				if (SettingsActivity.seletedWaterMarkItems.contains("Location"))
				{
					LocationTracker.checkEssentialServices(CameraActivity.cameraContexter);
				} else if (SettingsActivity.seletedWaterMarkItems.contains("Time")
						&& !SettingsActivity.seletedWaterMarkItems.contains("Date"))
				{
					// Passing the list through a LinkedHashSet removes duplicate strings but keeps
					// insertion order, so index 0 stays the first entry added.
					Set<String> hs = new LinkedHashSet<String>();
					hs.addAll(mywater_marks);
					mywater_marks.clear();
					mywater_marks.addAll(hs);
					CameraActivity.text_watermark.setText(mywater_marks.get(0));
					CameraActivity.hiddenWaterMark.setText(mywater_marks.get(0));
				} else if (SettingsActivity.seletedWaterMarkItems.contains("Time")
						&& SettingsActivity.seletedWaterMarkItems.contains("Date"))
				{
					Set<String> hs = new LinkedHashSet<String>();
					hs.addAll(mywater_marks);
					mywater_marks.clear();
					mywater_marks.addAll(hs);
					// With both items, index 0 is the time and index 1 the date, shown as the
					// time, a space and the date.
					CameraActivity.text_watermark.setText(mywater_marks.get(0) + " "
							+ mywater_marks.get(1));
					CameraActivity.hiddenWaterMark.setText(mywater_marks.get(0) + " "
							+ mywater_marks.get(1));

				} else if (SettingsActivity.seletedWaterMarkItems.contains("Date")
						&& !SettingsActivity.seletedWaterMarkItems.contains("Time"))
				{
					Set<String> hs = new LinkedHashSet<String>();
					hs.addAll(mywater_marks);
					mywater_marks.clear();
					mywater_marks.addAll(hs);
					CameraActivity.text_watermark.setText(mywater_marks.get(0));
					CameraActivity.hiddenWaterMark.setText(mywater_marks.get(0));
				}
			} else
			{
				// remove everything from text box on preview
				CameraActivity.text_watermark.setText("");
				CameraActivity.hiddenWaterMark.setText("");
				mywater_marks.clear();
			}
		} catch (Exception exp)
		{
		}
	}

	/**
	 * Cancels any running autofocus, builds a focus rectangle around the touch, briefly locks and
	 * unlocks auto-exposure, switches to auto focus with one focus area, then starts a focus cycle
	 * whose callback clears the area.
	 */
	private void startTouchFocus(MotionEvent event)
	{

		try
		{
			if (previewCamera != null)
			{
				previewCamera.cancelAutoFocus();
				Camera camera = previewCamera;
				Rect focusRect = calculateFocusArea(event.getX(), event.getY());
				Camera.Parameters parameters = camera.getParameters();
				if (parameters.isAutoExposureLockSupported())
				{
					// Lock and unlock are committed as two separate setParameters calls;
					// re-reading the parameters in between makes the unlock start from the
					// camera's current values.
					parameters.setAutoExposureLock(true);
					camera.setParameters(parameters);
					parameters = camera.getParameters();
					parameters.setAutoExposureLock(false);
					camera.setParameters(parameters);
				}
				if (parameters.getFocusMode() != Camera.Parameters.FOCUS_MODE_AUTO)
				{
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				if (parameters.getMaxNumFocusAreas() > 0)
				{
					List<Camera.Area> mylist = new ArrayList<Camera.Area>();
					// Weight 1000 is the highest allowed focus-area weight; with only one area, it
					// sets no priority between areas.
					mylist.add(new Camera.Area(focusRect, 1000));
					parameters.setFocusAreas(mylist);
				}
				camera.setParameters(parameters);
				camera.autoFocus(new Camera.AutoFocusCallback()
				{
					// Runs whether focus succeeded or not, and clears the focus areas so later
					// focusing is no longer tied to the tapped spot.
					public void onAutoFocus(boolean success, Camera camera)
					{
						Camera.Parameters parameters = camera.getParameters();

						// activate the auto mode otherwise camera will get
						// locked in current focus area
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
						if (parameters.getMaxNumFocusAreas() > 0)
						{
							parameters.setFocusAreas(null);
						}
						camera.setParameters(parameters);
					}

				});

			}
		} catch (Exception exp)
		{
			Log.i(EXCEPTION_KEY, "FROM startTouchFocus: " + exp.toString());
		}
	}

	/**
	 * With two or more pointers, pinch gestures drive zoom; a single-finger release starts
	 * tap-to-focus. The swipe listener set in the constructor receives each event before this
	 * method. It always returns true, even after an exception.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			Camera.Parameters params = previewCamera.getParameters();
			int action = event.getActionMasked();
			if (event.getPointerCount() > 1)
			{
				// handle multi-touch events
				if (action == MotionEvent.ACTION_POINTER_DOWN)
				{
					// The starting finger spacing goes into a shared static field before any move
					// events are passed to handleZoom.
					ZoomHandlerParamters.mDist = FingerSpacingParameters.getFingerSpacing(event);
				} else if (action == MotionEvent.ACTION_MOVE
						&& params.isZoomSupported())
				{
					// A running autofocus cycle is cancelled before zooming.
					previewCamera.cancelAutoFocus();
					ZoomHandlerParamters.handleZoom(event, params);
				}
			} else if (action == MotionEvent.ACTION_UP)
			{
				// Focus is triggered only on release, so down and move events with one finger do
				// nothing here.
				Camera.Parameters parameters = previewCamera.getParameters();
				List<String> supportedFocusModes = parameters
						.getSupportedFocusModes();
				if (supportedFocusModes
						.contains(Camera.Parameters.FOCUS_MODE_AUTO))
				{
					startTouchFocus(event);
				}
			}
		} catch (Exception exp)
		{
			Log.i(EXCEPTION_KEY, "FROM onTouchEvent#Preview: " + exp.toString());
		}
		return true;
	}

	/**
	 * Maps a view pixel to the camera's -1000..1000 focus grid and builds a FOCUS_AREA_SIZE square
	 * from the clamped corner. Example: with a view 1080 pixels wide, x = 540 gives 540 / 1080 *
	 * 2000 - 1000 = 0, clamp gives -150, and the rect spans -150 to 150. Returns null if an
	 * exception is caught.
	 */
	private Rect calculateFocusArea(float x, float y)
	{
		Rect rect = null;
		try
		{
			int left = clamp(Float.valueOf(x / getWidth() * 2000 - 1000)
					.intValue(), FOCUS_AREA_SIZE);
			int top = clamp(Float.valueOf(y / getHeight() * 2000 - 1000)
					.intValue(), FOCUS_AREA_SIZE);
			rect = new Rect(left, top, left + FOCUS_AREA_SIZE, top
					+ FOCUS_AREA_SIZE);
		} catch (Exception exp)
		{
			Log.i(EXCEPTION_KEY, "FROM calculateFocusArea: " + exp.toString());
		}
		return rect;
	}

	/**
	 * focusAreaSize / 2 is integer division, so a size of 300 gives 150.
	 */
	private int clamp(int touchCoordinateInCameraReper, int focusAreaSize)
	{
		int result = 0;
		try
		{
			// The result is the rect's left or top edge, so the touch point sits at the rect's
			// centre. Example: 400 + 150 = 550 <= 1000 gives 400 - 150 = 250. Near the edge, -950
			// gives -1000 + 150 = -850 instead, and 950 gives 1000 - 300 = 700, so the rect ends
			// at 1000.
			if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize / 2 > 1000)
			{
				if (touchCoordinateInCameraReper > 0)
				{
					result = 1000 - focusAreaSize;
				} else
				{
					result = -1000 + focusAreaSize / 2;
				}
			} else
			{
				result = touchCoordinateInCameraReper - focusAreaSize / 2;
			}
		} catch (Exception exp)
		{
			Log.i(EXCEPTION_KEY, "FROM clamp: " + exp.toString());
		}
		return result;
	}

	/**
	 * The view takes the size its parent allows via resolveSize, then chooses the supported
	 * preview size that suits those dimensions. mPreviewSize is updated on every measure pass, so
	 * the next setPreview uses the latest choice.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			final int width = resolveSize(getSuggestedMinimumWidth(),
					widthMeasureSpec);
			final int height = resolveSize(getSuggestedMinimumHeight(),
					heightMeasureSpec);
			setMeasuredDimension(width, height);
			if (mSupportedPreviewSizes != null)
			{
				mPreviewSize = PreviewSizeParameters.getOptimalPreviewSize(
						mSupportedPreviewSizes, width, height);
			}
		} catch (Exception exp)
		{
			Log.i(EXCEPTION_KEY, "FROM onMeasure: " + exp.toString());
		}
	}

	/**
	 * Stops camera preview, and releases the camera to the system for use by
	 * other applications.
	 */
	private void stopPreviewAndFreeCamera()
	{
		// Because previewCamera is static, clearing it here leaves every instance without a
		// camera; the null check makes a second call do nothing.
		if (previewCamera != null)
		{
			// Call stopPreview() to stop updating the preview surface.
			previewCamera.stopPreview();
			previewCamera.release();
			previewCamera = null;
		}
	}

}
