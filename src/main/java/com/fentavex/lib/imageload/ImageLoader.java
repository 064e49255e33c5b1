/*
 * Static helpers around Fresco that show images in SimpleDraweeView instances and prefetch them.
 * Each load method builds an ImageRequest from a URI, URL or resource id and picks decode options
 * by whether the view draws rounded. It then builds a controller that reuses the view's old one
 * and sets it on the view. URL entry points return early on empty input and mostly funnel into
 * loadUri or loadUrlWithRetry. init must run first, because Fresco has to be initialized before
 * any controller builder or pipeline is used.
 */
package com.fentavex.lib.imageload;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fentavex.lib.utils.ThreadUtils;

import javax.annotation.Nullable;

public class ImageLoader {
    public static final String TAG = "ImageLoader";
    public static final String RES_PREFIX = "res://app.example/"; // 资源前缀

    /**
     * Shared decode options returned for circle or rounded-corner views, built once with no
     * builder setting changed.
     */
    public static final ImageDecodeOptions circleDecodeOptions = ImageDecodeOptions.newBuilder().build();

    /**
     * init
     */
    public static void init(Context context, boolean downgrading) {
        // The downgrading flag is only passed through to FrescoConfig, which builds the pipeline
        // config.
        ImagePipelineConfig config = FrescoConfig.getConfig(context, downgrading);
        Fresco.initialize(context, config);
    }

    /**
     * 加载
     */
    public static void loadUri(final SimpleDraweeView draweeView, final Uri uri, final int width, final int height,
                               final boolean progressiveRendering, final boolean autoPlayAnimations, final boolean autoRotate) {
        // A null uri leaves the view's current image in place.
        if(uri == null) return;
        ResizeOptions resizeOptions = null;
        // Resizes only when both sides are positive: 300x200 resizes, while 300x0 or UNSET (-1)
        // values decode at full size.
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        }

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .setProgressiveRenderingEnabled(progressiveRendering)
                .setImageDecodeOptions(getDecodeOptions(draweeView))
                .setAutoRotateEnabled(autoRotate)
                .build();

