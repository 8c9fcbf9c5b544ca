/*
 * Wraps the shared Universal-Image-Loader singleton behind IImageLoader: every load builds options
 * that cache in memory and on disk and show one placeholder resource while loading, for an empty
 * URI and on failure. An ImageView target is displayed into; any other target, or none, is only
 * fetched, and the result goes to the optional Callback. invalidImage drops both cached copies so
 * the next load fetches again, and getFilePathByUri exposes the disk copy.
 */
package android.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

/**
 * The SDK's image loader, on Universal-Image-Loader: images are fetched once and kept in memory
 * and on disk. init(Context) must run before the first load.
 */
public class ImageLoader implements IImageLoader {

    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Configures the library once with its defaults on the application context; later calls
        // leave the first configuration in place.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    private static DisplayImageOptions options(int defaultRes) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
    }

    @Override
    public void loadImage(String uri, View target, int defaultRes) {
        loadImage(uri, target, defaultRes, null);
    }

    @Override
    public void loadImage(String uri, Callback<View> callback) {
        // No target and resource 0, so the image is only fetched and the callback gets a null
        // view.
        loadImage(uri, null, 0, callback);
    }

    /**
     * Shows the image in target (an ImageView; null only fetches it) with defaultRes until it is
     * there or if it fails, then tells the callback (may be null).
     */
    @Override
    public <T extends View> void loadImage(final String uri, final T target, int defaultRes, final Callback<T> callback) {
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // handleDownloaded sees the disk-cache path first, and returning true stops
                // onLoaded; both get the uri passed in, not imageUri.
                if (callback != null && !callback.handleDownloaded(uri, getFilePathByUri(uri))) {
                    callback.onLoaded(uri, target, bitmap);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callback != null) {
                    callback.onLoadFailed(uri, target);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load reaches the callback as a failure, with no reason.
                onLoadingFailed(imageUri, view, null);
            }
        };
        if (target instanceof ImageView) {
            loader.displayImage(uri, new ImageViewAware((ImageView) target), options(defaultRes), listener);
        } else {
            loader.loadImage(uri, options(defaultRes), listener);
        }
    }

    @Override
    public Bitmap getCachedBitmap(String uri) {
        // The memory cache may hold several sized copies for one URI; the first one found is
        // returned, or null if there is none.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache());
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    @Override
    public void close() {
        loader.stop();
    }

    @Override
    public void invalidImage(String uri) {
        // Removing the image from both caches makes the next load fetch it from its source again.
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
    }

    /** The disk-cache file of a loaded image, or null if it is not on disk. */
    public String getFilePathByUri(String uri) {
        File file = DiskCacheUtils.findInCache(uri, loader.getDiskCache());
        return file == null ? null : file.getAbsolutePath();
    }
}
