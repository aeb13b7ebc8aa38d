// Stand-in for XPopup's PartShadowPopupView: content opened just below (or above) the atView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onPlaceContent(LayoutParams box, LayoutParams shadow, ViewGroup root) {
        box.width = LayoutParams.MATCH_PARENT;
        View at = popupInfo.atView;
        if (at == null) {
            box.gravity = Gravity.TOP;
            return;
        }
        int[] atLoc = new int[2];
        int[] rootLoc = new int[2];
        at.getLocationInWindow(atLoc);
        root.getLocationInWindow(rootLoc);
        int atTop = atLoc[1] - rootLoc[1];
        if (popupInfo.popupPosition == PopupPosition.Top) {
            // Above the anchor: content and shade end where the anchor starts.
            int fromBottom = Math.max(0, root.getHeight() - atTop);
            box.gravity = Gravity.BOTTOM;
            box.bottomMargin = fromBottom;
            shadow.bottomMargin = fromBottom;
        } else {
            int below = atTop + at.getHeight();
            box.gravity = Gravity.TOP;
            box.topMargin = below;
            shadow.topMargin = below;
        }
    }
}
