/*
 * Plays a Lottie animation from assets alongside a horizontal list of emoticon strings, then hides
 * itself. playBlindEmoticon fills emoticonList, hands it to the adapter, starts the animation and
 * schedules scrollToEnd and hideAnim on delays. hideAnim stops the animation, empties the adapter
 * and sets the view GONE. initLayoutViews has to run first, since it finds anim and list and
 * creates the adapter that playBlindEmoticon uses.
 */
package com.fentavex.biz.gift.smallgift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnovik.layoutmanager.ScrollLinearLayoutManager;
import com.fentavex.biz.baseui.CustomConstraint;
import com.fentavex.biz.gift.R;
import com.fentavex.biz.gift.adapter.EmoticonAnimAdapter;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class EmoticonAnimView extends CustomConstraint {
    public static final String GIFT_DISPLAY_TAG = "Gift-Display";
    public LottieAnimationView anim;
    public RecyclerView list;
    public EmoticonAnimAdapter adapter;
    public final List<String> emoticonList = new ArrayList<>();

    public EmoticonAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayoutViews() {
        anim = findViewById(R.id.j3);
        list = findViewById(R.id.k3);
        ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, 1.8f);
        list.setLayoutManager(linearLayoutManager);
        adapter = new EmoticonAnimAdapter();
        list.setAdapter(adapter);
    }

    /**
     * If anim.isAnimating() is true nothing is shown or scheduled. Otherwise the list scrolls at 800 ms and
     * the view is hidden and emptied at 3000 ms, counted from this call.
     */
    public void playBlindEmoticon(ArrayList<String> emoticons) {
        if (anim.isAnimating()) {
            Zlog.info(GIFT_DISPLAY_TAG, "6. doBlindEmoticonAnim return for animating, this:" + this);
            return;
        }
        setVisibility(View.VISIBLE);
        Zlog.info(GIFT_DISPLAY_TAG, "6. doBlindEmoticonAnim, this:" + this);
        // Emptied on every accepted call, so items from an earlier play do not carry over.
        emoticonList.clear();
        if (emoticons.size() > 5) {
            emoticonList.addAll(emoticons.subList(0, 3));
        } else {
            emoticonList.addAll(emoticons);
        }
        emoticonList.addAll(emoticons);
        adapter.setItems(emoticonList);
        // The image folder is set before the JSON is loaded so the animation's image assets are
        // looked up in it.
        anim.setImageAssetsFolder("emoticon/images");
        anim.setAnimation("emoticon/blind_emoticon.json");
        anim.playAnimation();

        // Resets to the first item so the delayed smooth scroll runs across the list.
        list.scrollToPosition(0);
        ThreadUtils.postDelayed(this::scrollToEnd, 800L);
        ThreadUtils.postDelayed(this::hideAnim, 3000L);
    }

    private void hideAnim() {
        anim.cancelAnimation();
        adapter.clearItems();
        setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.x0;
    }

    private void scrollToEnd() {
        // Reads emoticonList's size when the delayed call fires, 800 ms after playBlindEmoticon.
        list.smoothScrollToPosition(emoticonList.size());
    }
}
