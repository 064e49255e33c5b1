/*
 * RecyclerView adapter that inflates one ItemRoomGridviewBinding per view holder and uses the size
 * of the string list it was given as the item count. onBindViewHolder writes nothing into the
 * holder, so every row shows the item layout as inflated.
 */
package com.pelvevio.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.hualian.databinding.ItemRoomGridviewBinding;

import java.util.List;

public class BizRoomAdapter extends RecyclerView.Adapter<BizRoomAdapter.BizRoomViewHolder> {
    /**
     * Holds the binding so code that binds the holder can reach the item views without
     * findViewById.
     */
    public static class BizRoomViewHolder extends RecyclerView.ViewHolder {
        public ItemRoomGridviewBinding binding;

        public BizRoomViewHolder (@NonNull ItemRoomGridviewBinding binding) {
            super (binding.getRoot ());
            this.binding = binding;
        }
    }

    private List<String> items;
    private Context context;

    public BizRoomAdapter (List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public BizRoomViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        // Uses the adapter's context and does not attach to the parent, because RecyclerView adds
        // holder views itself.
        ItemRoomGridviewBinding binding = ItemRoomGridviewBinding.inflate (LayoutInflater.from (context), parent, false);
        return new BizRoomViewHolder (binding);
    }

    @Override
    public void onBindViewHolder (@NonNull BizRoomViewHolder holder, int position) {

    }

    @Override
    public int getItemCount () {
        // A null list counts as zero items, so new BizRoomAdapter(null, ctx) shows an empty list.
        return items != null ? items.size () : 0;
    }
}
