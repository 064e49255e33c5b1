/*
 * Holds one row's text, color and type; a newly created bean is a title row.
 */
package com.fentavex.biz.baseui.dialog.bean

class BottomActionBean {
    var text: String? = ""
    var textColor = 0

    object ActionType {
        const val TITLE = -1
    }


    var type = ActionType.TITLE
}
