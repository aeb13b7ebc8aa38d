package com.welvonia.member.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings for requests.
 */
public class TimeUtils {

    /**
     * Today as yyyyMMdd.
     */
    public static String getYYYYMMDD() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
