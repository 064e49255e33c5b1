/*
 * Drives a share flow for an Activity: a dialog offers share buttons, and each click fetches a
 * cover image through the Fresco pipeline. The decoded bitmap, or a bundled default cover when the
 * fetch fails, is turned into a ShareParam and handed to a ShareSdk API for the chosen share type.
 * Image callbacks are posted back to the handler created on the constructing thread, so building
 * the parameters and calling the SDK happen there. clear() nulls the handler, which makes later
 * image callbacks return early, and detaches the SDK callback. The owning Activity must forward
 * onActivityResult and onNewIntent so the SDK can report its result.
 */
package com.fentavex.biz.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.applog.tracker.Tracker;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.bralefen.lib.share.ShareSdk;
import com.bralefen.lib.share.base.IShareAPI;
import com.bralefen.lib.share.base.ResultInfo;
import com.bralefen.lib.share.base.ShareCallBackListener;
import com.bralefen.lib.share.base.ShareParam;
import com.bralefen.lib.share.utils.ShareUtil;
import com.fentavex.biz.base.BizBase;
import com.fentavex.biz.base.utils.BitmapUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.share.data.BizShareInfo;
import com.fentavex.biz.share.view.BizLoadingDialog;
import com.fentavex.biz.share.view.BizShareDialog;

import java.io.File;

/**
 * 分享模块入口
 */
public class BizShare extends BizBase {
    /**
     * Holds the API created by the most recent doShare call. handleActivityResult and
     * handleNewIntent forward to it, and clear() detaches its callback and drops it.
     */
    public IShareAPI shareApi;

    /**
     * Latest image request from fetchImageAndShare; the loading dialog's cancel listener closes it
     * to stop a pending fetch.
     */
    public DataSource<CloseableReference<CloseableImage>> dataSource;

    public BizShareDialog shareDialog;

    /**
     * Bound to the looper of the thread that constructs this object, so image results are posted
     * back to that thread. clear() sets it to null, and the callbacks check for that before
     * posting.
     */
    public Handler handler = new Handler(Looper.myLooper());

    public BizShare.BizShareListener listener;

    public BizLoadingDialog loadingDialog;

    public BizShare(Activity activity) {
      super(activity);
    }

    @Override
    public void clear() {
        // The SDK callback is removed before the reference is dropped, so a late result no longer
        // reaches the toast callback. Nulling the handler makes later image callbacks skip
        // posting, but tasks already posted are not removed here.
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

    /* 创建分享参数 */
    public final ShareParam createShareParam(BizShareInfo info, Bitmap bitmap, ShareSdk.ShareType type) {
        // Title and content from info fill the title, description and text. The web URL is fixed,
        // so every share points to the same page whatever info holds.
        ShareParam shareParam = new ShareParam();
        shareParam.setAppName(StringUtils.getString(R.string.share_app_name));
        shareParam.setTitle(info.title);
        shareParam.setDescription(info.content);
        shareParam.setText(info.content);

        shareParam.setWebUrl("http://www.share-site.example/");

        // 将角标图与封面合成并保存为本地图片
        Bitmap qqIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_cover_badge);
        // The timestamp in the file name keeps each share's combined image distinct, giving
        // video_cover_<millis>.jpg inside the image directory.
        String qqFile = BitmapUtils.getImageDir(context) + File.separator + "video_cover_" + System.currentTimeMillis() + ".jpg";
        // If saving fails, the image URL stays unset and only the in-memory byte data set below
        // carries the picture.
        if (BitmapUtils.saveCombinedBitmap(bitmap, qqIcon, qqFile)) {
            shareParam.setImageUrl(qqFile);
        }

        shareParam.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);

