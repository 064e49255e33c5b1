/*
 * Shows a full-screen, swipeable photo browser with one page per photo, a dot indicator and a
 * background that fades in and dims while a photo is dragged. setData must run after the layout
 * views are found: it builds one item view per photo, then installs the inner adapter, which reads
 * those views by position. Each page first shows a host-supplied placeholder bitmap and then swaps
 * in the full image fetched by URL, caching it per position. Exiting by tap, click or drag dismiss
 * goes through exitBrowse, which optionally plays an exit animation back to the photo's rect on
 * screen before asking the host to close.
 */
package com.fentavex.biz.baseui.photobrowse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.fentavex.biz.base.utils.BitmapUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.baseui.R;
import com.fentavex.biz.baseui.views.CustomBaseView;
import com.fentavex.lib.imageload.ImageLoader;
import com.fentavex.lib.utils.HLog;
import com.fentavex.lib.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import razerdp.github.com.baseuilib.widget.common.HackyViewPager;
import razerdp.github.com.baseuilib.widget.imageview.GalleryPhotoView;
import razerdp.github.com.baseuilib.widget.indicator.DotIndicator;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片数据结构说明：
 * 原大图url (string)
 * 原大图的bitmap (Bitmap)原始bitmap
 * 初始的显示（占位）缩略图 (Bitmap
 */
public class PhotoBrowseView extends CustomBaseView implements PhotoViewAttacher.PhotoViewCallback {
    public static final String TAG = "PhotoBrowseView";

    public HackyViewPager viewPager;
    public DotIndicator indicator;
    public PhotoBrowseInfo browseInfo;
    public View backgroundView;

    public PhotoBrowseHostCallback hostCallback;
    public LoadingBitmapCallback loadingCallback;
    public boolean needAnim = true;

    public PhotoBrowseView(Context context) {
        super(context);
    }

    public PhotoBrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards the photo view's request to the pager container saved in instantiateItem, so a
     * zoomed or dragged photo can keep touches from the pager; before any page is instantiated
     * parentGroup is null and the request is dropped.
     */
    @Override
    public void requestDisallowInterceptTouch(boolean disallowIntercept) {
        HLog.i(TAG, "requestDisallowInterceptTouch:disallowIntercept:" + disallowIntercept);
        if (null != parentGroup) {
            parentGroup.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Starts the background fade-in to full opacity over 350 ms as soon as the views are bound.
     */
    @Override
    public void initViews() {
        viewPager = findViewById(R.id.k8);
        indicator = findViewById(R.id.P2);
        backgroundView = findViewById(R.id.Cc);
        ViewPropertyAnimator animator = backgroundView.animate();
        animator.setDuration(350).alpha(1f);
        animator.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_browse_view;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Set once exit begins so that full images arriving afterwards are ignored instead of
     * replacing the image mid-animation.
     */
    public boolean exiting = false;

    /**
     * With no view for the current page, or with animation off, the host is closed at once;
     * otherwise the host closes only when the exit animation ends. The exit rect is looked up by
     * the current page index, so getViewLocalRects needs one entry per photo.
     */
    public void exitBrowse() {
        exiting = true;
        PhotoBrowseItemView exitItemView = itemViews.get(viewPager.getCurrentItem());
        if (exitItemView == null) {
            HLog.i(TAG, "childView is null");
            hostCallback.close();
            return;
        }
        if (!needAnim) {
            hostCallback.close();
        } else {
            Rect mLocalRect = browseInfo.getViewLocalRects().get(viewPager.getCurrentItem());
            exitItemView.hideImage();
            exitItemView.getPhotoView().playExitAnima(mLocalRect, backgroundView, new GalleryPhotoView.OnExitAnimaEndListener() {
                @Override
                public void onExitAnimEnd() {
                    hostCallback.close();
                }
            });
        }
    }


    /**
     * Indexed by pager position; built by createItemViews and reused across destroyItem and
     * instantiateItem, so a page keeps its view for the browser's lifetime.
     */
    public List<PhotoBrowseItemView> itemViews;

    /**
     * Must run before the adapter is set, since instantiateItem reads itemViews by position.
     */
    public final void createItemViews() {
        itemViews = new LinkedList<>();
        for (int i = 0, size = browseInfo.getPhotosCount(); i < size; i++) {
            final PhotoBrowseItemView itemView = new PhotoBrowseItemView(getActivity());
            // Pages are detached and re-added as the pager scrolls, so cleaning is left to
            // recycleBitmaps instead of happening on detach.
            itemView.getPhotoView().setCleanOnDetachedFromWindow(false);
            itemView.getPhotoView().setOnDragDismissListener(new PhotoViewAttacher.OnDragDismissListener() {
                @Override
                public void onDrag(float dragScale) {
                    // Alpha falls linearly with drag distance: a dragScale of 400 gives 0.5 and
                    // 800 gives 0. A negative dragScale keeps the background fully opaque.
                    if (dragScale < 0) {
                        backgroundView.setAlpha(1);
                        return;
                    }

                    float alpha = 1 - dragScale / 800;
                    backgroundView.setAlpha(alpha);
                }

                @Override
                public void onRestore() {
                    backgroundView.setAlpha(1);
                }

                @Override
                public void dismiss() {
                    exitBrowse();
                }
            });

            itemView.getPhotoView().setPhotoViewCallback(this);
            itemView.getPhotoView().setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    exitBrowse();
                }
            });

            itemViews.add(itemView);
        }
    }


    /**
     * Set to the pager's container on every instantiateItem call.
     */
    public ViewGroup parentGroup;

    /**
     * Recycles every cached full and placeholder bitmap held by the adapter, then cleans each
     * photo view; after this the pages cannot show their images again.
     */
    public void recycleBitmaps() {
        InnerPhotoViewerAdapter  adapter = (InnerPhotoViewerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            adapter.recycleAll();
        }

        if (!Utils.isEmpty(itemViews)) {
            for (PhotoBrowseItemView itemView : itemViews) {
                itemView.getPhotoView().clean();
            }
        }
    }

    /**
     * for callback
     */
    public static class PhotoRunnable implements Runnable {
        public static final String TAG = "PhotoRunnable";
        public WeakReference<PhotoBrowseItemView> viewRef;

        public PhotoRunnable(PhotoBrowseItemView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            PhotoBrowseItemView view = viewRef.get();
            if (view != null)
                view.hideImage();
        }
    }

    private Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * The indicator and current item both come from getCurrentPhotoPosition. Paging is locked when
     * there is exactly one photo. Each call also adds another page-change listener to the pager.
     */
    public void setData(PhotoBrowseInfo photoInfo) {
        this.browseInfo = photoInfo;
        this.indicator.init(getActivity(), this.browseInfo.getPhotosCount());
        this.indicator.setCurrentSelection(browseInfo.getCurrentPhotoPosition());

        createItemViews();
        // Flags from earlier data do not apply to the new pages.
        loadedFlags.clear();

        InnerPhotoViewerAdapter adapter = new InnerPhotoViewerAdapter();
        this.viewPager.setAdapter(adapter);
        this.viewPager.setLocked(browseInfo.getPhotosCount() == 1);
        this.viewPager.setCurrentItem(browseInfo.getCurrentPhotoPosition());
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentSelection(position);
            }
        });
    }

    public void setLoadingBitmapCallback(LoadingBitmapCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    public interface LoadingBitmapCallback {
        Bitmap loadBitmap(int position);
    }


    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }


    public interface PhotoBrowseHostCallback {
        void close();
    }

    public void setPhotoBrowseHostCallback(PhotoBrowseHostCallback hostCallback) {
        this.hostCallback = hostCallback;
    }

    /**
     * True for a position once its full image has been applied; it stops the placeholder from
     * being loaded again and keeps zoom enabled when the page is re-instantiated.
     */
    public final SparseBooleanArray loadedFlags = new SparseBooleanArray();


    public class InnerPhotoViewerAdapter extends PagerAdapter {
        /**
         * Full images by position, each a copy made in copyBitmap; when a position has one,
         * instantiateItem shows it directly and fetches nothing.
         */
        public final SparseArray<Bitmap> loadedBitmaps = new SparseArray<>();
        /**
         * Host placeholders by position, recycled and removed once that position's full image
         * arrives.
         */
        public SparseArray<Bitmap> placeholderBitmaps = new SparseArray<>();
        /**
         * Makes the enter animation play only once, for the starting page.
         */
        public boolean pendingEnterAnim = true;

        public void recycleAll() {
            recycleArray(loadedBitmaps);
            recycleArray(placeholderBitmaps);
        }

        /**
         * Recycles each bitmap not already recycled, then empties the array so later lookups miss
         * instead of returning recycled bitmaps.
         */
        public final void recycleArray(SparseArray<Bitmap> bitmapArray) {
            if (bitmapArray == null) return;
            for (int i = 0; i < bitmapArray.size(); i++) {
                Bitmap value = bitmapArray.get(bitmapArray.keyAt(i));
                if (value != null && !value.isRecycled()) {
                    value.recycle();
                }
            }
            bitmapArray.clear();
        }


        /**
         * Returns a copy of the pipeline's bitmap, or null after showing an error toast when the
         * source is invalid or the copy throws, for example when memory runs out.
         */
        public final Bitmap copyBitmap(Bitmap source) {
            if (BitmapUtils.isValidBitmap(source)) {
                try {
                    return Bitmap.createBitmap(source);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(getActivity(), StringUtils.getString(R.string.D3));
                }
            } else {
                ToastUtils.showShortToast(getActivity(), StringUtils.getString(R.string.D3));
            }
            return null;
        }

        @Override
        public int getCount() {
            return browseInfo.getPhotosCount();
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            return view == object;
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull final ViewGroup container, final int position) {
            parentGroup = container;
            final PhotoBrowseItemView itemView = itemViews.get(position);
            // Before the full image loads, zoom is off and a plain click exits; both are reversed
            // in onBitmapLoaded.
            itemView.getPhotoView().setCenterCropMode(true);

            if (!loadedFlags.get(position)) {
                itemView.getPhotoView().setZoomable(false);
                itemView.getPhotoView().setOnClickListener(v -> onItemClick(v));
                if (loadingCallback != null) {
                    final Bitmap placeholderBitmap = loadingCallback.loadBitmap(position);
                    placeholderBitmaps.put(position, placeholderBitmap);
                    if (BitmapUtils.isValidBitmap(placeholderBitmap)) {
                        itemView.getPhotoView().setImageBitmap(placeholderBitmap);
                    } else {
                        // Used when the host returns no valid placeholder, so the page is not
                        // blank; when loadingCallback is null the page keeps whatever it showed
                        // before.
                        ColorDrawable drawable = new ColorDrawable(0xfff5f5f5);
                        itemView.getPhotoView().setImageDrawable(drawable);
                    }
                }
            }


            if (loadedBitmaps.get(position) != null) {
                itemView.getPhotoView().setImageBitmap(loadedBitmaps.get(position));
            } else {
                String photoUrl = browseInfo.getPhotoUrls().get(position);
                // Called before the fetch starts and reversed by hideImage on success or failure.
                itemView.showImage();
                ImageLoader.prefetch(photoUrl, container.getContext().getApplicationContext(), new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap source) {
                        if (exiting) return;

                        itemView.post(new PhotoRunnable(itemView));
                        // The bitmap from a Fresco bitmap subscriber is only guaranteed valid
                        // during this callback, so it is copied here on the callback thread and
                        // only the copy is handed to the main thread.
                        final Bitmap bitmap = copyBitmap(source);
                        // Applying the image is posted to the container so that view changes run
                        // on the UI thread.
                        container.post(() -> onBitmapLoaded(bitmap, itemView, position));
                    }

                    @Override
                    public void onFailureImpl(@NotNull DataSource<CloseableReference<CloseableImage>> dataSource) {
                        itemView.post(itemView::hideImage);
                        ToastUtils.showShortToast(getActivity(), StringUtils.getString(R.string.D3));
                    }

                    // Swaps the placeholder for the full image: the click-to-exit listener is
                    // removed, zoom is enabled, and the position is marked loaded and cached so
                    // later instantiations skip the fetch.
                    private void onBitmapLoaded(Bitmap bitmap, PhotoBrowseItemView itemView, int position) {
                        if (!BitmapUtils.isValidBitmap(bitmap)) {
                            ToastUtils.showShortToast(getActivity(), StringUtils.getString(R.string.D3));
                            return;
                        }

                        itemView.hideImage();
                        itemView.getPhotoView().setOnClickListener(null);

                        if (placeholderBitmaps.get(position) != null) {
                            // The placeholder is recycled only after the full image replaces it on
                            // the view, so the view never draws a recycled bitmap.
                            placeholderBitmaps.get(position).recycle();
                            placeholderBitmaps.remove(position);
                        }

                        itemView.getPhotoView().setZoomable(true);
                        loadedFlags.put(position, true);
                        itemView.getPhotoView().setImageBitmap(bitmap);
                        loadedBitmaps.put(position, bitmap);
                    }
                });
            }

            container.addView(itemView);
            return itemView;
        }

        private void onItemClick(View view) {
            exitBrowse();
        }

        /**
         * Only detaches the view; the view, its cached bitmaps and its loaded flag stay, so the
         * page comes back without a new fetch.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            //需要动画，并且确认主要的view被加进来的时候
            if (!needAnim) {
                super.setPrimaryItem(container, position, object);
                return;
            }

            // The first time the starting position becomes primary, its photo animates from the
            // rect it had on screen; other pages and later calls only pass through to the
            // superclass.
            if (pendingEnterAnim && object instanceof PhotoBrowseItemView) {
                if (position == browseInfo.getCurrentPhotoPosition()) {
                    pendingEnterAnim = false;
                    final PhotoBrowseItemView imageView = (PhotoBrowseItemView) object;
                    Rect mLocalRect = browseInfo.getViewLocalRects().get(position);
                    imageView.getPhotoView().playEnterAnima(mLocalRect, null);
                }
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
