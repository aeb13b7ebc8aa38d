/*
 * Robolectric tests for the shell of MainDirectorActivity: the first tab and title, the version
 * check and push alias sent on opening, tab switching and styling, the double-back exit and the
 * notice shown when notifications are off. Tabs are reached through the FragmentTabHost and its
 * fragments by their tags, with helpers from DirectorTest for opening, closing and waiting.
 */
package com.welvonia.member.director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import cn.jpush.android.api.JPushInterface;

import com.welvonia.member.R;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.stub.BackendStub;
import com.welvonia.member.ui.director.MainDirectorActivity;
import com.welvonia.member.ui.director.tab.ErrandShopFragment;
import com.welvonia.member.view.popup.CenterNoticePopup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainDirectorActivityTest extends DirectorTest {

    @Test
    public void opensOnGrabOrderHallWithTheBackendsOrders() {
        answer(ORDER_LIST, ok("{\"list\":[{\"orderId\":\"o1\",\"orderNo\":\"N1\",\"merchantName\":\"老王面馆\"}]}"));
        MainDirectorActivity a = openMain();
        await(() -> findText(content(a), "老王面馆") != null);

        assertEquals("抢单大厅", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, tabHost(a).getCurrentTab());
        // The active tab title uses appThemeColor.
        assertEquals(a.getColor(R.color.appThemeColor), tabTitle(a, 0).getCurrentTextColor());
    }

    @Test
    public void openSendsTheVersionCheck() {
        openMain();
        BackendStub.Request r = awaitRequest("member/app/v1/common/manager/version", "platformType", "Android");
        assertNotNull(r.queryParams.get("version"));
    }

    @Test
    public void openSetsThePushAliasToTheStoredMerchant() {
        // The stored login merchantId becomes the push alias; the finally block clears the login
        // so later tests do not see it.
        UserHelper.getInstance().saveLoginEntity(context(), "{\"merchantId\":\"mc9\"}");
        try {
            openMain();
            assertEquals("mc9", JPushInterface.getAlias(context()));
        } finally {
            UserHelper.getInstance().saveLoginEntity(context(), null);
        }
    }

    @Test
    public void tabTapSwitchesFragmentAndRestylesTheBar() {
        MainDirectorActivity a = openMain();
        click(tabHost(a).getTabWidget().getChildTabViewAt(1));

        assertEquals(1, tabHost(a).getCurrentTab());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("跑腿代购") instanceof ErrandShopFragment);
        assertEquals(a.getColor(R.color.appThemeColor), tabTitle(a, 1).getCurrentTextColor());
        // Switching tabs gives the new title the theme color and sets the old title back to
        // appThemeTitleColor.
        assertEquals(a.getColor(R.color.appThemeTitleColor), tabTitle(a, 0).getCurrentTextColor());
    }

    @Test
    public void backToTheHallTabShowsItsKeptView() {
        MainDirectorActivity a = openMain();
        View hall = a.getSupportFragmentManager().findFragmentByTag("抢单大厅").getView();
        click(tabHost(a).getTabWidget().getChildTabViewAt(1));
        click(tabHost(a).getTabWidget().getChildTabViewAt(0));
        // assertSame proves the hall fragment keeps its view instance across a tab switch instead
        // of rebuilding it.
        assertSame(hall, a.getSupportFragmentManager().findFragmentByTag("抢单大厅").getView());
    }

    @Test
    public void backTwiceWithinTwoSecondsMovesTheTaskToBack() {
        MainDirectorActivity a = openMain();
        // The first back press is consumed and only toasts.
        assertTrue(back(a));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(a).isTaskMovedToBack());

        back(a);
        assertTrue(shadowOf(a).isTaskMovedToBack());
        // A second press within the window moves the task to the back without finishing the
        // activity.
        assertFalse(a.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartOnlyToast() throws Exception {
        MainDirectorActivity a = openMain();
        back(a);
        // Waiting 2100 ms is past the two-second window, so the next press counts as a first press
        // again.
        Thread.sleep(2100);
        ShadowToast.reset();
        back(a);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(a).isTaskMovedToBack());
    }

    @Test
    public void noticePopupShowsWhenNotificationsAreOffOnlyOnceAWeek() {
        notificationsOff();
        assertNotNull(findView(content(openMain()), CenterNoticePopup.class));
        // Showing the notice stores the time it was shown.
        long shown = prefs().getLong("merchant_sp_file_check_notification", 0);
        assertTrue(shown > 0);
        drain();
        closeLast();

        // A reopen within the week shows no notice and leaves the stored time unchanged.
        assertNull(findView(content(openMain()), CenterNoticePopup.class));
        assertEquals(shown, prefs().getLong("merchant_sp_file_check_notification", 0));
        drain();
        closeLast();

        // Moves the stored time back eight days (691,200,000 ms), past the weekly limit, so the
        // notice shows again.
        prefs().edit().putLong("merchant_sp_file_check_notification", shown - 8L * 24 * 3600 * 1000).apply();
        assertNotNull(findView(content(openMain()), CenterNoticePopup.class));
    }

    @Test
    public void noNoticePopupWhileNotificationsAreOn() {
        assertNull(findView(content(openMain()), CenterNoticePopup.class));
        // With notifications on, nothing is shown and no time is stored.
        assertEquals(0, prefs().getLong("merchant_sp_file_check_notification", 0));
    }

    private static void notificationsOff() {
        shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
    }

    private static boolean back(MainDirectorActivity a) {
        // Returns whether the activity consumed the back key.
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static FragmentTabHost tabHost(MainDirectorActivity a) {
        return a.findViewById(android.R.id.tabhost);
    }

    private static TextView tabTitle(MainDirectorActivity a, int index) {
        View tab = tabHost(a).getTabWidget().getChildTabViewAt(index);
        return tab.findViewById(R.id.tab_title);
    }
}
