/*
 * Stand-in for the wave view library, which no registry serves here: a small working view that
 * fills itself up to the water level with two moving sine waves, with only the members the app
 * and its WaveHelper use.
 */
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    public enum ShapeType {
        SQUARE
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mBehindWaveColor = Color.argb(40, 255, 255, 255);
    private int mFrontWaveColor = Color.argb(60, 255, 255, 255);
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Square is the only shape: the water always fills the view's whole width.
     */
    public void setShapeType(ShapeType shapeType) {
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas, mBehindWaveColor, mWaveShiftRatio + 0.25f);
        drawWave(canvas, mFrontWaveColor, mWaveShiftRatio);
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        int width = getWidth();
        int height = getHeight();
        float waterTop = height * (1f - mWaterLevelRatio);
        float amplitude = height * 0.05f;
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((double) x / Math.max(width, 1) + shift);
            mPath.lineTo(x, waterTop + (float) (amplitude * Math.sin(angle)));
        }
        mPath.lineTo(width, height);
        mPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
