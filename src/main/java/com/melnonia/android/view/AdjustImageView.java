/*
 * Measures an image view at the full width it is offered and at a height scaled from its
 * drawable's intrinsic size, so the picture keeps its aspect ratio.
 */
package com.melnonia.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fills the width it is given and takes the height that keeps its image's aspect
 * ratio.
 */
public class AdjustImageView extends ImageView {

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no drawable or no positive intrinsic width there is no ratio to keep, so normal
        // ImageView measuring applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer rounding small: 360 wide with a 400×300
        // drawable gives 360 * 300 / 400 = 270.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
