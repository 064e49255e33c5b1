/*
 * A seat tile in a portrait game that shows either a player's pre-game status or their settlement
 * result over the avatar. setModel shows the captain badge and a ready or not-ready label and
 * leaves the tile enabled. setSettleModel shows the captain badge and a win or lose rank icon and
 * disables the tile. Passing null to either method falls back to reset, which restores the
 * empty-seat image and hides every badge.
 */
package com.pelvevio.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.hualian.databinding.RoomPortraitGameItemViewBinding
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.room.data.SudGameUserDataInfo
import com.pelvevio.room.data.SudGameUserStatusInfo

class PortraitGameSeatItemView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val viewBinding =
        RoomPortraitGameItemViewBinding.inflate(LayoutInflater.from(context), this, true)
    var seatPosition = 0

    /**
     * Reset also re-enables the tile, so it can be clicked again after a settlement.
     */
    fun reset() {
        viewBinding.statusIcon.visibility = GONE
        viewBinding.rankIcon.visibility = GONE
        viewBinding.nameLabel.visibility = GONE
        // Swaps in the empty-seat placeholder so an avatar loaded for an earlier occupant does not
        // remain.
        viewBinding.avatar.setActualImageResource(R.drawable.game_empty_seat)
        setEnabled(true)
    }

    fun setModel(item: SudGameUserStatusInfo?) {
        setEnabled(true)
        if (item == null) {
            reset()
        }
        if (item != null) {
            viewBinding.statusIcon.visibility = if (item.isCaptain()) VISIBLE else GONE
            ImageLoader.load(viewBinding.avatar, item.avatar)
            // Hides any rank icon left over from an earlier setSettleModel call.
            viewBinding.rankIcon.visibility = GONE
            // Status 1 shows the not-ready label on a white-stroked background and status 2 the
            // ready label on a different background; any other status hides the label.
            when (item.status) {
                1 -> {
                    viewBinding.nameLabel.setText(StringUtils.getString(R.string.game_not_ready))
                    viewBinding.nameLabel.setBackgroundResource(R.drawable.round8_white_stroke1_black)
                    viewBinding.nameLabel.visibility = VISIBLE
                }

                2 -> {
                    viewBinding.nameLabel.setText(StringUtils.getString(R.string.game_has_ready))
                    viewBinding.nameLabel.setBackgroundResource(R.drawable.round8_55fdbd_stroke1_black)
                    viewBinding.nameLabel.visibility = VISIBLE
                }

                else -> viewBinding.nameLabel.visibility = GONE
            }
        }
    }

    fun setSettleModel(item: SudGameUserDataInfo?) {
        setEnabled(false)
        // reset calls setEnabled(true), so a null item here leaves the tile enabled even though
        // the line above disabled it.
        if (item == null) {
            reset()
        }
        if (item != null) {
            viewBinding.statusIcon.visibility = if (item.isCaptain()) VISIBLE else GONE
            ImageLoader.load(viewBinding.avatar, item.avatar)
            viewBinding.nameLabel.visibility = GONE
            viewBinding.rankIcon.visibility = VISIBLE
            // Status 1 shows the victory icon and 2 or 3 the fail icon; any other status leaves
            // rankIcon visible with whatever image it last held.
            when (item.status) {
                2, 3 -> viewBinding.rankIcon.setImageResource(R.drawable.game_icon_fail)

                1 -> viewBinding.rankIcon.setImageResource(R.drawable.game_icon_victory)
            }
        }
    }
}
