/*
 * Fills a BaseOrderFragment's rv and swipeRefresh fields from the fragment's view tree and clears
 * them again on unbind.
 */
package com.welvonia.member.ui.order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvonia.member.R;

/**
 * Binds rv and swipeRefresh. findRequiredViewAsType throws if an id is missing or has another view
 * type.
 */
public class BaseOrderFragment_ViewBinding implements Unbinder {
  private BaseOrderFragment target;

  /**
   * There is no one-argument form here: a fragment has no window, so the caller must pass the
   * inflated root view as source.
   */
  @UiThread
  public BaseOrderFragment_ViewBinding(BaseOrderFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeRefresh = null;
  }
}
