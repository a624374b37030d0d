/*
 * Draws a horizontal progress bar split into equal-width segments, one per color in colorArray,
 * filling segments left to right as progress grows toward max. Colors come from an integer array
 * resource named by android:progressDrawable, while progress and max come from android:progress
 * and android:max. Each setter stores its value and calls invalidate so that onDraw repaints.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MultiColorProgressBar extends View {

    /**
     * This order fixes the indices used in init: 0 is the color resource, 1 is progress and 2 is
     * max.
     */
    private static final int[] ATTRS = {
            android.R.attr.progressDrawable,
            android.R.attr.progress,
            android.R.attr.max
    };
    private Paint mPaint;
    private int mProgress;
    private int mMax;
    private int[] colorArray;

    public MultiColorProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public MultiColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiColorProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Holds -1 when the attribute is absent; getIntArray then throws, the trace is printed,
        // and colorArray stays null, so nothing is drawn until setColorArray supplies colors.
        final int drawableId = a.getResourceId(0, -1);
        try {
            colorArray = context.getResources().getIntArray(drawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPaint = new Paint();
        // 设置画笔样式为填充
        mPaint.setStyle(Paint.Style.FILL);
        mProgress = a.getInt(1, 0);
        mMax = a.getInt(2, 100);
        a.recycle();
    }

    public int[] getColorArray() {
        return colorArray;
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundResource(android.R.color.white);
        /* 1. 知道当前进度
           2. 根据当前进度，知道当前属于颜色数组的x位置， 假如进度为 4，最大为 10， 颜色数组元素个数为 3，则当前进度位于 (4/10)*3=1.2,可知当前属于第2-3个之间
        */
        int height = getHeight();
        // The line runs along y = 0 and its stroke is centered on that path, so twice the height
        // lets the lower half cover the whole view.
        mPaint.setStrokeWidth(height * 2);
        if (colorArray != null && colorArray.length > 0) {
            int partWidth = getWidth() / colorArray.length;

            // Counts the segments that get any color. With width 300, max 90 and three colors,
            // each segment spans 30 progress and 100 px. Progress 45 gives ceil(45 / 30) = 2, so
            // segment 0 is full and segment 1 ends at 100 + (45 - 30) / 30 * 100 = 150 px.
            int partProgress = (int) Math.ceil(mProgress / (mMax * 1.0 / colorArray.length));
            // Caps the count at the number of colors when progress exceeds max.
            partProgress = Math.min(partProgress, colorArray.length);
            for (int i = 0; i < partProgress; i++) {
                mPaint.setColor(colorArray[i]);
                int start = i * partWidth;
                int end = start + partWidth;
                if ((i + 1) * (mMax * 1.0 / colorArray.length) > mProgress) {
                    end = start + (int) ((mProgress - (mMax * 1.0 / colorArray.length) * i) / (mMax * 1.0 / colorArray.length) * partWidth);
                }
                canvas.drawLine(start, 0, end, 0, mPaint);
            }
        }
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    public void setMax(int max) {
        this.mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }
}
