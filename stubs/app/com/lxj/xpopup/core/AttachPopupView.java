// Stands in for XPopup's AttachPopupView (com.lxj.xpopup.core): its layout opens just below the builder's
// atView (above it when the view sits in the lower half and no position is set, as XPopup does), or at the bottom of the screen
// when no view is given.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    void place(LayoutParams params) {
        View anchor = popupInfo.anchor;
        if (anchor == null) {
            params.gravity = Gravity.BOTTOM;
            return;
        }
        int[] at = new int[2], self = new int[2];
        anchor.getLocationInWindow(at);
        ((View) getParent()).getLocationInWindow(self);
        int top = at[1] - self[1], height = ((View) getParent()).getHeight();
        boolean up = popupInfo.position == null && top + anchor.getHeight() / 2 > height / 2;
        params.gravity = (up ? Gravity.BOTTOM : Gravity.TOP) | Gravity.START;
        params.leftMargin = at[0] - self[0];
        if (up) params.bottomMargin = height - top;
        else params.topMargin = top + anchor.getHeight();
    }
}
