/*
 * Shares one BizShareInfo from a dialog: showShareDialog builds a new dialog whose title view
 * starts a WXSession share, and the image at info.image is fetched through Fresco. buildShareParam
 * turns that image, or a bundled default cover when the fetch fails, into a ShareParam passed to a
 * ShareSdk API. Results arrive in onShareResult, which shows a toast and closes the dialog on
 * success. shareBitmap shares an already available bitmap directly. Most paths return early when
 * context is null, and clear() nulls handler so pending image callbacks are dropped.
 */
package com.fentavex.biz.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.IShareAPI;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareParam;
import com.bralefen.lib.share.utils.ShareUtil;
import com.fentavex.biz.base.BizBase;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.share.data.BizShareInfo;
import com.fentavex.biz.share.view.SimpleShareDialog;

import com.facebook.common.executors.CallerThreadExecutor;

/**
 * 分享模块入口
 * 此模块用于直接展示对话框分享
 */
public class BizSimpleShare extends BizBase {

    public IShareAPI shareApi;

    public DataSource<CloseableReference<CloseableImage>> dataSource;

    public SimpleShareDialog shareDialog;

    public Handler handler = new Handler(Looper.myLooper());

    public BizSimpleShare.BizShareListener listener;

    public BizSimpleShare(Activity activity) {
        super(activity);
    }

    @Override
    public void clear() {
        super.clear();
        if (null != shareApi) {
            shareApi.setCallback(null);
            shareApi = null;
        }
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = null;
        handler = null;
    }

    /**
     * Each click shares the dialog's info with the WXSession type.
     */
    private void onShareClick(BizShareInfo info, View v) {
        fetchImageAndShare(info, ShareSdk.ShareType.WXSession);
    }

    /**
     * Only success dismisses the dialog, so after a failure it stays open. CODE_100002 shows the
     * SDK's message, and any other code shows the generic failure toast.
     */
    private void onShareResult(ResultInfo info) {
        Log.i("ShareTag", "----ShareResult" + info.resultCode);
        switch (info.resultCode) {
            case ResultInfo.CODE_SUCCESS:
                ToastUtils.showShortToastResApp(R.string.share_success);
                if (null != shareDialog) {
                    shareDialog.dismiss();
                }
                break;
            case ResultInfo.CODE_100002:
                ToastUtils.showShortToastApp(info.resultMsg);
                break;
            default:
                ToastUtils.showShortToastResApp(R.string.share_failed);
        }
    }

    /* 构建分享参数 */
    public final ShareParam buildShareParam(BizShareInfo info, Bitmap bitmap, ShareSdk.ShareType type, int shareType) {
        // Returns null for a recycled bitmap or a missing context, and every caller in this class
        // then skips the share. bitmap is dereferenced first, so it must be non-null.
        if (bitmap.isRecycled()) {
            return null;
        }
        if (null == context) {
            return null;
        }
        ShareParam shareParam = new ShareParam();
        shareParam.setAppName(context.getString(R.string.share_app_name));
        shareParam.setTitle(info.title);
        shareParam.setDescription(info.content);
        shareParam.setText(info.content);
        shareParam.setWebUrl(info.url);

        // A shareType of 0 or below falls back to the webpage message type; otherwise the caller's
        // value is passed through. For example, fetchImageAndShare passes 2 and shareBitmap passes
        // 3.
        if (shareType <= 0) {
            shareParam.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);
        } else {
            shareParam.setMessageType(shareType);
        }

        // The same bitmap is compressed twice: with 1024 for the image data and with 32 for the
        // thumbnail.
        byte[] bitmapByte = ShareUtil.compressBitmap(bitmap, false,1024);

        byte[] icon = ShareUtil.compressBitmap(bitmap, false,32);
        shareParam.setImageData(bitmapByte);
        shareParam.setThumbData(icon);
        return shareParam;
    }

    /* 执行分享 */
    public final void doShare(ShareParam shareParam, ShareSdk.ShareType type) {
        if (null == context) {
            return;
        }
        // Replaces any previous API, so forwarded results reach only the latest share. An
        // unsupported type only shows a toast.
        shareApi = ShareSdk.createApi(type, (Activity) context);
        if (shareApi.isSupport()) {
            shareApi.setCallback(info -> onShareResult(info));
            shareApi.share(shareParam);
        } else {
            ToastUtils.showShortToastResApp(R.string.share_not_supported);
        }
    }

    /**
     * 获取图片并分享
     */
    public final void fetchImageAndShare(BizShareInfo info, ShareSdk.ShareType type) {
        // A null image means no fetch happens, and so no share happens either.
        Uri uri = null == info.image ? null : Uri.parse(info.image);
        if (uri != null) {
            if (null == context) {
                return;
            }
            dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), context);
            // With CallerThreadExecutor the subscriber runs on the delivering thread, so both
            // outcomes post their work to handler.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(final Bitmap bitmap) {
                    // A single read of handler serves both the check and the post. Null means
                    // clear() has run, and the result is dropped.
                    final Handler callbackHandler = handler;
                    if (null == callbackHandler) {
                        return;
                    }
                    // The pipeline releases the bitmap once this method returns, so the posted task uses a copy.
                    final Bitmap shareBitmap = null == bitmap ? null : bitmap.copy(bitmap.getConfig(), false);
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // context is checked again when the posted task runs, not only before
                            // the fetch started.
                            if (null == context) {
                                return;
                            }
                            // Message type 2 is passed, so buildShareParam uses it instead of the
                            // webpage default.
                            ShareParam shareParam = buildShareParam(info, shareBitmap, type, 2);
                            if (shareParam != null) {
                                doShare(shareParam, type);
                            }
                        }
                    });
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    final Handler callbackHandler = handler;
                    if (null == callbackHandler) {
                        return;
                    }
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == context) {
                                return;
                            }
                            //获取图片失败，默认加载一个本地图片
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default_cover);
                            // The default cover goes through the same type and message type as a
                            // fetched image.
                            ShareParam shareParam = buildShareParam(info, defaultBitmap, type, 2);
                            if (shareParam != null) {
                                doShare(shareParam, type);
                            }
                        }
                    });
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * The host Activity must forward its results here; nothing happens until a share has created
     * shareApi.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != shareApi)
            shareApi.onActivityResult(requestCode, resultCode, data);
    }

    public void handleNewIntent(Intent intent) {
        if (null != shareApi)
            shareApi.onNewIntent(intent);
    }

    /**
     * 分享图片
     */
    public void shareBitmap(Bitmap bitmap, ShareSdk.ShareType type) {
        // Shares a ready bitmap with a fresh, empty BizShareInfo and message type 3.
        ShareParam shareParam = buildShareParam(new BizShareInfo(), bitmap, type, 3);
        if (shareParam != null) {
            doShare(shareParam, type);
        }
    }

    /**
     * 显示分享Dialog
     * 注意： 需要传入分享数据。
     */
    public void showShareDialog(BizShareInfo info) {
        if (null == context) {
            return;
        }
        // Each call creates a new dialog and replaces the field, so clear() and onShareResult
        // dismiss only the latest one. Only its title view gets a share listener.
        shareDialog = new SimpleShareDialog(context);
        //分享的按钮事件
        shareDialog.titleView.setOnClickListener(view -> onShareClick(info, view));
        shareDialog.show();
    }

    /*
     * 分享事件回调
     */
    public interface BizShareListener {

    }

    /**
     * 分享事件回调监听
     */
    public void setShareListener(BizShareListener listener) {
        this.listener = listener;
    }
}
