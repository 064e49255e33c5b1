/*
 * Declares the contract for downloading, checking and installing a game core made of a dex jar and
 * a native so. DownloadListener2 reports start, total size, byte progress, success with file
 * sizes, or failure. The check and install callback interfaces declare no methods, so
 * DefaultCoreLoader casts them to concrete manager types.
 */
package app.download.core;

import androidx.annotation.NonNull;

public interface CoreLoader {


    /**
     * 游戏核心下载监听
     */
    interface DownloadListener2 {
        void onStart();

        /**
         * In DefaultCoreLoader, path is the install directory, and the two sizes are those of the
         * copied dex and so, which checkCore later compares against.
         */
        void onSuccess(String path, long dexSize, long soSize);

        void onProgress(long currentBytes, long totalBytes);

        void onFailure(Throwable throwable);

        void onTotalSize(long totalSize);
    }

   public interface CoreCheckCallback {
    }
   public interface CoreInstallCallback {
    }
    /**
     * 下载核心压缩包并复制 dex、so 到安装目录，返回本次下载ID。
     */
   public  long downloadCore(int type, String abi, String url, String version, String size, @NonNull DownloadListener2 callback);

    /**
     * 检查核心：版本匹配且 dex、so 文件大小与记录一致。
     */
   public  void checkCore(int i, String expectedVersion, CoreCheckCallback coreCheckCallback);

    /**
     * 核心安装完成：上报进度并进入加载步骤。
     */
    public void installCore(int i, String etCorePath, @NonNull CoreInstallCallback callback);


    public void onProgress(int value, long count);

}
