/*
 * Wires a LoginActivity's views into its fields and routes taps on nine views to its single
 * onViewClicked(View) handler. The constructor looks up each id under source and assigns the
 * result to the matching field on target; a missing id or a view of the wrong type makes the Utils
 * lookup throw, so the layout must contain every one of them. Each view that gets a listener is
 * also kept in a private field of this class. unbind reverses the work: it nulls target's fields,
 * then removes each listener and drops the kept view, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.welvonia.member.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.welvonia.member.R;
import com.welvonia.member.view.MyEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as its already-unbound
     * marker.
     */
    private LoginActivity target;

    /**
     * These nine fields each hold one view that received a click listener, so unbind can set that
     * listener back to null; views bound only as fields, such as etPhone, have no entry here.
     */
    private View view7f0905b9;
    private View view7f0905ba;
    private View view7f0905b8;
    private View view7f0905bf;
    private View view7f0905af;
    private View view7f0905b2;
    private View view7f0905bc;
    private View view7f09045a;
    private View view7f0905be;

    /**
     * Uses the activity's window decor view as the search root, so the content view must already
     * be set or every required lookup below fails.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id, and target's fields are assigned in place.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // view is reused for each clickable view: found untyped, cast into its field when there is
        // one, kept for unbind, then given a listener.
        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MyEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
        target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
        view7f0905b9 = view;
        // DebouncingOnClickListener filters taps that follow one another in quick succession, so a
        // double tap does not run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every listener in this class calls the same method, so onViewClicked has to tell
                // taps apart by the clicked view's id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", SuperTextView.class);
        view7f0905ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb, "field 'cb' and method 'onViewClicked'");
        target.cb = Utils.castView(view, R.id.cb, "field 'cb'", CheckBox.class);
        view7f0905b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // llCbCheck is bound as a field only and gets no listener.
        target.llCbCheck = Utils.findRequiredViewAsType(source, R.id.ll_cb_check, "field 'llCbCheck'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_url, "field 'tv_url' and method 'onViewClicked'");
        target.tv_url = Utils.castView(view, R.id.tv_url, "field 'tv_url'", TextView.class);
        view7f0905bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_login_director, "field 'mLLLoginDirector' and method 'onViewClicked'");
        target.mLLLoginDirector = Utils.castView(view, R.id.ll_login_director, "field 'mLLLoginDirector'", LinearLayout.class);
        view7f0905af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_login_partner, "field 'mLLLoginPartner' and method 'onViewClicked'");
        target.mLLLoginPartner = Utils.castView(view, R.id.ll_login_partner, "field 'mLLLoginPartner'", LinearLayout.class);
        view7f0905b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // cbAgreement and mTvAnd are fields only, so taps on them are not routed to onViewClicked
        // by this binding.
        target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
        target.mTvAnd = Utils.findRequiredViewAsType(source, R.id.tv_and, "field 'mTvAnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_xie_yi, "field 'mTvAgreement' and method 'onViewClicked'");
        target.mTvAgreement = Utils.castView(view, R.id.tv_xie_yi, "field 'mTvAgreement'", TextView.class);
        view7f0905bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvLoginDirector = Utils.findRequiredViewAsType(source, R.id.tv_login_director, "field 'mTvLoginDirector'", TextView.class);
        target.mTvLoginPartner = Utils.findRequiredViewAsType(source, R.id.tv_login_partner, "field 'mTvLoginPartner'", TextView.class);
        target.mIvLoginDirector = Utils.findRequiredViewAsType(source, R.id.iv_login_director, "field 'mIvLoginDirector'", ImageView.class);
        target.mIvLoginPartner = Utils.findRequiredViewAsType(source, R.id.iv_login_partner, "field 'mIvLoginPartner'", ImageView.class);
        // toolbar_subtitle and tv_private_cause get a listener but no activity field, so the
        // description names only the method, and the kept view is the only reference to them.
        view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "method 'onViewClicked'");
        view7f09045a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_private_cause, "method 'onViewClicked'");
        view7f0905be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local before the field is nulled, so the activity fields below can
        // still be cleared through it.
        LoginActivity target = this.target;
        // A second unbind finds target null and fails here instead of dereferencing the
        // already-nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block the activity holds no view references, and reading any of these fields
        // gives null.
        target.etPhone = null;
        target.etPassword = null;
        target.tvForgetPassword = null;
        target.tvCommit = null;
        target.cb = null;
        target.llCbCheck = null;
        target.tv_url = null;
        target.mLLLoginDirector = null;
        target.mLLLoginPartner = null;
        target.cbAgreement = null;
        target.mTvAnd = null;
        target.mTvAgreement = null;
        target.mTvLoginDirector = null;
        target.mTvLoginPartner = null;
        target.mIvLoginDirector = null;
        target.mIvLoginPartner = null;

        // Each anonymous listener captures the final target, so leaving a listener attached would
        // keep the activity reachable from its view.
        view7f0905b9.setOnClickListener(null);
        view7f0905b9 = null;

        view7f0905ba.setOnClickListener(null);
        view7f0905ba = null;

        view7f0905b8.setOnClickListener(null);
        view7f0905b8 = null;

        view7f0905bf.setOnClickListener(null);
        view7f0905bf = null;

        view7f0905af.setOnClickListener(null);
        view7f0905af = null;

        view7f0905b2.setOnClickListener(null);
        view7f0905b2 = null;

        view7f0905bc.setOnClickListener(null);
        view7f0905bc = null;

        view7f09045a.setOnClickListener(null);
        view7f09045a = null;

        view7f0905be.setOnClickListener(null);
        view7f0905be = null;
    }
}
