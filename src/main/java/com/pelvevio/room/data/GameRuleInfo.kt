package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * <pre>
 * Module:      GameRuleInfo
 * Desc:        GameRuleInfo
</pre> *
 */
@SuppressLint("ParcelCreator")
class GameRuleInfo : BizDataInfo() {
    /**
     * Starts empty rather than null, though null may still be assigned.
     */
    var rules:String? = ""
}
