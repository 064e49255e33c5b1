/*
 * Does the package work behind the router. checkPackage uses the stored PackageInfo to decide
 * whether a downloaded file for a game and version is still usable. downloadPackage fetches a
 * package from a URL into a private directory, and cleanGamePackage trims old records after a
 * success. The size seen in onTotalSize is saved with the record on success, so a later check can
 * compare the file size against it. The single DownloadState makes a new download cancel the
 * previous one.
 */
package game.runtime.download.task;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import game.sdk.core.log.GameLog;
import game.sdk.core.runtime.engine.launch.GameLoader;
import game.runtime.download.api.PackageDownloader;
import game.sdk.core.runtime.engine.loader.pkg.PackageInfo;
import game.sdk.core.runtime.engine.loader.store.CoreInfoStore;
import game.sdk.core.util.AppUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PackageDownloadTask implements PackageDownloader {
    public static final String TAG = "GameKit " + PackageDownloadTask.class.getSimpleName();
    public final CoreInfoStore store;
    public final DownloadState state;
    public final String dir;

    public PackageDownloadTask(Context context, CoreInfoStore store) {
        this.store = store;
        this.state = new DownloadState();
        // All package files sit flat in this directory, named by URL hash.
        this.dir = new File(context.getFilesDir(), "sud/mgp/etapp").getAbsolutePath();
    }

    @Override
    public void checkPackage(int packageType, long gameId, String version, PackageCheckCallback callback) {
        // With no callback nothing is checked or deleted.
        if (callback == null) {
            return;
        }
        PackageInfo gamePackageInfo = store.getPackageInfo(String.valueOf(gameId));
        if (gamePackageInfo != null) {
            GameLog.debug(TAG, "isPackageInstalled gamePackageInfo != null");
            String fileName = gamePackageInfo.fileName;
            if (fileName != null && !fileName.isEmpty()) {
                String path = new File(dir, gamePackageInfo.fileName).getAbsolutePath();
                // A missing or empty requested version never matches, so the stored file is
                // deleted as outdated.
                if (version != null && !version.isEmpty()
                        && gamePackageInfo.version != null && gamePackageInfo.version.equals(version)) {
                    // A record saved with expected 0 always fails here.
                    boolean isOk = isFileValid(dir, gamePackageInfo.fileName, gamePackageInfo.expected);
                    GameLog.debug(TAG, "isPackageInstalled isOk=" + isOk);
                    if (isOk) {
                        // The refreshed lastUsed is persisted before success is reported.
                        gamePackageInfo.lastUsed = System.currentTimeMillis();
                        store.savePackageInfo(gamePackageInfo);
                        callback.onResult(true, path);
                        return;
                    } else {
                        // Only the file is removed and the record stays, so later checks keep
                        // returning false until a new download replaces it.
                        new File(path).delete();
                    }
                } else {
                    // 删除旧的应用
                    new File(path).delete();
                }
            }
        }

        // Reached when there is no record, no file name, a version mismatch or a failed size
        // check.
        callback.onResult(false, "");
    }

    @Override
    public void onProgress(int packageType, long gameId) {

    }

    @Override
    public long downloadPackage(int packageType, long gameId, @NonNull String url,
                                @NonNull String version,
                                @NonNull DownloadListener2 listener) {
        // The name depends only on the URL, so downloading the same URL again overwrites the same
        // file.
        String fileName = AppUtils.hash(url) + ".rpk";

        // The record is saved only in onSuccess, carrying the expected size set by onTotalSize.
        PackageInfo info = new PackageInfo();
        info.id = gameId;
        info.version = version;
        info.fileName = fileName;

        GameLog.debug(TAG, "downloadPackage");
        DownloadListener2 downloadListener = new DownloadListener2() {

            @Override
            public void onStart() {
                // Each callback is re-posted through AppUtils.post rather than run directly on the
                // thread that invoked it.
                AppUtils.post(() -> {
                    GameLog.debug(TAG, "onDownloadStart");
                    listener.onStart();
                });
            }

            @Override
            public void onSuccess(String path) {
                AppUtils.post(() -> {
                    GameLog.debug(TAG, "onDownloadSuccess path=" + path);

                    info.lastUsed = System.currentTimeMillis();
                    store.savePackageInfo(info);

                    listener.onSuccess(path);

                    // Cleanup runs after the caller is told of success and spares this game id.
                    cleanGamePackage(info.id);
                });
            }

            @Override
            public void onProgress(long current, long total) {
                AppUtils.post(() -> listener.onProgress(current, total));
            }

            @Override
            public void onFailure(Throwable error) {
                AppUtils.post(() -> {
                    GameLog.debug(TAG, "onDownloadFailure error" + error.toString());
                    listener.onFailure(error);
                });
            }

            @Override
            public void onTotalSize(long totalSize) {
                AppUtils.post(() -> {
                    GameLog.debug(TAG, "onDownloadInfo totalSize=" + totalSize);
                    info.expected = totalSize;
                });
            }
        };
        // The compound assignment yields the incremented value, which becomes the returned task
        // id.
        long taskId = state.counter.count += 1L;
        // only one download runs at a time; a new one cancels the previous call
        Call lastCall = state.call;
        if (lastCall != null) {
            // The cancelled call's handler still reports onFailure to its own listener.
            lastCall.cancel();
            state.call = null;
        }

        AppUtils.ensureDir(dir);
        // onStart is posted before the request is even built.
        downloadListener.onStart();
        // Each download builds its own client. The read timeout applies to each wait for data, not
        // to the whole transfer.
        Call call = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build().newCall(new Request.Builder().url(url).build());
        state.call = call;
        // The request runs asynchronously, so the id is returned before any response.
        call.enqueue(new DownloadResponseHandler(state, downloadListener, dir, fileName));
        return taskId;
    }

    /**
     * 安装包文件
     */
    @Override
    public void installPackage(int packageType, String path, @NonNull InstallListener resultListener) {
        // resultListener must really be a GameLoader.PackageInstallListener, or this cast throws
        // ClassCastException.
        GameLoader.PackageInstallListener packageInstallListener = (GameLoader.PackageInstallListener) resultListener;
        // No file is touched: path is ignored, and start, progress and success are reported at
        // once with empty strings.
        packageInstallListener.onInstallStart();
        packageInstallListener.onInstallProgress("");
        packageInstallListener.onSuccess("");
    }

    // keeps the 20 most recent packages, the one just used is never removed
    private void cleanGamePackage(long usedGameId) {
        List<PackageInfo> gamePackageInfoList = store.getPackageInfoList();
        // Only the first size-20 entries of the stored list are candidates. With 23 records, 3 are
        // candidates, and one matching usedGameId is skipped, so 21 would remain.
        if (gamePackageInfoList.size() > 20) {
            List<PackageInfo> list = gamePackageInfoList.subList(0, gamePackageInfoList.size() - 20);
            for (PackageInfo deleteGameInfo : list) {
                long deleteGameId = deleteGameInfo.id;
                if (deleteGameId != usedGameId) {
                    // Works on store.preferences directly: it removes the record key and rebuilds
                    // the semicolon-separated id list without this id.
                    SharedPreferences.Editor editor = store.preferences.edit();
                    editor.remove(String.valueOf(deleteGameId));
                    String idList = "";
                    // For example, "5;7;9" with 7 deleted becomes "5;9".
                    String[] ids = store.preferences.getString("ert_package_game_id_list", "").split(";");
                    String deleteId = String.valueOf(deleteGameId);
                    for (String id : ids) {
                        if (!deleteId.equals(id)) {
                            if (idList.isEmpty()) {
                                idList = id;
                            } else {
                                idList = idList + ";" + id;
                            }
                        }
                    }
                    editor.putString("ert_package_game_id_list", idList);
                    // apply updates the in-memory preferences at once, so the next iteration reads
                    // the already shortened id list.
                    editor.apply();
                    File file = new File(dir + "/" + deleteGameInfo.fileName);
                    file.delete();
                }
            }
        }
    }

    /**
     * True only when the directory and name are non-empty, expected is nonzero, and the file
     * exists with a size equal to expected. For example, an expected 1048576 passes a 1048576-byte
     * file and fails a truncated one.
     */
    public final boolean isFileValid(String dirPath, String fileName, long expectedFileSize) {
        if (dirPath == null || dirPath.isEmpty()
                || fileName == null || fileName.isEmpty()
                || 0L == expectedFileSize) {
            return false;
        }
        File pkgFile = new File(dirPath, fileName);
        String filePath = pkgFile.getAbsolutePath();
        boolean isFileExist = filePath != null && new File(filePath).exists();
        if (isFileExist) {
            long fileSize = AppUtils.getFileSize(pkgFile);
            return fileSize != 0L && fileSize == expectedFileSize;
        }
        return false;
    }
}
