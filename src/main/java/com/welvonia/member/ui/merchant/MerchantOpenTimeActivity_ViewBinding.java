/*
 * Looks up three views of a MerchantOpenTimeActivity under source and stores them in its rv,
 * swipeRefresh and toolbarSubtitle fields. No listeners are set, so unbind only nulls those
 * fields. A missing id or a wrong view type throws during construction, and a second unbind throws
 * IllegalStateException.
 */
package com.welvonia.member.ui.merchant;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvonia.member.R;

public class MerchantOpenTimeActivity_ViewBinding implements Unbinder {
  private MerchantOpenTimeActivity target;

  /**
   * The one-argument form uses the window's decor view as the search root.
   */
  public MerchantOpenTimeActivity_ViewBinding(MerchantOpenTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MerchantOpenTimeActivity_ViewBinding(MerchantOpenTimeActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.toolbarSubtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MerchantOpenTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeRefresh = null;
    target.toolbarSubtitle = null;
  }
}
