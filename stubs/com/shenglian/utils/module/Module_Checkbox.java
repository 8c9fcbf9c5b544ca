// Stand-in for the maker's utility library com.shenglian.utils (not served): a check box view whose
// state shows as a filled or empty square.
package com.shenglian.utils.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Module_Checkbox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public Module_Checkbox(Context context) {
        this(context, null);
    }

    public Module_Checkbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean getChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(checked ? Color.rgb(0x2e, 0x7d, 0x32) : Color.GRAY);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        int s = Math.min(getWidth(), getHeight());
        canvas.drawRect(2, 2, s - 2, s - 2, paint);
    }
}
