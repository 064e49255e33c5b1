/*
 * Shows a list of charge packs as selectable tiles, with one tile highlighted as the selection.
 * setItems replaces the list and redraws. onCreateViewHolder inflates each tile, and
 * ItemHolder.bind fills in the two amount texts, using the border background when its position
 * equals selectedPosition. A tap stores the holder's last bound position as the selection, passes
 * that pack to the registered listener, then redraws every tile. selectedPosition starts at 0 and
 * neither setItems nor clearItems resets it, so the tile at that index stays highlighted after the
 * list changes.
 */
package com.pelvevio.main.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.utils.StringUtils;
import com.pelvevio.payment.data.PaymentChargePackInfo;

import java.util.ArrayList;
import java.util.List;

public class PaymentAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener itemClickListener;
    public Context context;
    public List<PaymentChargePackInfo> items = new ArrayList<>();
    /**
     * Index of the highlighted tile. All holders share it through the enclosing adapter: bind
     * reads it and the click handler writes it.
     */
    public int selectedPosition = 0;

    public PaymentAmountAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the current list in place, then redraws. If items was set to null, only the redraw
     * happens.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so the caller's later edits
     * show on the next redraw.
     */
    public void setItems(List<PaymentChargePackInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.bind(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tiles.
        return items == null ? 0 : items.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent view, so the tile gets no layout params from the RecyclerView
        // at inflation time.
        View itemView = View.inflate(viewGroup.getContext(), R.layout.list_item_payment_amount, null);
        return new ItemHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(PaymentChargePackInfo chargeInfo, View view);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * Adapter position captured by the last bind. The click handler reads it, so a tap acts on
         * whatever row this holder was last bound to.
         */
        public int position;
        public LinearLayout bgLayout;
        public TextView douAmountView;
        public TextView yuanAmountView;

        public ItemHolder(View itemView) {
            super(itemView);

            bgLayout = itemView.findViewById(R.id.amount_bg_layout);
            douAmountView = itemView.findViewById(R.id.amount_dou_view);
            yuanAmountView = itemView.findViewById(R.id.amount_yuan_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Set before the listener runs, so getSelectedPosition already returns the
                    // tapped index inside onItemClick.
                    selectedPosition = position;
                    if (itemClickListener != null) {
                        PaymentChargePackInfo chargeInfo = items.get(position);
                        itemClickListener.onItemClick(chargeInfo, v);
                    }
                    // A full redraw, so the previously selected tile drops its border while the
                    // tapped one gains it.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            if (selectedPosition == position) {
                bgLayout.setBackgroundResource(R.drawable.bg_pay_border);
            } else {
                bgLayout.setBackgroundResource(R.drawable.bg_pay_item_bg);
            }
            PaymentChargePackInfo chargeInfo = items.get(position);
            // Concatenating with an empty string turns the amount into text for setText.
            douAmountView.setText(chargeInfo.getAmount() + "");
            // The price is followed by the unit string from resources, for example a price of 6
            // followed by that unit text.
            yuanAmountView.setText(chargeInfo.getRmb() + StringUtils.getString(R.string.unit_yuan));
        }
    }
}
