package com.fentavex.biz.link.view;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.baseui.BaseRVAdapter;
import com.fentavex.biz.link.R;
import com.fentavex.biz.link.data.BizLinkListBean;

/**
 * 连麦中列表: one row per user on a seat, with a mic switch and a button that ends the link.
 */
public class LinkLinkingAdapter extends BaseRVAdapter<BizLinkListBean> {

    public final LinkingAdapterListener listener;

    public LinkLinkingAdapter(LinkingAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkingHolder(LinkApplyListAdapter.LinkRowViews.createRow(parent.getContext()));
    }

    public interface LinkingAdapterListener {
        /**
         * 结束连麦
         */
        void onAccept(BizLinkListBean bizLinkListBean);

        /**
         * 开麦/禁麦, isChecked true opens the mic
         */
        void onToggle(BizLinkListBean bizLinkListBean, boolean isChecked);
    }

    class LinkingHolder extends BaseViewHolder<BizLinkListBean> {
        final TextView nameView;
        final CheckBox micSwitch;
        final TextView endView;
        BizLinkListBean bean;

        LinkingHolder(LinearLayout row) {
            super(row);
            nameView = (TextView) row.getChildAt(0);
            micSwitch = new CheckBox(row.getContext());
            micSwitch.setText(R.string.link_list_mic);
            row.addView(micSwitch);
            endView = LinkApplyListAdapter.LinkRowViews.addButton(row, R.string.link_list_end);
            // Only a user's tap reaches the listener; bind sets the state without it.
            micSwitch.setOnClickListener(v -> {
                if (listener != null && bean != null) {
                    listener.onToggle(bean, micSwitch.isChecked());
                }
            });
            endView.setOnClickListener(v -> {
                if (listener != null && bean != null) {
                    listener.onAccept(bean);
                }
            });
        }

        @Override
        public void bind(BizLinkListBean data, int position) {
            bean = data;
            nameView.setText(LinkApplyListAdapter.LinkRowViews.userName(data));
            // audio 1 is an open mic, as in the link message
            micSwitch.setChecked(data != null && data.audio == 1);
        }
    }
}
