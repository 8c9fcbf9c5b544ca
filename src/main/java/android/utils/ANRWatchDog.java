/*
 * Checks that both the UI thread and a separate SDK-check handler thread keep responding, and
 * reports an ANR when either stalls. Each pass of the loop records both tick counters, posts one
 * ticker runnable to each handler, sleeps for the timeout and then compares the counters again.
 * The tickers write these volatile counters on their own threads while the watchdog thread reads
 * them. The SDK ticker runs the pluggable checker before it advances its counter, so a slow check
 * counts as a stall. Listeners and the checker are set through chaining setters, and passing null
 * restores the defaults.
 */
package android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.logging.Logger;

/**
 * @verbatim
 * @b 功能简述: 主线程响应监控类及SDK API ANR检测机制设计， 出现ANR时，启动ANR处理流程。
 * @endverbatim
 */

/**
 * ANR (Application Not Responding) watch dog which allow you specify a timeout. If the
 * android UI thread or the SDK checker thread does not respond after the given timeout it will call the
 * {@link ANRListener} callbacks. You can call
 * {@link #setANRListener} in order to handler specifically the ANR.
 * <p>
 * By default, it raises an {@link ANRError} to break into your debugger when
 * an ANR is detected. You can alter this behavior by using
 * {@link #setANRListener}.
 * </p>
 */
public class ANRWatchDog extends Thread
{
    /**
     * The listener to notify ANR event
     */
    public interface ANRListener
    {
        /**
         * Called whenever an ANR is detected.
         *
         * @param error The error raised by the detected ANR.
         */
        void onAppNotResponding(ANRError error);
    }

    /**
     * A listener that will be called if the watchdog thread is interrupted.
     */
    public interface InterruptionListener
    {
        /**
         * Called whenever the watchdog thread is interrupted.
         *
         * @param exception The InterruptedException raised by the Thread.sleep call.
         */
        void onInterrupted(InterruptedException exception);
    }

    public interface ANRChecker
    {
        void check();
    }

    static final class DefaultANRListener implements ANRListener
    {
        public void onAppNotResponding(ANRError error)
        {
            // Rethrowing on the watchdog thread ends run() with an uncaught error, which is how
            // the default reports an ANR.
            throw error;
        }
    }

    static final class DefaultInterruptionListener implements InterruptionListener
    {
        public void onInterrupted(InterruptedException exception)
        {
            ANRWatchDog.LOGGER.info("Interrupted: " + exception.getMessage());
        }
    }

    static final class DefaultSDKANRChecker implements ANRChecker
    {
        /**
         * The empty body lets the SDK tick advance at once, so by default only a blocked SDK-check
         * handler thread can cause a detection.
         */
        public void check()
        {
        }
    }

    static class UITicker implements Runnable {
        /**
         * Keeps the watch dog whose UI tick this runnable advances.
         */
        UITicker(ANRWatchDog watchDog) {
            this.watchDog = watchDog;
        }

        final ANRWatchDog watchDog;

        @Override
        public void run() {
            ANRWatchDog.LOGGER.info("touch UI thread");
            // Wraps at 10 to keep the value in 0..9; the loop only checks for inequality with the
            // value read before posting, so a step from 9 to 0 still counts as progress.
            watchDog.mUITick = (watchDog.mUITick + 1) % 10;
        }
    }

    static class SDKTicker implements Runnable {
        /**
         * Keeps the watch dog whose SDK tick this runnable advances.
         */
        SDKTicker(ANRWatchDog watchDog) {
            this.watchDog = watchDog;
        }

        final ANRWatchDog watchDog;

        @Override
        public void run() {
            // Runs before the increment, so if check() blocks longer than the timeout the tick
            // stays unchanged and the next comparison reports an ANR.
            watchDog.checker.check();
            watchDog.mSDKTick = (watchDog.mSDKTick + 1) % 10;
        }
    }

    static final Logger LOGGER = Logger.getLogger(ANRWatchDog.class.getName());
    
    /**
     * Milliseconds, used by the no-argument constructor.
     */
    private static final int DEFAULT_ANR_TIMEOUT = 5000;
    
    private static final ANRListener DEFAULT_ANR_LISTENER = new DefaultANRListener();
    
    private static final InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new DefaultInterruptionListener();
    
