/*
 * Fills the shared static CameraActivity.frame_list with one OverlayEffectImages entry per frame
 * drawable, frame_0 to frame_7. The entries go in the same order as
 * FrameOverlayModel.frameOverlay, so a list position and an array index name the same drawable as
 * long as the list starts empty.
 */
package com.seldarix.hiselfie.camera.overlays;

import android.util.Log;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayEffectImages;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;

public class FrameThumbnail {
    protected static final String EXCEPTION_KEY = "xception";
    /**
     * Appends without clearing the list, so calling it twice leaves sixteen entries, each frame
     * twice; callers must call it once or clear frame_list first.
     */
    public static void prepareImageOverlays() {
        try {

            OverlayEffectImages overLayEffect_0;
            overLayEffect_0 = new OverlayEffectImages(R.drawable.frame_0);
            CameraActivity.frame_list.add(overLayEffect_0);

            OverlayEffectImages overLayEffect_1;
            overLayEffect_1 = new OverlayEffectImages(R.drawable.frame_1);
            CameraActivity.frame_list.add(overLayEffect_1);

            OverlayEffectImages overLayEffect_2;
            overLayEffect_2 = new OverlayEffectImages(R.drawable.frame_2);
            CameraActivity.frame_list.add(overLayEffect_2);

            OverlayEffectImages overLayEffect_3;
            overLayEffect_3 = new OverlayEffectImages(R.drawable.frame_3);
            CameraActivity.frame_list.add(overLayEffect_3);

            OverlayEffectImages overLayEffect_4;
            overLayEffect_4 = new OverlayEffectImages(R.drawable.frame_4);
            CameraActivity.frame_list.add(overLayEffect_4);

            OverlayEffectImages overLayEffect_5;
            overLayEffect_5 = new OverlayEffectImages(R.drawable.frame_5);
            CameraActivity.frame_list.add(overLayEffect_5);

            OverlayEffectImages overLayEffect_6;
            overLayEffect_6 = new OverlayEffectImages(R.drawable.frame_6);
            CameraActivity.frame_list.add(overLayEffect_6);

            OverlayEffectImages overLayEffect_7;
            overLayEffect_7 = new OverlayEffectImages(R.drawable.frame_7);
            CameraActivity.frame_list.add(overLayEffect_7);
        }
        catch (Exception exp){
            // Any failure, for example a null frame_list, is logged under the shared tag and not
            // rethrown, and any entries added before the failure stay in the list.
            Log.e(EXCEPTION_KEY,"6 "+ exp.toString());
        }
    }
}
