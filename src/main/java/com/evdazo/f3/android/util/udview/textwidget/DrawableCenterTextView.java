package com.evdazo.f3.android.util.udview.textwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView (gravity left or center_vertical, one line) that draws its left drawable and its
 * text together in its middle, not the drawable at its left edge.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getPaint().measureText(getText().toString());
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The left drawable and its gap count toward the content width that is centred.
            width += left.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        // Shifts the whole content right by half the free width. For example, 300 px wide with no
        // padding and 100 px of content gives a shift of 100.
        canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2, 0);
        super.onDraw(canvas);
    }
}
