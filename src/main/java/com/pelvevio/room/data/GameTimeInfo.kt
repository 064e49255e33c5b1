/*
 * Holds timing fields for one game in a live room, with its game and live ids, as plain mutable
 * properties.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * <pre>
 * Module:      GameTimeInfo
 * Desc:        GameTimeInfo
</pre> *
 */
@SuppressLint("ParcelCreator")
class GameTimeInfo : BizDataInfo() {
    var game_id:String = ""
    /**
     * The three Long timing fields stay null until set, so readers must handle absent values.
     */
    var current_time:Long? = null
    var start_time:Long? = null
    var expire:Long? = null
    var live_id:String = ""
}
