// Stand-in for the maker's utility library com.shenglian.utils (not served): a box blur and PNG bytes.
package com.shenglian.utils.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /** Blurs with a box of the given radius, horizontally then vertically; reuse writes into the given bitmap. */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0) return bitmap;
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        boxPass(px, w, h, radius, 1, w);
        boxPass(px, h, w, radius, w, 1);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] px, int len, int lines, int r, int step, int lineStep) {
        int[] out = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, cr = 0, cg = 0, cb = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = px[base + k * step];
                    a += c >>> 24; cr += (c >> 16) & 0xff; cg += (c >> 8) & 0xff; cb += c & 0xff; n++;
                }
                out[i] = (a / n) << 24 | (cr / n) << 16 | (cg / n) << 8 | (cb / n);
            }
            for (int i = 0; i < len; i++) px[base + i * step] = out[i];
        }
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }
}
