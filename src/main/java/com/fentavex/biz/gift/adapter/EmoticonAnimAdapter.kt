/*
 * Shows a list of strings as images: each row is inflated from R.layout.w0, and its string is
 * passed to ImageLoader.load when that root view is a SimpleDraweeView.
 */
package com.fentavex.biz.gift.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.gift.R
import com.fentavex.lib.imageload.ImageLoader

class EmoticonAnimAdapter : BaseRVAdapter<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.w0, parent, false)
        )
    }

    inner class EViewHolder(imgView: View?) : BaseRVAdapter.BaseViewHolder<String?>(imgView) {
        var imageView: View? = imgView
        override fun bind(model: String?, position: Int) {
            // Null entries and rows whose root is not a SimpleDraweeView get no load call, so the
            // recycled view keeps whatever it last showed.
            if (model == null) return
            if (imageView is SimpleDraweeView) {
                ImageLoader.load(imageView as SimpleDraweeView, model)
            }
        }
    }

    companion object {
        const val TAG = "EmoticonAnimAdapter"
    }
}
