/*
 * Binds one local photo or video into a square grid cell: it shows a duration and overlay for
 * videos, loads a sized thumbnail, and marks the cell with its selection order. A video thumbnail
 * missing on disk is generated on an I/O thread and applied on the main thread, but only if the
 * holder still shows the same item, because recycled holders are rebound. setViewType must run
 * before bindData, since it looks up the views and sizes the cell. Taps on the select icon go to
 * the GalleryImageItemListener taken from the holder's tag.
 */
package com.fentavex.lib.gallery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.lib.gallery.GalleryImageItemListener;
import com.fentavex.lib.gallery.R;
import com.fentavex.lib.gallery.adapter.ItemViewHolder;
import com.fentavex.lib.gallery.adapter.PositionInfo;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.gallery.utils.GalleryUtils;
import com.fentavex.lib.imageload.ImageLoader;
import com.fentavex.lib.utils.AndroidSchedulers;
import com.fentavex.lib.utils.MyConsumer;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class GalleryItemHolder extends ItemViewHolder<LocalMediaData> {

    public SimpleDraweeView imageView;
    public ImageView selectIcon;
    public TextView durationText;
    public View videoOverlay;
    public RelativeLayout itemLayout;
    public TextView selectIndexText;

    public LocalMediaData currentMedia;
    public GalleryImageItemListener listener;
    public int position;
    public int thumbSize = 0;

    /**
     * The size is computed once from 90dp and cached, e.g. 180 px at density 2.0; a null context
     * yields 0, so the next call tries again.
     */
    public final int getThumbSize(Context context) {
        if (thumbSize <= 0)
            thumbSize = dpToPx(context, 90f);
        return thumbSize;
    }


    @Override
    public void bindData(final LocalMediaData localMediaData, PositionInfo posInfo) {
        if (localMediaData.mimeType.equals("video")) {
            durationText.setVisibility(View.VISIBLE);
            videoOverlay.setVisibility(View.VISIBLE);
            // The duration is divided by 1000 before formatting, so it is treated as milliseconds
            // and shown in whole seconds, e.g. 65500 becomes 65.
            durationText.setText(GalleryUtils.formatDuration(localMediaData.duration / 1000L));
        } else {
            durationText.setVisibility(View.GONE);
            videoOverlay.setVisibility(View.GONE);
        }
        position = posInfo.getPosition();
        currentMedia = localMediaData;
        // The listener is read from the tag on every bind, so a tag changed after binding takes
        // effect on the next bind.
        listener = (GalleryImageItemListener) getTag();
        final String thumbPath;
        if (localMediaData.isVideo()) {
            if (GalleryUtils.isFileExists(localMediaData.thumb)) {
                thumbPath = localMediaData.thumb;
            } else {
                // An empty thumbPath clears the image below until the generated thumbnail arrives.
                thumbPath = "";
                //生成缩略图
                Observable.just(localMediaData)
                        .map(new Function<LocalMediaData, LocalMediaData>() {
                            @Override
                            public LocalMediaData apply(@NonNull LocalMediaData localMediaData) throws Exception {
                                // The generated path is written back onto the shared
                                // LocalMediaData, so a later bind of the same item can pass the
                                // file check and skip generation.
                                localMediaData.thumb = GalleryUtils.getVideoThumb(localMediaData.path, GalleryUtils.getPhotoDir());
                                return localMediaData;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.getScheduler())
                        .subscribe(new MyConsumer<LocalMediaData>(localMediaData) {
                            @Override
                            public void accept(@NonNull LocalMediaData localMediaData) throws Exception {
                                // Identity check: if the holder was rebound to another item while
                                // the thumbnail was being made, the result is dropped.
                                if (currentMedia == localMediaData) {
                                    imageView.setImageURI(GalleryUtils.toFileUriString(localMediaData.thumb));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Errors are ignored, and the cell stays blank.
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                            }
                        });
            }
        } else {
            thumbPath = localMediaData.path;
        }

        if (TextUtils.isEmpty(thumbPath)) {
            imageView.setImageURI("");
        } else {
            final int thumbSize = getThumbSize(imageView.getContext());
            // The image is requested at thumbSize on each side, whatever the source resolution.
            ImageLoader.loadSized(imageView, GalleryUtils.toFileUriString(thumbPath), thumbSize, thumbSize);
        }

        // selectIndex counts from 1; zero or below means unselected, which hides the number and
        // shows the other icon.
        if (localMediaData.selectIndex > 0) {
            selectIcon.setImageResource(R.drawable.V0);
            selectIndexText.setText(String.valueOf(localMediaData.selectIndex));
            selectIndexText.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setImageResource(R.drawable.W0);
            selectIndexText.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.gallery_item_holder;
    }

    @Override
    public void setViewType(int viewType) {
        videoOverlay = getItemView().findViewById(R.id.h2);
        imageView = getItemView().findViewById(R.id.J4);
        selectIcon = getItemView().findViewById(R.id.H0);
        durationText = getItemView().findViewById(R.id.L2);
        itemLayout = getItemView().findViewById(R.id.j4);
        selectIndexText = getItemView().findViewById(R.id.I0);
        // Three equal columns share the screen width minus 12dp, e.g. a 1080 px screen at density
        // 3 gives (1080 - 36) / 3 = 348 px per side.
        int w = (GalleryUtils.getScreenWidth() - GalleryUtils.dpToPx(12)) / 3;
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        itemLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
        layoutParams1.width = w;
        layoutParams1.height = w;
        imageView.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = videoOverlay.getLayoutParams();
        layoutParams2.width = w;
        layoutParams2.height = w;
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Uses the position and currentMedia from the latest bindData, so the click
                // reports the item the cell shows now.
                if (listener != null) {
                    listener.onItemClick(position, currentMedia);
                }
            }
        });
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null)
            return 0;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

}
