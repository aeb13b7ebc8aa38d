// Stand-in for XPopup's PopupInfo (options collected by XPopup.Builder).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isMoveUpToKeyboard = true;
    public Boolean hasShadowBg = true;
    public Boolean autoDismiss = true;
    public boolean enableDrag = true;
    public PopupPosition popupPosition = null;
    public View atView = null;
    public int maxWidth;
    public int maxHeight;
}
