package com.rentelin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search box: an EditText with a search icon at its start that can be hidden (e.g. while it has
 * focus). The icon is the layout's drawableStart/drawableLeft, or the platform search icon.
 */
public class SearchView extends EditText {

    private Drawable icon;

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = getCompoundDrawablesRelative()[0] != null ? getCompoundDrawablesRelative()[0] : getCompoundDrawables()[0];
        if (icon == null) {
            icon = context.getResources().getDrawable(android.R.drawable.ic_menu_search);
            int size = (int) getTextSize();
            icon.setBounds(0, 0, size, size);
        }
        setShowIcon(true);
    }

    public void setShowIcon(boolean show) {
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(show ? icon : null, d[1], d[2], d[3]);
    }
}
