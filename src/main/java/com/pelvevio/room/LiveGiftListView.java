/*
 * Splits a gift list into pages of eight, shows each page as a four-column RecyclerView grid
 * inside a ViewPager, and draws one indicator dot per page. setGiftList copies the list, rewires
 * the page listener through initViews, and then buildPages builds the grids, the dots and the
 * pager adapter, in that order. When the page changes, the listener calls updateIndicator to move
 * the highlighted dot. When a grid item is tapped, it becomes the single selected view across all
 * pages, and its page index and in-page position are turned into an index in the shared gifts
 * list.
 */
package com.pelvevio.room;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalmeren.umi.R;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftListView extends LinearLayout{

    /**
     * Items per page. The click listener also uses it to turn a page and position into a list
     * index, so it must match the way buildPages cuts the pages.
     */
    public static final int PAGE_SIZE = 8;
    private View rootView;
    private List<RespGift> gifts = new ArrayList<>();
    /**
     * -1 means no gift has been tapped yet.
     */
    private int selectedPosition = -1;
    private View selectedView = null;
    private ViewPager.OnPageChangeListener pageChangeListener;
    public LiveGiftListView(Context context) {
        super(context);
        rootView = LinearLayout.inflate(context, R.layout.dh, this);
        initViews();
    }

    public LiveGiftListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = LinearLayout.inflate(context, R.layout.dh, this);
        initViews();
    }

    /**
     * 设置礼物列表
     */
    public void setGiftList(List<RespGift> giftList) {
        // A null list keeps the current pages. An empty list still rebuilds, leaving zero pages
        // and no dots.
        if (giftList == null) return;
        gifts.clear();
        gifts.addAll(giftList);
        // Calling initViews again replaces the page listener with a new one whose page counter
        // starts at 0. This matches the rebuilt dots, where dot 0 is highlighted.
        initViews();
        buildPages();
    }

    private void initViews() {
        viewPager = rootView.findViewById(R.id.a6i);
        indicatorContainer = rootView.findViewById(R.id.pc);
        // Removing the old listener first stops repeated setGiftList calls from stacking listeners
        // that would each move the dots.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // The listener keeps the last selected page so it knows which dot to clear. It starts at
        // 0, the dot buildIndicators highlights by default.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            //定义当前滚动的页面
            public int currentPage = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The old page must be passed before currentPage is overwritten, otherwise the
                // previous dot would never be cleared.
                updateIndicator(currentPage, position);
                currentPage = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public ViewPager viewPager;
    public LinearLayout indicatorContainer;
    private ArrayList<View> indicatorDots;

    /**
     * 根据礼物的个数将礼物分页填充到RecyclerView中
     */
    private void buildPages() {
        List<RecyclerView> pages = new ArrayList<>();
        int size = gifts.size();
        List<RespGift> pageGifts = new ArrayList<>();
        // pageIndex counts the pages built so far. For example, 19 gifts give pages of 8, 8 and 3,
        // and the third page closes at i = 18 because it holds the last gift.
        for (int i = 0, pageIndex = 0; i < size; i++) {
            boolean isLast = (i == size - 1);
            pageGifts.add(gifts.get(i));
            // A page is closed when it holds PAGE_SIZE gifts or when the current gift is the last
            // one.
            if (pageGifts.size() == PAGE_SIZE || isLast) {
                RecyclerView rv = new RecyclerView(getContext());
                rv.setBackgroundColor(Color.parseColor("#99000000"));
                rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
                LiveGiftGridViewAdapter adapter = new LiveGiftGridViewAdapter(getContext(), pageGifts);
                // The page number is captured here so that each page's click listener can compute
                // indices in the full list.
                final int currentPage = pageIndex;
                adapter.setOnItemClickListener(new ItemClickListener(currentPage));
                rv.setAdapter(adapter);
                pages.add(rv);
                // A fresh list is started so the adapter of the page just closed keeps its own
                // items. After the last page no new list is needed.
                if (!isLast) {
                    pageGifts = new ArrayList<>();
                    pageIndex++;
                }
            }
        }
        // One dot is made per page, with the first one highlighted, before the pager receives its
        // pages.
        buildIndicators(pages.size());
        LiveGiftViewPagerAdapter adapter = new LiveGiftViewPagerAdapter(pages);
        viewPager.setAdapter(adapter);
    }

    /**
     * 更新指示圆点的状态
     */
    public void updateIndicator(int oldSelected, int newSelected) {
        // Negative indices, or old and new indices that are equal, are both replaced by 0. Any
        // index must be below the number of dots, or get throws.
        if(oldSelected < 0 || newSelected < 0 || newSelected == oldSelected){
            oldSelected = 0;
            newSelected = 0;
        }
        View oldSelectedView = indicatorDots.get(oldSelected);
        View newSelectedView = indicatorDots.get(newSelected);
        //将选中的圆点设置为选中状态
        newSelectedView.setBackgroundResource(R.drawable.ex);
        //将原本选中的圆点取消选中
        oldSelectedView.setBackgroundResource(R.drawable.ew);
    }

    /**
     * 动态生成指示圆点
     *
     * @param count 圆点的数量
     */
    private void buildIndicators(int count) {
        // The dot list and the container are rebuilt from scratch, so dots from a previous gift
        // list are dropped.
        indicatorDots = new ArrayList();
        indicatorContainer.removeAllViews();
        View dotView;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < count; i++) {
            dotView = new View(getContext());
            // Each dot is a 6dp square. Every dot after the first gets an 8dp left gap.
            layoutParams = new LinearLayout.LayoutParams(dpToPx(getContext(), 6), dpToPx(getContext(), 6));
            if (i != 0)
                layoutParams.leftMargin = dpToPx(getContext(), 8);
            dotView.setLayoutParams(layoutParams);
            if (i == 0) {//设置默认是第一张被选中
                dotView.setBackgroundResource(R.drawable.ex);
            } else {
                dotView.setBackgroundResource(R.drawable.ew);
            }
            indicatorDots.add(dotView);
            indicatorContainer.addView(dotView);
        }
    }

    public int dpToPx(Context context, float dpValue) {
        Resources r = context.getResources();
        // The result is truncated by the int cast. For example, at density 2.0, 6dp becomes 12px,
        // and at density 1.5, 6.5dp becomes 9.75 and then 9.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }

    /**
     * One instance is made per page, holding that page's index so positions inside the page can be
     * mapped back to the full gift list.
     */
    public class ItemClickListener implements LiveGiftGridViewAdapter.OnItemClickListener {

        private int pageIndex;

        public ItemClickListener(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onItemClick(View view, int position) {
            // Clearing the previous view keeps at most one item selected across every page.
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            view.setSelected(true);
            // For example, position 3 on page 1 gives 1 * 8 + 3 = 11.
            selectedPosition = pageIndex * PAGE_SIZE + position;
            selectedView = view;
            RespGift gift = gifts.get(selectedPosition);
        }
    };

}