        // Passing the old controller lets Fresco reuse it; the wrapping listener has no delegate,
        // so its callbacks do nothing.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setTapToRetryEnabled(false)
                .setControllerListener(new FrescoControllerListener<ImageInfo>(uri.toString(), null))
                .setAutoPlayAnimations(autoPlayAnimations)
                .build();
        draweeView.setController(controller);
    }

    /**
     * 本地图片使用Resources Id 方式显示
     */
    public static void loadResource(final SimpleDraweeView draweeView, final Integer resId) {
        // Resources always load progressively, with auto-rotate and animation autoplay on and no
        // controller listener.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resId)
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(getDecodeOptions(draweeView))
                .setAutoRotateEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setTapToRetryEnabled(false)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    /**
     * url显示
     */
    public static void loadUrl(SimpleDraweeView draweeView, String url,
                               int width, int height, boolean progressiveRendering,
                               boolean autoPlayAnimations, boolean autoRotate) {
        // Null or empty urls return before parsing; otherwise the parsed Uri goes to loadUri with
        // every option unchanged.
        if(TextUtils.isEmpty(url)) return;
        loadUri(draweeView, Uri.parse(url), width, height, progressiveRendering, autoPlayAnimations, autoRotate);
    }

    /**
     * 加载url,并设置listener
     */
    public static void loadUrlWithListener(SimpleDraweeView draweeView, String url, ControllerListener listener) {
        if(TextUtils.isEmpty(url)) return;
        // Auto-rotate is not set here, unlike in the other URL loaders, so the request builder's
        // default applies.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(getDecodeOptions(draweeView))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new FrescoControllerListener<ImageInfo>(url, listener))
                .setTapToRetryEnabled(false)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    /**
     * 加载url, 普通的url。支持重试
     */
    public static void loadUrlWithRetry(SimpleDraweeView draweeView, String url,
                                        boolean autoPlayAnimations, boolean tapToRetry) {
        if(TextUtils.isEmpty(url)) return;

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setImageDecodeOptions(getDecodeOptions(draweeView))
                .setAutoRotateEnabled(true)
                .build();
        // tapToRetry comes from the caller; load passes false, so only direct callers can turn it
        // on.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setTapToRetryEnabled(tapToRetry)
                .setControllerListener(new FrescoControllerListener<ImageInfo>(url, null))
                .setAutoPlayAnimations(autoPlayAnimations)
                .build();
        draweeView.setController(controller);
    }

    /**
     * 获取文件uri
     * @param filePath 文件路径
     */
    public static String getFileUri(String filePath) {
        // Plain concatenation: the path is appended unescaped after the fixed file prefix.
        return "file://app.example/" + filePath;
    }

    /**
     * 根据view的特性来决定ImageDecodeOptions
     */
    public static ImageDecodeOptions getDecodeOptions(SimpleDraweeView draweeView) {
        // Every link is null-checked, so a null view, or one without rounding params, falls back
        // to the library defaults; circle rounding or any corner radii array selects
        // circleDecodeOptions.
        if(draweeView != null && draweeView.getHierarchy() != null &&
                draweeView.getHierarchy().getRoundingParams() != null &&
                (draweeView.getHierarchy().getRoundingParams().getRoundAsCircle() ||
                        draweeView.getHierarchy().getRoundingParams().getCornersRadii() != null)) {
            return circleDecodeOptions;
        }else{
            return ImageDecodeOptions.defaults();
        }
    }

    /**
     * 获取资源uri
     * @param resId 资源id
     */
    public static String getResUri(int resId) {
        // For example, resource id 42 yields RES_PREFIX followed by "42".
        return RES_PREFIX + resId;
    }

    /**
     * 指定url预加载, 命中内存
     */
    public static void prefetch(String url, Context context, BaseBitmapDataSubscriber dataSubscriber) {
        if(TextUtils.isEmpty(url)) return;
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .build();
        // Fetches and decodes the image through the pipeline; the subscriber gets the result on
        // the ThreadUtils executor and decides what to do with the bitmap.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(dataSubscriber, ThreadUtils.getExecutor());
    }

    /**
     * 清理draweeview内存
     */
    public static void clear(SimpleDraweeView draweeView) {
        if(draweeView == null) return;
        // Swaps out the view's image source; a null view was already skipped above.
        draweeView.setImageURI("");
    }

    /**
     * 加载图片
     */
    public static void load(SimpleDraweeView imageView, String url) {
        // Autoplays animations and leaves tap-to-retry off.
        loadUrlWithRetry(imageView, url, true, false);
    }

    /**
     * 指定宽高, 加载图片
     */
    public static void loadSized(SimpleDraweeView imageView, String url, int width, int height) {
        // Progressive rendering, animation autoplay and auto-rotate are all on; the size applies
        // only when both sides are positive.
        loadUrl(imageView, url, width, height, true, true, true);
    }

    /**
     * Forwards each ControllerListener callback to an optional delegate, and with a null delegate
     * it is a no-op listener. The wildcard lets a listener typed for a supertype of INFO receive
     * the callbacks.
     */
    public static class FrescoControllerListener<INFO> implements ControllerListener<INFO> {
        public String url;
        public ControllerListener<? super INFO> delegate;

        public FrescoControllerListener(String url, ControllerListener<? super INFO> delegate) {
            this.url = url;
            this.delegate = delegate;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            if(delegate != null) {
                delegate.onSubmit(id, callerContext);
            }
        }

        @Override
        public void onFinalImageSet(String id, @Nullable INFO imageInfo, @Nullable Animatable animatable) {
            if(delegate != null) {
                delegate.onFinalImageSet(id, imageInfo, animatable);
            }

        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable INFO imageInfo) {
            if(delegate != null) {
                delegate.onIntermediateImageSet(id, imageInfo);
            }

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            if(delegate != null) {
                delegate.onIntermediateImageFailed(id, throwable);
            }

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if(delegate != null) {
                delegate.onFailure(id, throwable);
            }
        }

        @Override
        public void onRelease(String id) {
            if(delegate != null) {
                delegate.onRelease(id);
            }
        }
    }
}
