package android.utils.imagecache;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载接口
 */
public interface IImageLoader {

	/**
	 * 加载图片
	 * @param uri 图片uri
	 * @param target 显示图片的view
	 * @param defaultRes 默认资源
	 */
	public abstract void loadImage(String uri, View target, int defaultRes);
	
	/**
	 * 加载图片
	 * @param uri 图片uri
	 * @param callback 加载图片回调
	 */
	public abstract void loadImage(String uri, Callback<View> callback);
	
	/**
	 * 加载图片
	 * @param uri 图片uri
	 * @param target 显示图片的view
	 * @param defaultRes 默认资源
	 * @param callback 加载图片回调
	 */
	public abstract <T extends View> void loadImage(String uri, T target, int defaultRes, Callback<T> callback);

	/**
	 * 从缓存中获取图片
	 * @param uri 图片uri
	 * @return 图片
	 */
	public abstract Bitmap getCachedBitmap(String uri);

	/**
	 * 关闭图片加载器
	 */
	public abstract void close(); 
	
	/**
	 * 图片无效
	 * @param uri
	 */
	public void invalidImage(String uri);
	
	/**
	 * 加载图片回调
	 * @param <T>
	 */
	static public interface Callback<T extends View> {
		
		/**
		 * 图片加载成功后调用此回调
		 * @param uri 图片uri
		 * @param view 显示图片的View
		 * @param bitmap 加载成功后返回的bitmap
		 */
		public abstract void onLoaded(String uri, T view, Bitmap bitmap);
		
		/**
		 * 当图片加载失败后调用此回调
		 * @param uri 图片uri
		 * @param view 显示图片的View
		 */
		public abstract void onLoadFailed(String uri, T view);
		
		/**
		 * 处理下载图片的文件
		 * @param uri 图片uri
		 * @param filePath 图片缓存文件
		 * @return 是否已处理下载的文件
		 */
		public abstract boolean handleDownloaded(String uri, String filePath);
	}
}
