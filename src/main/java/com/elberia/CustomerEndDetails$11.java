/*
 * Input filter that keeps an insertion only when every inserted character is an ASCII letter, a
 * digit, a comma, a period, a space, an underscore or a hyphen.
 */
package com.elberia;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import java.util.regex.Pattern;

class CustomerEndDetails$11 implements InputFilter {
    final CustomerEndDetails activity;

    CustomerEndDetails$11(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        while (true) {
            if (start >= end) {
                // Reaching the end means every character matched, and null keeps the inserted text
                // unchanged.
                return null;
            }
            if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,. _-]*").matcher(String.valueOf(source.charAt(start))).matches()) {
                break;
            }
            start++;
        }
        Log.d("", "invalid");
        // The whole insertion is dropped, not just the bad character, so pasting "a;b" inserts
        // nothing.
        return "";
    }
}
