/*
 * Holds an avatar string, defaulting to empty rather than null.
 */
package com.pelvevio.login.bean

class LoginDialogueAvatarBean {
    //头像
    var avatar: String? = ""
}
