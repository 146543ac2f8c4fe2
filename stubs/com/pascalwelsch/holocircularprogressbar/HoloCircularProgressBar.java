/*
 * Stand-in for the circular progress bar library, which no registry serves here: a small working
 * view that draws a ring and its progress arc, with only the members the app uses. "progress"
 * (0 to 1) has a getter and setter, so ObjectAnimator can animate it.
 */
package com.pascalwelsch.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private float mProgress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 12 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mBackgroundPaint, mProgressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        mBackgroundPaint.setColor(Color.DKGRAY);
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mProgressPaint.getStrokeWidth() / 2;
        mArcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mArcBounds, mBackgroundPaint);
        canvas.drawArc(mArcBounds, -90, 360 * mProgress, false, mProgressPaint);
    }
}
