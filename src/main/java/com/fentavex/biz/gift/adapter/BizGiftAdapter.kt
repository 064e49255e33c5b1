/*
 * Binds gift items into a RecyclerView and turns taps on them into send or combo events reported
 * through GiftAdapterCallback. The callback supplies the current gift and whether combo is
 * enabled. A tap on the current repeatable gift counts a combo tick; any other tap sends the gift
 * directly. All view holders share one AtomicInteger counter, which resetCombo and the end of a
 * long press clear, and every handled tap rebinds all items.
 */
package com.fentavex.biz.gift.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.gift.data.BizGiftInfo
import com.fentavex.biz.gift.view.GiftItemView
import com.fentavex.lib.utils.HLog
import java.util.concurrent.atomic.AtomicInteger

class BizGiftAdapter : BaseRVAdapter<BizGiftInfo>() {
    /**
     * Shared by every GiftViewHolder because they are inner classes; holds the running combo
     * count, which the first tick pushes straight to 2.
     */
    private val comboCounter = AtomicInteger(0)
    var callback: GiftAdapterCallback? = null

    fun resetCombo() {
        comboCounter.set(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GiftViewHolder(GiftItemView(parent.context))
    }

    /**
     * Compares by equals against the callback's current gift; with no callback the comparison is
     * against null and gives false, as does a null model.
     */
    private fun isCurrentGift(model: BizGiftInfo?): Boolean {
        if (model == null) return false
        return model == callback?.getCurrentGift()
    }

    /**
     * 礼物选择回调接口
     */
    interface GiftAdapterCallback {
        /**
         * 礼物连击计数更新回调
         *
         * @param giftInfo    当前礼物
         * @param comboNumber 连击数
         */
        fun onComboUpdate(giftInfo: BizGiftInfo, comboNumber: Int)

        fun onComboReset()

        fun onComboEnd()

        /**
         * @param giftInfo     选中的礼物
         * @param giftItemView 礼物item控件
         */
        fun onGiftSent(
            giftInfo: BizGiftInfo?,
            giftItemView: GiftItemView?
        )

        /**
         * 获取当前礼物
         */
        fun getCurrentGift(): BizGiftInfo?

        fun onComboStop()

        fun isComboEnabled(): Boolean
    }

    /**
     * 礼物选择处理类
     */
    inner class GiftViewHolder(itemView: GiftItemView?) : BaseRVAdapter.BaseViewHolder<BizGiftInfo?>(itemView), View.OnClickListener,
        GiftItemView.GiftItemListener {
        /**
         * Stays null when bind receives null, which makes later clicks and ticks on this holder do
         * nothing.
         */
        private var gift: BizGiftInfo? = null
        private var giftView: GiftItemView? = itemView

        /**
         * The holder is both the item view's press listener and its click listener, so taps, long
         * presses and ticks all arrive here.
         */
        init {
            itemView?.listener = this
            itemView?.setOnClickListener(this)
        }

        override fun bind(model: BizGiftInfo?, position: Int) {
            gift = model
            if (model == null) {
                return
            }
            giftView?.bindGift(model, isCurrentGift(model))
        }

        /**
         * 点击事件处理,入口
         */
        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // Only clicks on the holder's own root view are handled.
            if (v == itemView) {
                val model = gift ?: return
                val repeatGift = model.property?.isRepeatGift == true
                val emoticonGift = model.property?.isEmoticonGift == true
                val smallGift = model.property?.isSmallGift == true
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(
                        TAG,
                        "onGiftClick:isRepeatGift:$repeatGift isSmallGift:$smallGift"
                    )
                }
                // Animation is off by default and is switched on only on the direct-send path
                // below.
                gift?.needShowAnim = false
                // Direct send: an emoticon, a non-repeatable gift or any gift other than the
                // current one clears the combo count and is sent with animation; otherwise the
                // gift is the current repeatable one.
                if (emoticonGift || !repeatGift || !isCurrentGift(gift)) {
                    onLongPressEnd()
                    gift?.needShowAnim = true
                    callback?.onGiftSent(gift, giftView)
                } else {
                    // With combo enabled the tap counts one tick and then stops the combo; without
                    // it the combo is stopped and the gift is sent again with needShowAnim still
                    // false.
                    if (isComboEnabled()) {
                        onComboTick()
                        callback?.onComboStop()
                    } else {
                        if (isCurrentGift(gift)) {
                            callback?.onComboStop()
                        }
                        callback?.onGiftSent(gift, giftView)
                    }
                }
                //更新选中礼物
                notifyDataSetChanged()
            }
        }

        /**
         * Starting a long press only reports onComboEnd; the shared counter is left as it is.
         */
        override fun onLongPressStart() {
            callback?.onComboEnd()
        }

        /**
         * 长按礼物结束处理
         */
        override fun onLongPressEnd() {
            // Clears the shared counter, so the next tick on any holder reports 2 again.
            comboCounter.set(0)
        }

        /**
         * 连击事件
         */
        override fun onComboTick() {
            //如果不是当前礼物则不执行连击
            if (!isCurrentGift(this.gift)) return
            val currentGift = this.gift ?: return

            val repeatGift = currentGift.property?.isRepeatGift == true
            val smallGift = currentGift.property?.isSmallGift == true

            if (BizUtils.isDebugEnabled()) {
                HLog.i(
                    TAG,
                    "doCombo:isRepeatGift:$repeatGift isSmallGift:$smallGift"
                )
            }
            // 连击数叠加
            var comboNumber = comboCounter.incrementAndGet()
            //连击数从2开始
            if (comboNumber == 1) {
                // Example: counter 0 becomes 1 and is bumped again to 2; the following ticks
                // report 3, 4 and so on, so a combo never reports 1.
                comboNumber = comboCounter.incrementAndGet()
            }

            //重复性礼物才回调连击数
            if (repeatGift) {
                // Non-repeatable gifts still advance the shared counter but report nothing.
                callback?.onComboUpdate(currentGift, comboNumber)
            }
        }

        /**
         * 是否启用连击处理
         */
        override fun isComboEnabled(): Boolean {
            // False when no callback is set.
            return callback?.isComboEnabled() == true
        }
    }

    companion object {
        const val TAG = "BizGiftAdapter"
    }
}
