/*
 * Lazily loads and caches four typefaces from font files bundled in the app assets, using the
 * context from BizUtils. Each getter creates its typeface on the first call and returns the same
 * cached instance on every later call.
 */
package com.fentavex.biz.baseui.utils

import android.graphics.Typeface

import com.fentavex.biz.base.utils.BizUtils

object BizFontUtils {
    /**
     * Each cached typeface stays null until its getter first runs.
     */
    private var heavyTypeface : Typeface?=null
    private var boldTypeface : Typeface?=null
    private var extraBoldTypeface : Typeface?=null

    private var mediumTypeface : Typeface?=null

    @JvmStatic
    fun getHeavyTypeface(): Typeface? {
            // Typeface.createFromAsset throws if the font cannot be loaded, which leaves the field
            // null, so the next call tries again.
            if(heavyTypeface ==null){
                heavyTypeface = Typeface.createFromAsset(BizUtils.getContext().assets,
                    "fonts/Alibaba-PuHuiTi-Heavy.ttf")
            }
            return heavyTypeface
        }

    @JvmStatic
    fun getBoldTypeface(): Typeface? {
            if(boldTypeface ==null){
                boldTypeface = Typeface.createFromAsset(BizUtils.getContext().assets,
                    "fonts/Gilroy-Bold-4.otf")
            }
            return boldTypeface
    }
    @JvmStatic
    fun getExtraBoldTypeface(): Typeface? {
            if(extraBoldTypeface ==null){
                extraBoldTypeface = Typeface.createFromAsset(BizUtils.getContext().assets,
                    "fonts/Gilroy-ExtraBold.otf")
            }
            return extraBoldTypeface
        }

    @JvmStatic
    fun getMediumTypeface(): Typeface? {
            if (mediumTypeface == null) {
                mediumTypeface = Typeface.createFromAsset(
                    BizUtils.getContext().getAssets(),
                    "fonts/Gilroy-Medium-2.otf"
                )
            }
            return mediumTypeface
        }


}
