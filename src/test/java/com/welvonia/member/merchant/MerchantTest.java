package com.welvonia.member.merchant;

import android.content.Intent;

import com.welvonia.member.MainActivity;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.db.UserHelper;

import org.junit.After;
import org.junit.Before;

/** A stored merchant login (merchant id mc1) and the answers the merchant main screen asks for. */
public abstract class MerchantTest extends ScreenTest {
    protected static final String ORDERS = "member/app/v1/orders/";
    protected static final String[] LISTS = {"willGetOrders", "willFinishOrders", "merchantFinishedOrders", "refundOrders/merchant"};

    @Before
    public void merchant() {
        loggedInAs(0);
        UserHelper.getInstance().saveLoginEntity(context(), "{\"access_token\":\"tok-1\",\"memberId\":\"m-1\",\"merchantId\":\"mc1\"}");
        for (String list : LISTS) answer(ORDERS + list, ok("{\"list\":[]}"));
        answer("member/app/v1/merchantGoodsList", ok("[]"));
        answer("member/app/v1/merchant/center", ok("{\"name\":\"老王面馆\",\"openState\":\"Y\"}"));
        answer("member/app/v1/merchant/center/orderCount", ok("{}"));
        answer("member/app/v1/common/commonInfo", ok("[]"));
    }

    @After
    public void forgetMerchant() {
        UserHelper.getInstance().saveLoginEntity(context(), null);
    }

    /** The merchant main screen, opened directly (nothing in this version routes to it). */
    protected MainActivity openMain() {
        return open(MainActivity.class, new Intent(context(), MainActivity.class));
    }
}
