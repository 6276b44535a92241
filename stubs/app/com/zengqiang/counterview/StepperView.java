// Stands in for StepperView (com.zengqiang.counterview): a minus / value / plus counter whose buttons
// stop at minValue / maxValue and report each step to its listener.
package com.zengqiang.counterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StepperView extends LinearLayout {
    private int value;
    private int minValue;
    private int maxValue = Integer.MAX_VALUE;
    private StepperValueChangeListener listener;
    private final TextView valueView;

    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        button("-", -1);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMinEms(2);
        addView(valueView);
        button("+", 1);
        setValue(0);
    }

    private void button(String label, int step) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setPadding(24, 8, 24, 8);
        button.setOnClickListener(v -> {
            int next = value + step;
            if (step < 0 ? next >= minValue : next <= maxValue) {
                setValue(next);
                if (listener != null) listener.onValueChange(this, next);
            }
            if (listener != null) listener.onUp();
        });
        addView(button);
    }

    /** Sets the shown value without telling the listener. */
    public void setValue(int value) {
        this.value = value;
        valueView.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setOnValueChangeListener(StepperValueChangeListener listener) {
        this.listener = listener;
    }
}
