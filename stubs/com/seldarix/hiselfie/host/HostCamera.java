/*
 * A stand-in for the phone's camera device (android.hardware.Camera), because Robolectric's own
 * camera hands the picture callback an empty byte array, offers no scene modes, zoom, antibanding
 * or auto-exposure lock, never reports faces, hands out its live parameters rather than a copy and
 * answers even once released or while the preview is stopped. Everything else is Robolectric's
 * camera.
 * A shot delivers the bytes of the JPEG file named by the system property
 * hiselfie.camera.picture; the faces in view, named by hiselfie.camera.faces, are reported once
 * face detection starts (tests can also call reportFaces). Each setParameters call that changes
 * a setting prints one line naming the camera and each changed setting, e.g. "camera 0: zoom=5".
 */
package com.seldarix.hiselfie.host;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@Implements(Camera.class)
public class HostCamera extends ShadowCamera {

    /** The system property naming the JPEG file that every shot delivers. */
    public static final String PICTURE = "hiselfie.camera.picture";

    /**
     * The system property naming the faces in view: left,top,right,bottom in the camera's
     * -1000..1000 area, faces separated by ';', e.g. "-500,-500,0,0".
     */
    private static final String FACES = "hiselfie.camera.faces";

    @RealObject
    private Camera camera;

    private Camera.FaceDetectionListener faceListener;
    private boolean detectingFaces;

    /** Like a device, a copy: a change takes effect only through setParameters. */
    @Implementation
    protected Camera.Parameters getParameters() {
        if (isReleased()) {
            throw new RuntimeException("Camera is being used after Camera.release() was called");
        }
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("scene-mode-values") == null) {
            parameters.set("scene-mode-values", "auto,hdr,portrait,landscape,night,night-portrait,"
                    + "theatre,beach,snow,sunset,steadyphoto,fireworks,sports,party,candlelight");
            parameters.set("scene-mode", "auto");
            parameters.set("flash-mode-values", "auto,on,off,red-eye");
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "30");
            parameters.set("zoom", "0");
            parameters.set("antibanding-values", "auto,50hz,60hz,off");
            parameters.set("antibanding", "auto");
            parameters.set("auto-exposure-lock-supported", "true");
            parameters.set("auto-exposure-lock", "false");
        }
        return copy(parameters);
    }

    private Camera.Parameters copy(Camera.Parameters parameters) {
        Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                ReflectionHelpers.ClassParameter.from(Camera.class, camera));
        copy.unflatten(parameters.flatten());
        return copy;
    }

    /**
     * Like a device, refused once released, and takes the values as they are now (a later change
     * to the same object takes effect only through another call); prints what the call changes.
     */
    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        if (isReleased()) {
            throw new RuntimeException("Camera is being used after Camera.release() was called");
        }
        List<String> before = Arrays.asList(super.getParameters().flatten().split(";"));
        StringBuilder changed = new StringBuilder();
        for (String setting : parameters.flatten().split(";")) {
            if (!before.contains(setting)) {
                changed.append(changed.length() == 0 ? "" : ", ").append(setting);
            }
        }
        super.setParameters(copy(parameters));
        if (changed.length() > 0) {
            System.out.println("camera " + ReflectionHelpers.getField(this, "id") + ": " + changed);
        }
    }

    /**
     * Like a device: refused while the preview is stopped (a shot stops it), and the callbacks
     * arrive on the main looper after takePicture returns, the shutter first, then the JPEG.
     */
    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            final Camera.PictureCallback jpeg) {
        if (!isPreviewing()) {
            throw new RuntimeException("takePicture failed");
        }
        String file = System.getProperty(PICTURE);
        if (file == null) {
            System.err.println("HostCamera: no -D" + PICTURE + "=<file.jpg>, the shot is empty");
            super.takePicture(shutter, raw, jpeg);
            return;
        }
        final byte[] picture;
        try {
            picture = Files.readAllBytes(Paths.get(file));
        } catch (IOException e) {
            throw new RuntimeException("takePicture failed: " + e, e);
        }
        stopPreview();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(picture, camera);
                }
            }
        });
    }

    @Implementation
    protected void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        faceListener = listener;
    }

    @Implementation
    protected void startFaceDetection() {
        if (detectingFaces) {
            throw new RuntimeException("Face detection is already running");
        }
        detectingFaces = true;
        final String inView = System.getProperty(FACES);
        if (inView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String[] each = inView.split(";");
                    Camera.Face[] faces = new Camera.Face[each.length];
                    for (int i = 0; i < each.length; i++) {
                        String[] side = each[i].trim().split("\\s*,\\s*");
                        faces[i] = new Camera.Face();
                        faces[i].rect = new Rect(Integer.parseInt(side[0]), Integer.parseInt(side[1]),
                                Integer.parseInt(side[2]), Integer.parseInt(side[3]));
                        faces[i].score = 100;
                    }
                    reportFaces(faces);
                }
            });
        }
    }

    @Implementation
    protected void stopFaceDetection() {
        detectingFaces = false;
    }

    /** As on a device, stopping the preview also stops face detection. */
    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        detectingFaces = false;
    }

    /** Reports faces to the listener, as the camera does while face detection runs. */
    public void reportFaces(Camera.Face... faces) {
        if (detectingFaces && faceListener != null) {
            faceListener.onFaceDetection(faces, camera);
        }
    }
}
