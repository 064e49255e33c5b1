/*
 * Static helpers for decoding, scaling, rotating and saving bitmaps, toggling view visibility,
 * looking up MediaStore rows and making cached video thumbnails. The context and baseDir fields
 * are shared state: setContext and setBaseDir must run before getPhotoDir, getCompressDir,
 * getMediaUri or the screen and dp helpers are used. The compress paths chain the helpers in a
 * fixed order: read the EXIF angle, decode bounds only, pick a sample size and scale
 * (decodeScaledBitmap), rotate, then write a JPEG into the photo directory and recycle. Video
 * thumbnails go through thumbCache, keyed by video path, so a frame is extracted again only when
 * its saved file is gone.
 */
package com.fentavex.lib.gallery.utils;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.fentavex.lib.gallery.data.ImageParam;
import com.fentavex.lib.utils.MD5Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryUtils {
    /**
     * Read by getMediaUri and the screen and dp helpers; it stays null until setContext is called,
     * so those calls need it set first.
     */
    public static Context context;

    /**
     * Root that getPhotoDir and getCompressDir append their folder names to; it has to be set
     * through setBaseDir before either is called.
     */
    public static String baseDir;

    public static final String PHOTO_DIR_NAME = "gallery_photo/";

    /**
     * Maps a video path to the path of its saved thumbnail; putCache empties it all at once when
     * it grows past 400 entries.
     */
    public static HashMap<String, String> thumbCache = new HashMap<>();

    /**
     * Returns a rotated copy of the source. If the copy runs out of memory, the source is returned
     * unrotated. The source is recycled only when a different bitmap comes back, so callers must
     * use the returned bitmap and not the argument afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap srcBitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(srcBitmap, 0, 0,
                    srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }

        if (bmp == null) {
            bmp = srcBitmap;
        }

        if (srcBitmap != bmp) {
            srcBitmap.recycle();
        }

        return bmp;
    }

    /**
     * Creates the folder if needed, then writes the bitmap there as a JPEG at quality 100. Any
     * exception gives null.
     */
    public static String saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        try {
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // f starts as the folder, so a null bitmap writes nothing and returns the folder path
            // instead of a file path.
            File f = folder;
            if (bitmap != null) {
                f = new File(filePath, fileName);
                FileOutputStream fOut = new FileOutputStream(f);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
            }

            return f.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将图片以JPEG格式保存到指定路径并回收bitmap
     */
    public static void saveBitmapToPath(Bitmap bitmap, String path) {
        // An empty path returns at once, and the bitmap is left unrecycled.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Recycling happens only after compress returns normally; when opening or writing
            // throws, the bitmap is left alive.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void showView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static String toFileUriString(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (!imagePath.startsWith("file://") && !imagePath.startsWith("http:")
                    && !imagePath.startsWith("https:") && !imagePath.startsWith("res:")) {
                try {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        imagePath = "file://" + imagePath;
                    }
                } catch (Exception e) {
                }
            }
        }
        return imagePath;
    }

    /**
     * 将图片转为JPEG保存并且回收bitmap
     */
    public static boolean saveJpegAndRecycle(Bitmap bitmap, File file, int quality) {
        // writeBitmap recycles only when the output stream was opened, so this second check makes
        // sure a non-null bitmap ends up recycled even when the file could not be created.
        boolean success = saveAndRecycle(bitmap, file, quality, Bitmap.CompressFormat.JPEG);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return success;
    }

    /**
     * 将图片保存，并且回收Bitmap
     *
     * @return true 保存成功； false 保存失败
     */
    public static boolean saveAndRecycle(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat compressFormat) {
        return writeBitmap(bitmap, file, quality, true, compressFormat);
    }

    /**
     * The result is what compress reports. A null bitmap or an IOException gives false. The
     * finally block closes the stream again (a repeat close does nothing) and recycles only when
     * the stream was opened and that close did not throw.
     */
    public static boolean writeBitmap(Bitmap bitmap, File file, int quality,
                                       boolean recycle, Bitmap.CompressFormat compressFormat) {
        if (bitmap == null) {
            return false;
        }
        boolean success = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            success = bitmap.compress(compressFormat, quality, out);
            out.close();
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                    if (recycle) {
                        bitmap.recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Ignores null and only changes visibility when the view is not already GONE; showView and
     * makeViewInvisible follow the same pattern for VISIBLE and INVISIBLE.
     */
    public static void hideView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void makeViewInvisible(View view) {
        if (view != null) {
            if (view.getVisibility() != View.INVISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Null or empty paths count as missing without touching the file system.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists();
    }

    /**
     * Reads only the header (inJustDecodeBounds), so no pixels are allocated. A file that cannot
     * be opened leaves the size at 0 by 0; otherwise the size is whatever the bounds decode
     * reports.
     */
    public static BitmapWH getBitmapSize(String pathName) {
        BitmapWH bitmapWH = new BitmapWH();
        bitmapWH.height = 0;
        bitmapWH.width = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pathName);
        } catch (Throwable e) {
        }
        if (fis != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            try {
                fis.close();
            } catch (Exception e) {
            }
            bitmapWH.height = options.outHeight;
            bitmapWH.width = options.outWidth;
        }
        return bitmapWH;
    }

    /**
     * Builds an object with keys url, width and height, e.g. ("a.jpg", 300, 200) gives url
     * "a.jpg", width 300, height 200. A JSONException leaves whatever keys were already added.
     */
    public static String buildImageJson(String url, int w, int h) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("width", w);
            jsonObject.put("height", h);
        } catch (JSONException ex) {
        }
        return jsonObject.toString();
    }

    /**
     * Uses the bounds already stored in options and returns a power of two, at least 1, that keeps
     * both decoded sides at or above the request. Example: a 3000x4000 image with a 1080x1440
     * request has halves 1500 and 2000. At size 1 both halves are larger, so the size becomes 2.
     * At size 2, 1000 is not above 1440, so the result is 2 and the decode is 1500x2000.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 宽高的一半都仍大于目标宽高时，成倍增大采样率
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Caps the longer side at 2000 and keeps the aspect ratio, then writes a JPEG at quality 80.
     * The test w/h >= h/w holds exactly when w >= h. For example 4000x3000 becomes 2000x1500, and
     * 1000x3000 becomes 666x2000.
     */
    public static void compressImageToFile(String imagePath, File targetFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newW;
        int newH;
        if ((w / (float) h) >= (h / (float) w)) {
            newW = Math.min(w, 2000);
            newH = (int) (newW * (h / (float) w));
        } else {
            newH = Math.min(h, 2000);
            newW = (int) (newH * (w / (float) h));
        }
        Bitmap scaleBitmap = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaleBitmap);
        // A null source rect draws the whole decoded image, stretched into the destination rect of
        // the new size.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, newW, newH), null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        try {
            // An existing file is deleted and a missing one is created; in both cases
            // FileOutputStream then creates the file fresh before the bytes are written.
            if (targetFile.exists()) {
                targetFile.delete();
            } else {
                targetFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void createFileIfAbsent(String path) {
        File mediaFile = new File(path);
        if (!mediaFile.exists()) {
            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A ".nomedia" file marks the directory so Android media scanners skip it, which keeps these
     * generated images out of the gallery.
     */
    public static void ensureNoMediaFile(String dirPath) {
        createFileIfAbsent(dirPath + File.separator + ".nomedia");
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // Scales to exactly the requested size without keeping the aspect ratio, using no
        // filtering. The input is recycled when a new bitmap was produced, so only the returned
        // bitmap may be used afterwards.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        if (bitmap != scaleBitmap) {
            bitmap.recycle();
        }
        return scaleBitmap;
    }

    /**
     * 根据参数获取 Bitmap
     */
    public static Bitmap decodeScaledBitmap(BitmapFactory.Options opts, String imagePath, int reqWidth, int reqHeight) {
        // opts must already hold the image bounds from an inJustDecodeBounds pass. The
        // power-of-two sample keeps the decode at or above the target, and scaleBitmap then brings
        // it to the exact size.
        opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(imagePath, opts);
        return scaleBitmap(bm, reqWidth, reqHeight);
    }

    /**
     * 格式化视频时长00:00
     */
    public static String formatDuration(long time) {
        // Takes whole seconds. For example 45 gives "00:45", 125 gives "02:05" and 3725 gives
        // "01:02:05"; zero or negative gives "00:00".
        if (time <= 0) {
            return "00:00";
        }
        if (time < 60) {
            return String.format(Locale.getDefault(), "00:%02d", time % 60);
        }
        if (time < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", time / 60, time % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
    }

    /**
     * Only the three plain rotation tags map to an angle. Normal, mirrored or transposed tags, and
     * any failure reading the file, give 0.
     */
    public static int readExifRotation(String imagePath) {
        // 照片的角度
        int bitmapAngle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmapAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmapAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmapAngle = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        return bitmapAngle;
    }

    /**
     * 压缩图片存储文件夹名
     */
    public static String COMPRESS_DIR_NAME = "gallery_compress_photo/";

    /**
     * The folder name ends with "/", so the returned path ends with a separator. The directory and
     * its .nomedia marker are created on each call if missing.
     */
    public static String getCompressDir() {
        String dirPath = baseDir + File.separator + COMPRESS_DIR_NAME;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        ensureNoMediaFile(dirPath);
        return dirPath;
    }

    /**
     * Looks up the image row whose DATA column equals the absolute path and builds a content URI
     * from its _ID. When there is no row, it inserts one holding only the path and returns the
     * insert result. The cursor is closed in every case.
     */
    public static Uri getMediaUri(File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{
                        filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Header-only decode; returns null when either side comes out as 0, otherwise a two-element
     * array of {width, height}.
     */
    public static int[] getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int w;
        int h;
        if ((w = options.outWidth) == 0 || (h = options.outHeight) == 0) {
            return null;
        }
        return new int[]{w, h};
    }

    /**
     * Names the file after the current time in milliseconds and creates it empty inside the photo
     * directory. Two calls in the same millisecond get the same path.
     */
    public static String createPhotoPath() {
        String fileName = System.currentTimeMillis() + ".jpg";
        String path = getPhotoDir() + File.separator + fileName;
        if (path != null) {
            File mediaFile = new File(path);
            File dirFile = new File(mediaFile.getParent());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (!mediaFile.exists()) {
                try {
                    mediaFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    /**
     * Same pattern as getCompressDir for "gallery_photo/"; callers append file names directly
     * because the result ends with a separator.
     */
    public static String getPhotoDir() {
        String dirPath = baseDir + File.separator + PHOTO_DIR_NAME;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        ensureNoMediaFile(dirPath);
        return dirPath;
    }

    /**
     * 获取缓存的路径
     */
    public static String getCachedPath(String originImage) {
        // Gives "" both when the path was never cached and when the cached file no longer exists,
        // so callers treat either case as a miss.
        String cachePath = thumbCache.get(originImage);
        // if file exists its ok
        if (isFileExists(cachePath)) {
            return cachePath;
        } else {
            return "";
        }
    }

    public static void putCache(String originImage, String cachePath) {
        // The map is cleared only once it holds more than 400 entries, so after the 401st entry
        // the next put leaves it with a single entry.
        if (thumbCache.size() > 400) {
            thumbCache.clear();
        }

        thumbCache.put(originImage, cachePath);
    }

    /**
     * Returns a cached thumbnail while its file exists. Otherwise it saves the first sync frame as
     * a time-named JPEG under destThumbPath and caches that path. A failed save caches null, which
     * the next lookup treats as a miss. It returns "" when no frame could be read.
     */
    public static String getVideoThumb(String videoPath, String destThumbPath) {
        String cachePath = getCachedPath(videoPath);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        Bitmap bitmap = extractVideoFrame(videoPath);
        if (bitmap != null) {
            String thumbPath = "video_thumb_" + System.currentTimeMillis() + ".jpg";
            String savePath = saveBitmap(bitmap, destThumbPath, thumbPath);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            putCache(videoPath, savePath);
            return savePath;
        }
        return "";
    }

    /**
     * 获取视频帧图片
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Bitmap extractVideoFrame(String videoPath) {

        // Paths starting with "http" use the overload that takes request headers, here an empty
        // map. Frame 0 with OPTION_NEXT_SYNC gives the first key frame at or after the start. Any
        // failure gives null, and the retriever is released in every case.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("http")) {
                media.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                media.setDataSource(videoPath);
            }
            return media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                media.release();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 压缩图片到指定尺寸
     */
    public static ImageParam compressToLargeParam(String imagePath) {
        // 需要输出的尺寸
        int outMaxWidth = 1080;
        // 照片的角度
        int bitmapAngle = readExifRotation(imagePath);
        // This first pass decodes only the bounds; decodeScaledBitmap reuses the same opts for the
        // real decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // 获取图片的尺寸
        BitmapFactory.decodeFile(imagePath, opts);
        // A file that can't be decoded has no size: null, and nothing is written.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            // An undecodable file returns null before any bitmap or file is created.
            return null;
        }
        // 计算合适的压缩尺寸
        int outWidth = outMaxWidth;
        // The width is fixed at 1080 and the height keeps the source aspect ratio. For example
        // 4000x3000 gives 1080x810. Narrower sources are scaled up to 1080.
        int outHeight = (int) ((double) outMaxWidth / opts.outWidth * opts.outHeight);
        // 压缩图片
        Bitmap bitmap = decodeScaledBitmap(opts, imagePath, outWidth, outHeight);
        // 按照片的角度旋转
        bitmap = rotateBitmap(bitmap, bitmapAngle);
        // 生成路径
        String fileName = MD5Utils.md5(imagePath);
        // The name is the MD5 of the source path with no extension, so compressing the same source
        // again overwrites the same file.
        String destPath = getPhotoDir() + fileName;
        // 保存
        saveJpegAndRecycle(bitmap, new File(destPath), 100);
        // A 90 or 270 degree turn swaps the bitmap's sides, so the two sizes passed to ImageParam
        // are swapped to match the saved file.
        if (bitmapAngle == 90 || bitmapAngle == 270) {
            return new ImageParam(destPath, outHeight, outWidth);
        }
        return new ImageParam(destPath, outWidth, outHeight);
    }

    /**
     * 压缩图片到指定尺寸
     */
    public static synchronized ImageParam compressToSmallParam(String imagePath) {
        // 需要输出的尺寸
        int outMaxWidth = 300;
        // 照片的角度
        int bitmapAngle = readExifRotation(imagePath);
        // Same pipeline as compressToLargeParam, but 300 wide and JPEG quality 30. The method is
        // synchronized on the class, so concurrent small compressions run one at a time.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // 获取图片的尺寸
        BitmapFactory.decodeFile(imagePath, opts);
        // A file that can't be decoded has no size: null, and nothing is written.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        // 计算合适的压缩尺寸
        int outWidth = outMaxWidth;
        int outHeight = (int) ((double) outMaxWidth / opts.outWidth * opts.outHeight);
        // 压缩图片
        Bitmap bitmap = decodeScaledBitmap(opts, imagePath, outWidth, outHeight);
        // 按照片的角度旋转
        bitmap = rotateBitmap(bitmap, bitmapAngle);
        // 生成路径
        String fileName = MD5Utils.md5(imagePath) + "_small";
        // The "_small" suffix keeps this file apart from the large version of the same source,
        // which uses the bare hash.
        String destPath = getPhotoDir() + fileName;
        // 保存
        saveJpegAndRecycle(bitmap, new File(destPath), 30);
        if (bitmapAngle == 90 || bitmapAngle == 270) {
            // The first ImageParam argument here is the JSON string from buildImageJson, not the
            // bare path as in the large variant.
            return new ImageParam(buildImageJson(destPath, outHeight, outWidth), outHeight, outWidth);
        }
        return new ImageParam(buildImageJson(destPath, outWidth, outHeight), outWidth, outHeight);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 根据手机分辨率从 dp 单位 转成 px(像素)
     */
    public static int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel. For example
        // 7dp at density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将源 px 值根据手机的分辨率从像素单位转成 dp
     */
    public static int pxToDp(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100px at density 3 gives 33.33 + 0.5, which truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void setContext(Context context) {
        GalleryUtils.context = context;
    }

    public static void setBaseDir(String baseDir) {
        GalleryUtils.baseDir = baseDir;
    }

    /**
     * Plain holder filled by getBitmapSize; both fields stay 0 when the file cannot be opened.
     */
    public static class BitmapWH {
        public int width;
        public int height;
    }
}
