package com.fentavex.biz.link.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.link.R;

/**
 * 音麦列表: the apply list and the linking list of a room. BizLink fills both adapters with
 * setItems after each list request.
 */
public class LinkListDialog extends DialogFragment {

    public final LinkApplyListAdapter.LinkApplyListAdapterListener applyListener;
    public final LinkLinkingAdapter.LinkingAdapterListener linkingListener;
    public LinkListView<LinkApplyListAdapter> applyListView;
    public LinkListView<LinkLinkingAdapter> linkingListView;

    public LinkListDialog(LinkApplyListAdapter.LinkApplyListAdapterListener applyListener,
                          LinkLinkingAdapter.LinkingAdapterListener linkingListener) {
        this.applyListener = applyListener;
        this.linkingListener = linkingListener;
        // The adapters exist before the dialog is shown, so a list answer that arrives first
        // is kept and shown once the views are created.
        applyListView = new LinkListView<>(new LinkApplyListAdapter(applyListener));
        linkingListView = new LinkListView<>(new LinkLinkingAdapter(linkingListener));
    }

    /**
     * For the fragment manager, which recreates a showing dialog after a rotation or a restore.
     * Such a copy has no BizLink to fill or answer its lists, so onCreate closes it.
     */
    public LinkListDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (applyListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        addTitle(root, R.string.room_link_apply_title);
        root.addView(applyListView.create(root));
        addTitle(root, R.string.link_list_linking_title);
        root.addView(linkingListView.create(root));
        return root;
    }

    private void addTitle(LinearLayout root, int textRes) {
        TextView title = new TextView(root.getContext());
        title.setText(textRes);
        int pad = LinkApplyListAdapter.LinkRowViews.dp(root, 12);
        title.setPadding(pad, pad, pad, pad / 2);
        root.addView(title);
    }

    /**
     * A list of the dialog: its RecyclerView (made when the dialog's view is) and its adapter.
     */
    public static class LinkListView<A extends RecyclerView.Adapter> {
        public final A adapter;
        public RecyclerView recyclerView;

        LinkListView(A adapter) {
            this.adapter = adapter;
        }

        RecyclerView create(ViewGroup parent) {
            recyclerView = new RecyclerView(parent.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            recyclerView.setAdapter(adapter);
            return recyclerView;
        }
    }
}
