package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * <pre>
 * Module:      EmoticonVersionData
 * Desc:        EmoticonVersionData
</pre> *
 */
@SuppressLint("ParcelCreator")
class EmoticonVersionData : BizDataInfo(){
    /**
     * Nullable but starts empty, so readers must handle both null and empty.
     */
    var version:String?=""
}
