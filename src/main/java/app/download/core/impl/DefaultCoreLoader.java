/*
 * Downloads a zipped game core over HTTP and hands the body to DownloadCallback. That callback
 * unpacks it into the cache directory and copies the dex and so into an ABI-specific directory
 * under filesDir. On success, the version, URL, zip name and sizes are saved as JSON under
 * "ert_game_core_info" in the store's preferences. checkCore reads that record back and accepts
 * the install only when the version matches and both files have their recorded nonzero sizes;
 * otherwise it deletes the install directory. installCore records the core path and dispatches the
 * LoadCore step.
 */
package app.download.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;

import app.download.core.CoreLoader;
import app.download.core.CoreLoader.CoreCheckCallback;
import app.download.core.CoreLoader.CoreInstallCallback;
import app.download.core.CoreLoader.DownloadListener2;
import app.log.AppLog;

import game.runtime.download.CoreInfoStore;

import app.util.AppUtils;
import app.loader.CoreLoaderManager;
import app.loader.CoreLoadStep;
import app.loader.CoreStateMachine;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultCoreLoader implements CoreLoader {
    public static final String TAG = "SudMGP " + DefaultCoreLoader.class.getSimpleName();
    /**
     * The whole cache directory is deleted before each download and again after unpacking, so
     * nothing in it outlives one download.
     */
    public final String cacheDir;
    /**
     * Fixed at construction from pickAbi, so every download and check in this instance uses the
     * same ABI subdirectory.
     */
    public final String corePath;

    /**
     * Shared with every DownloadCallback this loader creates, and holds the call that a later
     * download cancels.
     */
    public final CoreDownloadState state;
    public final CoreInfoStore cache;

    public DefaultCoreLoader(Context context, CoreInfoStore cache) {
        this.cache = cache;
        this.state = new CoreDownloadState();
        // 核心安装目录：{filesDir}/sud/mgp/etcore/{ABI}/
        this.corePath = new File(context.getFilesDir(),
                "sud/mgp/etcore/" + pickAbi()).getAbsolutePath();
        // 下载缓存目录
        this.cacheDir = context.getCacheDir().getAbsolutePath();
    }

    @Override
    public long downloadCore(int type, String abi, String url, String version, String size,
                             @NonNull DownloadListener2 listener) {
        // The zip name is the MD5 of the URL, so the same URL always maps to the same temporary
        // file name.
        String zipName = AppUtils.md5(url) + ".zip";
        // info 是下载期间的临时载体，成功后写入 SharedPreferences
        CoreInfo info = new CoreInfo();
        info.version = version;
        info.url = url;
        info.fNameMd5 = zipName;

        // Wraps the caller's listener so that each event is passed through AppUtils.runOnMain
        // before it is forwarded. A successful download is persisted before the caller hears of
        // it.
        DownloadListener2 downloadListener = new DownloadListener2() {
                    // Reached only from onSuccess below, after the hop through runOnMain. It
                    // writes the sizes into the shared info object, serialises it, and then
                    // forwards the success.
                    public final void onDownloadSuccess(String corePath, CoreInfo coreInfo, long dexSize, long soSize, DownloadListener2 listener) {
                        AppLog.debug(TAG, "onDownloadSuccess path=" + corePath);
                        coreInfo.fTotalSizeEgretDexJar = dexSize; // 更新大小信息
                        coreInfo.fTotalSizeLibEgretSo = soSize; // 更新大小信息
                        String json = null;
                        try {
                            JSONObject object = new JSONObject();
                            object.put("version", coreInfo.version);
                            object.put("url", coreInfo.url);
                            object.put("fNameMd5", coreInfo.fNameMd5);
                            // fTotalSize holds whatever onTotalSize stored, which is the response
                            // contentLength. That value may be -1 when the server sends no length.
                            object.put("fTotalSize", coreInfo.fTotalSize);
                            object.put("fTotalSizeEgretDexJar", coreInfo.fTotalSizeEgretDexJar);
                            object.put("fTotalSizeLibEgretSo", coreInfo.fTotalSizeLibEgretSo);
                            json = object.toString();
                        } catch (JSONException e) {
                            // 序列化失败时移除已保存的核心信息
                        }
                        SharedPreferences.Editor editor = cache.preferences.edit();
                        // json stays null only if a put above threw. In that case any previously
                        // saved record is removed rather than left pointing at the new files.
                        if (json != null && !json.isEmpty()) {
                            editor.putString("ert_game_core_info", json);
                        } else {
                            editor.remove("ert_game_core_info");
                        }
                        editor.apply();
                        // The caller's onSuccess runs after editor.apply(), so a check made from
                        // it already sees the new record through the same preferences object.
                        listener.onSuccess(corePath, dexSize, soSize);
                    }

                    @Override
                    public void onStart() {
                        AppUtils.runOnMain(() -> {
                            AppLog.debug(TAG, "onDownloadStart");
                            listener.onStart();
                        });

                    }

                    @Override
                    public void onSuccess(String path, long size1, long size2) {
                        AppUtils.runOnMain(() -> {
                            onDownloadSuccess(path, info, size1, size2, listener);
                        });

                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        AppUtils.runOnMain(() -> {
                            listener.onProgress(currentBytes, totalBytes);
                        });

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        AppUtils.runOnMain(() -> {
                            listener.onFailure(throwable);
                        });
                    }

                    @Override
                    public void onTotalSize(long l) {
                        AppUtils.runOnMain(() -> {
                            AppLog.debug(TAG, "onDownloadInfo totalSize=" + l);
                            info.fTotalSize = l;
                        });
                    }
                };

        DownloadCallback coreCallback = new DownloadCallback(state,
                downloadListener,
                cacheDir,
                zipName,
                abi,
                corePath // 安装目录
        );


        // Pre-increments the shared counter, so the returned id is the counter's new value.
        long downloadId = ++state.counter.count; // 生成下载ID

        // Any earlier download is cancelled before its files are cleared. With OkHttp, a cancelled
        // call still reports a failure to its own, older listener.
        if (state.call != null) {
            state.call.cancel();
            state.call = null;
        }

        // Clearing the cache directory gives the zip and its unpacked contents a fresh location.
        // The install directory is only ensured to exist, so an earlier install stays until the
        // new copy overwrites it.
        AppUtils.deleteDir(cacheDir);
        AppUtils.ensureDir(corePath);
        AppUtils.ensureDir(cacheDir);

        // onStart is sent before the request is enqueued, so it precedes every progress or result
        // event.
        downloadListener.onStart();

        // A new client is built for each download. OkHttp's read and write timeouts limit each
        // individual socket operation, not the whole transfer.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(6, TimeUnit.SECONDS)
                .writeTimeout(6, TimeUnit.SECONDS)
                .build();

        state.call = client.newCall(new Request.Builder().url(url).build());
        // The call runs asynchronously, so the id is returned before any bytes arrive.
        state.call.enqueue(coreCallback);
        return downloadId;
    }

    @Override
    public void checkCore(int type, String expectedVersion, CoreCheckCallback callback) {
        // With no callback the method does nothing, not even deleting a stale install.
        if (callback == null) return;

        // 从缓存加载游戏核心信息
        String json = cache.preferences.getString("ert_game_core_info", "");
        CoreInfo gameCoreInfo;
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject object = new JSONObject(json);
                gameCoreInfo = new CoreInfo();
                gameCoreInfo.version = object.getString("version");
                gameCoreInfo.url = object.getString("url");
                gameCoreInfo.fNameMd5 = object.getString("fNameMd5");
                // Any missing key or malformed JSON lands in the catch below and is treated the
                // same as having no record.
                gameCoreInfo.fTotalSize = object.getInt("fTotalSize");
                gameCoreInfo.fTotalSizeEgretDexJar = object.getInt("fTotalSizeEgretDexJar");
                gameCoreInfo.fTotalSizeLibEgretSo = object.getInt("fTotalSizeLibEgretSo");
            } catch (JSONException e) {
                gameCoreInfo = null;
            }
        } else {
            gameCoreInfo = null;
        }

        boolean isInstalled = false;

        if (gameCoreInfo != null) {
            AppLog.debug(TAG, "isCoreInstalled gameCoreInfo != null");

            // A null or empty expected version never counts as installed, so the install directory
            // is deleted.
            if (expectedVersion != null && !expectedVersion.isEmpty()) {
                if (gameCoreInfo.version != null && gameCoreInfo.version.equals(expectedVersion)) {
                    // Both files must match the sizes saved at download time. A recorded size of 0
                    // always fails, as isFileValid rejects it.
                    boolean isOk1 = isFileValid(corePath, "egret-dex.jar", gameCoreInfo.fTotalSizeEgretDexJar);
                    boolean isOk2 = isFileValid(corePath, "libegret.so", gameCoreInfo.fTotalSizeLibEgretSo);
                    AppLog.debug(TAG, "isCoreInstalled isOK1=" + isOk1 + "  isOk2=" + isOk2);

                    if (isOk1 && isOk2) {
                        isInstalled = true;
                    }
                }
            }
        }

        // The callback is cast to CoreLoaderManager.CoreLoadCallback, so any other
        // CoreCheckCallback implementation would throw ClassCastException here.
        if (isInstalled) {
            ((CoreLoaderManager.CoreLoadCallback) callback).onCheckResult(true, pickAbi(), corePath);
        } else {
            // 核心不存在或版本过期，清除旧数据
            AppUtils.deleteDir(corePath);
            ((CoreLoaderManager.CoreLoadCallback) callback).onCheckResult(false, pickAbi(), corePath);
        }
    }

    /**
     * Returns Build.CPU_ABI if it is one of the four supported ABIs, otherwise CPU_ABI2 under the
     * same test, and falls back to "arm64-v8a". For example, an unsupported primary ABI with a
     * null CPU_ABI2 yields "arm64-v8a".
     */
    public String pickAbi() {
        String arch = Build.CPU_ABI;
        if (arch != null && (arch.equals("armeabi-v7a") || arch.equals("arm64-v8a") || arch.equals("x86") || arch.equals("x86_64"))) {
            return arch;
        }

        arch = Build.CPU_ABI2;
        if (arch != null && (arch.equals("armeabi-v7a") || arch.equals("arm64-v8a") || arch.equals("x86") || arch.equals("x86_64"))) {
            return arch;
        }
        return "arm64-v8a";
    }

    @Override
    public void installCore(int type, String etCorePath, @NonNull CoreInstallCallback callback) {
        // No files are touched here; the progress is fixed at 100 and only logged. The callback
        // must be a CoreLoaderManager.CoreInstallCallbackImpl or the cast throws.
        CoreLoaderManager.CoreInstallCallbackImpl installCallback = (CoreLoaderManager.CoreInstallCallbackImpl) callback;

        float progress = 100.0F;
        AppLog.verbose(CoreLoaderManager.TAG, "core install progress: " + progress);

        AppLog.debug(CoreLoaderManager.TAG, "core install success");
        CoreLoaderManager loaderManager = installCallback.loaderManager;
        // A destroyed manager gets neither the path nor the step dispatch.
        if (loaderManager.destroyed) return;
        loaderManager.coreConfig.etCorePath  = etCorePath;
        ((CoreStateMachine.StepHandler) loaderManager.stepCallback).dispatch(CoreLoadStep.LoadCore);
    }

    /**
     * Returns false for an empty directory or name, a zero expected size, a missing file, or a
     * zero actual size; otherwise it requires exact equality. For example, a recorded size of
     * 1048576 with an actual size of 1048575 fails.
     */
    public final boolean isFileValid(String dir, String name, long expectedSize) {
        if (dir == null || dir.isEmpty()) return false;
        if (name.isEmpty()) return false;
        if (0 == expectedSize) return false;

        File file = new File(dir, name);
        String fullPath = file.getAbsolutePath();
        if (fullPath == null) return false;

        boolean exists = new File(fullPath).exists();
        if (!exists) return false;

        long actualSize = AppUtils.fileSize(file);
        if (0 == actualSize) return false;

        return actualSize == expectedSize;
    }

    @Override
    public void onProgress(int value, long count) {
    }

}
