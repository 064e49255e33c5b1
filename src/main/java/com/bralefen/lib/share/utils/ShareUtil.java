/*
 * Static helpers for the share modules. They compress bitmaps to a byte size, decode bitmaps from
 * files, resources or bytes, read whole files or byte ranges, and check URLs and threads. Most
 * file and decode helpers print the exception and return null instead of throwing.
 */
package com.bralefen.lib.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class ShareUtil {

	/**
	 * 压缩图片到建议大小,超出时按比例缩小尺寸并以JPEG重新压缩
	 * 
	 * @param image 待压缩图片
	 * @param recyle 是否回收
	 * @param suggestedSizeInKB
	 *            建议大小(KB),限制在32~10000之间
	 * @return 返回压缩好的图片数据
	 */
	public static byte[] compressBitmap(Bitmap image,boolean recyle,int suggestedSizeInKB) {
		// The PNG encoding is measured first. Those bytes are returned as they are when they
		// already fit the limit.
		int quality = 100;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, quality, os);

		double outlenInkb = os.size() / 1024.0;
		
		if (suggestedSizeInKB < 32) {
			suggestedSizeInKB = 32;
		} else if (suggestedSizeInKB > 10000) {
			suggestedSizeInKB = 10000;
		}
		// For example, 300 KB against a 100 KB limit gives ratio 3, scale 4 and actualScale 2.
		// Width and height are halved, so the pixel count is quartered, and the result is then
		// re-encoded as JPEG at quality 80.
		if (outlenInkb > suggestedSizeInKB) {
			double ratio = outlenInkb / suggestedSizeInKB;
			double scale = ratio + 1;
			double actualScale = Math.sqrt(scale);

			int newWidth = (int) (image.getWidth() / actualScale);
			int newHeight = (int) (image.getHeight() / actualScale);
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(image, newWidth, newHeight);
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			quality = 80;
			os = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
			// Only the bytes are returned, so the thumbnail is freed here. The caller's image is
			// recycled only when recyle is true.
			bitmap.recycle();
		}

		byte[] bytes = os.toByteArray();
		try {
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(recyle){
			image.recycle();
		}
		return bytes;
	}

	/**
	 * 把bitmap按照限制的最大值压缩.
	 * @param image
	 *            原图片
	 * @param size
	 *            限制的最大大小(KB)
	 * @return 返回压缩好的图片数据
	 */
	public static byte[] compressBitmapToSize(Bitmap image, int size) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Size is truncated to whole KB, so 1.9 KB counts as 1. Quality drops by 10 per pass from
		// 100, and the loop ends once the output fits within size KB or quality reaches 0.
		while (baos.toByteArray().length / 1024 > size && options > 0) {
			baos.reset();
			if ((options -= 10) < 0) {
				options = 10;
			}
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return baos.toByteArray();
	}
	
	/**
	 * Loads the whole file into memory. Returns null if the file is missing or a read fails.
	 */
	public static byte[] readFileBytes(String filePath) {
		FileInputStream fileInputStream = null;
		try {
			File file = new File(filePath);
			fileInputStream = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fileInputStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			fileInputStream.close();
			outStream.close();
			byte[] data = outStream.toByteArray();
			return data;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the file does not exist, decoding fails or memory runs out. The stream is
	 * closed in every case.
	 */
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;
		FileInputStream fs = null;
		try {
			if (f.exists()) {
				fs = new FileInputStream(f);
				b = BitmapFactory.decodeStream(fs);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
			return null;
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	public static Bitmap decodeFilePath(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		return decodeFile(new File(path));
	}
	

	/**
	 * The raw resource stream is closed in finally. Null is returned on out-of-memory or when
	 * decoding fails.
	 */
	public static Bitmap decodeResource(Context context, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public static boolean fileExists(String filePath) {
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * A length of -1 means the full file length, which fits only with offset 0. For a 100-byte
	 * file, offset 0 gives all 100 bytes, but offset 10 gives 110 > 100 and returns null.
	 */
	public static byte[] readFileRange(String path, int offset, int length) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		if (length == -1) {
			length = (int) file.length();
		}
		if (offset < 0) {
			return null;
		}
		if (length <= 0) {
			return null;
		}
		// Rejects any range that runs past the end of the file instead of returning a short read.
		if (offset + length > (int) file.length()) {
			return null;
		}
		byte[] buffer = null;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(path, "r");
			buffer = new byte[length];
			raf.seek(offset);
			raf.readFully(buffer);
		} catch (Exception e) {
			e.printStackTrace();
			buffer = null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	/**
	 * Adds the current milliseconds to the end. A null url yields the timestamp alone.
	 */
	public static String appendTimestamp(String url) {
		return url == null ? String.valueOf(System.currentTimeMillis()) : url
				+ System.currentTimeMillis();
	}
	
	/**
	 * bytes must be non-null. BitmapFactory returns null for data it cannot decode.
	 */
	public static Bitmap decodeByteArray(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	/** 现在是否在主线程*/
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
	
	public static boolean isHttpUrl(String webUrl) {
		return webUrl != null && (webUrl.startsWith("http://") || webUrl.startsWith("https://"));
	}
}
