/*
 * Input filter that accepts an insertion only when each character is M, N or A in either case, a
 * digit, or a space.
 */
package com.elberia;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import java.util.regex.Pattern;

class CustomerEndDetails$9 implements InputFilter {
    final CustomerEndDetails activity;

    CustomerEndDetails$9(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        while (true) {
            if (start >= end)
                return null;
            if (!Pattern.compile("[MmNnAa0123456789 ]*").matcher(String.valueOf(source.charAt(start))).matches()) {
                Log.d("", "invalid");
                // The first bad character drops the whole insertion, so pasting "12x" inserts
                // nothing; returning null above keeps input that passed.
                return "";
            }
            start++;
        }
    }
}
