/*
 * Input filter that keeps an insertion only when every inserted character is an ASCII letter,
 * digit or underscore, and otherwise drops the whole insertion.
 */
package com.elberia;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import java.util.regex.Pattern;

class CustomerEndDetails$10 implements InputFilter {
    final CustomerEndDetails activity;

    CustomerEndDetails$10(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        while (true) {
            if (start >= end) {
                // Every character passed, and null tells the framework to keep the source text as
                // typed.
                return null;
            }
            if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_]*").matcher(String.valueOf(source.charAt(start))).matches()) {
                break;
            }
            start++;
        }
        Log.d("", "invalid");
        // An empty string replaces the entire inserted range, so pasting "ab-c" inserts nothing at
        // all rather than "abc".
        return "";
    }
}
