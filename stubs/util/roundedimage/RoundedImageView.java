// Stand-in for the util.roundedimage view (not served): an ImageView clipped to an oval when set so,
// with a border of the given colour and width.
package util.roundedimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean oval;

    public RoundedImageView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (oval) outline.setOval(0, 0, view.getWidth(), view.getHeight());
                else outline.setRect(0, 0, view.getWidth(), view.getHeight());
            }
        });
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        border.setStrokeWidth(width);
        invalidate();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        setClipToOutline(oval);
        invalidateOutline();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (border.getStrokeWidth() <= 0) return;
        float h = border.getStrokeWidth() / 2;
        if (oval) canvas.drawOval(h, h, getWidth() - h, getHeight() - h, border);
        else canvas.drawRect(h, h, getWidth() - h, getHeight() - h, border);
    }
}
