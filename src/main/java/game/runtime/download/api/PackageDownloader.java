/*
 * Defines how game packages are checked, downloaded and installed, keyed by package type and game
 * id, with results delivered through callbacks. DownloadListener2 follows one download from start
 * to success or failure, while InstallListener declares no methods, so implementations cast it to
 * a concrete type.
 */
package game.runtime.download.api;

import androidx.annotation.NonNull;

public interface PackageDownloader {

    void checkPackage(int packageType, long gameId, String version, PackageCheckCallback callback);

    void onProgress(int packageType, long gameId);

    /**
     * Returns an id for the started download task.
     */
    long downloadPackage(int packageType, long gameId, @NonNull String url,
            @NonNull String version,
            @NonNull PackageDownloader.DownloadListener2 listener);

    void installPackage(int packageType, String path,
            @NonNull PackageDownloader.InstallListener listener);

    interface DownloadListener2 {

        void onStart();

        void onSuccess(String path);

        void onProgress(long current, long total);

        void onFailure(Throwable error);

        void onTotalSize(long totalSize);
    }

    interface InstallListener {
    }

    public interface PackageCheckCallback {

        void onResult(boolean isInstalled, String path);
    }
}
