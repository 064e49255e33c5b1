/*
 * A FrameLayout that inflates a layout holding an auto-scrolling view pager, fetches widget
 * entries over the network and shows them as pages. init reads XML attributes for dot visibility,
 * auto-play and dot size during construction. The setters only store display options, which take
 * effect when bindWidgets next builds an adapter. loadData sends a PendantRequest whose listener
 * hands non-null data to showData, which rebuilds the adapter. Clicks are mapped back to an entry
 * and go either to the registered listener or to a global jump dispatch.
 */
package com.pelvevio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalmeren.umi.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.SimpleModelRequestListener;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fentavex.biz.baseui.widget.autoscrollviewpager.adapter.WidgetViewPagerAdapter;
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetViewBean;
import com.fentavex.lib.utils.HLog;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.request.PendantRequest;

import java.util.ArrayList;
import java.util.List;

public class WidgetActivityView extends FrameLayout {
    /**
     * Replaced on every bindWidgets; dispatchItemClick reads its real count.
     */
    public WidgetViewPagerAdapter adapter;
    public AutoScrollViewPager viewPager;
    /**
     * Saved in init and used as the context for jump dispatch.
     */
    public Context context;
    public final String tag = "WidgetActivity_tag";
    public boolean autoPlay;
    public boolean circleImage;
    public int cornerRadius;
    public ScalingUtils.ScaleType scaleType;
    public ItemClickListener itemClickListener;
    /**
     * Position values; only home and room get auto-scroll handling in bindWidgets.
     */
    public static final String TYPE_HOME = "home";
    public static final String TYPE_ROOM = "room";
    public static final String TYPE_PLAY = "play";
    public static final String TYPE_GIFT = "gift";

    public WidgetActivityView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public WidgetActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WidgetActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void loadData(String type, String prid) {
        // The group number is sent as an empty string, and type is passed as the position.
        loadData("", type, prid);
    }

    public void loadData(String groupNum, String position, String prid) {
        SimpleModelRequestListener<ArrayList<WidgetViewBean>> listener = new SimpleModelRequestListener<ArrayList<WidgetViewBean>>() {

            @Override
            public void onComplete(BizInfo<ArrayList<WidgetViewBean>> info) {
                if (BizUtils.debugEnabled) {
                    HLog.i(tag, "updateWidgetViewData:onResponse:onResponse:data:" + (info != null ? info.data : null));
                }

                // A null info or null data is routed to onFailure with code -1, so nothing is
                // shown and only the debug log records it.
                if (info != null && info.data != null) {
                    showData(position, info.data);
                } else {
                    onFailure(-1, "", null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, BizInfo<ArrayList<WidgetViewBean>> info) {
                if (BizUtils.debugEnabled) {
                    HLog.i(tag, "updateWidgetViewData:onFailure:onFailure:errCode:" + errCode + " errMsg:" + errMsg);
                }
            }
        };
        PendantRequest.create()
                .withPosition(position)
                .withGroupNum(groupNum)
                .withPrid(prid)
                .setListener(listener)
                .executeJson();
    }

    /**
     * Only stored; the pager picks it up at the next bindWidgets, and only for home or room
     * positions.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCircleImage(boolean circleImage) {
        this.circleImage = circleImage;
    }

    /**
     * A value of zero or below leaves the adapter's default corners.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Delegates to bindWidgets, so callers can also supply data that did not come from loadData.
     */
    public void showData(String position, List<WidgetViewBean> data) {
        bindWidgets(position, data);
    }

    public final void bindWidgets(String position, List<WidgetViewBean> data) {
        // Without the pager from init, no adapter is built and the data is dropped.
        if (viewPager == null) {
            return;
        }
        // The adapter reports a pager position, which dispatchItemClick folds back onto the data
        // list.
        adapter = new WidgetViewPagerAdapter(data, position1 -> dispatchItemClick(data, position1));
        adapter.setRoundAsCircle(circleImage);
        if (scaleType != null) {
            adapter.setScaleType(scaleType);
        }
        if (cornerRadius > 0) {
            adapter.setCornersRadius(cornerRadius);
        }
        viewPager.setAdapter(adapter);

        // position must not be null here; for other positions the pager keeps whatever auto-play
        // it already had.
        if (position.equals(TYPE_ROOM) || position.equals(TYPE_HOME)) {
            // A single entry turns auto-play off whatever the flag says; with more entries pages
            // change every 5000 ms if autoPlay is set.
            if (adapter.getRealCount() > 1) {
                viewPager.setInterval(5 * 1000);
                viewPager.setAutoPlay(autoPlay);//设置是否自动滚动
            } else {
                viewPager.setAutoPlay(false);
            }
        }
    }

    private void dispatchItemClick(List<WidgetViewBean> data, int position) {
        // For example, with 3 real entries a pager position of 7 gives 7 % 3 = 1, the second
        // entry.
        int realPosition = position % adapter.getRealCount();
        WidgetViewBean viewBean = data.get(realPosition);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewBean);
        } else {
            GlobalDispatchManager.INSTANCE.dispatchJumpData(context, viewBean.getJump_data());//跳转
        }
    }

    /**
     * Inflates the layout into this view and reads auto-play, dot size and the show-dots flag.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_activity_widget, this);
        viewPager = findViewById(R.id.view_widget_viewpager);
        // Without attributes (the code-only constructor), autoPlay stays false and the pager keeps
        // its defaults.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.fentavex.hualian.R.styleable.CR);
            viewPager.setShowDots(typedArray.getBoolean(com.fentavex.hualian.R.styleable.CR_widgetShowDots, false));
            autoPlay = typedArray.getBoolean(com.fentavex.hualian.R.styleable.CR_widgetAutoPlay, false);
            viewPager.setAutoPlay(autoPlay);
            viewPager.setDotSize(typedArray.getDimension(com.fentavex.hualian.R.styleable.CR_widgetDotSize, 0));//设置圆点大小
            // Returns the TypedArray for reuse; it must come after the last read.
            typedArray.recycle();
        }
    }

    /**
     * Replaces the default jump dispatch when set.
     */
    public interface ItemClickListener {
        void onItemClick(WidgetViewBean viewBean);
    }
}
