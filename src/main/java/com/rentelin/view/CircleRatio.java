/*
 * Draws a ring whose arc shows the share of online among all as a whole-number percentage,
 * starting from the top. The middle shows a fixed caption and, below it, the two counts as
 * "online/all" with the online number in its own color. setProgress(onLine, all) stores both
 * counts, builds the text, computes the percentage and invalidates, and onDraw reads those fields.
 * Colors and the stroke width come from styled attributes, while the caption style and the online
 * color come from fixed resources.
 */
package com.rentelin.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.quality.supervise.R;
import com.rentelin.util.DeviceUtil;

public class CircleRatio extends View {
    private Paint paint;

    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int progressColor;

    /**
     * 中间人数文字的颜色
     */
    private int textColor;

    /**
     * 中间人数文字的字体大小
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
    public CircleRatio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private String drawText;
    private int online;
    private int all;
    /**
     * Fixed caption drawn in the middle at commonTextSize, independent of the counts.
     */
    String commonText = "现场人员/所有人员";
    private int onLineTextColor;
    private int commonTextColor;
    private int commonTextSize;
    private Context mContext;

    public CircleRatio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        paint = new Paint();

        // 获取自定义的属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);

        Resources res = mContext.getResources();
        int color_gray = res.getColor(R.color.gray_pop);
        int houseTextColor = res.getColor(R.color.black);
        int greenColor = res.getColor(R.color.green);
        // Treated as sp and converted to pixels only as the fallback for attribute 4.
        float houseTextSize = 14;

        // 获取自定义属性和默认值
        roundColor = mTypedArray.getColor(1, color_gray);

        progressColor = mTypedArray.getColor(0, greenColor);

        textColor = mTypedArray.getColor(3, houseTextColor);

        // This returns pixels, so the fallback 14 sp is converted to pixels before it is passed.
        houseTextSize = mTypedArray.getDimension(4, DeviceUtil.sp2px(context, houseTextSize));

        // The fallback 15 is raw pixels because getDimension returns pixels.
        roundWidth = mTypedArray.getDimension(2, 15);

        onLineTextColor = res.getColor(R.color.green);

        commonTextColor = res.getColor(R.color.text_color3);

        textSize = houseTextSize;

        // The caption size is fixed at 12 sp converted to whole pixels and is not taken from
        // attributes.
        commonTextSize = DeviceUtil.sp2px(context, 12);

        mTypedArray.recycle(); // 回收
    }

    public CircleRatio(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using the smaller side keeps the whole ring inside a non-square view; it is drawn in the
        // top-left square of that size.
        int center = Math.min(getWidth(), getHeight()) / 2; // 获取圆心的x坐标
        int radius = (int) (center - roundWidth / 2); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环底色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(center, center, radius, paint); // 画出圆环

        // 圆圈中间的人数文字
        if (progress >= 0) {
            // This block runs for any non-negative progress, including the initial 0, so the
            // counts and caption appear before setProgress is ever called.
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

            // Before setProgress runs, online and all are both 0, so "0/0" matches what is drawn
            // below and gives a width to center on.
            if (drawText == null) {
                drawText = "0/0";
            }

            // The width of the whole "online/all" string centers the pair, even though it is drawn
            // as two separately colored pieces.
            float drawTextWidth = paint.measureText(drawText); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

            // The counts baseline is 2.5 stroke widths plus 10 px below the center, e.g.
            // roundWidth 15 puts it 47.5 px below.
            float offsetY = roundWidth * 2.5f;

            // 现场人员/所有人员
            // 1.写-所有人员，紧跟在现场人员数字之后
            float onlineWidth = paint.measureText("" + online);
            // "/all" starts right after the width of the online digits, measured with the same
            // paint, so the two pieces join into one centered string.
            canvas.drawText("/" + all, center - drawTextWidth / 2f + onlineWidth, center + offsetY + 10, paint);
            // 2.现场人员
            paint.setColor(onLineTextColor);
            canvas.drawText("" + online, center - drawTextWidth / 2f, center + offsetY + 10, paint);
            // 3.现场人员/所有人员
            paint.setColor(commonTextColor);
            // The size is changed before measuring, so the caption width matches the size it is
            // drawn at.
            paint.setTextSize(commonTextSize);
            float commonTextWidth = paint.measureText(commonText); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(commonText, center - commonTextWidth / 2f, center + roundWidth / 2 - commonTextSize / 2, paint); // 画出说明文字
        }
        // 画圆环的进度
        paint.setColor(progressColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        // The arc is skipped only when online exceeds all, which pushes the percentage past 100.
        if (progress < 101) {
            RectF oval = new RectF(roundWidth / 2, roundWidth / 2, center * 2 - roundWidth / 2, center * 2 - roundWidth
                    / 2); // 用于定义的圆弧的形状和大小的界限
            // Starting at -90 degrees puts the arc's start at the top, and it runs clockwise.
            canvas.drawArc(oval, -90, ((float) progress / 100) * 360, false, paint); // 根据进度画圆弧
        }
    }

    public float getProgress() {
        return progress;
    }

    float progress;

    public void setProgress(int onLine, int all) {
        this.online = onLine;
        this.all = all;
        drawText = "" + online + "/" + all;
        // With no one in total, the guard avoids dividing by zero and shows an empty arc.
        if (all == 0) {
            progress = 0;
        } else {
            // Multiplying before the integer division keeps precision: 3 of 8 gives 300 / 8 = 37
            // rather than 0.
            progress = 100 * online / all;
        }
        invalidate();
    }

}
