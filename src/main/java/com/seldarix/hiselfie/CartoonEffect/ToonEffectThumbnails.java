/*
 * Fills CartoonEffectActivity.toonEffects with five thumbnail drawables in the order that the
 * activity's filter switch maps to positions 0 to 4. It only appends, so callers clear the list
 * first, as setEffects does.
 */
package com.seldarix.hiselfie.CartoonEffect;

import android.util.Log;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayEffectImages;

public class ToonEffectThumbnails {
    protected final static String EXCEPTION_KEY = "xception";


    public static void prepareImageOverlays() {
        try {
            OverlayEffectImages effect1 = new OverlayEffectImages(R.drawable.frame_0);
            CartoonEffectActivity.toonEffects.add(effect1);

            OverlayEffectImages effect2 = new OverlayEffectImages(R.drawable.sketch);
            CartoonEffectActivity.toonEffects.add(effect2);

            OverlayEffectImages effect3 = new OverlayEffectImages(R.drawable.oil_paint);
            CartoonEffectActivity.toonEffects.add(effect3);

            OverlayEffectImages effect4 = new OverlayEffectImages(R.drawable.black_white);
            CartoonEffectActivity.toonEffects.add(effect4);

            OverlayEffectImages effect5 = new OverlayEffectImages(R.drawable.negative);
            CartoonEffectActivity.toonEffects.add(effect5);

        } catch (Exception exp) {
            // Entries added before the failure stay in the list; the error is logged under the
            // shared exception tag.
            Log.e(EXCEPTION_KEY, "6 " + exp.toString());
        }
    }
}
