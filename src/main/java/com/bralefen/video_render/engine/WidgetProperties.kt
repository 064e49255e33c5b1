package com.bralefen.video_render.engine

import com.bralefen.video_render.widget.IWidget

// The engine and its targets read the IWidget getters in property form.
val IWidget.type get() = getType()
val IWidget.surface get() = getSurface()
val IWidget.surfaces get() = getSurfaces()
val IWidget.zOrder get() = getZOrder()
val IWidget.isReady get() = isReady()
val IWidget.isActive get() = isActive()
val IWidget.isReleased get() = isReleased()
val IWidget.isShownInSmallVideo get() = isShownInSmallVideo()

