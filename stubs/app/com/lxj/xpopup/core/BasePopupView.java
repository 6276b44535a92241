// Stands in for XPopup's BasePopupView (com.lxj.xpopup.core): a full-screen layer over the activity's
// content holding the popup's own layout; show and dismiss act at once, without animation.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

public abstract class BasePopupView extends FrameLayout {
    public XPopup.Builder popupInfo;
    int gravity = Gravity.CENTER;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        Context c = getContext();
        while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        ViewGroup content = ((Activity) c).findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            getChildAt(0).setClickable(true); // touches on the popup's own area stay inside it
            if (popupInfo.callback != null) popupInfo.callback.onCreated(this);
        }
        setBackgroundColor(popupInfo.shadow ? 0x80000000 : 0);
        // Outside the layout a touch dismisses, passes through to the screen below, or is swallowed.
        setOnClickListener(popupInfo.touchOutside ? v -> dismiss() : null);
        setClickable(popupInfo.touchOutside || !popupInfo.clickThrough);
        place((LayoutParams) getChildAt(0).getLayoutParams());
        requestFocus();
        // This stub never calls the callback's onShow, unlike XPopup, which calls it once the
        // popup has shown.
        if (popupInfo.callback != null) popupInfo.callback.beforeShow(this);
        return this;
    }

    void place(LayoutParams params) {
        params.gravity = gravity;
    }

    public void dismiss() {
        if (getParent() == null) return;
        if (popupInfo.callback != null) popupInfo.callback.beforeDismiss(this);
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.callback != null) popupInfo.callback.onDismiss(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        // The callback's onBackPressed is never asked here, while XPopup asks it first and skips
        // dismissing when it returns true.
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.backPressed) dismiss();
        return true;
    }
}
