/*
 * Wraps one named native-library plugin and hands every operation to the LiveCloudPlugin
 * singleton, keyed by the plugin tag and its version strings. The constructor checks its
 * arguments, settles the minimum version and asks the singleton to uninstall copies older than
 * that minimum. The public install overloads all end in the three-argument checkInstallPlugin,
 * which calls a private variant with type 0. That variant wraps the caller's PluginCallback so
 * that each install event is logged and then forwarded. loadPlugin runs an update check first when
 * the plugin is not yet loaded.
 */
package com.qihoo.livecloud.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.livecloud.plugin.base.utils.ThreadUtils;
import com.qihoo.livecloud.plugin.core.PluginConfig;
import com.qihoo.livecloud.tools.Logger;

import java.io.File;

public abstract class ILiveCloudPlugin implements LiveCloudPluginConstant {
    /**
     * Tag that names this plugin in every call to the singleton; getTag returns it.
     */
    private String mPlugin;
    /**
     * Version this wrapper installs and checks updates against; it is also used by the no-argument
     * checkUninstallPlugin.
     */
    private String mNowVersion;
    /**
     * Version passed to the uninstall check in the constructor.
     */
    private String mMinVersion;
    /**
     * Listener that loadPlugin passes to checkUpdatePlugin; it may be null.
     */
    private PluginDownloadListener mPluginDownloadListener;

    /**
     * Size given at construction and returned unchanged by getPluginSize.
     */
    private long mFileSize;

    /**
     * Throws IllegalArgumentException when the tag or either version is null or empty; fileSize is
     * not checked.
     */
    public ILiveCloudPlugin(String plugin, String nowVersion, String maxVersion, long fileSize) {
        if (TextUtils.isEmpty(plugin) || TextUtils.isEmpty(nowVersion) || TextUtils.isEmpty(maxVersion))
            throw new IllegalArgumentException("param can't null");

        mPlugin = plugin;
        mNowVersion = nowVersion;
        // The third argument is stored as the minimum version, unless the current version starts
        // with "0.0.0", in which case the current version is used instead.
        mMinVersion = maxVersion;
        mFileSize = fileSize;

        // 版本号以0.0.0开头时，最小版本取当前版本
        if(mNowVersion.startsWith("0.0.0"))
            mMinVersion = mNowVersion;

        // This runs with the minimum version, so the uninstall check happens once per constructed
        // wrapper.
        LiveCloudPlugin.getInstance().checkUninstallPlugin(mPlugin, mMinVersion);
    }

    public String getTag(){
        return mPlugin;
    }

    public PluginDownloadListener getPluginDownloadListener() {
        return mPluginDownloadListener;
    }

    public void setPluginDownloadListener(PluginDownloadListener pluginDownloadListener) {
        mPluginDownloadListener = pluginDownloadListener;
    }

    /**
     * 获取动态库版本
     *
     * @return 动态库版本信息
     */
    public String getPluginVersion() {
        return LiveCloudPlugin.getInstance().getPluginVersion(mPlugin);
    }

    /**
     * 获取动态库大小
     *
     * @return long 动态库大小
     */
    public long getPluginSize() {
        return mFileSize;
    }

    public boolean isPluginLoaded() {
        return LiveCloudPlugin.getInstance().isPluginLoaded(mPlugin);
    }

    /**
     * 是否默认打包
     *
     * @return 默认打包为true，否则为false
     */
    public boolean isDefaultPluginInstalled() {
        return LiveCloudPlugin.getInstance().isDefaultPluginInstalled(mPlugin);
    }

    /**
     * 是否下载完成
     *
     * @return 下载成功 true, 否则为false
     */
    public boolean isPluginInstalled() {
        // The second argument is passed as null.
        return LiveCloudPlugin.getInstance().isPluginInstalled(mPlugin, null);
    }

    /**
     * 插件是否可用
     *
     * @return 可用 true, 否则为false
     */
    public boolean isPluginValid() {
        return LiveCloudPlugin.getInstance().isPluginValid(mPlugin);
    }

    /**
     * 设置默认打包
     *
     * @param hasDefault 默认打包为 true，否则为false
     */
    public void setDefaultPluginInstalled(boolean hasDefault) {
        LiveCloudPlugin.getInstance().setDefaultPluginInstalled(mPlugin, hasDefault);
    }

    /**
     * 加载动态库，未加载时先检查更新
     *
     * @return 0: 成功, 其他: 失败
     */
    public int loadPlugin() {
        // The update check runs only while the plugin is not loaded, and its result code is
        // ignored; the load below runs either way.
        if (!LiveCloudPlugin.getInstance().isPluginLoaded(mPlugin)) {
            checkUpdatePlugin(PluginConfig.getAppContext(), getPluginDownloadListener());
        }

        // Per the doc above, 0 means success and any other value means failure.
        return LiveCloudPlugin.getInstance().loadPlugin(mPlugin);
    }

    /**
     * 安装或更新插件，使用默认下载
     *
     * @param context  要使用的Context
     * @param callback 异步回调，onStart, onProgress, onComplete
     * @return 结果码
     */
    public int checkInstallOrUpdatePlugin(Context context,
                                          PluginCallback callback) {
        // Calls the overridable three-argument method with a null download listener, so the
        // default download is used, and a subclass override takes part.
        return checkInstallPlugin(context, null, callback);
    }

    /**
     * 安装插件，使用默认下载
     *
     * @param context  要使用的Context
     * @param callback 异步回调，onStart, onProgress, onComplete
     * @return 结果码
     */
    public int checkInstallPlugin(Context context,
                                  PluginCallback callback) {
        // Same delegation as checkInstallOrUpdatePlugin(Context, PluginCallback); the two
        // overloads behave the same.
        return checkInstallPlugin(context, null, callback);
    }

