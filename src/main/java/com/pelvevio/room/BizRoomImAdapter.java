/*
 * Shows a list of strings in a RecyclerView, one row layout per string, writing each into the
 * row's timeText view. The list is held by reference, so a caller that changes it must also notify
 * the adapter.
 */
package com.pelvevio.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.hualian.databinding.BizRoomImItemBinding;

import java.util.List;

public class BizRoomImAdapter extends RecyclerView.Adapter<BizRoomImAdapter.BizRoomImViewHolder> {
    private List<String> items;
    private Context context;

    public BizRoomImAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BizRoomImViewHolder holder, int position) {
        // Matches getItemCount, which reports zero rows for a null list.
        if (items != null) {
            holder.binding.timeText.setText(items.get(position));
        }
    }

    @NonNull
    @Override
    public BizRoomImViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching to the RecyclerView itself.
        BizRoomImItemBinding binding = BizRoomImItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BizRoomImViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class BizRoomImViewHolder extends RecyclerView.ViewHolder {
        public BizRoomImItemBinding binding;
        public BizRoomImViewHolder(@NonNull BizRoomImItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }
}
