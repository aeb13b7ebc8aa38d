/*
 * Screen that only inflates activity_open_merchant and sets the toolbar title to the open_merchant
 * string; its injector and update hooks are empty, so it loads no data.
 */
package com.welvonia.member.ui.login;

import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;

/**
 * 开店: the merchant application screen linked from the login toolbar.
 */
public class OpenMerchantActivity extends BaseActivity {

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_open_merchant;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText(R.string.open_merchant);
    }

    @Override
    protected void updateViews() {
    }
}
