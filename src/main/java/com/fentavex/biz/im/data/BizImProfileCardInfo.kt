/*
 * Profile card data: live id, user id, avatar, signature, astro, gender and two follow flags.
 * isMale and isFeMale compare gender exactly with "M" and "F", so null or any other value makes
 * both false.
 */
package com.fentavex.biz.im.data

import android.annotation.SuppressLint
import android.text.TextUtils
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class BizImProfileCardInfo : BizDataInfo() {

    var liveid: String? = null
    var uid: String? = null
    var avatar: String? = null
    var signature: String? = null
    var astro: String? = null
    var gender: String? = null
    var followed_me: Boolean = false
    var followed: Boolean = false

    val isMale: Boolean
        get() = TextUtils.equals(GENDER_MALE, gender)

    val isFeMale: Boolean
        get() = TextUtils.equals(GENDER_FEMALE, gender);

    companion object {
        private const val GENDER_MALE = "M"
        private const val GENDER_FEMALE = "F"
    }

}
