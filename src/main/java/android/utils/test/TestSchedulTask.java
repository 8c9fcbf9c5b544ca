/*
 * Manually exercises ScheduleTask: four tasks get jobs that log and call ScheduleTask.postTask on
 * their own task again. On its second run the third job calls handleNetWorkChanged(false), and a
 * Handler calls handleNetWorkChanged(true) ten seconds later.
 */
package android.utils.test;

import android.os.Handler;
import android.util.Log;
import android.utils.ScheduleTask;

public class TestSchedulTask {

	/**
	 * Must run on a thread with a Looper, since new Handler() binds to the calling thread's
	 * looper.
	 */
	public void test() {
		new ScheduleTask(3, 3).setJob(new ScheduleTask.Job() {
			int count = 0;
			@Override
			public void doJob(ScheduleTask task) {
				++count;
				Log.e("", "=====================task==========repeatTask " + count);
				ScheduleTask.postTask(task, true);
			}
		});
		
		final ScheduleTask task = new ScheduleTask(3, 5);
		task.setJob(new ScheduleTask.Job() {
			@Override
			public void doJob(ScheduleTask current) {
				Log.e("", "============================task1==========repeatTask ");
				// Unlike the other jobs, this one passes false to postTask.
				ScheduleTask.postTask(task, false);
			}
		});
		
		final ScheduleTask task1 = new ScheduleTask(3, 8);
		task1.setJob(new ScheduleTask.Job() {
			int count=0;
			@Override
			public void doJob(ScheduleTask task) {
				++count;
				Log.e("", "===================task2==========repeatTask " + count + ", task2: " + task1);
				ScheduleTask.postTask(task1, true);
				// Fires only once, when this job's count reaches exactly 2.
				if (count == 2) {
					ScheduleTask.handleNetWorkChanged(false);
				}
			}
		});
		
		final ScheduleTask task2 = new ScheduleTask(3, 8);
		task2.setJob(new ScheduleTask.Job() {
			int count=0;
			@Override
			public void doJob(ScheduleTask task) {
				++count;
				Log.e("", "=======================task3==========repeatTask " + count + ", task3: " + task2);
				ScheduleTask.postTask(task2, true);
			}
		});
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ScheduleTask.handleNetWorkChanged(true);
			}
		}, 10000);
	}
}
