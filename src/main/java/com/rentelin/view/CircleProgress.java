/*
 * Draws a circular progress ring and a centered status text. The constructor reads colors and
 * sizes once from styled attributes. setProgress stores the value and invalidates, and onDraw then
 * paints a full background circle, optional text, and an arc whose sweep is progress/100 of 360
 * degrees. Values above 100 switch the text to fixed labels, and DOWNLOAD_COMPLETE (200) paints
 * the whole ring green.
 */
package com.rentelin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.quality.supervise.R;

public class CircleProgress extends View {
    private Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int progressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义的属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);

        // Attributes are read by raw position in the styleable array rather than by named
        // constants, so a change in that array's order changes which value each field receives.
        roundColor = mTypedArray.getColor(1, Color.GRAY); // 获取自定义属性和默认值

        progressColor = mTypedArray.getColor(0, Color.RED);

        textColor = mTypedArray.getColor(3, Color.RED);

        // getDimension returns pixels, so the fallback 15 is used as 15 px, not sp or dp.
        textSize = mTypedArray.getDimension(4, 15);

        roundWidth = mTypedArray.getDimension(2, 15);

        // Recycling must come after the last read, because the TypedArray cannot be used once
        // returned.
        mTypedArray.recycle(); // 回收
    }

    public CircleProgress(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, and the circle is drawn at (center, center), so the ring fits
        // only when the view is at least as tall as it is wide.
        int center = getWidth() / 2; // 获取圆心的x坐标
        // The radius is inset by half the stroke so the stroke stays inside the view; width 200
        // and roundWidth 15 give center 100 and radius (int) 92.5 = 92.
        int radius = (int) (center - roundWidth / 2); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环底色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(center, center, radius, paint); // 画出圆环
        // The scale cancels out, so this only truncates progress, e.g. 37.8 becomes 37.
        int percent = (int) (progress / 100.0 * 100.0);
        // 圆圈中间进度百分比文字
        if (progress > 0) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
            String centerText;
            // For 0 < progress < 101 a percentage is shown, for 101 to 104.x a fixed in-progress
            // label, and for 105 and above a fixed completion label.
            if (progress < 101) {
                centerText = percent + "%";
            } else if (progress < 105) {
                centerText = "转码中...";
            } else {
                centerText = "完成";
            }
            float textWidth = paint.measureText(centerText); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // Text is centered horizontally by its measured width, and its baseline sits half a
            // stroke width below the center.
            canvas.drawText(centerText, center - textWidth / 2f, center + roundWidth / 2, paint); // 画出进度百分比
        }
        // 画圆环的进度
        paint.setColor(progressColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        // Only exactly 200 draws a full green ring, while values from 101 to 199 and above 200
        // draw no arc over the background circle.
        if (progress == DOWNLOAD_COMPLETE) {
            paint.setColor(Color.GREEN);
            RectF oval = new RectF(roundWidth / 2, roundWidth / 2, center * 2 - roundWidth / 2, center * 2 - roundWidth
                    / 2); // 用于定义的圆弧的形状和大小的界限
            canvas.drawArc(oval, 0, 360, false, paint);
        } else if (progress < 101) {
            RectF oval = new RectF(roundWidth / 2, roundWidth / 2, center * 2 - roundWidth / 2, center * 2 - roundWidth
                    / 2); // 用于定义的圆弧的形状和大小的界限
            // The sweep starts at 0 degrees (the right side) and runs clockwise, so progress 50
            // sweeps 180 degrees.
            canvas.drawArc(oval, 0, ((float)progress / 100) * 360, false, paint); // 根据进度画圆弧
        }
    }

    public float getProgress() {
        return progress;
    }

    public static final int DOWNLOAD_COMPLETE = 200;

    float progress;

    public void setProgress(float progress) {
        this.progress = progress;
        // invalidate schedules onDraw so the new value is painted.
        invalidate();
    }
}
