/*
 * Opens the room for a feed item through RoomJumpBuilder; nothing happens if the activity is null
 * or finishing or the feed is null.
 */
package com.pelvevio.utils

import android.app.Activity
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.pelvevio.biz.feed.data.LiveFeed

object PartyUtils {

    fun jumpToRoom(activity: Activity?, feed: LiveFeed?) {
        if (activity == null || activity.isFinishing) return
        if (feed == null) return
        RoomJumpBuilder.create(feed.liveid)
            .setPrid(feed.prid)
            .setOutId(feed.out_id)
            .setPrname(feed.prname)
            .setCover(feed.cover)
            .launch(activity)
    }
}
