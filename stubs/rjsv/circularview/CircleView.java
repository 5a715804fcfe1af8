// Stand-in for RJSV CircularView's CircleView (rjsv.circularview, not served by any registry): a ring that draws
// its arc and, over it, the progress (0..100) in their colours.
package rjsv.circularview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG), progress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progressValue;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arc.setStyle(Paint.Style.STROKE);
        progress.setStyle(Paint.Style.STROKE);
    }

    public void setArcColor(int color) {
        arc.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progress.setColor(color);
        invalidate();
    }

    public void setProgressValue(float value) {
        progressValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF box = new RectF(4, 4, getWidth() - 4, getHeight() - 4);
        canvas.drawArc(box, 0, 360, false, arc);
        canvas.drawArc(box, -90, 360 * progressValue / 100, false, progress);
    }
}
