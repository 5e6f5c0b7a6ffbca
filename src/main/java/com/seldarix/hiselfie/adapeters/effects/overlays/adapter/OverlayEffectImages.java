package com.seldarix.hiselfie.adapeters.effects.overlays.adapter;

/**
 * One entry of an effects strip: the drawable id that OverlayImageEffectsAdapter shows.
 */
public class OverlayEffectImages {

    private int icon;

    public OverlayEffectImages(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}
