/*
 * Connects NewAddEditProductActivity to its layout. Each field is found by id and cast to its
 * declared type, and twelve views send their clicks, debounced, to the activity's single click
 * method, passing the clicked view. Seven of those views are also activity fields. The other five
 * are click targets only and are kept just in this class's fields, so unbind can remove their
 * listeners. unbind nulls every field and listener it set, and it may run only once.
 */
package com.welvonia.member.ui.productmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.welvonia.member.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewAddEditProductActivity_ViewBinding implements Unbinder {
  private NewAddEditProductActivity target;

  /**
   * Each view field here keeps a click target only so unbind can later remove its listener.
   */
  private View viewTvSelectCategory;

  private View viewIvEditStandard;

  private View viewIvEditSidedish;

  private View viewLlAddStandards;

  private View viewLlAddSideDish;

  private View viewIvEditAttrs;

  private View viewLlAddAttrs;

  private View viewIvEditDesc;

  private View viewLlAddDesc;

  private View viewToolbarSubtitle;

  private View viewTvConfirm;

  private View viewTvDelete;

  public NewAddEditProductActivity_ViewBinding(NewAddEditProductActivity target) {
    // Views are searched under the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public NewAddEditProductActivity_ViewBinding(final NewAddEditProductActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, then castView checks its
    // type. The description string names both uses, for the error raised when the id is missing or
    // the type is wrong.
    view = Utils.findRequiredView(source, R.id.tv_select_category, "field 'mTvSelectCategory' and method 'click'");
    target.mTvSelectCategory = Utils.castView(view, R.id.tv_select_category, "field 'mTvSelectCategory'", TextView.class);
    viewTvSelectCategory = view;
    // Clicks that arrive too close after one another are dropped by the debouncing listener before
    // click is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Plain fields are found and cast in one step, so a missing id or a wrong view type makes
    // binding fail here, during setup.
    target.mEtGoodsName = Utils.findRequiredViewAsType(source, R.id.et_goods_name, "field 'mEtGoodsName'", EditText.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view_promote, "field 'mSwitchView'", SwitchView.class);
    target.mLLDiscountPrice = Utils.findRequiredViewAsType(source, R.id.ll_discount_price, "field 'mLLDiscountPrice'", LinearLayout.class);
    target.mLLDiscountNumber = Utils.findRequiredViewAsType(source, R.id.ll_discount_number, "field 'mLLDiscountNumber'", LinearLayout.class);
    // Bound as a plain View, with no cast.
    target.mDividerDiscountNumber = Utils.findRequiredView(source, R.id.divider_discount_number, "field 'mDividerDiscountNumber'");
    target.mEtNowPrice = Utils.findRequiredViewAsType(source, R.id.et_goods_now_price, "field 'mEtNowPrice'", EditText.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_goods_price, "field 'mEtPrice'", EditText.class);
    target.mEtDiscount = Utils.findRequiredViewAsType(source, R.id.et_discount_number, "field 'mEtDiscount'", EditText.class);
    target.mEtPerDiscount = Utils.findRequiredViewAsType(source, R.id.et_per_discount_number, "field 'mEtPerDiscount'", EditText.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mRvImages'", RecyclerView.class);
    target.mEtSort = Utils.findRequiredViewAsType(source, R.id.et_sort, "field 'mEtSort'", EditText.class);
    target.mEtRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEtRemarks'", EditText.class);
    target.mEtPackagePrice = Utils.findRequiredViewAsType(source, R.id.et_packedPrice, "field 'mEtPackagePrice'", EditText.class);
    // The edit icons for standards, side dishes, attributes and descriptions follow the same
    // pattern: a field plus the shared click handler.
    view = Utils.findRequiredView(source, R.id.iv_edit_standard, "field 'mIvEditStandard' and method 'click'");
    target.mIvEditStandard = Utils.castView(view, R.id.iv_edit_standard, "field 'mIvEditStandard'", ImageView.class);
    viewIvEditStandard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mFlowStandards = Utils.findRequiredViewAsType(source, R.id.flow_standards, "field 'mFlowStandards'", TagFlowLayout.class);
    target.mTvTitleStandard = Utils.findRequiredViewAsType(source, R.id.tv_title_standard, "field 'mTvTitleStandard'", TextView.class);
    target.mTvSubTitleStandard = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_standard, "field 'mTvSubTitleStandard'", TextView.class);
    target.mTvHintDesc = Utils.findRequiredViewAsType(source, R.id.tv_hint_desc, "field 'mTvHintDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_sidedish, "field 'mIvEditSidedish' and method 'click'");
    target.mIvEditSidedish = Utils.castView(view, R.id.iv_edit_sidedish, "field 'mIvEditSidedish'", ImageView.class);
    viewIvEditSidedish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvTitleSidedish = Utils.findRequiredViewAsType(source, R.id.tv_title_sidedish, "field 'mTvTitleSidedish'", TextView.class);
    target.mTvSubTitleSidedish = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_sidedish, "field 'mTvSubTitleSidedish'", TextView.class);
    target.mFlowDish = Utils.findRequiredViewAsType(source, R.id.flow_dish, "field 'mFlowDish'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_attrs, "field 'mIvEditAttrs' and method 'click'");
    target.mIvEditAttrs = Utils.castView(view, R.id.iv_edit_attrs, "field 'mIvEditAttrs'", ImageView.class);
    viewIvEditAttrs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLLContainerAttrs = Utils.findRequiredViewAsType(source, R.id.ll_container_attrs, "field 'mLLContainerAttrs'", LinearLayout.class);
    target.mTvTitleAttrs = Utils.findRequiredViewAsType(source, R.id.tv_title_attrs, "field 'mTvTitleAttrs'", TextView.class);
    target.mTvSubTitleAttrs = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_attrs, "field 'mTvSubTitleAttrs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_desc, "field 'mIvEditDesc' and method 'click'");
    target.mIvEditDesc = Utils.castView(view, R.id.iv_edit_desc, "field 'mIvEditDesc'", ImageView.class);
    viewIvEditDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mFlowDesc = Utils.findRequiredViewAsType(source, R.id.flow_desc, "field 'mFlowDesc'", TagFlowLayout.class);
    // Confirm and delete go to the same click method as every other target, so click must tell
    // them apart by the view it gets.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'click'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'click'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on the targets are click-only: the activity gets no field for them, only the call
    // to click.
    view = Utils.findRequiredView(source, R.id.ll_add_standards, "method 'click'");
    viewLlAddStandards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_side_dish, "method 'click'");
    viewLlAddSideDish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_attrs, "method 'click'");
    viewLlAddAttrs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_desc, "method 'click'");
    viewLlAddDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The toolbar subtitle is searched in the same source tree, so with the one-argument
    // constructor the toolbar must sit inside the decor view.
    view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "method 'click'");
    viewToolbarSubtitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewAddEditProductActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled, so the activity keeps no view references
    // once this returns.
    target.mTvSelectCategory = null;
    target.mEtGoodsName = null;
    target.mSwitchView = null;
    target.mLLDiscountPrice = null;
    target.mLLDiscountNumber = null;
    target.mDividerDiscountNumber = null;
    target.mEtNowPrice = null;
    target.mEtPrice = null;
    target.mEtDiscount = null;
    target.mEtPerDiscount = null;
    target.mRvImages = null;
    target.mEtSort = null;
    target.mEtRemarks = null;
    target.mEtPackagePrice = null;
    target.mIvEditStandard = null;
    target.mFlowStandards = null;
    target.mTvTitleStandard = null;
    target.mTvSubTitleStandard = null;
    target.mTvHintDesc = null;
    target.mIvEditSidedish = null;
    target.mTvTitleSidedish = null;
    target.mTvSubTitleSidedish = null;
    target.mFlowDish = null;
    target.mIvEditAttrs = null;
    target.mLLContainerAttrs = null;
    target.mTvTitleAttrs = null;
    target.mTvSubTitleAttrs = null;
    target.mIvEditDesc = null;
    target.mFlowDesc = null;
    target.mTvConfirm = null;
    target.mTvDelete = null;

    // Listeners are removed from all twelve click targets, including the five with no activity
    // field, and then each reference is dropped.
    viewTvSelectCategory.setOnClickListener(null);
    viewTvSelectCategory = null;
    viewIvEditStandard.setOnClickListener(null);
    viewIvEditStandard = null;
    viewIvEditSidedish.setOnClickListener(null);
    viewIvEditSidedish = null;
    viewLlAddStandards.setOnClickListener(null);
    viewLlAddStandards = null;
    viewLlAddSideDish.setOnClickListener(null);
    viewLlAddSideDish = null;
    viewIvEditAttrs.setOnClickListener(null);
    viewIvEditAttrs = null;
    viewLlAddAttrs.setOnClickListener(null);
    viewLlAddAttrs = null;
    viewIvEditDesc.setOnClickListener(null);
    viewIvEditDesc = null;
    viewLlAddDesc.setOnClickListener(null);
    viewLlAddDesc = null;
    viewToolbarSubtitle.setOnClickListener(null);
    viewToolbarSubtitle = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
