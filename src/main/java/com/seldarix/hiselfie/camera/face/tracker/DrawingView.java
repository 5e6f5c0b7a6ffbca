package com.seldarix.hiselfie.camera.face.tracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;

/**
 * Transparent full-screen layer over the camera preview. While it has a face, it draws a box round
 * each of CameraActivity.detectedFaces. It takes no touches, so they reach the preview below.
 */
public class DrawingView extends View {

    private boolean haveFace = false;
    private final Paint facePaint = new Paint();

    public DrawingView(Context context) {
        super(context);
        setFocusable(false);
        facePaint.setColor(Color.GREEN);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(3);
    }

    /**
     * Redraws at once, so a new set of faces shows without a separate invalidate.
     */
    public void setHaveFace(boolean haveFace) {
        this.haveFace = haveFace;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Camera.Face[] faces = CameraActivity.detectedFaces;
        if (!haveFace || faces == null) {
            return;
        }
        // Face rects are in camera area units, -1000..1000 on each axis, mapped straight onto the
        // view the same way tap-to-focus maps touches back. With a 1080 wide view, x = 0 lands at
        // 540.
        for (Camera.Face face : faces) {
            Rect r = face.rect;
            canvas.drawRect((r.left + 1000) * getWidth() / 2000f, (r.top + 1000) * getHeight() / 2000f,
                    (r.right + 1000) * getWidth() / 2000f, (r.bottom + 1000) * getHeight() / 2000f, facePaint);
        }
    }
}
