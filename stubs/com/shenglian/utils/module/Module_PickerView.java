// Stand-in for the maker's utility library com.shenglian.utils (not served): a wheel picker, drawn
// as a column of items with the current one in the middle; a vertical drag moves the selection.
package com.shenglian.utils.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Module_PickerView extends View {
    private final List<OnPickerChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayPickerAdapter<?> adapter;
    private int visibleItems = 5;
    private int current;
    private float downY;

    public Module_PickerView(Context context) {
        this(context, null);
    }

    public Module_PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public void setAdapter(ArrayPickerAdapter<?> adapter) {
        this.adapter = adapter;
        current = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        index = Math.max(0, Math.min(count - 1, index));
        int old = current;
        current = index;
        invalidate();
        // told even when the index stays: a caller sets a new adapter, then the item, to fill the next picker
        for (OnPickerChangedListener l : listeners) l.onChanged(this, old, index);
    }

    public void addChangedListener(OnPickerChangedListener listener) {
        listeners.add(listener);
    }

    private float itemHeight() {
        return Math.max(1, getHeight()) / (float) Math.max(1, visibleItems);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float h = itemHeight();
        int half = visibleItems / 2;
        for (int i = -half; i <= half; i++) {
            int index = current + i;
            if (index < 0 || index >= adapter.getCount()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, (half + i) * h + h * 0.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(current + Math.round((downY - event.getY()) / itemHeight()));
        }
        return true;
    }
}
