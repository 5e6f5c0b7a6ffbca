/*
 * Fills the shared static CameraActivity.images_list with eleven OverlayEffectImages entries, one
 * per drawable in ImageOverlaysModel.imageOverlays and in the same order, so position 0 is frame_0
 * and position 10 is pinkueen. It builds its list the same way FrameThumbnail does and uses the
 * same log tag, but it writes to images_list instead of frame_list.
 */
package com.seldarix.hiselfie.camera.overlays;

import android.util.Log;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayEffectImages;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;

/**
 * This Class Process Image Overlays
 */
public class OverlaysProcessor {
    protected static final String EXCEPTION_KEY = "xception";
    /**
     * Adds entries without clearing the list first, so a second call appends another eleven
     * entries and leaves 22. The list position then no longer matches the array index for the
     * second copy.
     */
    public static void prepareImageOverlays() {
        try {
            OverlayEffectImages overLayEffect_0;
            overLayEffect_0 = new OverlayEffectImages(R.drawable.frame_0);
            CameraActivity.images_list.add(overLayEffect_0);

            OverlayEffectImages overLayEffect_1;
            overLayEffect_1 = new OverlayEffectImages(R.drawable.blackapple);
            CameraActivity.images_list.add(overLayEffect_1);

            OverlayEffectImages overLayEffect_2;
            overLayEffect_2 = new OverlayEffectImages(R.drawable.blueberry);
            CameraActivity.images_list.add(overLayEffect_2);

            OverlayEffectImages overLayEffect_3;
            overLayEffect_3 = new OverlayEffectImages(R.drawable.brinjal);
            CameraActivity.images_list.add(overLayEffect_3);

            OverlayEffectImages overLayEffect_4;
            overLayEffect_4 = new OverlayEffectImages(R.drawable.cherrish);
            CameraActivity.images_list.add(overLayEffect_4);

            OverlayEffectImages overLayEffect_5;
            overLayEffect_5 = new OverlayEffectImages(R.drawable.dark_king);
            CameraActivity.images_list.add(overLayEffect_5);

            OverlayEffectImages overLayEffect_6;
            overLayEffect_6 = new OverlayEffectImages(R.drawable.lenser);
            CameraActivity.images_list.add(overLayEffect_6);

            OverlayEffectImages overLayEffect_7;
            overLayEffect_7 = new OverlayEffectImages(R.drawable.man_goe);
            CameraActivity.images_list.add(overLayEffect_7);

            OverlayEffectImages overLayEffect_8;
            overLayEffect_8 = new OverlayEffectImages(R.drawable.oranjuice);
            CameraActivity.images_list.add(overLayEffect_8);

            OverlayEffectImages overLayEffect_9;
            overLayEffect_9 = new OverlayEffectImages(R.drawable.pak_shade);
            CameraActivity.images_list.add(overLayEffect_9);

            OverlayEffectImages overLayEffect_10;
            overLayEffect_10 = new OverlayEffectImages(R.drawable.pinkueen);
            CameraActivity.images_list.add(overLayEffect_10);
        }
        catch (Exception exp){
            // Exceptions are logged, not thrown, so after a failure part of the list may already
            // be filled; the list's size is the only sign. The "6 " prefix is the same text
            // FrameThumbnail logs, so the two can't be told apart by message.
            Log.e(EXCEPTION_KEY,"6 "+ exp.toString());
        }
    }
}
