/*
 * A stand-in for the phone's display surface behind a SurfaceView, because under Robolectric no
 * surface is ever made: the holder's getSurface() is null and its callbacks never fire. Here, as
 * on a device, once the view is attached and laid out its holder reports surfaceCreated, then
 * surfaceChanged with the laid-out size (again whenever that size changes).
 */
package com.seldarix.hiselfie.host;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private final Surface surface = new Surface();
    private int width;
    private int height;
    private ViewTreeObserver observer;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return width > 0 ? surface : null;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!view.isAttachedToWindow()) {
                observer.removeOnGlobalLayoutListener(this);
                return;
            }
            if (view.getWidth() == 0 || view.getHeight() == 0
                    || (view.getWidth() == width && view.getHeight() == height)) {
                return;
            }
            boolean created = width > 0;
            width = view.getWidth();
            height = view.getHeight();
            SurfaceHolder.Callback[] callbacks = holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]);
            for (int i = 0; !created && i < callbacks.length; i++) {
                callbacks[i].surfaceCreated(holder);
            }
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
            }
        }
    };

    @Implementation
    protected void onAttachedToWindow() {
        observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
