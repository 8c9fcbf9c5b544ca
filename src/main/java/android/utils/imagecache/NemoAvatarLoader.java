/*
 * Caches composited avatar images as PNG files in a private cache directory, keyed by a per-size
 * prefix plus the URI's hash code. The three public load methods read a rectangle from dimension
 * resources and hand it to innerLoadNemoAvatar. That method shows the cached file if one decodes;
 * otherwise it shows the default resource and asks ImageLoader to fetch the original. An AsyncTask
 * then passes the download through Images.clipRatioImage and Images.mergeImage with the cap
 * resource and writes the result. imageViews holds the last URI asked for per view, so a late
 * result is applied only if the view still wants that URI.
 */
package android.utils.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.utils.BaseUtils;
import android.utils.Images;
import android.utils.StreamUtil;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

import vulture.utils.R;

public class NemoAvatarLoader {
	static final String TAG = NemoAvatarLoader.class.getSimpleName();
	
    /**
     * Prefixes go before the URI hash so one URI gets a separate cache file per size variant, e.g.
     * "nemo_avatar_big_" followed by the hash.
     */
    private static final String NEMO_AVATAR_SMALL = "nemo_avatar_small_";
    private static final String NEMO_AVATAR2 = "nemo_avatar2_";
    private static final String NEMO_AVATAR_BIG = "nemo_avatar_big_";
    private static final String NEMO_AVATAR_MEMBER = "nemo_avatar_member_";

    /**
     * Eager singleton; the private constructor leaves cacheDir and imageLoader null until init
     * runs.
     */
    private static NemoAvatarLoader instance = new NemoAvatarLoader();
    private Map<String, String> uriMappedPath = new WeakHashMap<String, String>();
    /**
     * Weak keys let views that are no longer referenced drop out; the value is the URI most
     * recently requested for that view.
     */
    private Map<View, String> imageViews = new WeakHashMap<View, String>();

    ImageLoader imageLoader;
    private File cacheDir;

    private NemoAvatarLoader() {
    }
    
    /**
     * Decimal hashCode of the URL, which may carry a leading minus sign; two URIs with the same
     * hashCode share one cache file name.
     */
    static String encodeUrl(final String url) {
        return String.valueOf(url.hashCode());
    }

    public static NemoAvatarLoader getInstance() {
        return instance;
    }

