package com.pelvevio.room.create.tag

import com.fentavex.biz.baseui.widget.tagging.bean.Tag

/**
 * <pre>
 * Module:      RoomTypeTag
 * Desc:        RoomTypeTag
</pre> *
 */
class RoomTypeTag(text: String?) : Tag(text) {
    /**
     * Equality is by identity, so two tags with the same text stay distinct.
     */
    override fun equals(obj: Any?): Boolean {
        return this === obj
    }
}