    /**
     * 安装或更新插件
     *
     * @param context          要使用的Context
     * @param downloadListener 用于自定义下载的接口，可以为空，为空走默认下载
     * @param callback         异步回调，onStart, onProgress, onComplete
     * @return 结果码
     */
    public int checkInstallOrUpdatePlugin(Context context,
                                          PluginDownloadListener downloadListener,
                                          PluginCallback callback) {
        return checkInstallPlugin(context, downloadListener, callback);
    }

    /**
     * 检查下载插件，如果下载成功，可以直接调用isPluginValid()判断已经可以正常使用
     *
     * @param context          要使用的Context
     * @param downloadListener 用于自定义下载的接口，可以为空，为空走默认下载
     * @param callback         异步回调，onStart, onProgress, onComplete
     * @return 结果码
     */
    public int checkInstallPlugin(Context context,
                                  PluginDownloadListener downloadListener,
                                  PluginCallback callback) {
        // Every public install path reaches here, and type is fixed at 0, so the wrapper below
        // always forwards events to the caller.
        return checkInstallPlugin(context, 0, downloadListener, callback);
    }

    /**
     * 安装插件
     *
     * @param context          要使用的Context
     * @param type             为0时才把结果转给callback
     * @param downloadListener 用于自定义下载的接口，可以为空，为空走默认下载
     * @param callback         异步回调，onStart, onProgress, onComplete
     * @return 结果码
     */
    private int checkInstallPlugin(final Context context,
                                   final int type,
                                   PluginDownloadListener downloadListener,
                                   final PluginCallback callback) {
        // The singleton receives the current version, not the minimum version, together with the
        // type and a wrapper callback; its result code is returned unchanged.
        return LiveCloudPlugin.getInstance().checkInstallPlugin(
                context,
                mPlugin,
                mNowVersion,
                type,
                downloadListener,
                new LiveCloudPluginCallback() {

                    @Override
                    public void onStart(Context context, String plugin) {
                        Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onStart, type=%d",
                                ThreadUtils.getCurThreadName(), getTag(), type);

                        // Each event is forwarded only when a caller callback exists and type is
                        // 0. For any other type, the event is logged and then dropped.
                        if (null != callback && 0 == type) {
                            callback.onStart(context);
                        }
                    }

                    @Override
                    public void onProgress(Context context, String plugin, int progress) {
                        Logger.d("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onProgress, type=%d progress=%d",
                                ThreadUtils.getCurThreadName(), getTag(), type, progress);

                        if (null != callback && 0 == type) {
                            callback.onProgress(context, progress);
                        }

                    }

                    @Override
                    public void onComplete(Context context, String plugin, boolean withDialog,
                                           int ret) {
                        Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onComplete, type=%d result=%d",
                                ThreadUtils.getCurThreadName(), getTag(), type, ret);

                        if (null != callback && 0 == type) {
                            callback.onComplete(context, withDialog, ret);
                        }
                    }

                    @Override
                    public void onCancel(Context context, String plugin) {
                        Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onCancel, type=%d",
                                ThreadUtils.getCurThreadName(), getTag(), type);

                        if (null != callback && 0 == type) {
                            callback.onCancel(context);
                        }
                    }
                });
    }

    /**
     * 后台安装或更新插件
     */
    public void backgroundInstallOrUpdatePlugin() {
        LiveCloudPlugin.getInstance().backgroundInstallOrUpdatePlugin(mPlugin);
    }

    /**
     * 取消安装或更新插件
     */
    public void cancelInstallOrUpdatePlugin() {
        LiveCloudPlugin.getInstance().cancelInstallOrUpdatePlugin(mPlugin);
    }

    /**
     * 卸载过期插件
     */
    public void checkUninstallPlugin() {
        // Unlike the constructor, this check uses the current version.
        LiveCloudPlugin.getInstance().checkUninstallPlugin(mPlugin, mNowVersion);
    }

    /**
     * 移除插件
     */
    public int removePlugin() {
        return LiveCloudPlugin.getInstance().removePlugin(mPlugin);
    }

    /**
     * 检查安装插件是否有更新
     *
     * @param context                context
     * @param pluginDownloadListener 用于自定义下载的接口，可以为空
     * @return 结果码
     */
    public int checkUpdatePlugin(Context context, PluginDownloadListener pluginDownloadListener) {
        // Result code from the singleton, returned as is; loadPlugin ignores it.
        return LiveCloudPlugin.getInstance().checkUpdatePlugin(context,
                mPlugin, mNowVersion, pluginDownloadListener);
    }

    /**
     * Caller-facing install events; the plugin tag is stripped from them.
     */
    public interface PluginCallback {
        // 开始
        void onStart(Context context);

        // 下载进度
        void onProgress(Context context, int progress);

        // 完成
        void onComplete(Context context, boolean withDialog, int ret);

        // 操作取消
        void onCancel(Context context);
    }

    /**
     * Lets the caller supply a custom download. It is given the target directory, the file name
     * and the size, and reports back through the callback.
     */
    public interface PluginDownloadListener {
        void onDownload(File downloadDir, String fileName, long plugSize, PluginDownloadCallback callback);
    }

    /**
     * Callback a custom downloader uses to report progress, success, cancellation or failure, and
     * through which it polls isCancelled.
     */
    public interface PluginDownloadCallback {
        void onProgress(int progress);

        void onSuccess();

        void onCancel(boolean error);

        void onFailed();

        boolean isCancelled();
    }
}
