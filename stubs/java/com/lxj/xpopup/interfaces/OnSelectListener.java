// Stand-in for XPopup's OnSelectListener (bottom list choice).
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
