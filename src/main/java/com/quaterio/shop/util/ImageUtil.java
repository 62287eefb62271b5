/*
 * Writes bitmaps to JPEG files in the application's cache directory.
 */
package com.quaterio.shop.util;

import android.graphics.Bitmap;

import cn.telderex.android.appfuse.common.FileLog;

import com.quaterio.shop.MealShopApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * Writes the bitmap as a JPEG named fileName into the app's cache folder and returns that
	 * file. A failed write is logged and the file may then be missing or incomplete.
	 */
	public static File compressBmpToFile(Bitmap bmp, String fileName) {
		// An existing file of the same name is overwritten, so a caller reusing a name replaces
		// the earlier image.
		File file = new File(MealShopApplication.getInstance().getCacheDir(), fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 80 of 100; the bitmap itself is not changed.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (IOException e) {
			FileLog.e("ImageUtil", "压缩图片失败: " + fileName, e);
		} finally {
			// out is still null when opening the file failed, so there is nothing to close.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					FileLog.e("ImageUtil", "close failed", e);
				}
			}
		}
		return file;
	}
}
