/*
 * Sends the broadcasts JPush delivers to the app and checks how the receiver reacts: which service
 * or activity it starts, which sound it plays, and whether it fetches an order. Before each test
 * the media player shadow is set so that every source reports a one-second duration with no
 * preparation delay, and every player created is collected in players. push builds a notification
 * broadcast from an action suffix and an optional extra. played asserts that exactly one player
 * was created and started. Order fetches are checked through the backend's recorded requests under
 * the ORDERS prefix.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvonia.member.R;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.ui.login.LoginActivity;
import com.welvonia.member.ui.order.OrderDetailActivity;

import cn.jpush.android.service.PushService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class PushReceiverTest extends MerchantTest {
    /**
     * JUnit makes a fresh instance for each test method, so every test gets a new, empty list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void sounds() {
        // MediaInfo takes the duration and the preparation delay, both in milliseconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The broadcast JPush sends the app (action and extras as MyReceiver reads them). */
    private static void push(String action, String extra) {
        // Setting the package means only this app's receivers get the broadcast.
        Intent intent = new Intent("cn.jpush.android.intent." + action).setPackage(context().getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        // A null extra leaves the key out entirely, which the bad-notification test uses.
        if (extra != null) intent.putExtra("cn.jpush.android.EXTRA", extra);
        context().sendBroadcast(intent);
        idleFor(0);
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private ShadowMediaPlayer played() {
        assertEquals(1, players.size());
        // The STARTED state proves playback was started, not merely that a player was created.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        return players.get(0);
    }

    @Test
    public void registrationStartsThePushServiceOnly() {
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(context().getPackageName());
        context().sendBroadcast(intent.putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        idleFor(0);
        // Registration must start only the push service and no activity.
        assertEquals(PushService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void customMessageStartsThePushServiceAndNothingElse() {
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(context().getPackageName());
        context().sendBroadcast(intent.putExtra("cn.jpush.android.MESSAGE", "hi").putExtra("cn.jpush.android.EXTRA", "{}"));
        idleFor(0);
        assertEquals(PushService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        assertNull(app().getNextStartedActivity());
        assertTrue(players.isEmpty());
    }

    @Test
    public void newOrderNotificationPlaysTheOrderSoundAndFetchesTheOrder() {
        answer(ORDERS + "o9", ok("{\"orderNo\":\"N9\",\"orderState\":\"Payed\",\"goodsList\":[]}"));
        // The url orderMsg3 selects the new-order sound, and paramId names the order to fetch.
        push("NOTIFICATION_RECEIVED", "{\"url\":\"orderMsg3\",\"paramId\":\"o9\"}");
        assertEquals(R.raw.music_order, played().getSourceResId());
        assertEquals("GET", awaitRequest(ORDERS + "o9").method);
    }

    @Test
    public void unplayableSoundPlaysNothingAndTheOrderIsStillFetched() {
        // A null media info makes the source unplayable. The last player must end released, and
        // the order fetch must still go out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        push("NOTIFICATION_RECEIVED", "{\"url\":\"orderMsg3\",\"paramId\":\"o9\"}");
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        awaitRequest(ORDERS + "o9");
    }

    @Test
    public void reserveReminderPlaysTheAppointmentSoundOnly() {
        push("NOTIFICATION_RECEIVED", "{\"url\":\"orderMsgRsvRemind\",\"paramId\":\"o9\"}");
        assertEquals(R.raw.music_appointment, played().getSourceResId());
        drain();
        // The reminder plays its own sound but must request no order.
        assertTrue(backend().requests().stream().noneMatch(r -> r.path.startsWith(ORDERS)));
    }

    @Test
    public void otherOrBadNotificationsPlayNothing() {
        // An unknown url, text that is not JSON and a missing extra must each be ignored.
        push("NOTIFICATION_RECEIVED", "{\"url\":\"other\"}");
        push("NOTIFICATION_RECEIVED", "not json");
        push("NOTIFICATION_RECEIVED", null);
        assertTrue(players.isEmpty());
        drain();
        assertTrue(backend().requests().isEmpty());
    }

    @Test
    public void openedNotificationOpensTheOrderForAStoredMerchant() {
        push("NOTIFICATION_OPENED", "{\"type\":\"OrderPayed\",\"paramId\":\"o9\",\"url\":\"orderMsg3\"}");
        Intent next = app().getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o9", next.getStringExtra("orderId"));
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context such as a receiver. CLEAR_TOP is expected alongside it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void openedNotificationWithoutMerchantOpensLogin() {
        // An empty merchant id must send the user to login instead of the order.
        UserHelper.getInstance().saveLoginEntity(context(), "{\"merchantId\":\"\"}");
        push("NOTIFICATION_OPENED", "{\"type\":\"OrderCancel\",\"paramId\":\"o9\"}");
        Intent next = app().getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The lookup defaults to true, so this only passes if the extra is present and set to
        // false.
        assertEquals(false, next.getBooleanExtra("merchanttransmission_content", true));
    }

    @Test
    public void openedNotificationOfAnotherTypeOpensNothing() {
        // A type that does not open an order must start no activity.
        push("NOTIFICATION_OPENED", "{\"type\":\"Other\",\"paramId\":\"o9\"}");
        assertNull(app().getNextStartedActivity());
    }
}
