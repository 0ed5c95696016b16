/*
 * Draws a ring chart from the first three entries of a values array, each slice sized by its share
 * of the sum of all values and filled with the color at the same index. setData stores both
 * arrays, recomputes the total and requests a redraw. onSizeChanged keeps a centered square that
 * every slice is drawn into.
 */
package com.syvevan.bongda26.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {

    private RectF bounds = new RectF();
    private Paint paint = new Paint();
    int[] colors;
    float[]  values;

    float total = 0;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setData(float[] values, int[] colors) {
        this.values = values;
        this.colors = colors;

        total = 0;
        for(float value : values) total += value;

        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At least three values are needed; with two or fewer nothing is drawn, and colors must
        // hold at least three entries.
        if(values == null || values.length <= 2) return;

        canvas.drawColor(Color.WHITE);

        paint.setColor(colors[0]);
        canvas.drawArc(bounds, 180, 360*values[0] / total, true, paint);

        paint.setColor(colors[1]);
        canvas.drawArc(bounds, 180 + 360*values[0] / total, 360*values[1] / total, true, paint);

        paint.setColor(colors[2]);
        // Slices run clockwise from the left side, each starting where the last ended; for values
        // {1,1,2} the sweeps are 90, 90 and 180 degrees, starting at 180, 270 and 360.
        canvas.drawArc(bounds, 180 + 360*values[0] / total + 360*values[1] / total, 360*values[2] / total, true, paint);

        // White circle in the middle turns the pie into a ring
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/6, paint);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bounds are the largest square centered in the view; for 400x300 they are
        // (50,0,350,300).
        if(w > h) {
            bounds.set(w/2 - h/2, 0, w/2 + h/2, h);
        }
        else {
            bounds.set(0, h/2 - w/2, w, h/2 + w/2);
        }
    }
}
