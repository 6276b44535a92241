// Stands in for XPopup's entry point (com.lxj.xpopup): a builder that sets a popup's options and callback.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    public static class Builder {
        private final Context context;
        // Read by BasePopupView; the looks-only options are accepted and ignored.
        public SimpleCallback callback;
        public View anchor;
        public PopupPosition position;
        public boolean touchOutside = true, backPressed = true, clickThrough, shadow = true;

        public Builder(Context context) { this.context = context; }

        public Builder hasStatusBar(boolean b) { return this; }
        public Builder hasNavigationBar(boolean b) { return this; }
        public Builder offsetY(int y) { return this; }
        /**
         * Ignored in this stub, while XPopup opens the soft keyboard when the popup shows.
         */
        public Builder autoOpenSoftInput(boolean b) { return this; }
        public Builder autoFocusEditText(boolean b) { return this; }
        public Builder enableDrag(boolean b) { return this; }
        public Builder hasBlurBg(boolean b) { return this; }
        public Builder popupAnimation(PopupAnimation a) { return this; }
        public Builder popupPosition(PopupPosition p) { position = p; return this; } // unset: attached popups pick below / above
        public Builder hasShadowBg(boolean b) { shadow = b; return this; }
        public Builder dismissOnTouchOutside(boolean b) { touchOutside = b; return this; }
        public Builder dismissOnBackPressed(boolean b) { backPressed = b; return this; }
        public Builder isClickThrough(boolean b) { clickThrough = b; return this; }
        public Builder setPopupCallback(SimpleCallback c) { callback = c; return this; }
        public Builder atView(View v) { anchor = v; return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = this;
            return popup;
        }

        public BasePopupView asCenterList(CharSequence title, final String[] items, final OnSelectListener listener) {
            return asCustom(new CenterPopupView(context) {
                @Override
                protected void onCreate() {
                    LinearLayout list = new LinearLayout(getContext());
                    list.setOrientation(LinearLayout.VERTICAL);
                    list.setBackgroundColor(0xFFFFFFFF);
                    // The title row is added even when the title is empty, unlike XPopup's center
                    // list, which hides an empty title.
                    row(list, title);
                    for (int i = 0; i < items.length; i++) {
                        final int position = i;
                        row(list, items[i]).setOnClickListener(v -> {
                            dismiss();
                            listener.onSelect(position, items[position]);
                        });
                    }
                    addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }

                private TextView row(LinearLayout list, CharSequence text) {
                    TextView row = new TextView(getContext());
                    row.setText(text);
                    row.setPadding(48, 24, 48, 24);
                    list.addView(row);
                    return row;
                }
            });
        }
    }
}