    /**
     * Returns null when the file is missing or unreadable (exception swallowed) or when
     * BitmapFactory cannot decode it, which callers treat as a cache miss.
     */
    public static Bitmap getLocalBitmap(String path) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            // 文件不存在或无法读取时返回null
        } finally {
            if (fis != null) StreamUtil.closeQuietly(fis);
        }

        return bitmap;
    }

    /**
     * Runs init() on first use, since cacheDir and imageLoader are set only there.
     */
    private void innerLoadNemoAvatar(
            final String prefix, final Context context, final String imageUri, 
            final ImageView view, final int resId, final int nemoCapResId, final Rect rect) {
        // Recorded before the empty check, so an empty URI also replaces an earlier pending
        // request and blocks that request's late result in onPostExecute.
        imageViews.put(view, imageUri);
        if (BaseUtils.isEmpty(imageUri)){
            view.setImageResource(resId);
            return;
        }
        if (cacheDir == null) {
            init(context);
        }
        // E.g. prefix "nemo_avatar2_" and hash 12345 give <cacheDir>/nemo_avatar2_12345.
        final String destFilePath = cacheDir.getAbsolutePath()+ File.separator + prefix + NemoAvatarLoader.encodeUrl(imageUri);
        // The cache file is decoded synchronously on the calling thread.
        Bitmap cachedBitmap = getLocalBitmap(destFilePath);
        if (cachedBitmap == null) {
            view.setImageResource(resId);
            // No target is passed, so only the composite reaches the view; onLoadFailed is left
            // empty, so a failed download keeps the default image.
            imageLoader.loadImage(imageUri, null, 0, new SimpleImageLoaderCallback<ImageView>() {
                @Override
                public void onLoaded(String loadedUri, final ImageView loadedView, Bitmap loadedBitmap) {
                    // The downloaded original's path is resolved here, before the background work
                    // reads it.
                    final String originalFilePath = imageLoader.getFilePathByUri(imageUri);
                    
                    new AsyncTask<String, Void, Bitmap>() {

                        @Override
                        protected Bitmap doInBackground(String... params) {
                            Bitmap mergeImage;
                            // 目标区域大小
                            int ww = rect.right - rect.left;
                            int hh = rect.bottom - rect.top;
                            
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(originalFilePath, opts);
                            mergeImage = null;
                            // 裁剪后与背景图合成，并写入缓存文件
                            try {
                                Bitmap clipRatioImage = Images.clipRatioImage(originalFilePath, ww, hh);
                                Bitmap mergeImage2 = mergeImage = Images.mergeImage(context, nemoCapResId, rect, clipRatioImage);
                                // The bitmap is not recycled because it is also returned for
                                // display; later calls find this file through getLocalBitmap.
                                writePngFileWithoutRecycleBitmap(destFilePath, mergeImage2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "merge nemo avatar occured exception. e: " + e);
                            }
                            
                            return mergeImage;
                        }
                        
                        @Override
                        protected void onPostExecute(Bitmap result) {
                            // Skips the update if the view was meanwhile rebound to another URI or
                            // to an empty one.
                            if (result != null && imageUri.equals(imageViews.get(view))) {
                                view.setImageBitmap(result);
                            }
                        }
                    }.execute();
                }
            });
        } else
            view.setImageBitmap(cachedBitmap);
    }
    
    /**
     * The caller keeps ownership of the bitmap; a file that cannot be opened is logged and nothing
     * is thrown.
     */
    public static void writePngFileWithoutRecycleBitmap(String name, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(name);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "cannot createRoundedRectBitmapFile", e);
        } finally {
            if (out != null) {
                StreamUtil.closeQuietly(out);
            }
        }
    }
    
    /**
     * Uses the external cache directory when storage is mounted, otherwise the internal one, and
     * makes a "nemoavatar" subdirectory in it.
     */
    public void init(Context context) {
        String storageState = Environment.getExternalStorageState();
        File rootCacheDir;
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            rootCacheDir = context.getExternalCacheDir();
        } else {
            // SD卡未挂载
            rootCacheDir = context.getCacheDir();
        }
        
        cacheDir = new File(rootCacheDir, "nemoavatar");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 使用nemo_avatar2尺寸加载nemo头像
     * @param context
     * @param imageUri
     * @param target
     * @param nemoCapResId
     * @param defaultRes
     */
    public void loadNemoAvatar2(Context context, final String imageUri, ImageView target, int nemoCapResId, int defaultRes) {
        // Each variant differs only in its dimension resources and file prefix, so the same URI is
        // cached separately per variant.
        Resources res = context.getResources();
        final int left = res.getDimensionPixelSize(R.dimen.nemo_avatar2_left);
        final int top = res.getDimensionPixelSize(R.dimen.nemo_avatar2_top);
        final int right = res.getDimensionPixelSize(R.dimen.nemo_avatar2_right);
        final int bottom = res.getDimensionPixelSize(R.dimen.nemo_avatar2_bottom);
        final Rect rect = new Rect(left, top, right, bottom);
        innerLoadNemoAvatar(NEMO_AVATAR2, context, imageUri, target, defaultRes, nemoCapResId, rect);
    }

    /**
     * 加载大尺寸nemo头像
     * @param context
     * @param imageUri
     * @param target
     * @param nemoCapResId
     * @param defaultRes
     */
    public void loadNemoBigAvatar(Context context, final String imageUri, ImageView target, int nemoCapResId, int defaultRes) {
        // Same flow as loadNemoAvatar2, using the nemo_avatar_* dimensions and the big prefix.
        Resources res = context.getResources();
        final int left = res.getDimensionPixelSize(R.dimen.nemo_avatar_left);
        final int top = res.getDimensionPixelSize(R.dimen.nemo_avatar_top);
        final int right = res.getDimensionPixelSize(R.dimen.nemo_avatar_right);
        final int bottom = res.getDimensionPixelSize(R.dimen.nemo_avatar_bottom);
        final Rect rect = new Rect(left, top, right, bottom);
        innerLoadNemoAvatar(NEMO_AVATAR_BIG, context, imageUri, target, defaultRes, nemoCapResId, rect);
    }
    
    /**
     * 加载成员nemo头像
     * @param context
     * @param imageUri
     * @param target
     * @param nemoCapResId
     * @param defaultRes
     */
    public void loadNemoMemberAvatar(Context context, final String imageUri, ImageView target, int nemoCapResId, int defaultRes) {
        // Same flow, using the nemo_member_avatar_* dimensions and the member prefix.
        Resources res = context.getResources();
        final int left = res.getDimensionPixelSize(R.dimen.nemo_member_avatar_left);
        final int top = res.getDimensionPixelSize(R.dimen.nemo_member_avatar_top);
        final int right = res.getDimensionPixelSize(R.dimen.nemo_member_avatar_right);
        final int bottom = res.getDimensionPixelSize(R.dimen.nemo_member_avatar_bottom);
        final Rect rect = new Rect(left, top, right, bottom);
        innerLoadNemoAvatar(NEMO_AVATAR_MEMBER, context, imageUri, target, defaultRes, nemoCapResId, rect);
    }
}
