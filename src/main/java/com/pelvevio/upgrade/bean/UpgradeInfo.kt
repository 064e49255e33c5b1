/*
 * Holds the parsed reply of an upgrade check: a flag that needs the integer 1 to mean an upgrade
 * is required, a link, and a nested UpgradeData with the target version, dialog text, package link
 * and package MD5. isForce() reads only the private is_forcible integer, not the force boolean.
 */
package com.pelvevio.upgrade.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class UpgradeInfo : BizDataInfo() {
    //是否需要升级
    var need_upgrade = 0
    var upgrade_url: String? = ""
    //升级信息
    var upgrade_data: UpgradeData? = null

    class UpgradeData : BizDataInfo() {
        /**
         * Only the value 1 counts as forced in isForce(); 0 or any other value does not.
         */
        private var is_forcible = 0
        //目标版本号
        var dst_ver: String? = ""
        //升级 标题
        var title: String? = ""
        //升级内容
        var content: String? = ""
        //下载地址
        var url: String? = ""
        //安装包MD5
        var pkg_md5: String? = ""
        //是否强制升级
        var force = false
        var cached = 0

        var dialog_ctl: String? = ""

        //是否强制升级
        fun isForce(): Boolean {
            return is_forcible == 1
        }

        fun is_forcible(): Int {
            return is_forcible
        }

        fun set_forcible(is_forcible: Int) {
            this.is_forcible = is_forcible
        }
    }

    //是否需要升级
    fun needUpgrade(): Boolean {
        // Any value other than 1, such as 0, 2 or -1, reads as no upgrade.
        return need_upgrade == 1
    }

}
