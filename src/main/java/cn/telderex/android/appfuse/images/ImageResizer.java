package cn.telderex.android.appfuse.images;

import java.io.File;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按要求的大小缩小采样解码图片
 */
public class ImageResizer {

	/** 解码资源图片，宽高不超过 reqWidth x reqHeight（按 2 的幂缩小） */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight,
			ImageCache cache) {
		String key = "res:" + resId + ":" + reqWidth + "x" + reqHeight;
		if (cache != null) {
			Bitmap cached = cache.get(key);
			if (cached != null) {
				return cached;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / sampleSize > reqWidth || options.outHeight / sampleSize > reqHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
		if (cache != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}

	/** 解码图片文件，像素数不超过 maxPixels（按 2 的幂缩小）；文件无法解码时返回 null */
	public static Bitmap decodeSampledBitmapFromFile(String path, int maxPixels, ImageCache cache) {
		String key = "file:" + path + ":" + new File(path).lastModified() + ":" + maxPixels;
		if (cache != null) {
			Bitmap cached = cache.get(key);
			if (cached != null) {
				return cached;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		if (maxPixels > 0) {
			while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (cache != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}
}