        // The cover and badge are combined again in memory for the byte payload, independently of
        // the file saved above. The same compressed bytes, produced with 32 passed to
        // compressBitmap, serve as both the image data and the thumbnail.
        Bitmap mergeBitmap = BitmapUtils.combineBitmaps(bitmap, qqIcon);
        byte[] bytes = ShareUtil.compressBitmap(mergeBitmap, false, 32);
        shareParam.setImageData(bytes);
        shareParam.setThumbData(bytes);
        return shareParam;
    }

    /* 执行分享 */
    public final void doShare(ShareParam shareParam, ShareSdk.ShareType type) {
        // A new API is created for each share and replaces the previous one, so activity results
        // and new intents reach only the latest share.
        shareApi = ShareSdk.createApi(type, (Activity) context);
        // For an unsupported type nothing is shared and only a not-supported toast is shown;
        // shareApi still keeps that instance.
        if (shareApi.isSupport()) {
            shareApi.setCallback(new ShareCallBackListener() {
                @Override
                public void onResult(ResultInfo info) {
                    Log.i("ShareTag", "----ShareResult" + info.resultCode);
                    // CODE_100002 shows the SDK's own message text. Any code other than success or
                    // that one falls through to the generic failure toast.
                    switch (info.resultCode) {
                        case ResultInfo.CODE_SUCCESS:
                            ToastUtils.showShortToastResApp(R.string.share_success);
                            break;
                        case ResultInfo.CODE_100002:
                            Toast.makeText(context, info.resultMsg, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            ToastUtils.showShortToastResApp(R.string.share_failed);
                    }
                }
            });
            shareApi.share(shareParam);
        } else {
            ToastUtils.showShortToastResApp(R.string.share_not_supported);
        }
    }

    /**
     * 获取图片并分享
     */
    public final void fetchImageAndShare(BizShareInfo info, ShareSdk.ShareType type) {
        // 测试用参数
        info.image = "https://img.share-cdn.example/share-assets/aHVhemhpX2RlZmF1bHRfaGVhZF9pbWdfMjAyMDA2MDUxNjA4LnBuZw==";
        info.title = "test";
        info.content = "test";

        Uri uri = Uri.parse(info.image);
        if (uri != null) {
            // The request is stored in dataSource so that cancelling the loading dialog can close
            // it.
            dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), context);
            // With CallerThreadExecutor the subscriber runs on whichever thread delivers the
            // result, which is why both callbacks post their work to handler.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(final Bitmap bitmap) {
                    // Subscriber callbacks may run off the handler's thread, so building the
                    // parameters and starting the share are moved onto the handler's thread.
                    Handler h = handler;
                    // handler is read once into a local, so the check and the post see the same
                    // value. Null means clear() has run, and the result is dropped.
                    if (null == h) {
                        return;
                    }
                    // The posted task gets its own immutable ARGB_8888 copy rather than the bitmap
                    // passed to this callback. A null bitmap stays null.
                    final Bitmap copy = null == bitmap ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            ShareParam shareParam = createShareParam(info, copy, type);
                            doShare(shareParam, type);
                        }
                    });
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    Handler h = handler;
                    if (null == h) {
                        return;
                    }
                    // On failure, the bundled default cover is decoded on the handler's thread and
                    // shared in the same way as a fetched image.
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            //获取图片失败，默认加载一个本地图片
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default_cover);
                            ShareParam shareParam = createShareParam(info, defaultBitmap, type);
                            doShare(shareParam, type);
                        }
                    });
                }
            }, CallerThreadExecutor.getInstance());
        }
    }
    /**
     * 显示loading对话框
     */
    public final void showLoadingDialog() {
        // The dialog and its cancel listener are created only once; later calls reuse the same
        // instance.
        if (null == loadingDialog) {
            loadingDialog = new BizLoadingDialog(context);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    // Cancelling closes the pending image fetch and removes every task already
                    // posted to handler, so a share still waiting on its image never starts.
                    if (null != dataSource) {
                        dataSource.close();
                    }
                    if (null != handler) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    ToastUtils.showShortToastResApp(R.string.share_cancelled);
                }
            });
        }
        loadingDialog.show();
    }

    public final void dismissLoadingDialog() {
        // Must follow showLoadingDialog, because until then loadingDialog is null.
        loadingDialog.dismiss();
    }

    /**
     * 显示分享Dialog
     */
    public void showShareDialog() {
        // The dialog and its click listeners are built once. Later calls only show the same
        // instance, until clear() nulls it.
        if (null == shareDialog) {
            shareDialog = new BizShareDialog(context, 1);
            //分享的按钮事件
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            // Each button starts a share with a fresh, empty BizShareInfo. The share and close
            // views use QQZone, the cancel view uses WXSession and the title view uses WXTimeLine.
            shareDialog.shareButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    BizShareInfo info = new BizShareInfo();
                    fetchImageAndShare(info, ShareSdk.ShareType.QQZone);
                }
            });
            shareDialog.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    BizShareInfo info = new BizShareInfo();
                    fetchImageAndShare(info, ShareSdk.ShareType.QQZone);
                }
            });
            shareDialog.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    BizShareInfo info = new BizShareInfo();
                    fetchImageAndShare(info, ShareSdk.ShareType.WXSession);
                }
            });
            shareDialog.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    BizShareInfo info = new BizShareInfo();
                    fetchImageAndShare(info, ShareSdk.ShareType.WXTimeLine);
                }
            });
        }

        shareDialog.show();
    }

    /**
     * The host Activity's onActivityResult must call this. It does nothing before any share has
     * started or after clear().
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != shareApi)
            shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same forwarding for new intents, which the SDK may use to return its result to the Activity.
     */
    public void handleNewIntent(Intent intent) {
        if (null != shareApi)
            shareApi.onNewIntent(intent);
    }

    public final void dismissShareDialog() {
        if (null != shareDialog)
            shareDialog.dismiss();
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
