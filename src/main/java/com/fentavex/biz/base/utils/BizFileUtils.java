/*
 * Resolves and caches one base storage directory, hands out subdirectories under it, and offers
 * small file helpers for hashing, deleting, searching and reading text. getBaseDir fills the
 * static baseDir on first use through initBaseDir, and every subdirectory getter builds on
 * getBaseDir, so the base directory is resolved before any subpath is built. baseDir always ends
 * with a separator, so appending a name such as "temp/" gives a valid directory path. Each
 * directory getter creates its folder before returning it, so callers can write into the returned
 * path straight away.
 */
package com.fentavex.biz.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.fentavex.lib.utils.HLog;
import com.fentavex.lib.utils.SecurityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class BizFileUtils {
    public static final String logTag = "BizFileUtils";

    /**
     * Cached absolute path of the base directory, always ending in a separator once set; it is
     * shared by every getter and is filled only while it is empty.
     */
    public static String baseDir;
    public static String folderName = "pelvevio";

    /**
     * Returns false for a null or missing file, or when the computed hash is null; otherwise
     * compares case-insensitively, so an upper-case expected value matches a lower-case computed
     * one, and a null md5 gives false.
     */
    public static boolean verifyFileMd5(File file, String md5) {
        if (file == null || !file.exists()) {
            return false;
        }
        String filemd5 = SecurityUtils.getFileMd5(file);
        HLog.i(logTag, "filemd5 = " + filemd5 + " - " + md5);
        return filemd5 != null && filemd5.equalsIgnoreCase(md5);
    }

    /**
     * The result of mkdirs is ignored, so a failed creation is silent and callers get the path
     * either way.
     */
    public static void makeDirs(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Deletes children depth-first before the entry itself, because File.delete cannot remove a
     * directory that still has contents; listFiles may return null on an I/O error, in which case
     * only the final delete is tried.
     */
    public static void deleteRecursive(File f) {
        if (f == null || !f.exists())
            return;
        if (f.isDirectory()) {
            File[] subs = f.listFiles();
            if (subs != null && subs.length > 0) {
                for (File sub : subs) {
                    if (sub.exists())
                        deleteRecursive(sub);
                }
            }
        }
        f.delete();
    }

    public static void deleteByPath(String path)  {
        deleteRecursive(new File(path));
    }

    /**
     * Depth-first search that returns the absolute path of the first file whose name equals
     * fileName exactly, in listFiles order, or "" when either argument is empty, the directory is
     * missing or nothing matches; any path containing "MACOSX" is skipped along with everything
     * under it.
     */
    public static String findFileInDir(String dir, String fileName) {
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName)) {
            File file = new File(dir);
            if (file.exists() && file.isDirectory()) {
                File[] subs = file.listFiles();
                if (subs != null && subs.length > 0) {
                    for (File sub : subs) {
                        if (sub == null || sub.getAbsolutePath().contains("MACOSX"))
                            continue;
                        if (sub.isDirectory()) {
                            String str = findFileInDir(sub.getAbsolutePath(), fileName);
                            // A match found in a subdirectory ends the whole search at once; an
                            // empty result moves on to the next sibling.
                            if (!TextUtils.isEmpty(str))
                                return str;
                        } else {
                            String curFileName = sub.getName();
                            HLog.i(logTag, "findFileInDir:curFileName:" + curFileName + " fileName:" + fileName);
                            if (TextUtils.equals(curFileName, fileName))
                                return sub.getAbsolutePath();
                        }
                    }
                }
            }
        }
        return "";
    }

    public static String getBaseDir() {
        if (TextUtils.isEmpty(baseDir)) {
            initBaseDir();
        }
        return baseDir;
    }

    /**
     * With a base directory of "/x/pelvevio/" this returns "/x/pelvevio/tmpaudio/", creating it if
     * needed.
     */
    public static String getTmpAudioDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseDir());
        builder.append("tmpaudio/");
        makeDirs(builder.toString());
        return builder.toString();
    }

    public static String getLottieDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseDir());
        builder.append("lottie/");
        makeDirs(builder.toString());
        return builder.toString();
    }

    public static String getDressUpDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseDir());
        builder.append("dress_up/");
        makeDirs(builder.toString());
        return builder.toString();
    }

    /**
     * Lines are joined with their line breaks dropped, so an asset holding "a" and "b" on two
     * lines returns "ab"; on an IOException it returns "" or whatever was read before the failure.
     */
    public static String readAssetText(Context context, String assetFolder) {
        AssetManager am = context.getAssets();
        InputStreamReader inputReader = null;
        BufferedReader bufferReader = null;
        String content = "";
        try {
            inputReader = new InputStreamReader(am.open(assetFolder));
            bufferReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufferReader.readLine()) != null)
                content += line;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the InputStreamReader it wraps, so the
                // inner reader is closed directly only when the buffered one was never created.
                if (bufferReader != null)
                    bufferReader.close();
                else if (inputReader != null)
                    inputReader.close();
            } catch (IOException e) {
            }
        }
        return content;
    }

    public static String getTempDir() {
        StringBuffer dirBuilder = new StringBuffer();
        dirBuilder.append(getBaseDir());
        dirBuilder.append("temp/");
        makeDirs(dirBuilder.toString());
        return dirBuilder.toString();
    }

    public static String getThumbDir() {
        StringBuffer dirBuilder = new StringBuffer();
        dirBuilder.append(getBaseDir());
        dirBuilder.append("thumb/");
        makeDirs(dirBuilder.toString());
        return dirBuilder.toString();
    }

    /**
     * Prefers the app's external files directory. getExternalFilesDir can return null when storage
     * is unavailable, and the resulting exception is caught here. In that case the internal files
     * directory plus folderName is used, and a fixed /sdcard path is used only when there is no
     * context. A path like "X/pelvevio" is stored as "X/pelvevio/".
     */
    public static void initBaseDir() {
        Context context = BizUtils.getContext();
        try {
            File fileDir = context.getExternalFilesDir(folderName);
            if (fileDir.exists() && fileDir.canRead() && fileDir.canWrite()) {
                String path = fileDir.getAbsolutePath();
                if (path.endsWith("/"))
                    baseDir = path;
                else
                    baseDir = path + File.separator;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // baseDir is still null here when external storage was unusable or getExternalFilesDir
        // threw.
        if (baseDir == null) {
            String fileDir = null;
            if (context != null)
                fileDir = context.getFilesDir().getAbsolutePath();

            if (fileDir != null) {
                if (fileDir.endsWith("/"))
                    baseDir = fileDir + folderName + File.separator;
                else
                    baseDir = fileDir + File.separator + folderName + File.separator;
            } else {
                baseDir = "/sdcard" + File.separator + folderName + File.separator;
            }
        }
        File file = new File(baseDir);
        if (!file.exists())
            file.mkdirs();
        else if (!file.isDirectory()) {
            deleteRecursive(file);
            file.mkdirs();
        }
    }

    /**
     * Reads the file in 1024-character chunks; on a read failure it returns the characters
     * gathered so far, and on OutOfMemoryError it returns "".
     */
    public static String readTextFile(String path) {
        BufferedReader reader = null;
        try {
            File file = new File(path);
            StringBuilder fileData = new StringBuilder();
            int readbufsize = 1024;
            char[] readbuf = new char[readbufsize];
            try {
                reader = new BufferedReader(new FileReader(file));

                int readsize = 0;
                while ((readsize = reader.read(readbuf)) != -1) {
                    fileData.append(readbuf, 0, readsize);
                }
                reader.close();
            } catch (final Exception e) {
                Log.e(logTag, "readTextFile " + path + " failed!");
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
            return fileData.toString();
        } catch (OutOfMemoryError err) {
            // file too large to hold in memory
        }
        return "";
    }
}
