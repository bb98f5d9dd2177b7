package com.rentelin.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between RecyclerView items, painted in a colour. sides is a bit set: 1 = below each
 * item (the default, for vertical lists), 2 = right of each item, 3 = both (grids).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int BOTTOM = 1;
    private static final int RIGHT = 2;

    private final int sides;
    private int spacing;
    private final Paint paint = new Paint();

    public DividerDecoration() {
        this(BOTTOM);
    }

    public DividerDecoration(int sides) {
        this.sides = sides;
        paint.setColor(Color.TRANSPARENT);
    }

    public void setSpacing(int px) {
        spacing = px;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, (sides & RIGHT) != 0 ? spacing : 0, (sides & BOTTOM) != 0 ? spacing : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (spacing == 0 || paint.getColor() == Color.TRANSPARENT) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if ((sides & BOTTOM) != 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + ((sides & RIGHT) != 0 ? spacing : 0),
                        child.getBottom() + spacing, paint);
            }
            if ((sides & RIGHT) != 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + spacing, child.getBottom(), paint);
            }
        }
    }
}
