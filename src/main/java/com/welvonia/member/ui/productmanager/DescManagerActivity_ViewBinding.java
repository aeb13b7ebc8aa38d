/*
 * Binds DescManagerActivity's two RecyclerViews, the name strip and the group list, and sends
 * toolbar subtitle clicks to onViewClicked through a debouncing listener. unbind clears both
 * fields and the listener, and it may run only once.
 */
package com.welvonia.member.ui.productmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvonia.member.R;

public class DescManagerActivity_ViewBinding implements Unbinder {
  private DescManagerActivity target;

  private View toolbarSubtitleView;

  public DescManagerActivity_ViewBinding(DescManagerActivity target) {
    // Views are searched under the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DescManagerActivity_ViewBinding(final DescManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mDescNames = Utils.findRequiredViewAsType(source, R.id.rv_desc_list, "field 'mDescNames'", RecyclerView.class);
    target.mDescValues = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mDescValues'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "method 'onViewClicked'");
    toolbarSubtitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DescManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescNames = null;
    target.mDescValues = null;

    // Removing the listener drops the view's link to the activity, which the anonymous listener
    // holds.
    toolbarSubtitleView.setOnClickListener(null);
    toolbarSubtitleView = null;
  }
}
