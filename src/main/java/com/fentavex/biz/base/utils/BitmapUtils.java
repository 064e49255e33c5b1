package com.fentavex.biz.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers: validity, saving, merging a badge, drawing a view, scaling.
 */
public class BitmapUtils {

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static boolean isValid(Bitmap bitmap) {
        return isValidBitmap(bitmap);
    }

    /**
     * Writes the bitmap as JPEG with the given quality (PNG when the file name ends with .png).
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        if (!isValidBitmap(bitmap) || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Folder for saved images, created when missing.
     */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The bitmap with the icon drawn in its bottom-right corner; the bitmap itself when the icon is
     * not valid, null when the bitmap is not.
     */
    public static Bitmap combineBitmaps(Bitmap bitmap, Bitmap icon) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        if (!isValidBitmap(icon)) {
            return bitmap;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(icon, result.getWidth() - icon.getWidth(), result.getHeight() - icon.getHeight(), null);
        return result;
    }

    public static boolean saveCombinedBitmap(Bitmap bitmap, Bitmap icon, String path) {
        Bitmap combined = combineBitmaps(bitmap, icon);
        return combined != null && saveBitmap(combined, new File(path), 100);
    }

    /**
     * Draws the view as laid out; null when it has no size yet.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmapFromView(View view) {
        return viewToBitmap(view);
    }

    /**
     * Scales the bitmap so its width is size, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (!isValidBitmap(bitmap) || size <= 0) {
            return null;
        }
        int height = Math.max(1, Math.round(size * 1f * bitmap.getHeight() / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, size, height, true);
    }
}
