/*
 * Builds a vertical seat picker: a host entry followed by numbered seats, rebuilt from scratch by
 * resetItems. Each entry is a BizRoomLinkViewItem that goes both into the inflated container and
 * into the public items list, so index 0 of items is the host and index n is the seat labelled n.
 * Taps report the seat number to the registered LinkViewListener and do nothing while none is set.
 * Both constructors run initView, so the container and list exist before resetItems is called.
 */
package com.pelvevio.room;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalmeren.umi.R;
import com.fentavex.biz.base.utils.BizUtils;

import java.util.ArrayList;
import java.util.List;

public class BizRoomLinkView extends RelativeLayout {

    public List<BizRoomLinkViewItem> items;
    private LinearLayout container;
    private Context context;

    public BizRoomLinkView(Context context) {
        super(context);
        initView(context);
    }

    public BizRoomLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Clears the views and the list before rebuilding, so calling it again does not duplicate
     * seats. itemCount includes the host: resetItems(9) gives the host plus seats 1 to 8 in two
     * rows of four, and resetItems(1) or less gives the host alone because the loop below then
     * runs zero times.
     */
    public void resetItems(int itemCount) {
        container.removeAllViews();
        items.clear();
        addHostItem();
        int i1 = itemCount - 1;
        addNumberedItems(i1);
    }

    private void addHostItem() {
        BizRoomLinkViewItem hostItem = new BizRoomLinkViewItem(context);
        hostItem.label.setText("主持人");
        hostItem.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if(listener!= null){
                    listener.onSeatSelected(0);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The host sits 80dp below the item above it; numbered seats use 20dp.
        params.topMargin = BizUtils.dpToPx(80);
        container.addView(hostItem,params);
        items.add(hostItem);
    }

    private void addNumberedItems(int itemCount) {
        // A lone seat goes straight into the container with wrap-content width instead of into a
        // weighted row.
        if (itemCount == 1) {
            BizRoomLinkViewItem item = new BizRoomLinkViewItem(context);
            item.label.setText("1 号位");
            item.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if(listener!= null){
                        listener.onSeatSelected(1);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = BizUtils.dpToPx(20);
            container.addView(item,params);
            items.add(item);
        } else {
            // 每4个视图项添加一行，使用LinearLayout来实现
            LinearLayout currentRow = null;
            for (int i = 0; i < itemCount; i++) {
                // Every fourth seat starts a new horizontal row, and because i starts at 0 the
                // first pass always creates currentRow before it is used. With 5 seats, seats 1 to
                // 4 share the first row and seat 5 sits alone in a second row.
                int i1 = i % 4;
                Log.i("LinkView", "-------i%4:" + i1);
                if (i1 == 0) {
                    currentRow = new LinearLayout(context);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    container.addView(currentRow,rowParams);
                }
                BizRoomLinkViewItem inflate = new BizRoomLinkViewItem(context);

                LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Equal weights spread the seats of a row evenly across its width.
                linearParam.weight =1;
                linearParam.topMargin = BizUtils.dpToPx(20);
                currentRow.addView(inflate,linearParam);
                inflate.label.setText((i+1) + " 号位");
                // Anonymous classes can capture only effectively final locals, so each listener
                // gets its own copy of its seat number.
                final int seat = i+1;
                inflate.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if(listener!= null){
                            listener.onSeatSelected(seat);
                        }
                    }
                });
                items.add(inflate);
            }

        }
    }

    public void initView(Context context){
        this.context = context;
        // Inflates the layout into this view itself, then finds the container that resetItems
        // fills; items stays empty until resetItems runs.
        inflate(context, R.layout.bh,this);
        container = findViewById(R.id.k0);
        items = new ArrayList<>();
    }
    /**
     * Receives 0 for the host and n for the seat labelled n.
     */
    public interface LinkViewListener {
        public void onSeatSelected(int position);
    }
    private LinkViewListener listener;

    public void setLinkViewListener(LinkViewListener listener){
        this.listener = listener;
    }
}
