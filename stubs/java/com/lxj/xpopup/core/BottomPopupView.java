// Stand-in for XPopup's BottomPopupView: content docked at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onPlaceContent(LayoutParams box, LayoutParams shadow, ViewGroup root) {
        box.width = LayoutParams.MATCH_PARENT;
        box.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
