/*
 * Shrinks and fades a gallery item according to its fraction. Both effects grow with the
 * fraction's absolute value, so items on either side are treated alike.
 */
package com.alnovik.layoutmanager.gallery;

import android.view.View;

public class ScaleAlphaTransformer implements GalleryLayoutManager.ItemTransformer {
    public static final String TAG = "ScaleAlphaTransformer";
    public float scaleFactor = 0.2f;

    public ScaleAlphaTransformer() {

    }

    public ScaleAlphaTransformer(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void transform(GalleryLayoutManager layoutManager, View item, float fraction) {
        // A centred pivot keeps the shrunk item centred in its slot.
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        // With the default 0.2 and fraction 1, scale is 0.8 and alpha is 0.5. Alpha reaches 0 at
        // |fraction| 2.
        float scale = 1 - scaleFactor * (Math.abs(fraction));
        float alpha = 1 - 0.5f * Math.abs(fraction);
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(alpha);
    }
}
