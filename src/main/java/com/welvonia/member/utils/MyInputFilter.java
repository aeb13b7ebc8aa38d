package com.welvonia.member.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字和一个小数点，小数点后最多 decimalDigits 位。
 * An edit that would leave the text in any other form is refused; a point typed into an empty
 * field becomes "0.".
 */
public class MyInputFilter implements InputFilter {

    private final Pattern pattern;

    public MyInputFilter(int decimalDigits) {
        pattern = Pattern.compile(decimalDigits > 0
                ? "\\d*(\\.\\d{0," + decimalDigits + "})?"
                : "\\d*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String insert = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + insert + dest.subSequence(dend, dest.length());
        if (pattern.matcher(result).matches()) {
            if (result.startsWith(".") && dstart == 0 && insert.startsWith(".")) {
                return "0" + insert;
            }
            // null keeps the edit as typed
            return null;
        }
        // Refused: a replacement keeps the replaced text, an insertion adds nothing.
        return dend > dstart ? dest.subSequence(dstart, dend) : "";
    }
}
