/*
 * Event with one flag, isForceLogout, which is false unless the constructor sets it.
 */
package com.fentavex.biz.base.event

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class LogoutEvent(var isForceLogout: Boolean = false) : BaseEvent()
