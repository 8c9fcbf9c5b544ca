package android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Bitmap helpers for avatars.
 */
public final class Images {

    private Images() {
    }

    /**
     * The image file cut to the width:height ratio around its centre and scaled to width x
     * height; null if the file is no image.
     */
    public static Bitmap clipRatioImage(String path, int width, int height) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int cropW = srcW;
        int cropH = srcH;
        // Compares the ratios srcW/srcH and width/height by cross-multiplying in long, which
        // avoids division and int overflow. For example, a 1000x500 source into 100x100: 1000*100
        // > 500*100, so cropW = 500*100/100 = 500.
        if ((long) srcW * height > (long) srcH * width) {
            cropW = (int) ((long) srcH * width / height);
        } else {
            cropH = (int) ((long) srcW * height / width);
        }
        // The offsets centre the crop, and only one axis is ever cut.
        Bitmap cropped = Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /** The cap image with the bitmap drawn into rect on top of it. */
    public static Bitmap mergeImage(Context context, int capResId, Rect rect, Bitmap bitmap) {
        Bitmap cap = BitmapFactory.decodeResource(context.getResources(), capResId);
        // A Canvas needs a mutable bitmap, so copy makes a mutable ARGB_8888 one from the decoded
        // resource.
        Bitmap merged = cap.copy(Bitmap.Config.ARGB_8888, true);
        // A null source rect draws the whole bitmap scaled into rect.
        new Canvas(merged).drawBitmap(bitmap, null, rect, null);
        return merged;
    }
}
