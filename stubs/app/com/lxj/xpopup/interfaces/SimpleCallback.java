// Stands in for XPopup's SimpleCallback (com.lxj.xpopup.interfaces): hooks a popup calls as it shows and hides.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    public void onCreated(BasePopupView popupView) {
    }

    public void beforeShow(BasePopupView popupView) {
    }

    public void beforeDismiss(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
