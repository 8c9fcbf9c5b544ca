/*
 * Drives frame-by-frame playback of an OpenGLFragmentAnimationView on its own background
 * HandlerThread. A single Runnable asks the view to render, counts the frame and reposts itself
 * every 1000 / frame-rate milliseconds while isRunning is set. start() zeroes the counter, shows
 * the view and posts the first tick. stop() clears the flag, resets and hides the view and drops
 * pending ticks. With a nonzero loop count, the tick itself ends the run after loopCount ×
 * frameCount frames and notifies the listener.
 */
package android.animation;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.OpenGLFragmentAnimationView;
import android.view.View;

import java.util.logging.Logger;

public class OpenGLFragmentAnimation {

	public interface OpenGLFragmentAnimationListener {
		public void onAinmationStop();
	}

	OpenGLFragmentAnimationView mView = null;
	Handler mHandler = null;

	OpenGLFragmentAnimationListener mListener = null;

	Runnable mRunnable = null;

	/**
	 * Volatile because it is written on the caller's thread and read by the tick running on the
	 * handler thread.
	 */
	volatile boolean isRunning = false;

	/**
	 * Kept within 1..30 by setFrameRate; a tick with a rate of 0 falls back to a 24 ms delay.
	 */
	volatile int mFrameRate = 24;
	/**
	 * Zero means no limit: the tick never stops the animation by itself.
	 */
	volatile int mLoopCount = 0;

	int mcurFrame = 0;
	int mframeCount;

	private HandlerThread mThread;
	static final Logger LOGGER = Logger.getLogger(OpenGLFragmentAnimation.class
			.getName());

	private void init() {
		mThread = new HandlerThread("fragment animation thread",
				Process.THREAD_PRIORITY_BACKGROUND);
		mThread.start();
		mHandler = new Handler(mThread.getLooper());

		isRunning = false;
		mRunnable = new Runnable() {

			@Override
			public void run() {

				if (mView != null) {
					// Example: loop count 2 with 10 cells stops once mcurFrame reaches 20. This
					// tick still renders and counts, but isRunning is now false, so nothing is
					// reposted.
					if (mLoopCount != 0
							&& mcurFrame >= mLoopCount * mframeCount) {
						// reset flag
						reset();
						LOGGER.info("animation stop total frame count is "
								+ mcurFrame + " isRunning " + isRunning);
						if (mListener != null) {
							mListener.onAinmationStop();
						}
					}
					mView.requestRender();
					mcurFrame++;

					// next frame
					if (isRunning) {
						try {
							// Integer division, so 24 fps gives a 41 ms delay and 30 fps gives 33
							// ms.
							int delay = (mFrameRate == 0) ? 24
									: (1000 / mFrameRate);

							// Removing first keeps at most one pending tick, even if start() has
							// also posted one.
							mHandler.removeCallbacks(this);
							mHandler.postDelayed(this, delay);
						} catch (Exception e) {
							LOGGER.warning("fail to triger next animation refres "
									+ e);
						}

					}
				}

			}

			// Unlike stop(), this leaves the view visible after the loop limit ends the run.
			private void reset() {
				if (isRunning) {
					isRunning = false;
					if (mView != null) {
						mView.reset();
					}
					mHandler.removeCallbacks(mRunnable);
				}
			}

		};
	}

	public OpenGLFragmentAnimation() {
		mView = null;

		init();
	}

	public OpenGLFragmentAnimation(OpenGLFragmentAnimationView view) {
		mView = view;
		if (mView != null) {
			mView.reset();
		} else {
			LOGGER.warning("OpenGLFragmentAnimation view is null");
		}

		init();
	}

	public void destroy() {
		stop();
		mThread.quit();
	}

	public void setAnimationView(OpenGLFragmentAnimationView view) {
		mView = view;
		if (mView != null) {
			mView.reset();
		} else {
			LOGGER.warning("OpenGLFragmentAnimation view is null");
		}
	}

	/**
	 * The count is stored even without a view, because the loop limit in the tick multiplies by
	 * it.
	 */
	public void setCells(int cellw, int cellh, int count) {
		if (mView != null) {
			mView.setCells(cellw, cellh, count);
		} else {
			LOGGER.warning("OpenGLFragmentAnimation view is null when trying to set cells");
		}

		mframeCount = count;
	}

	public void setDrawable(int resid) {
		if (mView != null) {
			mView.setDrawable(resid);
		} else {
			LOGGER.warning("OpenGLFragmentAnimation view is null when trying to set drawable");
		}
	}

	/**
	 * Out-of-range rates do not clamp to the nearest bound: 60 becomes 24, not 30.
	 */
	public void setFrameRate(int rate) {
		if (rate > 0 && rate <= 30) {
			mFrameRate = rate;
		} else {
			mFrameRate = 24;
		}
	}

	public void setListener(OpenGLFragmentAnimationListener l) {
		mListener = l;
	}

	public void setLoopCount(int count) {
		mLoopCount = count;
	}

	public void setRegion(float left, float top, float right, float bottom,
			float left1, float top1, float right1, float bottom1) {
		if (mView != null) {
			mView.setRegion(left, top, right, bottom, left1, top1, right1,
					bottom1);
		} else {
			LOGGER.warning("OpenGLFragmentAnimation view is null when trying to set region");
		}
	}

	/**
	 * A view must already be set, since it is dereferenced here. Calling while running restarts
	 * the frame count without posting a second tick.
	 */
	public void start() {
		mcurFrame = 0;
		LOGGER.info("animation start isRunning " + isRunning + " " + mcurFrame);
		
		mView.setVisibility(View.VISIBLE);
		if (!isRunning) {
			isRunning = true;
			mHandler.post(mRunnable);
		}
	}

	public void stop() {
		if (isRunning) {
			LOGGER.info("animation stop " + isRunning + " " + mcurFrame);
			isRunning = false;
			if (mView != null) {
				mView.reset();
				mView.setVisibility(View.GONE);
			}
			mHandler.removeCallbacks(mRunnable);
		}
	}
}
