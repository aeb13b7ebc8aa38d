/*
 * Checks the merchant main screen. It must open on the orders tab with three titled tabs, set
 * MainActivity.activity, colour the chosen tab title and load the pending-orders list for merchant
 * mc1. Tapping the other two tabs must swap in the goods and mine fragments. Each fragment is
 * looked up by its tab title, which serves as its tag.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.ui.bottom.MineFragment;
import com.welvonia.member.ui.bottom.OrderListFragment;
import com.welvonia.member.ui.bottom.ProductManagerFragment;

import org.junit.Test;

public class MerchantMainTest extends MerchantTest {

    @Test
    public void opensOnTheOrdersTabWithItsThreeTabs() {
        MainActivity a = openMain();
        drain();

        assertSame(a, MainActivity.activity);
        assertEquals(0, tabHost(a).getCurrentTab());
        assertEquals("订单", title(a, 0).getText().toString());
        assertEquals("商品", title(a, 1).getText().toString());
        assertEquals("我的", title(a, 2).getText().toString());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("订单") instanceof OrderListFragment);
        // The selected title uses appThemeColor; as the next test checks, unselected ones use
        // appThemeTitleColor.
        assertEquals(a.getColor(R.color.appThemeColor), title(a, 0).getCurrentTextColor());
        awaitRequest(ORDERS + "willGetOrders", "merchantId", "mc1", "pageNum", "1");
    }

    @Test
    public void tabTapsSwitchToGoodsAndMine() {
        MainActivity a = openMain();
        click(tab(a, 1));
        assertEquals(1, tabHost(a).getCurrentTab());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("商品") instanceof ProductManagerFragment);
        assertEquals(a.getColor(R.color.appThemeColor), title(a, 1).getCurrentTextColor());
        assertEquals(a.getColor(R.color.appThemeTitleColor), title(a, 0).getCurrentTextColor());
        // Opening the goods tab must request the goods list.
        awaitRequest("member/app/v1/merchantGoodsList");

        click(tab(a, 2));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("我的") instanceof MineFragment);
        await(() -> findText(content(a), "老王面馆") != null);
    }

    private static TabHost tabHost(MainActivity a) {
        return a.findViewById(android.R.id.tabhost);
    }

    private static View tab(MainActivity a, int index) {
        // idleFor(0) comes first so that pending tab changes settle before the tab view is read.
        idleFor(0);
        return tabHost(a).getTabWidget().getChildTabViewAt(index);
    }

    private static TextView title(MainActivity a, int index) {
        return tab(a, index).findViewById(R.id.tab_title);
    }
}
