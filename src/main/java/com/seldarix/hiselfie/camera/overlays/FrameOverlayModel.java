/*
 * Holds the eight frame drawable IDs, frame_0 to frame_7, as a public static array, so index n is
 * frame_n.
 */
package com.seldarix.hiselfie.camera.overlays;

import com.seldarix.hiselfie.R;

public class FrameOverlayModel {
    public static int[] frameOverlay = {
            R.drawable.frame_0,
            R.drawable.frame_1,
            R.drawable.frame_2,
            R.drawable.frame_3,
            R.drawable.frame_4,
            R.drawable.frame_5,
            R.drawable.frame_6,
            R.drawable.frame_7
    };
}
