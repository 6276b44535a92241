/*
 * ImageView whose measured height follows the aspect ratio given through setInitSize, applied to
 * whatever width the layout offers. Until both stored sizes are positive it measures like a plain
 * image view.
 */
package com.lanbedex.selfserviceorder.service;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleImageView extends androidx.appcompat.widget.AppCompatImageView {
    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int initWidth;
    private int initHeight;

    /**
     * Stores the source width and height used for the ratio; it does not request a layout, so it
     * should be called before the view is measured.
     */
    public void setInitSize(int w, int h) {
        this.initWidth = w;
        this.initHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read, not their modes. For example, an 800 by 600 source in a
        // 400-wide slot gives a scale of 0.75 and a measured height of 300.
        if (initWidth > 0 && initHeight > 0) {
            int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
            int layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
            //获取原图的宽和高
            float originWidth = initWidth;
            float originHeight = initHeight;
            //计算缩放的比例
            float scale = originHeight / originWidth;
            //实际显示的高度
            int realHeight = layoutHeight;
            //根据前面获取的ImageView的实际宽度和上面的缩放比例来获取ImageView的高度，
            // 进而解决因为高度不足导致图片显示不全的问题
            if (layoutWidth > 0) {
                // When the width spec size is 0, the height keeps the spec's own size instead of
                // the scaled value.
                realHeight = (int) (layoutWidth * scale);
            }
            setMeasuredDimension(layoutWidth, realHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
