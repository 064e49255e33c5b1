/*
 * Forwards each PackageDownloader call to a single PackageDownloadTask, but only when packageType
 * is 1. Every other type is silently dropped.
 */
package game.runtime.download.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import game.runtime.download.api.PackageDownloader;
import game.runtime.download.task.PackageDownloadTask;
import game.sdk.core.runtime.engine.loader.store.CoreInfoStore;

public class DownloadRouter implements PackageDownloader {
    public final PackageDownloadTask packageDownloadTask;

    public DownloadRouter(Context context, CoreInfoStore coreInfoStore) {
        this.packageDownloadTask = new PackageDownloadTask(context, coreInfoStore);
    }

    @Override
    public void checkPackage(int packageType, long gameId, String version, PackageCheckCallback callback) {
        // For any other type the callback is never invoked, so a caller waiting on it gets no
        // result at all.
        if (1 == packageType) {
            packageDownloadTask.checkPackage(packageType, gameId, version, callback);
        }
    }

    @Override
    public void onProgress(int packageType, long gameId) {
        if (1 == packageType) {
            packageDownloadTask.onProgress(packageType, gameId);
        }
    }

    @Override
    public long downloadPackage(int packageType, long gameId, @NonNull String url,
                                @NonNull String version, @NonNull DownloadListener2 listener) {
        if (1 == packageType) {
            return packageDownloadTask
                    .downloadPackage(packageType, gameId, url, version, listener);
        }
        // Here 0 means no download was started, because the type is not handled.
        return 0;
    }

    @Override
    public void installPackage(int packageType, String path,
                               final @NonNull InstallListener resultListener) {
        // For other types resultListener receives no calls.
        if (1 == packageType) {
            packageDownloadTask.installPackage(packageType, path, resultListener);
        }
    }
}
