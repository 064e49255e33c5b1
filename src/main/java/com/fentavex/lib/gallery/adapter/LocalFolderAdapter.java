/*
 * Shows media folders, each row with the folder name, its item count followed by a fixed suffix,
 * and the first image as a thumbnail. Rows are inflated from local_folder_adapter. A row click is
 * reported to Tracker first and then passed to the OnFolderSelectListener set through setListener.
 * The folder list is held by reference, so changes to it appear only after a notify call.
 */
package com.fentavex.lib.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.lib.gallery.R;
import com.fentavex.lib.gallery.data.LocalMediaFolder;
import com.fentavex.lib.gallery.utils.GalleryUtils;

import java.util.ArrayList;

public class LocalFolderAdapter extends RecyclerView.Adapter<LocalFolderAdapter.ViewHolder> {

    public Context context;
    public ArrayList<LocalMediaFolder> folders;
    public OnFolderSelectListener listener;

    public LocalFolderAdapter(Context context, ArrayList<LocalMediaFolder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        ViewHolder.getNameView(holder).setText(folder.name);
        ViewHolder.getCountView(holder).setText(folder.getCount() + "张");
        // The thumbnail is set only when the folder has at least one image; otherwise the recycled
        // view keeps its current image.
        if (folder.images.size() > 0) {
            // The first image's path is turned into a file URI string for the drawee view.
            ViewHolder.getImageView(holder).setImageURI(GalleryUtils.toFileUriString(folder.images.get(0).path));
        }

        // A new click listener replaces the old one on each bind; listener is read at click time,
        // so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (listener != null) {
                    listener.onFolderSelected(folder);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.local_folder_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public TextView name;
        public TextView count;

        /**
         * Child views are looked up once here and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.D2);
            count = itemView.findViewById(R.id.x2);
            name = itemView.findViewById(R.id.b7);
        }

        public static TextView getNameView(ViewHolder holder) {
            return holder.name;
        }

        public static TextView getCountView(ViewHolder holder) {
            return holder.count;
        }

        public static SimpleDraweeView getImageView(ViewHolder holder) {
            return holder.image;
        }

    }

    public interface OnFolderSelectListener {
        void onFolderSelected(LocalMediaFolder folder);
    }
}