    private static final ANRChecker DEFAULT_SDK_ANR_CHECKER = new DefaultSDKANRChecker();
    
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private final Handler mSDKCheckHandler = ThreadedHandler.create("SDKChecker", Process.THREAD_PRIORITY_BACKGROUND, null);

    
    /**
     * Package-private so SDKTicker can call it; setSDKANRChecker never leaves it null.
     */
    ANRChecker checker = DEFAULT_SDK_ANR_CHECKER;
    
    private final int mTimeoutInterval;
    
    private ANRListener mANRListener = DEFAULT_ANR_LISTENER;
    
    private InterruptionListener mInterruptionListener = DEFAULT_INTERRUPTION_LISTENER;
    
    /**
     * Volatile because the main thread writes it and the watchdog thread reads it; mSDKTick
     * follows the same rule for the SDK-check thread.
     */
    volatile int mUITick = 0;

    private final Runnable mUITicker = new UITicker(this);
    
    volatile int mSDKTick = 0;

    private final Runnable mSDKTicker = new SDKTicker(this);
    
    /**
     * Constructs a watchdog that checks the ui thread and SDK API time consuming every 5 seconds
     */
    public ANRWatchDog()
    {
        this(DEFAULT_ANR_TIMEOUT);
    }
    
    /**
     * Constructs a watchdog that checks the ui thread and SDK API time consuming every given interval
     *
     * @param timeoutInterval The interval, in milliseconds, between to checks of the UI thread.
     */
    public ANRWatchDog(int timeoutInterval)
    {
        mTimeoutInterval = timeoutInterval;
    }
    
    @Override
    public void run()
    {
        setName("AnrWatchDog");
        
        while (!isInterrupted())
        {
            // The snapshot is taken before posting, so any ticker run during the sleep changes the
            // value compared afterwards.
            int uiTick = mUITick;
            int sdkTick = mSDKTick;
            LOGGER.info("post command to UI/SDK thread");
            mUIHandler.post(mUITicker);
            mSDKCheckHandler.post(mSDKTicker);
            try
            {
                // With the default of 5000, each handler has five seconds to run its ticker.
                Thread.sleep(mTimeoutInterval);
            }
            catch (InterruptedException e)
            {
                mInterruptionListener.onInterrupted(e);
                // An interrupt ends the thread after the listener runs, and no ANR is reported.
                return;
            }

            // Either the UI, SDK or both didn't touch the tick, we are in ANR.
            if (mUITick == uiTick || sdkTick == mSDKTick)
            {
                // Pending tickers are removed before the listener is notified, so a queued tick
                // cannot run after detection. The loop then breaks, so each run of the thread
                // reports at most one ANR.
                ANRError error = new ANRError();
                mUIHandler.removeCallbacks(mUITicker);
                mSDKCheckHandler.removeCallbacks(mSDKTicker);
                mANRListener.onAppNotResponding(error);
                break;
            }
        }
    }
    
    /**
     * Sets an interface for when an ANR is detected.
     * If not set, the default behavior is to throw an error and crash the application.
     *
     * @param listener The new listener or null
     * @return itself for chaining.
     */
    public ANRWatchDog setANRListener(ANRListener listener)
    {
        // Falling back to the default keeps mANRListener non-null, so the loop can call it without
        // a check.
        if (listener == null)
        {
            mANRListener = DEFAULT_ANR_LISTENER;
        }
        else
        {
            mANRListener = listener;
        }
        return this;
    }
    
    /**
     * Sets an interface for when the watchdog thread is interrupted.
     * If not set, the default behavior is to just log the interruption message.
     *
     * @param listener The new listener or null
     * @return itself for chaining.
     */
    public ANRWatchDog setInterruptionListener(InterruptionListener listener)
    {
        if (listener == null)
        {
            mInterruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        }
        else
        {
            mInterruptionListener = listener;
        }
        return this;
    }
    
    /**
     * Sets an interface for when checking SDK API ANR
     * If not set, the default behavior is to just do nothing
     *
     * @param checker The new checker or null
     * @return itself for chaining.
     */
    public ANRWatchDog setSDKANRChecker(ANRChecker checker)
    {
        if (checker == null)
        {
            this.checker = DEFAULT_SDK_ANR_CHECKER;
        }
        else
        {
            this.checker = checker;
        }
        return this;
    }
}
