package cn.telderex.android.appfuse.images;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 已解码图片的内存缓存（最多占可用内存的八分之一）
 */
public class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, Bitmap> memoryCache;

	private ImageCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		Bitmap bitmap = memoryCache.get(key);
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}
}
