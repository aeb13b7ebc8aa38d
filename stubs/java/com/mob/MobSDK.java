// Stand-in for MobSDK (the share service can't be had): init and the policy grant do nothing.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() { }

    public static void init(Context ctx) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
