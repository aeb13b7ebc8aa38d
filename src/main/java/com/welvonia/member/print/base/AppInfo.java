package com.welvonia.member.print.base;

import android.content.Context;

/**
 * Holds the application Context for the printing helpers.
 */
public class AppInfo {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
