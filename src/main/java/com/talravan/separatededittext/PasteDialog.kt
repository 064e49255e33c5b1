/*
 * Dialog with a transparent background that appears just below an anchor view and offers a single
 * clickable text. Its position is recalculated in each onStart from the anchor's window
 * coordinates, with the window gravity set to the top-left. A click runs the optional callback and
 * then dismisses the dialog.
 */
package com.talravan.separatededittext

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

class PasteDialog(context: Context, private val anchorView: View) : Dialog(context) {

    /**
     * When null, a click only dismisses the dialog.
     */
    var callback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.paste_dialog)
    }

    override fun onStart() {
        super.onStart()

        // ================= 计算位置 =================
        val location = IntArray(2)
        anchorView.getLocationInWindow(location) // 相对于窗口的坐标
        window?.run {
            setDimAmount(0.2f) // 半透明背景

            // 设置窗口位置
            val lp = attributes
            lp.x = location[0] // 与锚点视图左侧对齐
            // 在锚点视图位置的基础上向下偏移其高度的0.65倍
            lp.y = location[1] + (anchorView.height * 0.65).toInt()
            attributes = lp

            // 确保重力为左上角
            setGravity(Gravity.START or Gravity.TOP)

            // 设置背景透明
            decorView.run {
                setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent)) // 透明背景
                setPadding(0, 0, 0, 0)
            }
        }

        // 点击事件
        findViewById<TextView>(R.id.z1)!!.setOnClickListener {
            // The callback runs before dismiss, and the listener is attached again on every
            // onStart.
            callback?.invoke()
            dismiss()
        }
    }
}
