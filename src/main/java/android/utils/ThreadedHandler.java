package android.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A Handler running on its own named thread (a HandlerThread at the given android.os.Process
 * priority); stop() ends the thread.
 */
public class ThreadedHandler extends Handler {

    private ThreadedHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    /** The callback may be null: messages then go to their Runnables only. */
    public static ThreadedHandler create(String name, int priority, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        // The thread must be started first, because getLooper blocks until the thread's looper
        // exists.
        thread.start();
        return new ThreadedHandler(thread.getLooper(), callback);
    }

    /** Ends the thread once the messages already due have run. */
    public void stop() {
        // Messages posted for a later time are dropped, and the thread cannot be restarted.
        getLooper().quitSafely();
    }
}
