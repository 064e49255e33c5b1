/*
 * Event with no fields of its own, so receivers can tell it apart only by its type.
 */
package com.fentavex.biz.base.event

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class DynamicRefreshEvent : BaseEvent()
