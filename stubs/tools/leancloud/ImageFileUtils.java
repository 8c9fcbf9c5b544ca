// Stand-in for the tools.leancloud helpers (not served): saves an image file as PNG at a new path,
// making its folder.
package tools.leancloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
    public static void saveTo(String source, String target) {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) throw new RuntimeException("not an image: " + source);
        File file = new File(target);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
