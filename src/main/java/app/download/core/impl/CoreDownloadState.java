/*
 * Holds the OkHttp call currently in flight and a download counter, and is shared by
 * DefaultCoreLoader and DownloadCallback. A new download cancels and replaces the stored call. The
 * static copy step moves the unpacked so and dex jar into the install directory.
 */
package app.download.core.impl;

import game.runtime.counter.DownloadCounter;

import app.util.AppUtils;

import java.io.File;

import okhttp3.Call;

public class CoreDownloadState {
    public Call call;
    public final DownloadCounter counter = new DownloadCounter();


    /**
     * 核心文件复制：从 dynamic_load/{abi}/libegret.so 复制 so，从 dynamic_load/ 复制 dex jar。
     */
    public static boolean copyCoreFiles(String abi, String path2, String path3) {
        String coreSourcePath = path2 + "/";
        String coreInstallPath = path3 + "/";
        // Example: abi "arm64-v8a" with path2 ending in dynamic_load gives
        // dynamic_load/arm64-v8a/libegret.so as the source.
        String path = coreSourcePath + abi + "/libegret.so";
        String path4 = coreInstallPath + "libegret.so";
        File file = new File(path4);
        // Any earlier so at the target is removed before the new one is copied over it.
        if (file.exists()) {
            file.delete();
        }
        boolean ok = AppUtils.copyFile(path, path4);
        // If the so copy fails, the method returns at once and the dex jar is never attempted, so
        // false covers a failure of either file.
        if (!ok) {
            return false;
        }
        String path5 = coreSourcePath  +"egret-dex.jar";
        String path6 = coreInstallPath + "egret-dex.jar";
        File file2 = new File(path6);
        if (file2.exists()) {
            file2.delete();
        }
        boolean ok2 = AppUtils.copyFile(path5, path6);
        return ok2;
    }
}
