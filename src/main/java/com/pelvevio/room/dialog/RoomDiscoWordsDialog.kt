/*
 * A bottom dialog of preset words fetched with RoomWordInfoRequest. It shows a horizontal
 * "recommend" row and a flexbox grid of "more" words, and tapping a word passes it to
 * listener.onWordSelected. The words are fetched again on every onResume. Success and failure both
 * end in refreshWordLists, and on failure the last wordsInfo stays in place. The title shows
 * hintText, which onInputChanged can replace when the typed text contains the server's keyword.
 * The close and back icons dismiss the dialog first and then call onCancel or onConfirm.
 */
package com.pelvevio.room.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalmeren.umi.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.dialog.BottomShowVBDialogFragment
import com.fentavex.hualian.databinding.DialogRoomWordsBinding
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.RoomWordsInfo
import com.pelvevio.room.manager.adapter.RoomAllWordAdapter
import com.pelvevio.room.manager.adapter.RoomWordAdapter
import com.pelvevio.room.request.RoomWordInfoRequest
import com.pelvevio.room.view.WordAllItemView
import com.pelvevio.room.view.WordItemView

class RoomDiscoWordsDialog : BottomShowVBDialogFragment<DialogRoomWordsBinding>() {
    private var wordsInfo: RoomWordsInfo? = null  // 弹幕词库数据
    private val wordAdapter = RoomWordAdapter()
    private val allWordAdapter = RoomAllWordAdapter()
    var listener: WordDialogListener? = null

    /**
     * The title text applied on each refresh. It starts empty, and only onInputChanged sets it.
     */
    var hintText = ""

    fun onCancelClick(v: View) {
        dismissAllowingStateLoss()
        listener?.onCancel()
    }

    fun onConfirmClick(v: View) {
        dismissAllowingStateLoss()
        listener?.onConfirm()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRoomWordsBinding {
        // Inflated without a parent; the dialog base class attaches the root view.
        return DialogRoomWordsBinding.inflate(inflater)
    }

    override fun getDimAmount(): Float = 0f

    override fun onViewReady() {
        nonNullBinding.firstWordsList.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
        nonNullBinding.firstWordsList.setAdapter(wordAdapter)
        wordAdapter.callback = (object : RoomWordAdapter.Callback {
            override fun onWordClick(wordItem: String, view: WordItemView) {
                // Empty items, such as the blank entry refreshWordLists adds to the recommend row,
                // are ignored when tapped.
                if (TextUtils.isEmpty(wordItem)) {
                    return
                }
                dispatchWordSelected(wordItem)
            }
        })

        // 设置FlexboxLayoutManager
        val flexboxLayoutManager = FlexboxLayoutManager(getContext())
        nonNullBinding.secondWordsList.setLayoutManager(flexboxLayoutManager)
        nonNullBinding.secondWordsList.setAdapter(allWordAdapter)
        allWordAdapter.callback = (object : RoomAllWordAdapter.Callback {
            override fun onWordItemClick(wordItem: String, v: WordAllItemView) {
                // The all-words grid has no empty check, so any item text is passed straight
                // through.
                dispatchWordSelected(wordItem)
            }
        })

        nonNullBinding.closeImage.setOnClickListener(this::onCancelClick)
        nonNullBinding.backImage.setOnClickListener(this::onConfirmClick)
    }

    override fun onResume() {
        super.onResume()
        // Because loading runs in onResume, returning to the dialog triggers a new request each
        // time.
        loadWords()
    }

    private fun loadWords() {
        RoomWordInfoRequest.create().setListener(object : SimpleModelRequestListener<RoomWordsInfo>() {
            override fun onComplete(bizInfo: BizInfo<RoomWordsInfo>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "updateMineEmoticons:onResponse:data:" + bizInfo.data)
                }
                // If data is null, refreshWordLists clears both lists.
                wordsInfo = bizInfo.data
                refreshWordLists()
            }

            override fun onFailure(errCode: Int, errMsg: String?, bizInfo: BizInfo<RoomWordsInfo>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "updateMineEmoticons:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
                // On failure wordsInfo is not touched, so the lists are redrawn from the previous
                // result, or cleared if none has arrived yet.
                refreshWordLists()
            }
        }).executeJson()
    }

    /**
     * Example: with keyword "disco", the text "let's disco" matches, so hintText becomes
     * danmuContents.created, or room_start_comment_tip when that is null.
     */
    fun onInputChanged(text: String?) {
        val keyword = wordsInfo?.keyword
        if (text != null && keyword != null) {
            if (text.contains(keyword)) {
                val primary = wordsInfo?.danmuContents?.created
                    ?: StringUtils.getString(R.string.room_start_comment_tip)
                hintText = primary
                // The new hint is still stored, so a later refreshWordLists shows it even if the
                // title can't be set now.
                if (needsRebind) {
                    return
                }
                nonNullBinding.titleText.setText(hintText)
            }
        }
    }

    private fun refreshWordLists() {
        // When needsRebind is set, the adapters and title are left untouched.
        if (needsRebind) {
            return
        }

        // recommend
        val recommend = wordsInfo?.recommend
        if (recommend != null) {
            // The blank entry is added to the list object held by wordsInfo before it is copied,
            // so the row ends with an empty item that the click callback ignores.
            recommend.add("")
            // toMutableList hands the adapter its own copy of the list.
            wordAdapter.setItems(recommend.toMutableList<String?>())
        } else {
            wordAdapter.clearItems()
        }

        // all
        val all = wordsInfo?.more
        if (all != null) {
            allWordAdapter.setItems(all.toMutableList<String?>())
        } else {
            allWordAdapter.clearItems()
        }

        nonNullBinding.titleText.setText(hintText)
    }

    private fun dispatchWordSelected(words: String) {
        // Word taps do nothing when no listener has been set.
        if (listener != null) {
            listener?.onWordSelected(words)
        }
    }

    override fun getDialogTag(): String = TAG

    interface WordDialogListener {
        fun onWordSelected(words: String)

        fun getHint(): String

        fun onConfirm()

        fun onCancel()
    }

    companion object {
        const val TAG: String = "RoomWordsDialog"

        fun newInstance(): RoomDiscoWordsDialog {
            val dialog = RoomDiscoWordsDialog()
            dialog.setArguments(Bundle())
            return dialog
        }
    }
}
