/*
 * Gives the BizH5Activity base an H5Impl built from the supplied context and container view.
 */
package com.pelvevio.shengjian.h5

import android.content.Context
import android.view.ViewGroup
import com.fentavex.biz.h5.BizH5
import com.fentavex.biz.h5.BizH5Activity
import com.fentavex.biz.h5.H5Impl

class ShengjianH5Activity : BizH5Activity() {
    override fun createH5(context: Context?, h5Container: ViewGroup?): BizH5 {
        return H5Impl(context, h5Container)
    }
}
