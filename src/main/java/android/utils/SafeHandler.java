package android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly, so a queued message does not keep an
 * Activity or module alive; messages that arrive after the owner is gone are dropped.
 */
public abstract class SafeHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public SafeHandler(T owner) {
        // Always the main looper, so handleMessage runs on the UI thread whichever thread
        // constructs it.
        super(Looper.getMainLooper());
        this.owner = new WeakReference<T>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        // This is null once the owner has been collected, and the message is then dropped.
        T target = owner.get();
        if (target != null) {
            handleMessage(target, msg);
        }
    }

    public abstract void handleMessage(T owner, Message msg);
}
