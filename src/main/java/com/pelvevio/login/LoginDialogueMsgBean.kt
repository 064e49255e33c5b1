/*
 * Holds one login dialogue message: a type from the constants below, title and content text, an
 * optional image URL, and three display flags.
 */
package com.pelvevio.login

class LoginDialogueMsgBean {
    var type = TYPE_TEXT
    var selected = false
    var title: String? = ""
    var content: String? = ""
    var image: ImageBean? = null
    var clickable = false
    var dismissible = false

    class ImageBean {
        var url: String? = ""
    }

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_IMAGE = 1
        const val TYPE_MIXED = 2
    }
}
