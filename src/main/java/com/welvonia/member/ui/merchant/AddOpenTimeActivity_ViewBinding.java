/*
 * Connects AddOpenTimeActivity's two time labels to its fields and sends taps on them and on the
 * confirm button to onViewClicked. Each clicked view is kept in a private field so unbind can
 * remove its listener; the confirm button has no activity field and is reachable only through
 * viewTvConfirm. unbind clears the fields and listeners, and calling it twice throws
 * IllegalStateException.
 */
package com.welvonia.member.ui.merchant;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvonia.member.R;

public class AddOpenTimeActivity_ViewBinding implements Unbinder {
  private AddOpenTimeActivity target;

  private View viewTvStartTime;

  private View viewTvEndTime;

  private View viewTvConfirm;

  /**
   * Searches the activity's decor view, so the layout must be set before this runs.
   */
  public AddOpenTimeActivity_ViewBinding(AddOpenTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddOpenTimeActivity_ViewBinding(final AddOpenTimeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    viewTvStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    viewTvEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the method is named because the activity has no field for the confirm view.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddOpenTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;

    // Each anonymous listener captures target, so it is removed to let the activity be released.
    viewTvStartTime.setOnClickListener(null);
    viewTvStartTime = null;
    viewTvEndTime.setOnClickListener(null);
    viewTvEndTime = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
