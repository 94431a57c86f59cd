/*
 * Draws a full grey ring, then a blue arc of progress degrees over it from twelve o'clock, and
 * centres the text, all inside the square set by the view's shorter side. Each setter stores its
 * value and redraws.
 */
package com.daldania.digital.screen.work.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by progress degrees (0 to 360), with a text in its middle.
 */
public class ProgressWheel extends View {

    private float progress;
    private String text = "";
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(Color.LTGRAY);
        // barPaint copies the rim's style and stroke width before taking its own colour.
        barPaint.set(rimPaint);
        barPaint.setColor(Color.parseColor("#2E7CF6"));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rimPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Insetting by the stroke width keeps the ring inside the square, which sits at the top
        // left of a non-square view.
        oval.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        canvas.drawArc(oval, -90, progress, false, barPaint);
        // Ascent is negative, so this baseline puts the text's vertical middle at the square's
        // centre.
        canvas.drawText(text, size / 2, (size - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
