/*
 * Draws an arc with centered text. Each setter stores its value and calls invalidate so the next
 * onDraw uses it.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The countdown: the seconds left as text inside an arc of sweepAngle degrees.
 */
class SoundButton extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String text = "";
    int sweepAngle = 360;

    SoundButton(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setText(String text) {
        this.text = text;
        invalidate();
    }

    void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width and the arc is inset by it. Example: at 100 by 100
        // pixels the arc spans 10 to 90 and runs clockwise from the top, and the text is 50 pixels
        // high with its baseline at 68.
        float stroke = getWidth() / 10f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawArc(stroke, stroke, getWidth() - stroke, getHeight() - stroke, -90, sweepAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText(text, getWidth() / 2f, getHeight() * 0.68f, paint);
    }
}
