/*
 * Shows gifts in a RecyclerView, one inflated cell per gift with its name and point price, and
 * reports taps to an optional OnItemClickListener along with the tapped position. The list is kept
 * by reference and may be null, in which case no cells are shown.
 */
package com.pelvevio.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;

import java.util.List;

public class LiveGiftGridViewAdapter extends RecyclerView.Adapter<LiveGiftGridViewAdapter.ViewHolder> {
    private Context context;
    private List<RespGift> gifts;
    private OnItemClickListener itemClickListener;

    public LiveGiftGridViewAdapter(Context context, @Nullable List<RespGift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveGiftGridViewAdapter.ViewHolder holder, int position) {
        // Guards against a null list and against a position past the end, which would make get
        // throw.
        if (gifts != null && position < gifts.size()) {
            if (holder instanceof ViewHolder) {
                RespGift gift = gifts.get(position);
                LiveGiftGridViewAdapter.ViewHolder viewHolder = (LiveGiftGridViewAdapter.ViewHolder) holder;
                viewHolder.nameText.setText(gift.getName());
                // Concatenating with "" turns the number into text; an int passed to setText would
                // be read as a string resource id.
                viewHolder.priceText.setText("" + gift.getPoint());
                if (TextUtils.isEmpty(gift.getIcon())){}
            }
        }
    }

    @NonNull
    @Override
    public LiveGiftGridViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dc, null);
        final LiveGiftGridViewAdapter.ViewHolder holder = new LiveGiftGridViewAdapter.ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured here, because a holder is reused for
                // different positions as the list scrolls.
                int pos = holder.getAdapterPosition();
                // NO_POSITION is returned while the holder's item is removed or the adapter is
                // mid-update, so such taps are ignored.
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
        return holder;
    }

    /**
     * Can be set after holders exist, since the click handler reads the field on every tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return gifts != null ? gifts.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView priceText;
        public TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.oc);
            priceText = itemView.findViewById(R.id.a4g);
            nameText = itemView.findViewById(R.id.a47);
        }
    }

}
