/*
 * Prepares picked image files for IM sending by producing a downscaled, upright copy and its size.
 * compressImage and compressThumbnail follow one path. readExifRotation gets the angle, and a
 * bounds-only decode feeds calculateInSampleSize through decodeSampledBitmap. scaleBitmap then
 * sets the exact width (1080 or 300) with the aspect ratio kept, rotateBitmap turns the bitmap
 * upright, and BitmapUtils writes it to a file named by the MD5 of the source path. The returned
 * ImageParam swaps width and height for 90 or 270 degree turns, and ImageParam's JSON constructor
 * reads such url/width/height data back and fits the display size.
 */
package com.fentavex.biz.im.pickimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.fentavex.biz.base.utils.BitmapUtils;
import com.fentavex.biz.base.utils.BizFileUtils;
import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.im.R;
import com.fentavex.biz.im.imchathelper.BizIMConstant;
import com.fentavex.lib.utils.MD5Utils;
import com.fentavex.lib.utils.Size;
import com.qihoo.livecloud.plugin.base.network.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageHelper {

    public static ImageHelper instance = null;
    public static final float SCALE_RATIO = 0.75f;

    public int maxWidth = 1080;
    public int maxHeight = 1440;
    public String sourcePath;
    public String tempPrefix;

    /**
     * Takes width and height from EXIF tags only, without decoding pixels; a missing tag gives 0
     * for that side and any read failure gives 0x0, so zero means unknown.
     */
    public static Size readImageSize(String filePath) {
        int ImageWidth;
        int ImageLength;
        Size size = null;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            ImageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            ImageLength = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            size = new Size(ImageWidth, ImageLength);
        } catch (Exception e) {
            size = new Size(0, 0);
        }
        return size;
    }

    /**
     * Creates the shared instance lazily; the class lock makes concurrent first calls end up with
     * a single instance.
     */
    public static ImageHelper getInstance() {
        synchronized (ImageHelper.class) {
            if (instance == null) {
                instance = new ImageHelper();
            }
        }
        return instance;
    }


    /**
     * Returns a rotated copy and recycles the input, so the caller must use only the returned
     * bitmap. If createBitmap runs out of memory the input comes back unrotated, and the identity
     * check keeps the returned bitmap from being recycled, as when createBitmap hands back the
     * source itself.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int nRotate) {
        Bitmap result = null;
        if (bmp == null) {
            return null;
        }
        Matrix mtx = new Matrix();
        mtx.postRotate(nRotate);
        try {
            result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mtx, true);
        } catch (OutOfMemoryError t) {
        }
        if (result == null) {
            result = bmp;
        }
        if (bmp != result) {
            bmp.recycle();
        }
        return result;
    }

    /**
     * Builds the url/width/height JSON string that ImageParam(String) parses back; a put failure
     * is ignored and keeps the keys added so far.
     */
    public final String buildParamJson(String picPath, int width, int height) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(BizIMConstant.URL_KEY, picPath);
            jsonObject.put(BizIMConstant.WIDTH_KEY, width);
            jsonObject.put(BizIMConstant.HEIGHT_KEY, height);
        } catch (JSONException ignore) {
        }
        return jsonObject.toString();
    }

    /**
     * Names are the prefix plus the current milliseconds, so two calls in the same millisecond
     * give the same name, and a null tempPrefix yields a name starting with "null".
     */
    public final String createTempFileName() {
        return tempPrefix + System.currentTimeMillis();
    }

    /**
     * Picks the largest power of two that keeps both sampled sides above the requested size, using
     * the bounds a decode with inJustDecodeBounds left in options. Example: for 4000x3000 with
     * 1080x810 requested, the halves are 2000x1500; at 1 both exceed, so it doubles to 2; at 2 the
     * height 750 is not above 810, so the result is 2.
     */
    public final int calculateInSampleSize(final BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Resizes to exactly width x height without filtering and recycles the source only when a new
     * bitmap came back, so the argument must not be used afterwards.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        if (bitmap != scaledBitmap) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Expects options to hold outWidth/outHeight from a bounds-only decode already.
     * inJustDecodeBounds is cleared because the same object served that pass and would otherwise
     * give a null bitmap again. Returns null when the file cannot be decoded, else a bitmap scaled
     * to exactly reqWidth x reqHeight.
     */
    public Bitmap decodeSampledBitmap(BitmapFactory.Options options, String filePath, int reqWidth, int reqHeight) {
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        return scaleBitmap(bitmap, reqWidth, reqHeight);
    }

    /**
     * Maps the EXIF orientation to degrees for rotateBitmap; normal, mirrored and transposed
     * values, a missing tag or an unreadable file all give 0.
     */
    public final int readExifRotation(String filePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (Exception ignore) {
        }
        return rotate;
    }

    public synchronized ImageParam compressImage(String filePath) {
        int loadSize = 1080;

        int rotateAngle = readExifRotation(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Height that keeps the source aspect ratio at width 1080: a 4000x3000 source gives 1080 /
        // 4000 * 3000 = 810, is decoded at sample size 2 as 2000x1500, then scaled to 1080x810.
        int targetHeight = (int) (loadSize * 1.0d / options.outWidth * options.outHeight);

        Bitmap bitmap = decodeSampledBitmap(options, filePath, loadSize, targetHeight);
        if (bitmap == null) {
            return null;
        }
        // Rotation happens after scaling, so loadSize and targetHeight describe the unrotated
        // bitmap.
        bitmap = rotateBitmap(bitmap, rotateAngle);
        // The file is named by the MD5 of the source path, so compressing the same path again
        // overwrites the earlier result.
        String tmpFilePath =  BizFileUtils.getTempDir() + MD5Utils.md5(filePath);
        File tmpFile = new File(tmpFilePath);
        BitmapUtils.saveBitmap(bitmap, tmpFile, 100);
        boolean swapSides = rotateAngle == 90 || rotateAngle == 270;
        // For 90 or 270 degrees the saved bitmap lies on its side, so the 1080x810 example is
        // reported as 810x1080.
        return new ImageParam(tmpFilePath, swapSides ? targetHeight : loadSize, swapSides ? loadSize : targetHeight);
    }

    /**
     * 生成宽300的低质量缩略图，返回包含缩略图路径和尺寸的JSON参数
     */
    public synchronized ImageParam compressThumbnail(String filePath) {
        int rotateAngle = readExifRotation(filePath);
        int loadSize = 300;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Same aspect-ratio height as in compressImage but at width 300, e.g. 4000x3000 gives 225.
        int targetHeight = (int) (loadSize * 1.0d / options.outWidth * options.outHeight);
        Bitmap bitmap = decodeSampledBitmap(options, filePath, loadSize, targetHeight);
        bitmap = rotateBitmap(bitmap, rotateAngle);
        String tmpFilePath =  BizFileUtils.getThumbDir() + MD5Utils.md5(filePath);
        File tmpFile = new File(tmpFilePath);
        // Saved at quality 30 in the thumbnail directory, again named by the MD5 of the source
        // path, so the image and thumbnail of one file share a name in different directories.
        BitmapUtils.saveBitmap(bitmap, tmpFile, 30);
        boolean swapSides = rotateAngle == 90 || rotateAngle == 270;
        int outWidth = swapSides ? targetHeight : loadSize;
        int outHeight = swapSides ? loadSize : targetHeight;
        // Unlike compressImage, the url field carries the JSON from buildParamJson, which
        // ImageParam(String) can parse back.
        return new ImageParam(buildParamJson(tmpFilePath, outWidth, outHeight), outWidth, outHeight);
    }

    /**
     * Holds an image's location and size; the three-argument constructor stores values as given,
     * while the JSON constructor also fits the size to the display bounds and builds processedUrl.
     */
    public static class ImageParam {
        /**
         * Read from dimension resources once, when the class is initialized.
         */
        public static final int MIN_SIZE = DisplayUtils.getDimensionPixelSize(R.dimen.K0);
        public static final int MAX_WIDTH = DisplayUtils.getDimensionPixelSize(R.dimen.J0);
        public static final int MAX_HEIGHT = DisplayUtils.getDimensionPixelSize(R.dimen.I0);
        public String url;
        /**
         * 图片实际显示时宽，最大MAX_WIDTH,MAX_HEIGHT
         */
        public int width;
        /**
         * 图片实际显示时高
         */
        public int height;
        public String processedUrl;//url处理jpeg质量和缩放尺寸后的图片链接。用于处理网络图片

        public ImageParam(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public ImageParam(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                this.url = jsonObject.optString(BizIMConstant.URL_KEY);
                this.width = jsonObject.optInt(BizIMConstant.WIDTH_KEY);
                this.height = jsonObject.optInt(BizIMConstant.HEIGHT_KEY);
                // The image is scaled up only when both sides are below MIN_SIZE, by the smaller
                // ratio so the aspect is kept: with MIN_SIZE 100, 40x20 gives min(2.5, 5) = 2.5
                // and 100x50. The int fields truncate after multiplying.
                if (width < MIN_SIZE && height < MIN_SIZE) {
                    float ratio = Math.min(1.0f * MIN_SIZE / width, 1.0f * MIN_SIZE / height);
                    width *= ratio;
                    height *= ratio;
                } else if (width > MAX_WIDTH || height > MAX_HEIGHT) {
                    // If either side is too large, the smaller ratio brings both within bounds:
                    // with limits 600x800, 1200x900 gives min(0.5, 0.89) = 0.5 and 600x450.
                    float ratio = Math.min(1.0f * MAX_WIDTH / width, 1.0f * MAX_HEIGHT / height);
                    width *= ratio;
                    height *= ratio;
                }
                Map<String, String> newParams = new HashMap<String, String>();
                // The fitted size goes into an x-image-process parameter asking for that resize at
                // quality 80; any parse or formatting exception is swallowed and leaves
                // processedUrl null.
                newParams.put("x-image-process", "image/resize,w_" + this.width + ",h_" + this.height + "/quality,q_80");
                //处理链接
                this.processedUrl = HttpUtils.formatUrlByMethod(this.url, newParams);
            } catch (Exception ignore) {
            }

        }


    }
}
