/*
 * Binds AttrsManagerActivity's RecyclerView field to R.id.rv, and routes clicks on the toolbar
 * subtitle and on the add-attribute view to onViewClicked, which tells them apart by view id. Each
 * click goes through a debouncing listener. unbind clears the field and both listeners, and it may
 * run only once.
 */
package com.welvonia.member.ui.productmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvonia.member.R;

public class AttrsManagerActivity_ViewBinding implements Unbinder {
  private AttrsManagerActivity target;

  private View toolbarSubtitleView;

  private View tvAddAttrsView;

  public AttrsManagerActivity_ViewBinding(AttrsManagerActivity target) {
    // Views are searched under the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public AttrsManagerActivity_ViewBinding(final AttrsManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mAttrs = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mAttrs'", RecyclerView.class);
    // The local view variable is reused for each click target, and each one is also kept in its
    // own field so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "method 'onViewClicked'");
    toolbarSubtitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_attrs, "method 'onViewClicked'");
    tvAddAttrsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AttrsManagerActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAttrs = null;

    toolbarSubtitleView.setOnClickListener(null);
    toolbarSubtitleView = null;
    tvAddAttrsView.setOnClickListener(null);
    tvAddAttrsView = null;
  }
}
