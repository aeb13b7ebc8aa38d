// Stand-in for XPopup's CenterPopupView: content centred over a dim background.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    /** A layout bound by the subclass; used instead of getImplLayoutId() when set. */
    protected int bindLayoutId;

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    int layoutToInflate() {
        return bindLayoutId > 0 ? bindLayoutId : getImplLayoutId();
    }
}
