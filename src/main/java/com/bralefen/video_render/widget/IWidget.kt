/*
 * Defines what a renderable widget offers the video render engine: source surfaces to draw,
 * ordered by z-order, and readiness and release state. It also covers visibility and audio
 * switches, binding and layout on each target screen, and a lifecycle of create, play and release.
 */
package com.bralefen.video_render.widget

import android.graphics.Rect
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bribenor.BaseSurface
import com.bribenor.SourceBaseSurface

/**
 * A widget exposes either one surface through getSurface or several through getSurfaces. Drawing
 * order rises with z-order, so a widget with a higher value is drawn later and ends up over lower
 * ones.
 */
interface IWidget {

    /**
     * getType returns an integer kind whose values are not fixed by this interface.
     */
    fun getType(): Int

    /**
     * 返回真正显示的纹理
     */
    fun getSurface(): SourceBaseSurface?

    /**
     * 资源加载完成，可以draw
     */
    fun isReady(): Boolean

    /**
     * 返回在某个screenSurface上的显示模式
     */
    fun getDisplayMode(targetScreenSurface: TargetScreenSurface): DisplayMode


    /**
     * 返回surface列表。（如果widget内部有多个surface需要显示，则从这里返回，否则返回空数组）
     */
    fun getSurfaces(): Array<SourceBaseSurface?>?

    /**
     * 返回widget的draw顺序。zorder越大的，说明需要越后draw。
     */
    fun getZOrder(): Int

    /**
     * 修改zorder
     */
    fun setZOrder(newZorder: Int)

    /**
     * 是否已经开始绘制
     */
    fun isActive(): Boolean

    /**
     * 是否已经被释放
     */
    fun isReleased(): Boolean

    /**
     * 在小视频中是否显示
     */
    fun isShownInSmallVideo(): Boolean

    /**
     * 在某个screenSurface绑定上去
     */
    fun bindToScreen(targetScreenSurface: TargetScreenSurface)

    /**
     * 外部强制设置是否显示
     */
    fun setVisible(visible: Boolean)

    /**
     * 如果widget有包含audio，强制不播放聲音
     */
    fun setMuted(mute: Boolean)

    /**
     * 设置音频模式
     */
    fun setAudioMode(audioMode: Boolean)

    /**
     * 创建，返回true表示成功
     */
    fun create(): Boolean

    /**
     * 释放资源
     */
    fun release()

    /**
     * 在被removeWidget后调用
     */
    fun onDestroy()

    /**
     * 大小是否发生变化
     */
    fun resize(targetScreenSurface: TargetScreenSurface, newWidth: Int, newHeight: Int): Boolean

    /**
     * 设置渲染的区域和采样的区域
     */
    fun layout(targetScreenSurface: TargetScreenSurface, viewLayout: Rect, mode: DisplayMode)

    /**
     * 在init和release操作之外，还可以play和pause
     */
    fun play()


    /**
     * 设置优先级
     */
    fun setPriority(priority: Int)



    /**
     * 将SourceSurface画在target上面,自己实现的时候记得判断isReady方法，或者不画
     * @param incluceEffect 是否包含特效，如果是false就不需要画边框或者上遮罩层
     */
    fun setVisibleOnTarget(target: BaseSurface?, visible: Boolean, incluceEffect: Boolean)
}

