package android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A job run again after a fixed interval, at most a given number of times in a row when it is
 * posted as a retry. While the network is down, posted tasks wait and run once it is back.
 */
public class ScheduleTask {

    public interface Job {
        void doJob(ScheduleTask task);
    }

    /**
     * Bound to the main looper, so every job runs on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Guarded, along with networkConnected, by the class lock of the synchronized methods.
     */
    private static final List<ScheduleTask> WAITING = new ArrayList<ScheduleTask>();
    private static boolean networkConnected = true;

    private final int maxRetries;
    private final int intervalSeconds;
    private int retries;
    private Job job;

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            if (job != null) {
                job.doJob(ScheduleTask.this);
            }
        }
    };

    public ScheduleTask(int maxRetries, int intervalSeconds) {
        this.maxRetries = maxRetries;
        this.intervalSeconds = intervalSeconds;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    /**
     * Runs the task's job after its interval. A retry counts towards the task's limit and is
     * dropped beyond it; a plain post starts the count again.
     */
    public static synchronized void postTask(ScheduleTask task, boolean retry) {
        // For example, with maxRetries 3 the third retry in a row still runs and the fourth is
        // dropped.
        task.retries = retry ? task.retries + 1 : 0;
        if (task.retries > task.maxRetries) {
            return;
        }
        if (networkConnected) {
            // The multiplication is done in long, so a large interval cannot overflow int.
            HANDLER.postDelayed(task.runner, task.intervalSeconds * 1000L);
        } else if (!WAITING.contains(task)) {
            WAITING.add(task);
        }
    }

    /** Holds posted tasks while disconnected; on reconnection runs the ones that waited. */
    public static synchronized void handleNetWorkChanged(boolean connected) {
        networkConnected = connected;
        if (connected) {
            for (ScheduleTask task : WAITING) {
                // Waiting tasks run at once, without their interval.
                HANDLER.post(task.runner);
            }
            WAITING.clear();
        }
    }
}
