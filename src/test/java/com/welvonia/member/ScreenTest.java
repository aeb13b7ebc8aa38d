package com.welvonia.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvonia.member.stub.BackendStub;
import com.zhouyou.http.EasyHttp;

import okhttp3.Dispatcher;

import libcore.net.InetAddressUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Screens opened as the app opens them; after each test the requests in flight land and the
 * screens are destroyed, so nothing of one test reaches the next (EventBus and the http client
 * live as long as the sandbox).
 */
@Config(shadows = {ScreenTest.RealTabHost.class, ScreenTest.RealTabSpec.class, ScreenTest.NumericAddress.class})
public abstract class ScreenTest extends AppTest {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    protected ActivityController<? extends Activity> controller;
    private final Set<String> answered = new HashSet<>();

    /** Lets TabHost run its own code (Robolectric's shadow puts the indicators outside the TabWidget). */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Robolectric's InetAddressUtils shadow takes every resolvable host name for a numeric
     * address, so the OSS SDK would refuse the https endpoint that stubs/hosts resolves.
     */
    @Implements(value = InetAddressUtils.class, isInAndroidSdk = false)
    public static class NumericAddress {
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String address) {
            if (!address.matches("[0-9.]+|.*:.*")) return null;
            try {
                return InetAddress.getByName(address);
            } catch (UnknownHostException e) {
                return null;
            }
        }
    }

    @Before
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void closeScreens() {
        drain();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        for (String path : answered) backend().forget(path);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        controller = c;
        return c.get();
    }

    /** Destroys the screen opened last. */
    protected void closeLast() {
        screens.remove(screens.size() - 1).pause().stop().destroy();
    }

    /** The main screen of a logged-in role (1 director, 2 city partner), switched to a tab by tapping it. */
    protected <T extends Activity> T openTab(int role, Class<T> main, int index) {
        loggedInAs(role);
        T a = open(main, new Intent(context(), main));
        shadowOf(Looper.getMainLooper()).idle();
        TabHost host = a.findViewById(android.R.id.tabhost);
        click(host.getTabWidget().getChildTabViewAt(index));
        return a;
    }

    /** Lets posted reloads run and every request in flight come back and be handled. */
    protected static void drain() {
        Dispatcher d = EasyHttp.getInstance().getOkHttpClient().dispatcher();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            await(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        } while (d.runningCallsCount() > 0);
    }

    /** What a pull ends in: the layout shows its spinner and calls its refresh listener. */
    protected static void pull(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the backend's answer for this test only. */
    protected void answer(String path, String envelope) {
        answered.add(path);
        backend().answer(path, envelope);
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits for a request to path whose query holds all the given key/value pairs (a null value: the
     * key is absent), and returns the last one.
     */
    protected static BackendStub.Request awaitRequest(String path, String... pairs) {
        Predicate<BackendStub.Request> match = r -> {
            if (!r.path.equals(path)) return false;
            for (int i = 0; i < pairs.length; i += 2) {
                if (!Objects.equals(pairs[i + 1], r.queryParams.get(pairs[i]))) return false;
            }
            return true;
        };
        await(() -> backend().requests().stream().anyMatch(match));
        return backend().requests().stream().filter(match).reduce((a, b) -> b).get();
    }

    /** A day's first or last second, shifted by days from today, as the app sends it. */
    protected static String day(int shift, boolean last) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, shift);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + (last ? " 23:59:59" : " 00:00:00");
    }

    /** Answers the picker that the activity started last with a new picture; returns its bytes. */
    protected static byte[] pickPicture(Activity from) throws IOException {
        Intent picker = shadowOf(from).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("pick", ".jpg");
        byte[] bytes = {1, 2, 3};
        Files.write(picture.toPath(), bytes);
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return bytes;
    }

    /** The last upload that reached the OSS storage stand-in under folder (waits for one). */
    protected static BackendStub.Request uploaded(String folder) {
        BackendStub.Request[] put = new BackendStub.Request[1];
        await(() -> {
            for (BackendStub.Request r : backend().requests()) {
                if ("PUT".equals(r.method) && r.path.startsWith(folder)) put[0] = r;
            }
            return put[0] != null;
        });
        return put[0];
    }

    /** The first view under root that shows exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root of that class, or null. */
    protected static <V extends View> V findView(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static View content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** The popup of that class laid over the activity's content (waits for it). */
    protected static <P extends View> P popup(Activity a, Class<P> type) {
        await(() -> findView(content(a), type) != null);
        return findView(content(a), type);
    }

    /** The view with that id in the row at position, scrolled into view. */
    protected static View child(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    protected static String text(RecyclerView rv, int position, int id) {
        return ((TextView) child(rv, position, id)).getText().toString();
    }
}
