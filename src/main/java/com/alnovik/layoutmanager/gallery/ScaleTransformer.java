/*
 * Shrinks a gallery item about its centre by a fixed 0.2 per unit of the fraction's absolute
 * value. For example, fraction -0.5 gives scale 0.9.
 */
package com.alnovik.layoutmanager.gallery;

import android.view.View;

public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {
    public static final String TAG = "CurveTransformer";

    @Override
    public void transform(GalleryLayoutManager layoutManager, View item, float fraction) {
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        float scale = 1 - 0.2f * Math.abs(fraction);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
