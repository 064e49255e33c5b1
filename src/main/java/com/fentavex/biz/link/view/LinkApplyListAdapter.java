/*
 * Shows link applicants in a RecyclerView, one code-built row each, with the name on the left and
 * accept and decline buttons on the right. The click handlers are set once per holder and read the
 * bean stored by the latest bind, so a recycled row acts on the item it currently shows. Clicks go
 * to the listener given to the constructor. LinkRowViews builds rows for this list and also for
 * the linking list and the dialog.
 */
package com.fentavex.biz.link.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.baseui.BaseRVAdapter;
import com.fentavex.biz.link.R;
import com.fentavex.biz.link.data.BizLinkListBean;

/**
 * 连麦申请列表: one row per applicant with accept and decline buttons.
 */
public class LinkApplyListAdapter extends BaseRVAdapter<BizLinkListBean> {

    /**
     * May be null; clicks are then ignored.
     */
    public final LinkApplyListAdapterListener listener;

    public LinkApplyListAdapter(LinkApplyListAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, because every row has the same layout.
        return new ApplyHolder(LinkRowViews.createRow(parent.getContext()));
    }

    public interface LinkApplyListAdapterListener {
        void onAccept(BizLinkListBean bizLinkListBean);

        void onDecline(BizLinkListBean bizLinkListBean);
    }

    class ApplyHolder extends BaseViewHolder<BizLinkListBean> {
        final TextView nameView;
        final TextView acceptView;
        final TextView declineView;
        BizLinkListBean bean;

        ApplyHolder(LinearLayout row) {
            super(row);
            // createRow adds the name view first and the buttons are appended after it, so child 0
            // is always the name.
            nameView = (TextView) row.getChildAt(0);
            acceptView = LinkRowViews.addButton(row, R.string.link_list_accept);
            declineView = LinkRowViews.addButton(row, R.string.link_list_decline);
            acceptView.setOnClickListener(v -> {
                if (listener != null && bean != null) {
                    listener.onAccept(bean);
                }
            });
            declineView.setOnClickListener(v -> {
                if (listener != null && bean != null) {
                    listener.onDecline(bean);
                }
            });
        }

        @Override
        public void bind(BizLinkListBean data, int position) {
            // Stored for the click handlers, which otherwise would not know the current item.
            bean = data;
            nameView.setText(LinkRowViews.userName(data));
        }
    }

    /**
     * Rows are built in code: a name on the left and the action views appended to its right.
     */
    static class LinkRowViews {

        static LinearLayout createRow(android.content.Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Padding is 12dp on the sides and half that vertically; at density 2, that is 24px
            // and 12px.
            int pad = dp(row, 12);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(context);
            // Width 0 with weight 1 lets the name take all the space the buttons leave, which
            // pushes the buttons to the right edge.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return row;
        }

        static TextView addButton(LinearLayout row, int textRes) {
            TextView button = new TextView(row.getContext());
            button.setText(textRes);
            int pad = dp(row, 8);
            button.setPadding(pad, pad / 2, pad, pad / 2);
            row.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return button;
        }

        /**
         * Uses the nickname when present, otherwise the uid; a null bean or user gives "".
         */
        static String userName(BizLinkListBean bean) {
            if (bean == null || bean.user == null) {
                return "";
            }
            return bean.user.nickname != null ? bean.user.nickname : bean.user.uid;
        }

        static int dp(View view, int dp) {
            // Rounds to the nearest pixel; 12dp at density 1.5 becomes 18px.
            return Math.round(dp * view.getResources().getDisplayMetrics().density);
        }
    }
}
