package com.welvonia.member.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * A stable id of this device: the MD5 of the Android id with the maker and model.
 */
public class GetDeviceId {
    private final Context context;

    public GetDeviceId(Context context) {
        this.context = context;
    }

    public String getCombinedId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5.stringToMD5(androidId + Build.MANUFACTURER + Build.MODEL);
    }
}
