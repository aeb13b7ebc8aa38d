// Stand-in for MobSDK (share service unavailable): records init and the policy grant only.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static volatile boolean initialised;
    private static volatile boolean policyGranted;

    private MobSDK() { }

    public static void init(Context ctx) {
        initialised = true;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
