/*
 * Keeps a single welcome image in a "welcome" folder under the app cache directory.
 * downloadWelcomeImage saves to a ".tmp" path first, then renames it to the final name on success
 * and records that path in the stored WelcomeOperation through DatabaseAccessor. On failure it
 * deletes the temp file. init sets cacheDir, which every path getter reads, and the constructor
 * calls it, so the paths are valid once the object exists.
 */
package com.valvirex.openapi.business;

import android.content.Context;
import android.os.Environment;

import api.business.WelcomeOperation;

import net.jalvovia.FileDownloader;
import net.jalvovia.DownloadCallback;
import net.jalvovia.response.HttpResponse2;

import java.io.File;
import java.net.URL;

public class WelcomeImageManager {

    private final String DEFAULT_IMAGE_NAME = "welcome_image_file";
    private File cacheDir;
    DatabaseAccessor mDatabaseAccessor;
    public WelcomeImageManager(Context context,DatabaseAccessor accessor) {
        mDatabaseAccessor = accessor;
        // Must run before any path getter, because they all dereference cacheDir.
        init(context);
    }

    final void deleteTmpFile() {
        File tmpFile = new File(getTmpFileName());
        if(tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    public void deleteWelcomeFile() {
        File file = new File(getWelcomeFileName());
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * Runs asynchronously, so this method returns before the download ends and the callbacks run
     * later. Both the temp and final paths are fixed, so overlapping calls write to the same
     * files.
     */
    public void downloadWelcomeImage(URL url) {
        FileDownloader.downloadFileAsync(url ,getTmpFileName(), new DownloadCallback() {

            @Override
            public void onDone(HttpResponse2 response) {
                // onDone acts whenever the temp file exists, whatever the response contains.
                File tmpFile = new File(getTmpFileName());
                if(tmpFile.exists()) {
                    // The image appears under the final name only after this rename, never while
                    // it is still being written to the temp path.
                    tmpFile.renameTo(new File(getWelcomeFileName()));
                    WelcomeOperation op = mDatabaseAccessor.queryWelcomeOperation();
                    // If no WelcomeOperation row exists, the file is still renamed but no record
                    // is created.
                    if(op != null) {
                        op.setImage1(getWelcomeFileName());
                        mDatabaseAccessor.createOrUpdateWelcomeOperation(op);
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                deleteTmpFile();
                e.printStackTrace();
            }

        });
    }


    public String getCacheDir() {
        return cacheDir.getAbsolutePath();
    }

    public String getTmpFileName() {
        return cacheDir.getAbsolutePath() + File.separator + DEFAULT_IMAGE_NAME + ".tmp";
    }

    public String getWelcomeFileName() {
        return cacheDir.getAbsolutePath() + File.separator + DEFAULT_IMAGE_NAME;
    }


    public void init(Context context) {

        File cacheDir = null;
        // Uses external cache storage when it is mounted and internal cache storage otherwise, so
        // the resulting paths differ between the two cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        this.cacheDir = new File(cacheDir, "welcome");

        if (!this.cacheDir.exists()) {
            // mkdir creates only the "welcome" folder itself and not any missing parent
            // directories.
            this.cacheDir.mkdir();
        }

    }


}
