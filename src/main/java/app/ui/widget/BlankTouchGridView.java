package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class BlankTouchGridView extends GridView {

	private OnTouchBlankListener blankListener;

	/**
	 * @see android.widget.GridView#onMeasure(int, int)
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is AT_MOST a huge size, so the grid takes the full height of its rows. The
		// shift keeps the size within MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (blankListener != null) {

			if (!isEnabled()) {
				// A disabled view that is clickable still consumes the touch
				// events, it just doesn't respond to them.
				return isClickable() || isLongClickable();
			}

			// While a listener is set, every ACTION_UP goes to it, super.onTouchEvent never sees
			// that event, and the listener's answer is returned.
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				return blankListener.onBlankTouched();
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * @param blankListener
	 *            the blankListener to set
	 */
	public void setOnTouchBlankPositionListener(OnTouchBlankListener blankListener) {
		this.blankListener = blankListener;
	}

	public BlankTouchGridView(Context context) {
		super(context);
	}

	public BlankTouchGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
