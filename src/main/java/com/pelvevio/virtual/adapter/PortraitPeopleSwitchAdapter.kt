/*
 * Supplies one image page per URL to a LoopViewAdapter. Each getView call inflates a new item
 * layout, ignoring convertView, and loads the URL at that position into iv_image.
 */
package com.pelvevio.virtual.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalmeren.umi.R
import com.beltetra.library.adapter.LoopViewAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.lib.imageload.ImageLoader

class PortraitPeopleSwitchAdapter : LoopViewAdapter<String?>() {

    @SuppressLint("ViewHolder")
    public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vi = LayoutInflater.from(parent.context).inflate(R.layout.item_portrait_people_view, null)
        val ivImage: SimpleDraweeView? = vi.findViewById<SimpleDraweeView>(R.id.iv_image)

        // Image URL for this position
        val url: String? = data.get(position)
        // A null or empty URL leaves the freshly inflated image view without a load request.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(ivImage, url!!)
        }

        return vi
    }
}
