/*
 * Keeps a copy of the model files from the asset folder AwSkinMaskModel in a same-named directory
 * under the app's internal files directory. It also offers helpers for free-space queries and
 * .nomedia folders. isModelExists compares each asset's stream available() count with the copied
 * file's length. copyModelsFromAssets copies any file that is missing or differs in size through
 * copyStreamToFile, which writes a temporary sibling and then renames it into place. please_close
 * closes streams while ignoring errors.
 */
package com.syronix;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkinMaskModelUtil {
    public static final String TAG = "SkinMaskModelUtil";
    public static final String MODEL_DIR = "AwSkinMaskModel";

    /**
     * The directory and its parents are created if absent, then an empty .nomedia file; the mkdirs
     * result is not checked and an IOException is only printed.
     */
    public static void createNoMediaFolder(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File noMediaFile = new File(directory.getPath() + "/.nomedia");
        try {
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getAvailableStorage(String path) {
        StatFs statFs = new StatFs(path);
        // Free bytes are available blocks times block size, for example 1000 blocks of 4096 bytes
        // give 4,096,000.
        statFs.restat(path);
        long availableBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        //可用空间（字节）
        long availableSize = availableBlocks * blockSize;
        return availableSize;
    }

    public static String getModelPath(Context context) {
        String modelPath = context.getFilesDir().getAbsolutePath() + File.separator + MODEL_DIR;
        Log.d(TAG, "getModelPath path:" + modelPath);
        return modelPath;
    }

    public static long getAvailableStorageMb(String path) {
        try {
            // Integer division to MiB drops the remainder: 5,500,000 bytes gives 5.
            long availableSize = getAvailableStorage(path) / (1024 * 1024);
            Log.d(TAG, "isLowModelsStorage availableSize :" + availableSize);
            return availableSize;
        } catch (Exception e) {
            Log.w(TAG, "isLowModelsStorage Exception " + e);
            // An IllegalArgumentException yields 0, while any other exception falls through to the
            // 1024 below.
            if (e instanceof IllegalArgumentException) {
                return 0;
            }
        }

        Log.d(TAG, "isLowModelsStorage false");
        // Reached only when an exception other than IllegalArgumentException was caught.
        return 1024;
    }

    public static boolean isModelExists(Context context) {
        InputStream is = null;
        try {
            AssetManager assetManager = context.getAssets();
            String[] allModelFiles = assetManager.list(MODEL_DIR);
            // An empty asset folder leaves the loop untouched, so the method returns true.
            for (String modelFile : allModelFiles) {
                File dstModelFile = new File(getModelPath(context) + "/" + modelFile);
                String assetModelPath = MODEL_DIR + "/" + modelFile;
                if (!dstModelFile.exists()) {
                    return false;
                }
                is = assetManager.open(assetModelPath);
                // available() is taken as the asset's full length, so any size mismatch counts as
                // a missing model.
                if (is.available() != dstModelFile.length()) {
                    return false;
                }
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "isModleExists e:" + e);
            e.printStackTrace();
            // Failing to read the assets is treated as the models being present.
            return true;
        } finally {
            // Closes the stream left open when a check returned early inside the loop.
            please_close(is);
        }

        return true;
    }

    public final void copyStreamToFile(InputStream is, File dstFile) {
        // The copy is written to a .modelTemp sibling first. The destination is replaced only when
        // the copy completed and that file is non-empty, so an empty or partial result leaves the
        // existing file untouched.
        File file = new File(dstFile.getPath() + ".modelTemp");
        FileOutputStream fos = null;
        boolean copied = false;
        try {
            fos = new FileOutputStream(file);
            // The copy moves 1 KiB at a time until read returns -1.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input stream is always closed here, so the caller gives up ownership by passing
            // it in.
            please_close(is);
            if (fos != null) {
                try {
                    fos.close();
                    if (copied && file.exists() && file.length() > 0) {
                        if (dstFile.exists()) {
                            boolean deleteRet = dstFile.delete();
                            if (!deleteRet) {
                                Log.w(TAG, "delete error:" + dstFile);
                            }
                        }
                        // A failed rename is only logged and leaves the .modelTemp file on disk.
                        boolean renameRet = file.renameTo(dstFile);
                        if (!renameRet) {
                            Log.w(TAG, "renameTo error:" + file);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void copyModelsFromAssets(Context context) {
        String modelPath = getModelPath(context);
        File uuidDirFile = new File(modelPath);
        if (!uuidDirFile.exists()) {
            boolean ret = uuidDirFile.mkdirs();
            if (!ret) {
                // A failed mkdirs is only logged; later writes into the missing directory fail
                // inside copyStreamToFile and are printed there.
                Log.w(TAG, "mkdirs error");
            }
        }
        AssetManager assetManager = context.getAssets();
        try {
            String[] allModelFiles = assetManager.list(MODEL_DIR);
            for (String modelFile : allModelFiles) {
                File dstModelFile = new File(modelPath + File.separator + modelFile);
                String assetModelPath = MODEL_DIR + File.separator + modelFile;
                // Ownership of this stream passes to copyStreamToFile, which closes it, and
                // otherwise it is closed in the else branch.
                InputStream is = assetManager.open(assetModelPath);
                // Uses the same existence and size test as isModelExists, so files that pass that
                // check are not copied again.
                if (!dstModelFile.exists() || is.available() != dstModelFile.length()) {
                    copyStreamToFile(is, dstModelFile);
                } else {
                    please_close(is);
                }
            }
        } catch (IOException e) {
            // An IOException ends the loop, and files handled before it stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Exceptions thrown by close are swallowed.
     */
    public static void please_close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
