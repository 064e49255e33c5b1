/*
 * Carries the options for loading one image URL: decode size, post-processing, controller
 * listener, and the rendering, retry, blur, rotation and animation settings.
 */
package com.fentavex.lib.imageload;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.request.Postprocessor;

public class BitmapParam {
    public final String TAG = BitmapParam.class.getSimpleName();
    public String url;

    /**
     * Default for width and height when no size is given; ImageLoader.loadUri resizes only when
     * both sides are above zero.
     */
    public static final int UNSET = -1;

    /** 压缩图片的宽 */
    public int width = UNSET;
    /** 压缩图片的高 */
    public int height = UNSET;
    /** 对图片进行的后处理 */
    public Postprocessor postprocessor = null;
    /** ControllerListener */
    public ControllerListener controllerListener = null;
    /** 渐进式渲染 */
    public boolean progressiveRendering = false;
    /** 过程中是否可以重试 */
    public boolean tapToRetry = false;
    /** 图片模糊度 */
    public float blurRadius = 0f;
    /** 图片旋转 */
    public int rotation = 0;
    /** gif是否自动播放 */
    public boolean autoPlayAnimations = true;
    /** 自动旋转 */
    public boolean autoRotate = true;
    /** 加载顺序 */
    public int priority;

    public BitmapParam(String url) {
        this.url = url;
    }

}
