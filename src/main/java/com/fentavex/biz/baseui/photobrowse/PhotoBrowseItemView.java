/*
 * Photo-browser item that pairs a drag-to-dismiss GalleryPhotoView with a second ImageView
 * revealed by an entrance animation. initViews binds both views and loads the animation; after
 * that, showImage and hideImage toggle the second view.
 */
package com.fentavex.biz.baseui.photobrowse;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fentavex.biz.baseui.R;
import com.fentavex.biz.baseui.views.CustomBaseView;

import razerdp.github.com.baseuilib.widget.imageview.GalleryPhotoView;

/**
 * Describe:  浏览控件
 */

public class PhotoBrowseItemView extends CustomBaseView {

    public GalleryPhotoView photoView;
    public ImageView imageView;

    public Animation showAnimation;

    public PhotoBrowseItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_browse_item_view;
    }

    @Override
    public void initViews() {
        // The other methods use these fields without null checks, so initViews must have run
        // first.
        photoView = findViewById(R.id.j8);
        photoView.setDragToDismiss(true);
        imageView = findViewById(R.id.w4);
        // It starts invisible and keeps its layout space until showImage.
        imageView.setVisibility(INVISIBLE);
        showAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.D);
    }

    public GalleryPhotoView getPhotoView() {
        return photoView;
    }

    public void showImage() {
        imageView.setVisibility(VISIBLE);
        imageView.startAnimation(showAnimation);
    }

    public void hideImage() {
        // Cancelling and clearing first stops a running show animation; GONE then removes the view
        // from layout, unlike the initial INVISIBLE.
        showAnimation.cancel();
        imageView.clearAnimation();
        imageView.setVisibility(GONE);
    }
}
