package cn.telderex.android.appfuse.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.telderex.android.appfuse.images.ImageCache;
import cn.telderex.android.appfuse.images.ImageResizer;

/**
 * 从相册选图、拍照，以及可选的裁剪。结果经 RequestHandler 返回（启动者须把 onActivityResult 转给它），
 * 最后交给 TakePhotoCallback.handleImage(图片文件, 解码后的图片)。
 */
public class CameraHelper {

	public interface TakePhotoCallback {
		void handleImage(File file, Bitmap bitmap);
	}

	/** 解码后图片的最大像素数 */
	private static final int MAX_PIXELS = 1920 * 1080;
	/** 裁剪输出的边长 */
	private static final int CROP_SIZE = 300;

	public static void pickPhoto(Activity activity, TakePhotoCallback callback) {
		pick(activity, callback, false);
	}

	public static void pickAndCropPhoto(Activity activity, TakePhotoCallback callback) {
		pick(activity, callback, true);
	}

	public static void takePhoto(Activity activity, TakePhotoCallback callback) {
		take(activity, callback, false);
	}

	public static void takeAndCropPhoto(Activity activity, TakePhotoCallback callback) {
		take(activity, callback, true);
	}

	private static void pick(final Activity activity, final TakePhotoCallback callback, final boolean crop) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		RequestHandler.sendRequest(intent, new RequestHandler.ReponseHandler() {
			@Override
			public void process(int resultCode, Request req, Response response, Intent data) {
				if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
					return;
				}
				File file = newImageFile(activity, "pick");
				try {
					copy(activity, data.getData(), file);
				} catch (IOException e) {
					FileLog.e("CameraHelper", "读取所选图片失败", e);
					callback.handleImage(null, null);
					return;
				}
				if (crop) {
					crop(activity, Uri.fromFile(file), file, callback);
				} else {
					deliver(file, callback);
				}
			}
		}, activity);
	}

	private static void take(final Activity activity, final TakePhotoCallback callback, final boolean crop) {
		final File file = newImageFile(activity, "photo");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		RequestHandler.sendRequest(intent, new RequestHandler.ReponseHandler() {
			@Override
			public void process(int resultCode, Request req, Response response, Intent data) {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				if (crop) {
					crop(activity, Uri.fromFile(file), file, callback);
				} else {
					deliver(file, callback);
				}
			}
		}, activity);
	}

	/** 裁剪为正方形；没有可用的裁剪程序时直接交出原图 */
	private static void crop(Activity activity, Uri source, final File original, final TakePhotoCallback callback) {
		final File cropFile = newImageFile(activity, "crop");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			deliver(original, callback);
			return;
		}
		RequestHandler.sendRequest(intent, new RequestHandler.ReponseHandler() {
			@Override
			public void process(int resultCode, Request req, Response response, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					deliver(cropFile, callback);
				}
			}
		}, activity);
	}

	private static void deliver(File file, TakePhotoCallback callback) {
		Bitmap bitmap = ImageResizer.decodeSampledBitmapFromFile(file.getAbsolutePath(), MAX_PIXELS,
				ImageCache.getInstance());
		callback.handleImage(file, bitmap);
	}

	/** 相机和裁剪程序要能写入，所以优先放在外部缓存目录 */
	private static File newImageFile(Activity activity, String prefix) {
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		dir.mkdirs();
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	private static void copy(Activity activity, Uri uri, File file) throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("无法打开 " + uri);
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}
}
