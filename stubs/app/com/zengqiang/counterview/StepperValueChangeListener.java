// Stands in for StepperView's listener (com.zengqiang.counterview): a step changed the value; the tap ended.
package com.zengqiang.counterview;

import android.view.View;

public interface StepperValueChangeListener {
    void onValueChange(View view, int value);

    void onUp();
}
