/*
 * TextView that always reports itself as focused. TextView starts its marquee only for a focused
 * or selected view, so the text keeps scrolling whether or not the view really holds input focus.
 */
package com.lanbedex.selfserviceorder.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MarqueTextView extends androidx.appcompat.widget.AppCompatTextView {
    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    // 始终视为已获得焦点，使跑马灯持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }

}
