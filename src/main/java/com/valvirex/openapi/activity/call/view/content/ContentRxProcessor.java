package com.valvirex.openapi.activity.call.view.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.logging.AppLog;

import api.types.ContentState;
import api.types.ContentStateInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives shared content: while the state is RECEIVING it fetches the content picture from the
 * rest URL the call engine named, on its own thread, and hands it to the listener as one tile.
 * A body that is no picture is reported as an unknown content type.
 */
public class ContentRxProcessor {

    public interface CRXListener {
        void onContentBitmapReady(ContentFrame frame, Bitmap[][] bitmaps);

        void onContentTypeUnkown();
    }

    private final CRXListener listener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is written on the caller's thread and read on the worker. Only a fetch
     * for the latest info delivers its result.
     */
    private volatile ContentStateInfo current;

    public ContentRxProcessor(CRXListener listener) {
        this.listener = listener;
    }

    public void setCRXState(final ContentStateInfo info) {
        // Stored before the state check, so a non-receiving state also drops any fetch still
        // running.
        current = info;
        if (info.getState() != ContentState.CONTENT_STATE_RECEIVING || info.getUrl() == null) {
            return;
        }
        // One worker thread, so fetches run one at a time in the order they were requested.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                fetch(info);
            }
        });
    }

    private void fetch(ContentStateInfo info) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (info.getKey() != null) {
                // The key goes as a "key" request header, and only when there is one.
                connection.setRequestProperty("key", info.getKey());
            }
            InputStream in = connection.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            AppLog.error("ContentRxProcessor, fetch failed", e);
        }
        // The check is by identity: any later setCRXState, or destroy, makes this result stale.
        // The listener is called on the worker thread.
        if (current != info) {
            return;
        }
        // A failed fetch also leaves the bitmap null, so it too is reported as an unknown content
        // type.
        if (bitmap == null) {
            listener.onContentTypeUnkown();
        } else {
            ContentFrame frame = new ContentFrame(info.getResourceId(), bitmap.getWidth(), bitmap.getHeight());
            listener.onContentBitmapReady(frame, new Bitmap[][]{{bitmap}});
        }
    }

    public void destroy() {
        current = null;
        worker.shutdownNow();
    }
}
