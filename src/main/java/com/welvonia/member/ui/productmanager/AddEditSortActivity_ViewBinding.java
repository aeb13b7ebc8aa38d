/*
 * Wires AddEditSortActivity to its layout. Two EditText fields are looked up by id and assigned to
 * the activity, and the confirm view sends its clicks to onViewClicked through a debouncing
 * listener. unbind undoes this once, and a second call throws.
 */
package com.welvonia.member.ui.productmanager;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvonia.member.R;

public class AddEditSortActivity_ViewBinding implements Unbinder {
  private AddEditSortActivity target;

  private View tvConfirmView;

  public AddEditSortActivity_ViewBinding(AddEditSortActivity target) {
    // With no explicit source, views are searched under the window's decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddEditSortActivity_ViewBinding(final AddEditSortActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSortName = Utils.findRequiredViewAsType(source, R.id.et_sort_name, "field 'mEtSortName'", EditText.class);
    target.mEtSortNumber = Utils.findRequiredViewAsType(source, R.id.et_sort_number, "field 'mEtSortNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddEditSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSortName = null;
    target.mEtSortNumber = null;

    // Removing the listener drops the view's link to the activity, which the anonymous listener
    // holds through target.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
