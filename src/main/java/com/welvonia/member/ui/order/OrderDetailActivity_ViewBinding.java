/*
 * Binds the many labels, rows and lists of an OrderDetailActivity into its fields and routes four
 * taps to the shared onViewClicked(View). Most views are fields only; llGoodsTotal and
 * imgRiderPhone are both fields and tap targets, while toolbar_subtitle and img_taker_phone are
 * tap targets with no field. Each tap target is kept in a private view field so unbind can detach
 * its listener after nulling every activity field. Construction fails at the first missing or
 * mistyped id, and a second unbind throws IllegalStateException.
 */
package com.welvonia.member.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvonia.member.R;

/**
 * Binds the order detail views and sends the call, print and goods-total taps to onViewClicked.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the binding is already cleared.
   */
  private OrderDetailActivity target;

  /**
   * The four views that received listeners; they are kept only for unbind, which sets each
   * listener back to null.
   */
  private View imgRiderPhoneView;
  private View toolbarSubtitleView;
  private View llGoodsTotalView;
  private View imgTakerPhoneView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    // target is stored before any lookup, so unbind always clears the same activity that was
    // bound.
    this.target = target;

    // view is reused for each tap target: found untyped, cast into its field when there is one,
    // kept, then given a listener.
    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.llRiderInfo = Utils.findRequiredViewAsType(source, R.id.ll_rider_info, "field 'llRiderInfo'", LinearLayout.class);
    // The description string names the field and the method, and it goes into the exception
    // message if this id is absent.
    view = Utils.findRequiredView(source, R.id.ll_goods_total, "field 'llGoodsTotal' and method 'onViewClicked'");
    target.llGoodsTotal = Utils.castView(view, R.id.ll_goods_total, "field 'llGoodsTotal'", LinearLayout.class);
    llGoodsTotalView = view;
    // Debouncing filters rapid repeat taps, so a double tap on the row or a phone icon does not
    // run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same handler, which must tell the source apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rider_phone, "field 'imgRiderPhone' and method 'onViewClicked'");
    target.imgRiderPhone = Utils.castView(view, R.id.img_rider_phone, "field 'imgRiderPhone'", ImageView.class);
    imgRiderPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the lookups are plain: each id must exist with the stated type, or
    // findRequiredViewAsType throws and every later field stays unset.
    target.tvRiderName = Utils.findRequiredViewAsType(source, R.id.tv_rider_name, "field 'tvRiderName'", TextView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.llNote = Utils.findRequiredViewAsType(source, R.id.ll_note, "field 'llNote'", LinearLayout.class);
    target.tvGoodsAmount = Utils.findRequiredViewAsType(source, R.id.tv_goods_amount, "field 'tvGoodsAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNamePhone = Utils.findRequiredViewAsType(source, R.id.tv_name_phone, "field 'tvNamePhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCommitOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_commit_order_time, "field 'tvCommitOrderTime'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvPaidStyle = Utils.findRequiredViewAsType(source, R.id.tv_paid_style, "field 'tvPaidStyle'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.llTakerInfo = Utils.findRequiredViewAsType(source, R.id.ll_taker_info, "field 'llTakerInfo'", LinearLayout.class);
    target.tvTakerName = Utils.findRequiredViewAsType(source, R.id.tv_taker_name, "field 'tvTakerName'", TextView.class);
    target.tvTableNumber = Utils.findRequiredViewAsType(source, R.id.tv_table_number, "field 'tvTableNumber'", TextView.class);
    target.tvTakerTime = Utils.findRequiredViewAsType(source, R.id.tv_taker_time, "field 'tvTakerTime'", TextView.class);
    target.tvGetNumberTitle = Utils.findRequiredViewAsType(source, R.id.tv_get_number_title, "field 'tvGetNumberTitle'", TextView.class);
    target.tvGetNumber = Utils.findRequiredViewAsType(source, R.id.tv_get_number, "field 'tvGetNumber'", TextView.class);
    target.ivBargain = Utils.findRequiredViewAsType(source, R.id.iv_bargain, "field 'ivBargain'", ImageView.class);
    target.tvGoodsTotal = Utils.findRequiredViewAsType(source, R.id.tv_goods_total, "field 'tvGoodsTotal'", TextView.class);
    target.imgGoodsTotal = Utils.findRequiredViewAsType(source, R.id.img_goods_total, "field 'imgGoodsTotal'", ImageView.class);
    target.tvPackingFee = Utils.findRequiredViewAsType(source, R.id.tv_packing_fee, "field 'tvPackingFee'", TextView.class);
    target.tvDistributionFee = Utils.findRequiredViewAsType(source, R.id.tv_distribution_fee, "field 'tvDistributionFee'", TextView.class);
    target.tvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'tvActualAmount'", TextView.class);
    target.tvTablewareCount = Utils.findRequiredViewAsType(source, R.id.tv_tableware_count, "field 'tvTablewareCount'", TextView.class);
    target.llAppointmentTime = Utils.findRequiredViewAsType(source, R.id.ll_appointment_time, "field 'llAppointmentTime'", LinearLayout.class);
    target.tvAppointmentTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time, "field 'tvAppointmentTime'", TextView.class);
    target.llTablewareCount = Utils.findRequiredViewAsType(source, R.id.ll_tableware_count, "field 'llTablewareCount'", LinearLayout.class);
    target.llPaidStyle = Utils.findRequiredViewAsType(source, R.id.ll_paid_style, "field 'llPaidStyle'", LinearLayout.class);
    target.llSendInfo = Utils.findRequiredViewAsType(source, R.id.ll_send_info, "field 'llSendInfo'", LinearLayout.class);
    target.rel1 = Utils.findRequiredViewAsType(source, R.id.rel_1, "field 'rel1'", RelativeLayout.class);
    target.rel2 = Utils.findRequiredViewAsType(source, R.id.rel_2, "field 'rel2'", RelativeLayout.class);
    target.rel3 = Utils.findRequiredViewAsType(source, R.id.rel_3, "field 'rel3'", RelativeLayout.class);
    target.rel4 = Utils.findRequiredViewAsType(source, R.id.rel_4, "field 'rel4'", RelativeLayout.class);
    // toolbar_subtitle and img_taker_phone have no activity field, so the kept view is their only
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "method 'onViewClicked'");
    toolbarSubtitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_taker_phone, "method 'onViewClicked'");
    imgTakerPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps target usable after the field is nulled, and it makes a second call
    // fail fast at the check below.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound, so the activity holds no views after unbind.
    target.swipeRefresh = null;
    target.llRiderInfo = null;
    target.llGoodsTotal = null;
    target.imgRiderPhone = null;
    target.tvRiderName = null;
    target.rvGoods = null;
    target.llNote = null;
    target.tvGoodsAmount = null;
    target.tvTime = null;
    target.tvNamePhone = null;
    target.tvAddress = null;
    target.tvCommitOrderTime = null;
    target.tvOrderNumber = null;
    target.tvNote = null;
    target.tvPaidStyle = null;
    target.tvOrderState = null;
    target.tvSchool = null;
    target.llTakerInfo = null;
    target.tvTakerName = null;
    target.tvTableNumber = null;
    target.tvTakerTime = null;
    target.tvGetNumberTitle = null;
    target.tvGetNumber = null;
    target.ivBargain = null;
    target.tvGoodsTotal = null;
    target.imgGoodsTotal = null;
    target.tvPackingFee = null;
    target.tvDistributionFee = null;
    target.tvActualAmount = null;
    target.tvTablewareCount = null;
    target.llAppointmentTime = null;
    target.tvAppointmentTime = null;
    target.llTablewareCount = null;
    target.llPaidStyle = null;
    target.llSendInfo = null;
    target.rel1 = null;
    target.rel2 = null;
    target.rel3 = null;
    target.rel4 = null;

    // Listeners are removed last; each anonymous listener captures target, so leaving one attached
    // would keep the activity reachable from its view.
    imgRiderPhoneView.setOnClickListener(null);
    imgRiderPhoneView = null;
    toolbarSubtitleView.setOnClickListener(null);
    toolbarSubtitleView = null;
    llGoodsTotalView.setOnClickListener(null);
    llGoodsTotalView = null;
    imgTakerPhoneView.setOnClickListener(null);
    imgTakerPhoneView = null;
  }
}
