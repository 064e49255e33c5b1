/*
 * A bottom sheet of gifts split into four ViewPager pages: three reached through tabs and a fourth
 * reached by tapping the title. onCreate fills a sample list of ten gifts, onCreateDialog builds
 * the sheet's view and wires tabs and pages, and onStart opens the sheet fully expanded. Moving to
 * the fourth page hides the tab bar and changes the title, and the back button returns to the last
 * tab page, held in currentPage.
 */
package com.pelvevio.room;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalmeren.umi.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftListDialog extends BottomSheetDialogFragment {
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView backButton;
    private LiveGiftListView giftListView;
    private List<RespGift> gifts;
    private BottomSheetBehavior behavior;
    /**
     * Last selected tab page, 0 until the user picks another; it is updated only for pages 0 to 2,
     * so back never lands on page 3.
     */
    private int currentPage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme argument sets the sheet's look.
        this.setStyle(0, R.style.tb);
        gifts = new ArrayList<>();
        // Ten sample gifts with ids 0 to 9, names "name0" to "name9", an empty icon and 100 points
        // each.
        for (int i = 0; i < 10; i++) {
            RespGift gift = new RespGift();
            gift.setId(i);
            gift.setName("name"+i);
            gift.setGiftIcon("");
            gift.setPoint(100);
            gifts.add(gift);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstantState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstantState);//获取BottomSheetDialog对象
        View view = View.inflate(getContext(), R.layout.ce, null);//获取布局View
        tabLayout = view.findViewById(R.id.a0j);
        viewPager = view.findViewById(R.id.a66);
        titleView = view.findViewById(R.id.a4m);
        backButton = view.findViewById(R.id.a3g);

        // Runs after the four lookups above because it uses tabLayout, viewPager, titleView and
        // backButton.
        setupTabs();

        giftListView = view.findViewById(R.id.p9);
        // The list view in the layout gets the same shared gift list as the pager pages.
        giftListView.setGiftList(gifts);
        bottomSheetDialog.setContentView(view);//给BottomSheetDialog设置View；
        bottomSheetDialog.setCancelable(true);//设置Dialog可取消
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // The content view has a parent only after setContentView, so this lookup must stay below
        // it; the behavior is kept for onStart.
        behavior = BottomSheetBehavior.from((View) view.getParent());//获取BottomSheetBehavior，由内容View的父控件获取而来；


        return bottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment builds the dialog before onStart, so behavior is already set here.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);//弹出Dialog时完全展开
    }


    private void setupTabs() {
        tabTitles.add("tab1");
        tabTitles.add("tab2");
        tabTitles.add("tab3");
        // The fourth, untitled entry stands for page 3, keeping the title list the same length as
        // the page list.
        tabTitles.add("");

        // 添加标签
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }

        // 适配ViewPager
        final List<LiveGiftListView> pages = new ArrayList<>();
            LiveGiftListView page1 = new LiveGiftListView(getActivity());
            page1.setGiftList(gifts);
            pages.add(page1);
            LiveGiftListView page2 = new LiveGiftListView(getActivity());
            page2.setGiftList(gifts);
            pages.add(page2);
            LiveGiftListView page3 = new LiveGiftListView(getActivity());
            page3.setGiftList(gifts);
            pages.add(page3);
            LiveGiftListView page4 = new LiveGiftListView(getActivity());
            page4.setGiftList(gifts);
            pages.add(page4);
        // Pages are built once and kept; instantiateItem adds the prebuilt view and returns it as
        // the page key, which is why isViewFromObject can compare by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pages.get(position));
            }
        });

        // Links the tab bar to the pager so selecting one moves the other, with labels taken from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // The tab bar's first child holds the tab views and child 3 is the fourth tab; making it
        // unclickable leaves the title as the way to open that page.
        View view = ((LinearLayout)tabLayout.getChildAt(0)).getChildAt(3);
        view.setClickable(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Moving onto page 3 hides the tabs without touching currentPage, so back still
                // returns to the page left from.
                if (position == 3){
                    tabLayout.setVisibility(View.GONE);
                    titleView.setText("道具卡");
                } else {
                    currentPage = position;
                    tabLayout.setVisibility(View.VISIBLE);
                    titleView.setText("背包");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        backButton.setOnClickListener(this::onBackClick);

        titleView.setOnClickListener(this::onCardClick);
    }


    private void onBackClick(View v) {
        // Restores the tab bar and title directly as well, matching what onPageSelected sets for a
        // tab page.
        viewPager.setCurrentItem(currentPage);
        tabLayout.setVisibility(View.VISIBLE);
        titleView.setText("背包");
    }

    private void onCardClick(View v) {
        // Shows the fourth page and applies the same state that onPageSelected sets for position
        // 3.
        viewPager.setCurrentItem(3);
        tabLayout.setVisibility(View.GONE);
        titleView.setText("道具卡");
    }
}
