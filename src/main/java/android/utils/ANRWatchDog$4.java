package android.utils;

/**
 * Posted to the main looper. Advancing the tick shows the UI thread ran it.
 */
class ANRWatchDog$4 implements Runnable {
	/**
	 * Keeps the watch dog whose UI tick this runnable advances.
	 */
	ANRWatchDog$4(ANRWatchDog watchDog) {
		this.watchDog = watchDog;
	}

	final ANRWatchDog watchDog;

	@Override
	public void run() {
		ANRWatchDog.LOGGER.info("touch UI thread");
		// Modulo keeps the tick in 0..9. The watchdog only checks whether it changed.
		watchDog.mUITick = (watchDog.mUITick + 1) % 10;
	}
}
