package com.valvirex.openapi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Image helpers of the call screen.
 */
public class CommonUtils {

    /**
     * A picture path from the server as an http URI: empty gives null, a full URI stays as it is.
     */
    public static String getImageHttpUri(String picture) {
        if (TextUtils.isEmpty(picture)) {
            return null;
        }
        return picture.contains("://") ? picture : "http://" + picture;
    }

    /**
     * Draws the mark over the picture: at its bottom-right corner, or centred when center is set.
     */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap mark, boolean center) {
        // The picture is drawn into a new bitmap, so the background passed in stays unchanged.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        // The offsets go negative when the mark is larger than the picture, and the overhang is
        // clipped. Centring halves them: a 200-wide picture and a 50-wide mark give 150, then 75.
        float left = background.getWidth() - mark.getWidth();
        float top = background.getHeight() - mark.getHeight();
        if (center) {
            left /= 2;
            top /= 2;
        }
        canvas.drawBitmap(mark, left, top, null);
        return result;
    }

    public static void writeBitmapToGallery(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "capture_" + System.currentTimeMillis(), null);
    }
}
