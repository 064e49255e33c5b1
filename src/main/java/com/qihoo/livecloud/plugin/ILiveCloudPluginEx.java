/*
 * Extends a plugin wrapper with a list of dependency plugins, which the plugin's state checks,
 * loading and installation take into account. The installed, default-installed and valid checks
 * pass only when this plugin and its dependencies pass. Loading loads each dependency that was not
 * packaged by default before this plugin. Setting the default flag copies it to every dependency.
 * Installing wraps the caller's callback so that, after this plugin installs, each missing
 * dependency is installed one at a time, and only the final result reaches the caller.
 */
package com.qihoo.livecloud.plugin;

import android.content.Context;

import com.qihoo.livecloud.plugin.base.utils.ThreadUtils;
import com.qihoo.livecloud.tools.Logger;

import java.util.List;

public class ILiveCloudPluginEx extends ILiveCloudPlugin {
    /**
     * Null or empty means the plugin has no dependencies, and every override then behaves like the
     * base class.
     */
    private List<ILiveCloudPlugin> mDependenciesPluginList;

    public ILiveCloudPluginEx(String plugin, String nowVersion, String maxVersion, long mFileSize) {
        super(plugin, nowVersion, maxVersion, mFileSize);
    }

    public void setDependenciesPluginList(List<ILiveCloudPlugin> list) {
        mDependenciesPluginList = list;
    }

    @Override
    public boolean isDefaultPluginInstalled() {
        // Own state is checked first, and the check stops at the first dependency that is not
        // default-installed.
        if (!super.isDefaultPluginInstalled()) {
            return false;
        }

        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin plugin : mDependenciesPluginList) {
                if (!plugin.isDefaultPluginInstalled()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public boolean isPluginInstalled() {
        if (!super.isPluginInstalled()) {
            return false;
        }

        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin plugin : mDependenciesPluginList) {
                // A dependency counts when it was either packaged by default or installed later.
                if (!plugin.isDefaultPluginInstalled() &&
                        !plugin.isPluginInstalled()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public boolean isPluginValid() {
        if (!super.isPluginValid()) {
            return false;
        }

        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin plugin : mDependenciesPluginList) {
                if (!plugin.isPluginValid()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int loadPlugin() {
        // Dependencies load in list order before this plugin. Each dependency's loadPlugin may
        // itself run an update check first.
        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin plugin : mDependenciesPluginList) {
                // Default-packaged dependencies are skipped without being loaded here.
                if (plugin.isDefaultPluginInstalled()) {
                    continue;
                }

                // 依赖的动态库没有安装
                if (!plugin.isPluginInstalled()) {
                    // The first failing dependency decides the code. For example, with [A, B]
                    // where A is not installed, 14 is returned and B is never checked.
                    return 14;
                }

                // 依赖的动态库加载失败
                if (plugin.loadPlugin() != 0) {
                    return 15;
                }
            }
        }

        // This plugin is loaded only after every non-default dependency has loaded with result 0.
        return super.loadPlugin();
    }

    @Override
    public void setDefaultPluginInstalled(boolean hasDefault) {
        super.setDefaultPluginInstalled(hasDefault);

        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin plugin : mDependenciesPluginList) {
                // Each dependency gets the same flag, and a dependency that is itself an
                // ILiveCloudPluginEx passes it on to its own list.
                plugin.setDefaultPluginInstalled(hasDefault);
            }
        }
    }

    @Override
    public int checkInstallPlugin(final Context context,
                                  final PluginDownloadListener downloadListener,
                                  final PluginCallback callback) {
        // Start, progress and cancel events from this plugin's own install go straight to the
        // caller.
        return super.checkInstallPlugin(context, downloadListener, new PluginCallback() {
            @Override
            public void onStart(Context context) {
                if (callback != null) {
                    callback.onStart(context);
                }
            }

            @Override
            public void onProgress(Context context, int progress) {
                if (callback != null) {
                    callback.onProgress(context, progress);
                }
            }

            @Override
            public void onComplete(Context context, final boolean withDialog, int ret) {
                // After a successful install, each missing dependency is installed in turn with the
                // same download listener, and the caller's onComplete waits until they finish. A
                // failed install is reported as is.
                final PluginCallback self = this;
                // The list is rescanned on each call, so a dependency installed in the meantime is
                // skipped.
                if (ret == 0 && mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
                    for (ILiveCloudPlugin plugin : mDependenciesPluginList) {
                        if (!plugin.isDefaultPluginInstalled() &&
                                !plugin.isPluginInstalled()) {
                            Logger.d("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin not installed", ThreadUtils.getCurThreadName(), plugin.getTag());

                            // The dependency's own start and progress events are dropped, so the
                            // caller only sees progress for the main plugin.
                            plugin.checkInstallPlugin(context, downloadListener, new PluginCallback() {
                                @Override
                                public void onStart(Context context) {

                                }

                                @Override
                                public void onProgress(Context context, int progress) {

                                }

                                @Override
                                public void onComplete(Context context, boolean withDia, int ret) {
                                    // Completion is reported when the dependency install fails or
                                    // no dependency is still missing. Otherwise the next one is installed.
                                    if (ret == 0 && mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
                                        for (ILiveCloudPlugin plugin : mDependenciesPluginList) {
                                            if (!plugin.isDefaultPluginInstalled() &&
                                                    !plugin.isPluginInstalled()) {
                                                // Calling the outer onComplete again rescans the
                                                // list and installs the next missing dependency. For
                                                // example, with missing [A, B], finishing A with 0
                                                // starts B, and finishing B with 0 reaches the
                                                // caller with 0 and the main plugin's withDialog.
                                                self.onComplete(context, withDialog, ret);
                                                return;
                                            }
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onComplete(context, withDialog, ret);
                                    }
                                }

                                @Override
                                public void onCancel(Context context) {
                                    if (callback != null) {
                                        callback.onCancel(context);
                                    }
                                }
                            });
                            // Only one dependency install runs at a time; the caller's onComplete
                            // waits for that chain to finish.
                            return;
                        }
                    }
                }

                // Reached when this plugin's install failed or no dependency is missing.
                if (callback != null) {
                    callback.onComplete(context, withDialog, ret);
                }
            }

            @Override
            public void onCancel(Context context) {
                if (callback != null) {
                    callback.onCancel(context);
                }
            }
        });
    }
}
