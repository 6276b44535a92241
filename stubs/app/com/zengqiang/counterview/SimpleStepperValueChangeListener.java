// Stands in for counterview's SimpleStepperValueChangeListener (com.zengqiang.counterview): empty listener to override.
package com.zengqiang.counterview;

import android.view.View;

public abstract class SimpleStepperValueChangeListener implements StepperValueChangeListener {
    @Override
    public void onValueChange(View view, int value) {
    }

    @Override
    public void onUp() {
    }
}
