/*
 * Shows one local image full screen in a SmoothPhotoView inside the ImageScanHolder pager.
 * bindData sizes the view to the screen width at the image's aspect ratio and loads the file. A
 * finished gesture transform, or a refresh payload with isRefreshFolders, ends the activity with
 * this page's position as the result.
 */
package com.fentavex.lib.gallery.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.lib.gallery.OnAlphaChangeListener;
import com.fentavex.lib.gallery.R;
import com.fentavex.lib.gallery.SmoothGestController;
import com.fentavex.lib.gallery.adapter.ItemViewHolder;
import com.fentavex.lib.gallery.adapter.PositionInfo;
import com.fentavex.lib.gallery.data.ImageScanBuilder;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.gallery.utils.GalleryUtils;
import com.fentavex.lib.gallery.utils.ImageRefreshEvent;

public class PhotoViewHolder extends ItemViewHolder<LocalMediaData> {

    public int position;
    public float defaultScale = 2.0f;
    public ImageScanBuilder builder;
    public LocalMediaData media;
    public SmoothPhotoView photoView;

    public PhotoViewHolder(ImageScanBuilder builder) {
        this.builder = builder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_view_holder;
    }

    @Override
    public void setViewType(int viewType) {
        photoView = getItemView().findViewById(R.id.J2);
        // Forwards taps on the photo to the item view, so a click listener on the item view
        // receives them.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                PhotoViewHolder.this.getItemView().performClick();
            }
        });
        photoView.setDrawingCacheEnabled(false);
        photoView.setAlphaChangeListener(new OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(float v) {
            }
        });

        photoView.setOnTransformListener(new SmoothGestController.onTransformListener() {
            @Override
            public void onStatusChanged(SmoothGestController.Status status) {
                // Only STATE_END closes the screen; the context is cast to Activity.
                if (status == SmoothGestController.Status.STATE_END && getContext() != null) {
                    closeWithResult((Activity) getContext());
                }
            }
        });
    }

    @Override
    public void bindData(LocalMediaData localMediaData, PositionInfo posInfo) {
        position = posInfo.getPosition();
        media = localMediaData;
        if (builder.rects != null && posInfo.getPosition() < builder.rects.size()) {
        }
        // Skipped when either dimension is unknown (zero or less), which leaves the current layout
        // params.
        if (localMediaData.width > 0 && localMediaData.height > 0) {
            int newWidth = GalleryUtils.getScreenWidth();
            // Height follows the aspect ratio and is then capped at the screen height. For
            // example, a 1080 px wide screen and a 4000 by 3000 image give 810 px, while a 1000 by
            // 5000 image gives 5400 and is capped.
            int newHeight = (int) ((float) newWidth / localMediaData.width * localMediaData.height);

            newHeight = Math.min(GalleryUtils.getScreenHeight(), newHeight);
            final View view = photoView;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Params are only reassigned when they differ, which avoids a new layout pass when
            // rebinding at the same size.
            if (params.width != newWidth || params.height != newHeight) {
                params.width = newWidth;
                params.height = newHeight;
                view.setLayoutParams(params);
            }
        }

        photoView.setImageURI(GalleryUtils.toFileUriString(media.path));
    }


    @Override
    public void bindWithPayload(LocalMediaData data, PositionInfo posInfo, Object payload) {
        position = posInfo.getPosition();
        media = data;
        // A refresh event with isRefreshFolders ends the activity instead of binding, and one with
        // isRefreshPreview returns while keeping the current image. Any other payload, or none,
        // falls back to a full bindData.
        if (payload != null && payload instanceof ImageRefreshEvent) {
            ImageRefreshEvent refreshEvent = (ImageRefreshEvent) payload;
            if (refreshEvent.isRefreshFolders) {
                finishAfterTransform(posInfo.getPosition());
                return;
            } else if (refreshEvent.isRefreshPreview) {
                return;
            }
        }
        bindData(data, posInfo);
    }


    public void closeWithResult(Activity activity) {
        setResultAndFinish(activity);
    }

    public final void setResultAndFinish(Activity activity) {
        Intent intent = new Intent();
        // The result carries this holder's last bound position under "param1".
        intent.putExtra("param1", position);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void finishAfterTransform(int finalPosition) {
        setResultAndFinish((Activity) getContext());
    }
}
