/*
 * Lays out a room screen: a four-column seat grid, a chat list that keeps growing, and buttons
 * that open the chat input and gift dialogs. A self-rescheduling scrollTask adds a chat line and
 * scrolls to it once per second; window attach and detach and the chat scroll listener start and
 * stop that loop through the shared handler. The grid gets nine placeholder entries and the chat
 * ten sample lines at construction time.
 */
package com.pelvevio.room;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.utils.WeakReferenceHandler;

import java.util.ArrayList;
import java.util.List;

public class BizRoomView extends FrameLayout {
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private List<String> items = new ArrayList<>();
    private RecyclerView chatRecyclerView;
    private BizRoomImAdapter chatAdapter;
    /**
     * Used only to post and cancel scrollTask; its message callback is empty.
     */
    private WeakReferenceHandler handler;
    private Runnable scrollTask;

    private TextView chatButton;
    private ImageView giftButton;

    public BizRoomView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BizRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BizRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setListeners() {
        // 设置GridLayoutManager以处理第一个跨4个
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 第一个跨4列，其余跨1列
                return position == 0 ? 4 : 1;
            }
        });

        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the user has paused auto-scrolling; it starts true and only the two
            // callbacks below change it.
            boolean canLoadMore = true;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 滑到底部自动滑起
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    // 重新开始自动滑动
                    if (!canLoadMore) {
                        canLoadMore = true;
                        // Removing first keeps a single pending task, so returning to the bottom
                        // never runs a second one-second loop beside the first.
                        handler.removeCallbacks(scrollTask);
                        handler.postDelayed(scrollTask, 1000);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means the list moved toward earlier messages; cancelling here
                // stops the next append from jumping back to the end.
                if (dy < 0) {
                    // 用户上滑时停止自动滚动
                    canLoadMore = false;
                    handler.removeCallbacks(scrollTask);
                }
            }
        });

        chatButton.setOnClickListener(this::onChatClick);

        giftButton.setOnClickListener(this::onGiftClick);

    }

    private void initView(Context context) {
        inflate(context, R.layout.dg, this);

        // 初始化RecyclerView和GridLayoutManager
        recyclerView = findViewById(R.id.wr);

        gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);


        // 示例数据
        for (int i = 0; i < 9; i++) {
            items.add("");
        }

        // 创建和设置Adapter
        recyclerView.setAdapter(new BizRoomAdapter(items,context));

        chatRecyclerView = findViewById(R.id.wy);
        List<String> chatItem = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            chatItem.add(i+"asdfghjkl");
        }
        chatAdapter = new BizRoomImAdapter(chatItem,getContext());
        chatRecyclerView.setAdapter(chatAdapter);
        // Starts the chat at its newest entry, index 9 for the ten sample lines.
        chatRecyclerView.scrollToPosition(chatItem.size()-1);

        handler = new WeakReferenceHandler(getContext()) {
            @Override
            public void handleMessage(Message weakReferenceObject, Object obj) {

            }
        };
        // Bound to the local chatItem list, which is also the adapter's list, so appendMessage and
        // the adapter see the same entries.
        scrollTask = () -> appendMessage(chatItem);
        // Posted before the view is attached; onAttachedToWindow removes and reposts it so only
        // one callback is queued.
        handler.postDelayed(scrollTask, 1000);



        chatButton = findViewById(R.id.a31);
        giftButton = findViewById(R.id.oa);
        // Runs last because it needs the grid manager, the chat list, both buttons, the handler
        // and scrollTask already set.
        setListeners();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the loop from updating the list while the view is off the
        // window; attaching again restarts it.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private void onChatClick(View view) {
        // Needs this view to have been created with an Activity context, or the cast throws
        // ClassCastException.
        ChatMessageDialog dialog = new ChatMessageDialog((Activity) getContext());
        dialog.show();

    }

    private void onGiftClick(View view) {
        LiveGiftListDialog dialog = new LiveGiftListDialog();
        // Likewise needs a FragmentActivity context to reach its fragment manager.
        dialog.show(((FragmentActivity)getContext()).getSupportFragmentManager(),"");
    }


    /**
     * Adds one entry at the end, tells the adapter exactly which position was inserted, scrolls to
     * it and schedules the next run one second later, so the loop repeats until removeCallbacks
     * cancels it.
     */
    private void appendMessage(List<String> chatItem) {
        chatItem.add("haha");
        chatAdapter.notifyItemInserted(chatItem.size()-1);
        chatRecyclerView.scrollToPosition(chatItem.size()-1);

        handler.postDelayed(scrollTask, 1000);
    }
}
