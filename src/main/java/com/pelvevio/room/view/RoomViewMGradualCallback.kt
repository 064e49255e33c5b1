/*
 * GradualLayout callback that ignores the scroll-to-end event; onScrollToEnd has an empty body.
 */
package com.pelvevio.room.view

import com.pelvevio.room.view.gradual.GradualLayout

class RoomViewMGradualCallback : GradualLayout.GradualCallback {
    override fun onScrollToEnd() {
    }
}
