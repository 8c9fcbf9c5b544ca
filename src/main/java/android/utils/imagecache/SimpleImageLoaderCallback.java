/*
 * No-op base for IImageLoader.Callback so callers override only what they need; handleDownloaded
 * returns false, reporting the downloaded file as not handled.
 */
package android.utils.imagecache;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 空实现的Callback，可按需覆写其中的方法
 * @param <T>
 */
public class SimpleImageLoaderCallback<T extends View> implements IImageLoader.Callback<T>{

	@Override
	public boolean handleDownloaded(String imageUri, String filePath) {
		return false;
	}

	@Override
	public void onLoaded(String imageUri, T view, Bitmap bitmap) {
		
	}

	@Override
	public void onLoadFailed(String imageUri, T view) {
		
	}

}
