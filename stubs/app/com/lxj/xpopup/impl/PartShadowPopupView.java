// Stands in for XPopup's PartShadowPopupView (com.lxj.xpopup.impl): an attached popup (see AttachPopupView).
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;

public class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }
}
