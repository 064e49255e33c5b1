/*
 * Shows RoomSudGameInfo entries as inflated rows that hold only an icon, and reports row taps
 * through GameListAdapterListener. bind stores the game and loads its image into the icon. onClick
 * passes the stored game to the listener set at tap time.
 */
package com.pelvevio.room.manager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.room.data.RoomSudGameInfo

class RoomSudGameListAdapter :
    BaseRVAdapter<RoomSudGameInfo?>() {

    /**
     * Read on each tap, so it can be assigned after the list is shown; while it is null, taps are
     * ignored.
     */
    var listener: GameListAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return GameViewHolder(inflater.inflate(R.layout.room_sud_game_item, parent, false))
    }

    inner class GameViewHolder(itemView: View?) :
        BaseRVAdapter.BaseViewHolder<RoomSudGameInfo?>(itemView), View.OnClickListener {

        private var gameInfo: RoomSudGameInfo? = null
        private var iconView: SimpleDraweeView? = null

        init {
            itemView?.setOnClickListener(this);
            iconView = findView(R.id.img_sud_game_icon)
        }

        override fun bind(model: RoomSudGameInfo?, position: Int) {
            gameInfo = model;
            // A null model stops before loading, so the icon is not reloaded and gameInfo stays
            // null; a tap then passes null to onGameClick.
            model ?: return
            ImageLoader.load(iconView, gameInfo?.image)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            if (itemView == v) {
                listener?.onGameClick(gameInfo)
            }
        }
    }

    fun interface GameListAdapterListener {
        /**
         * The model is nullable because the holder forwards whatever was last bound, including
         * null.
         */
        fun onGameClick(model: RoomSudGameInfo?)
    }
}
