/*
 * Plays a texture animation on a TextureAnimationView from a background HandlerThread, with a
 * separate delay for each frame. Frames come from addFrame or from inflate(), which reads an XML
 * resource of frame-list, rotate and item tags. Item drawables are resolved by file name inside
 * another installed package's resource context. While isRunning holds, the tick renders and
 * reposts itself after the duration stored for the view's current frame. start and startOrResume
 * set the flag and post the first tick; stop hides and resets the view; destroy also quits the
 * thread.
 */
package android.animation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.TextureAnimationView;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OpenGLTextureAnimation {

	TextureAnimationView mView = null;
	/**
	 * Index i holds the delay after frame i, looked up with mView.getCurFrame(). Durations are
	 * appended even when no view is set, so they line up with the view's frames only if the view
	 * existed when frames were added.
	 */
	ArrayList<Integer> mDurations = null;
	Handler mHandler = null;

	private Context mContext = null;

	volatile boolean isRunning = false;
	private Runnable mRunnable = null;

	private HandlerThread mThread;
	
	/**
	 * Static, so every instance shares the first package context that is created successfully.
	 */
	private static Context mFriendlyResouceContext = null;
	
	static final Logger LOGGER = Logger.getLogger(OpenGLTextureAnimation.class.getName());

	private void init() {
		mDurations = new ArrayList<Integer>();
		isRunning = false;
		
		mThread = new HandlerThread("texture animation thread", Process.THREAD_PRIORITY_BACKGROUND);
		mThread.start();
		mHandler = new Handler(mThread.getLooper());
		
		mRunnable = new Runnable() {

			@Override
			public void run() {
				if (mView != null) {
					mView.requestRender();
					// next frame
					if (isRunning) {
						try {
							mHandler.removeCallbacks(this);
							// If the current frame has no stored duration, get throws. The catch
							// logs it and nothing is reposted, so playback halts.
							mHandler.postDelayed(this,
									mDurations.get(mView.getCurFrame()));
						} catch (Exception e) {
							LOGGER.warning("fail to triger next animation refres " + e);
						}

					}
				}
			}

		};

		// Relies on mContext, which both constructors assign before calling init(). On failure the
		// context stays null, and inflate then skips every item, because drawable lookup returns
		// 0.
		try {
			if (mFriendlyResouceContext == null) {
				mFriendlyResouceContext = mContext.createPackageContext("com.valvirex.android.app.resource", Context.CONTEXT_IGNORE_SECURITY);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mFriendlyResouceContext = null;
		}
	}

	public OpenGLTextureAnimation(Context ctx) {

		mView = null;

		mContext = ctx;
		init();
	}

	public void destroy(){
		stop();
		mThread.quit();
	}
	public OpenGLTextureAnimation(Context ctx, TextureAnimationView view) {

		mView = view;
		mContext = ctx;

		if (mView != null) {
			mView.reset();
		} else {
			LOGGER.warning("OpenGLTextureAnimation view is null");
		}

		init();
	}

	public void setAnimationView(TextureAnimationView view) {

		mView = view;

		if (mView != null) {
			mView.reset();
		} else {
			LOGGER.warning("OpenGLTextureAnimation view is null");
		}
	}
	
	/**
	 * add fram to animation
	 * 
	 * @param resid
	 * @param duration
	 */
	public void addFrame(int resid, int duration) {
		// The view receives the resource id, and the duration goes into mDurations for the tick to
		// use.
		if (mView != null) {
			mView.addFrame(resid);
		}
		mDurations.add(duration);
	}

	/**
	 * Posts a tick without setting isRunning, so the view renders one frame and nothing is
	 * reposted.
	 */
	public void display() {
		if (!isRunning) {
			mHandler.removeCallbacks(mRunnable);
			mView.invalidateTextures();
			mView.setVisibility(View.VISIBLE);
			mHandler.post(mRunnable);
		}
	}

	/**
	 * parser xml
	 * 
	 * @param res
	 * @param resource
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public void inflate(Resources res, int resource)
			throws XmlPullParserException, IOException {

		// Parsing begins at START_DOCUMENT and advances with next() until END_DOCUMENT. Attributes
		// are read only on start tags.
		XmlPullParser xml = res.getXml(resource);

		boolean bparserov = false;
		// Defaults used when neither frame-list nor rotate supplies a design size.
		int design_width = 640;
		int design_height = 400;
		int ratote_angle_step = -1;
		int loop_start = 0;
		boolean bRatote = false;
		while (!bparserov) {
			switch (xml.getEventType()) {
			case XmlPullParser.START_TAG: {

				if (xml.getName().equals("frame-list")) {
					loop_start = getAttributeIntValue(xml, "loopstart", 0);
					design_width = getAttributeIntValue(xml, "design_width",
							640);
					design_height = getAttributeIntValue(xml, "design_height",
							400);

				} else if (xml.getName().equals("rotate")) {
					ratote_angle_step = getAttributeIntValue(xml, "angle_step",
							-1);
					design_width = getAttributeIntValue(xml, "design_width",
							640);
					design_height = getAttributeIntValue(xml, "design_height",
							400);
					bRatote = true;
				} else if (xml.getName().equals("item")) {

					// The default delay is 1000 / 24 = 41 ms. An item is added only if its
					// duration is positive and its drawable resolved to a nonzero id.
					int duration = getAttributeIntValue(xml, "duration", 1000 / 24);
					int drawbable = getAttributeDrawable(xml, "drawable", 0);

					if (duration > 0 && drawbable > 0) {
						addFrame(drawbable, duration);
					}
				}
			}
			default:
				break;
			}
			int event = xml.next();
			if (event == XmlPullParser.END_DOCUMENT) {
				bparserov = true;
			}
		}
		// A rotate tag anywhere switches to rotation: its angle step is applied and loopstart is
		// ignored. The design size comes from whichever frame-list or rotate tag came last.
		if (!bRatote) {
			setLoopStart(loop_start);
		} else {
			setRatoteAngle(ratote_angle_step);
		}
		setDesignResolution(design_width, design_height);
	}

	public void pause() {
		if (mView != null) {
			mView.pause();
		}
	}

	public void resume() {
		if (mView != null) {
			mView.resume();
		}
	}

	public void setDesignResolution(int width, int height) {

		if (mView != null) {
			mView.setSize(width, height);
		}
	}

	public void setLoopStart(int start) {
		if (mView != null) {
			mView.setLoopStart(start);
		}
	}

	public void setRatoteAngle(int angle) {
		if (mView != null) {
			mView.setRatoteAngleStep(angle);
		}
	}

	/**
	 * A view must be set, since it is dereferenced here. Textures are invalidated before the first
	 * tick renders.
	 */
	public void start() {
		if (!isRunning) {
			isRunning = true;

			mHandler.removeCallbacks(mRunnable);
			mView.invalidateTextures();

			mView.setVisibility(View.VISIBLE);
			mHandler.post(mRunnable);
		}
	}

	/**
	 * Same as start(), but it always calls resume(), including when playback is already running.
	 */
	public void startOrResume() {
		if (!isRunning) {
			isRunning = true;

			mHandler.removeCallbacks(mRunnable);
			mView.invalidateTextures();

			mView.setVisibility(View.VISIBLE);
			mHandler.post(mRunnable);
		}
		resume();
	}

	public void stop() {
		if (isRunning) {
			isRunning = false;
			if (mView != null) {
				mView.reset();
				mView.setVisibility(View.GONE);
			}

			mHandler.removeCallbacks(mRunnable);
		}
	}
	
	/**
	 * A missing attribute gives null and a non-numeric one gives text that does not parse; both
	 * make parseInt throw, so the default is returned.
	 */
	private int getAttributeIntValue(XmlPullParser parser, final String name,
			final int defaultValue) {
		final String attributeValue = getAttributeValue(parser, name);

		int result = defaultValue;
		String tmp = attributeValue;
		try {
			result = Integer.parseInt(tmp);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns the first attribute whose name matches exactly, or null if none does.
	 */
	private String getAttributeValue(XmlPullParser parser, final String name) {
		String attributeValue = null;
		final int count = parser.getAttributeCount();

		for (int i = 0; i < count; i++) {

			if (parser.getAttributeName(i).equals(name)) {
				attributeValue = parser.getAttributeValue(i);
				break;
			}
		}
		return attributeValue;
	}

	private int getAttributeDrawable(XmlPullParser parser, final String name,
			final int defaultValue) {

		int result = defaultValue;
		try {
			String attributeValue = getAttributeValue(parser, name);
			int R_id_start = attributeValue.lastIndexOf('/');
			String filename = attributeValue.substring(R_id_start + 1);
			if(mFriendlyResouceContext != null)
				result = mFriendlyResouceContext.getResources().getIdentifier(filename, "drawable",
						mFriendlyResouceContext.getPackageName());
		} catch (Exception e) {

		}
		return result;
	}
}
