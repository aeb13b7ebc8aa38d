package com.welvonia.member;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.luck.picture.lib.tools.DoubleUtils;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.stub.BackendStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: one backend stand-in for the run, answering from backend/start.json, with
 * its request log cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static BackendStub backend;

    protected static BackendStub backend() {
        if (backend == null) {
            backend = BackendStub.start("backend/start.json");
        }
        return backend;
    }

    @Before
    public void clearBackend() {
        backend().clearRequests();
        allowTap();
        // A test that agrees to the policy starts the crash reporter, whose handler would end the
        // shared test JVM on a background thread's exception; such an exception is only printed.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Lets the popups' double-tap guard (DoubleUtils) take the next tap: its last tap outlives a
     * test, while Robolectric restarts the clock for each.
     */
    protected static void allowTap() {
        try {
            Field accepted = DoubleUtils.class.getDeclaredField("accepted");
            accepted.setAccessible(true);
            accepted.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("merchant_sp_file", Context.MODE_PRIVATE);
    }

    /** The app's envelope around a data JSON text, with status 200. */
    protected static String ok(String data) {
        return "{\"result\":{\"status\":200,\"message\":\"\"},\"data\":" + data + "}";
    }

    /** The app's envelope with an error status and message, no data. */
    protected static String failure(int status, String message) {
        return "{\"result\":{\"status\":" + status + ",\"message\":\"" + message + "\"},\"data\":null}";
    }

    /** Stores a login of the given role (1 director, 2 city partner) as LoginActivity does. */
    protected static void loggedInAs(int loginType) {
        prefs().edit().putInt("merchant_sp_file_login_type", loginType).apply();
        UserHelper.getInstance().saveLoginMemberEntity(context(), "{\"access_token\":\"tok-1\",\"memberId\":\"m-1\"}");
        // SplashActivity stores the OSS access that start.json gives.
        UserHelper.getInstance().saveOssInfo(context(), "{\"access_key_id\":\"oss-key\",\"access_key_secret\":\"oss-secret\","
                + "\"endpoint\":\"https://oss.shop.example\",\"backet_name\":\"campus\"}");
    }

    /** Clicks a real view and runs what the click queued (ButterKnife re-enables clicks by a post). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast: the text it was made with, else its message view's (ToastUtils). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if (toast == null || (text != null && !text.isEmpty()) || toast.getView() == null) {
            return text;
        }
        TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? text : message.getText().toString();
    }

    /** Runs the main looper until the condition holds (responses come from okhttp's threads). */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
