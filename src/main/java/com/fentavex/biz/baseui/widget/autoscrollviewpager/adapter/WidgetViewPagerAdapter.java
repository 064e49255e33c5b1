/*
 * Supplies image pages to a ViewPager as a looping carousel. The page count is the bean count
 * times 1000, and each page maps back to a bean by modulo, so the pager can keep scrolling in one
 * direction. Page views are reused through a pool: destroyItem returns a view to it, and
 * instantiateItem takes one back before building a new one. Scale type and rounding must be set
 * before pages are created, because they are applied only when a view is first built.
 */
package com.fentavex.biz.baseui.widget.autoscrollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetViewBean;
import com.fentavex.lib.imageload.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class WidgetViewPagerAdapter extends PagerAdapter {
    public boolean roundAsCircle;
    public int cornersRadius;
    /**
     * Pool of detached page views; a reused view keeps the scale type and rounding it was built
     * with.
     */
    public LinkedList<SimpleDraweeView> recycledViews = new LinkedList<>();
    public List<WidgetViewBean> viewBeans;
    public ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
    public OnClickListen clickListener;

    public WidgetViewPagerAdapter(List<WidgetViewBean> viewBeans, WidgetViewPagerAdapter.OnClickListen clickListener) {
        this.viewBeans = viewBeans;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Multiplying by 1000 gives a long virtual range over the real items; an empty or null
        // list gives 0 pages, so instantiateItem never takes a modulo by zero.
        return viewBeans == null ? 0 : viewBeans.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Added at the front and polled from the front, so the most recently removed view is
        // reused first.
        recycledViews.addFirst((SimpleDraweeView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = recycledViews.poll();
        if (view == null) {
            view = new SimpleDraweeView(container.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setActualImageScaleType(scaleType);
            RoundingParams roundingParams = new RoundingParams();
            if (roundAsCircle) {
                roundingParams.setRoundAsCircle(true);
            } else {
                roundingParams.setRoundAsCircle(false);
                roundingParams.setCornersRadius(cornersRadius);
            }
            hierarchy.setRoundingParams(roundingParams);
        }
        final int finalPosition = position;
        final SimpleDraweeView finalView = view;
        // The listener receives the virtual pager position, not the bean index; take it modulo
        // getRealCount to find the bean.
        finalView.setOnClickListener(v -> dispatchItemClick(finalPosition, v));
        // Maps the virtual position to a bean; e.g. with 3 beans, position 1004 loads bean 2.
        ImageLoader.load(view, viewBeans.get(position % viewBeans.size()).getDynamic_img());
        container.addView(view);
        return view;
    }

    private void dispatchItemClick(int position, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    /**
     * Number of distinct beans, as opposed to the inflated page count from getCount.
     */
    public int getRealCount() {
        return viewBeans == null ? 0 : viewBeans.size();
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
    }

    public void setCornersRadius(int cornersRadius) {
        this.cornersRadius = cornersRadius;
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        if (scaleType == null) {
            return;
        }
        this.scaleType = scaleType;
    }

    public interface OnClickListen {
        /** 点击回调 */
        void onItemClick(int position);
    }
}
