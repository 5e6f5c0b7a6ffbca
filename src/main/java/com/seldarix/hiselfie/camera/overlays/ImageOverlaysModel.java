/*
 * Holds eleven overlay drawable IDs as a public static array: index 0 is frame_0, the same
 * drawable that opens the frame array, and indexes 1 to 10 are the other overlays.
 */
package com.seldarix.hiselfie.camera.overlays;

import com.seldarix.hiselfie.R;

public class ImageOverlaysModel {
    public static int[] imageOverlays = {

            R.drawable.frame_0,
            R.drawable.blackapple,
            R.drawable.blueberry,
            R.drawable.brinjal,
            R.drawable.cherrish,
            R.drawable.dark_king,
            R.drawable.lenser,
            R.drawable.man_goe,
            R.drawable.oranjuice,
            R.drawable.pak_shade,
            R.drawable.pinkueen
    };
}
