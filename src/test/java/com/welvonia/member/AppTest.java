package com.welvonia.member;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.welvonia.member.stub.BackendStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("merchant_sp_file", Context.MODE_PRIVATE);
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
