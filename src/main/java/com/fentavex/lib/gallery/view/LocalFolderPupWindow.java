/*
 * Shows the media folder list in a popup near an anchor, using BasePopup's sized constructor with
 * full width and content height. The folders list is handed to the LocalFolderAdapter once and
 * later refilled in place by updateFolders. Both show methods refresh the adapter and toggle,
 * dismissing the popup if it is already showing.
 */
package com.fentavex.lib.gallery.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.lib.gallery.R;
import com.fentavex.lib.gallery.adapter.LocalFolderAdapter;
import com.fentavex.lib.gallery.data.LocalMediaFolder;
import com.fentavex.lib.gallery.utils.GalleryUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalFolderPupWindow extends BasePopup {

    public ArrayList<LocalMediaFolder> folders = new ArrayList<>();
    public RecyclerView folderList;
    public LocalFolderAdapter adapter;

    public LocalFolderPupWindow(Context context) {
        super(context, R.layout.local_folder_pup_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The mask the base constructor added is made transparent, so the screen is not dimmed
        // around the list.
        maskView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        contentView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        folderList = contentView.findViewById(R.id.d2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderList.setLayoutManager(layoutManager);
        adapter = new LocalFolderAdapter(context, folders);
        folderList.setAdapter(adapter);
        // The list gets a fixed height from GalleryUtils.getScreenWidth(), which bounds how many
        // rows show at once.
        int screenHeight = GalleryUtils.getScreenWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        folderList.setLayoutParams(layoutParams);//控制一屏幕显示的item数量
    }

    @Override
    public void showDropDown(View anchor) {
        adapter.notifyDataSetChanged();
        if (!isShowing())
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, (int) (GalleryUtils.getScreenHeight() * 0.3) - anchor.getHeight() - 1);
        else
            dismiss();
    }

    @Override
    public void showAsDropDownAt(View anchor, int gravity, int xoff, int yoff) {
        adapter.notifyDataSetChanged();
        // Unlike the BasePopup version, this does not reattach maskView, which the base dismiss
        // listener removes.
        if (!isShowing()) {
            try {
                showAsDropDown(anchor, xoff, yoff, gravity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            dismiss();
    }

    public void updateFolders(List<LocalMediaFolder> folders) {
        // Refills the existing list instead of replacing the field, because that instance is the
        // one handed to the adapter.
        this.folders.clear();
        this.folders.addAll(folders);
        adapter.notifyDataSetChanged();
    }

    public void setOnFolderSelectListener(LocalFolderAdapter.OnFolderSelectListener onFolderSelectListener) {
        adapter.setListener(onFolderSelectListener);
    }


}
