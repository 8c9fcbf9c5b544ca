// Stand-in for the maker's utility library com.shenglian.utils (not served): the app's storage root.
package com.shenglian.utils.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    private final Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /** The app's external files folder, ending with "/"; the shared storage root while the context is not attached yet. */
    public String getRootPath() {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (RuntimeException e) {
            // an Activity's fields are set up before it has a base context
        }
        if (dir == null) dir = Environment.getExternalStorageDirectory();
        return dir.getAbsolutePath() + "/";
    }
}
