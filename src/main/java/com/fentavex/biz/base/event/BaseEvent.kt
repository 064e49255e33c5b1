/*
 * Common open base for the event classes below; it adds nothing to BizDataInfo, so every event
 * inherits its data behaviour.
 */
package com.fentavex.biz.base.event

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
open class BaseEvent : BizDataInfo()
