/*
 * Static helpers for files, the soft keyboard, collections, URIs, orientation and the process
 * name. No method keeps state. Several public names are aliases; for example, hideKeyboard calls
 * hideSoftInput and getUriFromPath calls getFileUri.
 */
package com.fentavex.lib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

public class Utils {

    public static boolean createDir(String path) {
        File dir = new File(path);
        // Returns true when the folder already exists or mkdirs creates it. A plain file at the
        // path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies an asset to dest, creating its folder; false when the asset cannot be read.
     */
    public static boolean copyAssetFile(Context context, String assetName, String dest) {
        File out = new File(dest);
        // getParentFile is null for a bare name such as "a.txt", in which case no folder is
        // created.
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        // Try-with-resources closes both streams. An IOException from open, read or write returns
        // false.
        try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            showSoftInput(view.getContext(), view);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view takes focus first, because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static Uri getUriFromPath(String path) {
        return getFileUri(path);
    }

    public static Uri getFileUri(String path) {
        // Builds a file-scheme Uri from the path.
        return Uri.fromFile(new File(path));
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isMainProcess(Context context) {
        // Returns false when getProcessName returns null.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * Name of the calling process, or null when it cannot be found.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // Looks for this process's pid in the running-process list, which may be null.
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // As a fallback, API 28 and later read Application.getProcessName; older versions return
        // null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }
}
