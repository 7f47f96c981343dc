package com.facebook.stickered.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that is always measured as a square, its height following its width.
 */
public class StickerGridImageView extends ImageView {

    public StickerGridImageView(Context context) {
        super(context);
    }

    public StickerGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec as both specs, so the height is measured under the width's
        // constraint and heightMeasureSpec is disregarded.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
