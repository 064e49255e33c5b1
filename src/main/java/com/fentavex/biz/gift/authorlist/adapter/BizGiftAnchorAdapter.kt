/*
 * Shows a selectable list of BizGiftPlayerInfo entries in a RecyclerView, each row with an avatar,
 * a seat label and a selection indicator. onCreateViewHolder inflates one row layout and wraps it
 * in AnchorViewHolder, whose init wires the click listener and looks up the three views. bind
 * copies the model's selection and seat into those views. A tap on the row flips the model's
 * isSelected flag in place, redraws all rows, then reports the model to the registered
 * AnchorAdapterCallback; selection is kept on the data objects themselves, not in the adapter.
 */
package com.fentavex.biz.gift.authorlist.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.gift.R
import com.fentavex.biz.gift.data.BizGiftPlayerInfo
import com.fentavex.lib.imageload.ImageLoader

/**
 * @ClassName：BizGiftAnchorAdapter
 */
class BizGiftAnchorAdapter : BaseRVAdapter<BizGiftPlayerInfo>() {
    /**
     * When no callback is set, taps still toggle selection but nothing is notified.
     */
    private var callback: AnchorAdapterCallback? = null
    fun getCallback(): AnchorAdapterCallback? {
        return callback
    }

    fun setCallback(callback: AnchorAdapterCallback?) {
        this.callback = callback
    }

    /**
     * Every row uses the same layout whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AnchorViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.biz_gift_anchor_adapter, parent, false)
        )
    }

    inner class AnchorViewHolder(itemView: View?) :
        BaseViewHolder<BizGiftPlayerInfo?>(itemView), View.OnClickListener {
        /**
         * Last model bound; onClick reads it, so a tap before any bind, or after a null bind, does
         * nothing.
         */
        var model: BizGiftPlayerInfo? = null
        var checkView: View? = null
        var avatar: SimpleDraweeView? = null
        var nameView: TextView? = null
        override fun bind(model: BizGiftPlayerInfo?, position: Int) {
            this.model = model
            // A null model returns before any view is touched, so the row keeps whatever the
            // previous bind showed.
            if (model == null) return
            //item view
            itemView.isSelected = model.isSelected

            //checkbox
            checkView?.visibility = if (model.isSelected) View.VISIBLE else View.INVISIBLE
            ImageLoader.load(avatar, model.avatarUrl)
            // The label is formatted even for an empty seat, but it is then hidden with INVISIBLE,
            // which still keeps its space in the row.
            nameView?.text = StringUtils.getString(R.string.gift_anchor_seat, model.seat)
            nameView?.visibility =
                if (TextUtils.isEmpty(model.seat)) View.INVISIBLE else View.VISIBLE
        }

        override fun onClick(v: View?) {
            if (v == itemView) {
                val model = this.model ?: return
                model.isSelected = !model.isSelected
                // Redraws every row so bind shows the new flag; other rows are not deselected, so
                // several can be selected at once.
                notifyDataSetChanged()
                if (callback != null) {
                    // The callback sees the model after the flip, so isSelected already holds the
                    // new state.
                    callback!!.onAnchorSelected(model)
                }
            }
        }

        /**
         * The listener is set on itemView itself, which is what the v == itemView check in onClick
         * compares against.
         */
        init {
            itemView?.setOnClickListener(this)
            checkView = findView(R.id.id)
            avatar = findView(R.id.S4)
            nameView = findView(R.id.wc)
        }
    }

    interface AnchorAdapterCallback {
        fun onAnchorSelected(model: BizGiftPlayerInfo)
    }
}
