/*
 * Hosts a full-screen horizontal pager of media items, with one PhotoViewHolder per page,
 * snapping, a row of indicator dots, a page number, and top and bottom bars. setViewType does all
 * the setup and reads the builder field, so builder must be assigned before it runs; bindData does
 * nothing. The snap helper's page callback drives both the outer MyListener and the indicators.
 * refreshCurrentPage sends a payload that makes the current PhotoViewHolder end the activity.
 * Tapping a page either forwards to the listener or toggles the bars, and the confirm button
 * returns every item to the calling activity.
 */
package com.fentavex.lib.gallery.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.lib.gallery.R;
import com.fentavex.lib.gallery.adapter.BaseEasyRecyclerAdapter;
import com.fentavex.lib.gallery.adapter.HeaderEasyAdapter;
import com.fentavex.lib.gallery.adapter.ItemViewHolder;
import com.fentavex.lib.gallery.adapter.PositionInfo;
import com.fentavex.lib.gallery.data.ImageScanBuilder;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.gallery.utils.ImageRefreshEvent;
import com.fentavex.lib.gallery.utils.MyPageSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageScanHolder extends ItemViewHolder<List<LocalMediaData>> {

    /**
     * View types for large non-GIF images and for all others; both build a PhotoViewHolder with
     * the same builder.
     */
    public static final int VIEW_TYPE_LARGE = 9;
    public static final int VIEW_TYPE_NORMAL = 11;
    public RecyclerView recyclerView;

    public MyListener listener;
    public ImageScanBuilder builder;
    public LinearLayoutManager layoutManager;
    public MyPageSnapHelper pageSnapHelper;
    public ViewGroup indicatorContainer;
    public HeaderEasyAdapter<LocalMediaData> adapter;
    public ViewGroup topBar;
    public TextView pageIndicatorText;
    public ViewGroup bottomBar;
    public TextView confirmButton;


    @Override
    public int getLayoutId() {
        return R.layout.image_scan_holder;
    }

    public final void buildIndicators(List<LocalMediaData> localMedia) {
        // Adds one dot per item to the container; each starts as if page 0 were selected, and
        // updatePageIndicator then marks the real page.
        indicatorContainer = getItemView().findViewById(R.id.w1);
        for (int i = 0; i < localMedia.size(); i++) {
            ImageView indicatorDot = new ImageView(getContext());
            updateIndicatorDot(indicatorDot, 0, i);
            // Padding is in pixels, giving 12 px between neighbouring dots.
            indicatorDot.setPadding(6, 0, 6, 0);
            indicatorContainer.addView(indicatorDot);
        }
    }


    public int getCurrentPage() {
        // Before setViewType creates the snap helper, this reports page 0.
        if (pageSnapHelper != null) {
            return pageSnapHelper.getCurrentPage();
        }
        return 0;
    }


    public boolean refreshCurrentPage() {
        // Posts only when there are items and the tracked page is a valid adapter position. The
        // ImageRefreshEvent with isRefreshFolders makes PhotoViewHolder.bindWithPayload finish the
        // activity instead of rebinding; false means nothing was posted.
        if (adapter.getItems().size() > 0 && pageSnapHelper.getCurrentPage() >= 0 && pageSnapHelper.getCurrentPage() < adapter.getItemCount()) {
            ImageRefreshEvent refreshEvent = new ImageRefreshEvent();
            refreshEvent.isRefreshFolders = true;
            adapter.notifyItemChanged(pageSnapHelper.getCurrentPage(), refreshEvent);
            return true;
        }
        return false;
    }


    public final void updateIndicatorDot(ImageView indicatorDot, int selectedPosition, int position) {
        if (selectedPosition == position) {
            indicatorDot.setImageResource(R.drawable.R0);
        } else {
            indicatorDot.setImageResource(R.drawable.S0);
        }
    }

    public void updatePageIndicator(int position) {
        // 更新圆点条目
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            updateIndicatorDot((ImageView) indicatorContainer.getChildAt(i), position, i);
        }

        // 更新页数显示文字
        pageIndicatorText.setText(String.valueOf(position + 1));

    }


    @Override
    public void bindData(List<LocalMediaData> localMediaFolder, PositionInfo posInfo) {
    }


    @Override
    public void setViewType(int viewType) {
        recyclerView = getItemView().findViewById(R.id.i4);
        // The pager scrolls horizontally with overscroll effects turned off.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //禁止滑动越频越大
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new HeaderEasyAdapter<LocalMediaData>(getContext()) {
            @Override
            public ItemViewHolder createItemViewHolder(int viewType) {
                if (viewType == VIEW_TYPE_LARGE) {
                    return new PhotoViewHolder(builder);
                } else {
                    return new PhotoViewHolder(builder);
                }
            }

            @Override
            public int getDataItemViewType(int position) {
                List<LocalMediaData> items = getHeaderAdapter(ImageScanHolder.this).getItems();
                LocalMediaData localMediaData = items.get(position);
                if (localMediaData.isLargeImage() && !localMediaData.isGif()) {
                    return VIEW_TYPE_LARGE;
                } else {
                    return VIEW_TYPE_NORMAL;
                }
            }
        };
        adapter.setOnItemClickListener(new BaseEasyRecyclerAdapter.OnItemClickListener<LocalMediaData>() {
            @Override
            public void onItemClick(int position, LocalMediaData data) {
                // Without selection mode, a tap is passed to the listener; in selection mode it
                // toggles the bars instead. The bottom bar only reappears when the confirm button
                // is visible, which happens only in single-select mode.
                if (!builder.showSelect) {
                    if (getListener(ImageScanHolder.this) != null) {
                        getListener(ImageScanHolder.this).onItemClick(position, data);
                    }
                } else {
                    if (getTopBar(ImageScanHolder.this).getVisibility() == View.VISIBLE) {
                        getTopBar(ImageScanHolder.this).setVisibility(View.GONE);
                        getBottomBar(ImageScanHolder.this).setVisibility(View.GONE);
                    } else {
                        getTopBar(ImageScanHolder.this).setVisibility(View.VISIBLE);
                        if (getConfirmButton(ImageScanHolder.this).getVisibility() == View.VISIBLE) {
                            getBottomBar(ImageScanHolder.this).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        adapter.setOnItemLongClickListener(new BaseEasyRecyclerAdapter.OnItemLongClickListener<LocalMediaData>() {

            @Override
            public void onItemLongClick(int position, LocalMediaData data) {

            }
        });

        topBar = findViewById2(R.id.T6);
        // The close button finishes the host activity without setting a result; the context must
        // be an Activity.
        findViewById2(R.id.X2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                ((Activity) getContext()).finish();
            }
        });
        pageIndicatorText = findViewById2(R.id.E2);
        bottomBar = findViewById2(R.id.z0);
        confirmButton = findViewById2(R.id.v5);

        recyclerView.setAdapter(adapter);
        // The default pageSize of 1 makes each reported page equal to an adapter position, which
        // updatePageIndicator and refreshCurrentPage rely on.
        pageSnapHelper = new MyPageSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerView);
        // Fires from findTargetSnapPosition, so it reports the page a fling is heading to, before
        // the scroll settles.
        pageSnapHelper.setOnPageSelectListener(new MyPageSnapHelper.OnPageSelectLisener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageChanged(position);
                }
                updatePageIndicator(position);
            }
        });

        // builder.mode is the starting position: the pager jumps there, the snap helper records it
        // as the current page, and the dots and page text are set to match.
        if (builder != null) {
            adapter.setItems(builder.items);
            layoutManager.scrollToPositionWithOffset(builder.mode, 0);
            pageSnapHelper.setCurrentPage(builder.mode);
            buildIndicators(builder.items);
            updatePageIndicator(builder.mode);

            if (builder.singleSelect) {
                bottomBar.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                // The label counts every item in the builder, e.g. three items give 使用(3).
                confirmButton.setText(String.format("使用(%d)", builder.items.size()));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // Copies every adapter item into an ArrayList, since
                        // putParcelableArrayListExtra needs one, and returns it under "param1"
                        // with RESULT_OK.
                        ArrayList<LocalMediaData> localMedias = new ArrayList<>();
                        localMedias.addAll(getHeaderAdapter(ImageScanHolder.this).getItems());
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("param1", localMedias);
                        ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
                        ((Activity) getContext()).finish();
                    }
                });
            }

            // When showGif is false, the page number is hidden while the dots stay.
            if (!builder.showGif) {
                pageIndicatorText.setVisibility(View.GONE);
            }
            if (builder.showSelect) {
                topBar.setVisibility(View.VISIBLE);
                if (confirmButton.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            } else {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Static accessors let the anonymous listeners above reach the holder's fields.
     */
    public static TextView getConfirmButton(ImageScanHolder imageScanHolder) {
        return imageScanHolder.confirmButton;
    }

    public static HeaderEasyAdapter getHeaderAdapter(ImageScanHolder imageScanHolder) {
        return imageScanHolder.adapter;
    }

    public static MyListener getListener(ImageScanHolder imageScanHolder) {
        return imageScanHolder.listener;
    }

    public static ViewGroup getTopBar(ImageScanHolder imageScanHolder) {
        return imageScanHolder.topBar;
    }

    public static ViewGroup getBottomBar(ImageScanHolder imageScanHolder) {
        return imageScanHolder.bottomBar;
    }


    public void setListener(MyListener myListener) {
        this.listener = myListener;
    }

    /**
     * Callbacks to the screen hosting this pager; onClose is not called from this class.
     */
    public interface MyListener {

        void onItemClick(int position, LocalMediaData data);

        public void onClose();

        public void onPageChanged(int position);
    }
}
