package android.utils;

class ANRWatchDog$5 implements Runnable {
	/**
	 * Keeps the watch dog whose SDK tick this runnable advances.
	 */
	ANRWatchDog$5(ANRWatchDog watchDog) {
		this.watchDog = watchDog;
	}

	final ANRWatchDog watchDog;

	@Override
	public void run() {
		// The checker runs first: if check() blocks past the timeout, the tick stays unchanged and
		// an ANR is reported.
		watchDog.checker.check();
		watchDog.mSDKTick = (watchDog.mSDKTick + 1) % 10;
	}
}
