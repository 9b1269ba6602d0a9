/*
 * Input filter that accepts a typed or pasted chunk only when every character in it is an ASCII
 * letter or digit.
 */
package com.elberia.fragment;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import java.util.regex.Pattern;

class HomeFragment$4 implements InputFilter {
    final HomeFragment fragment;

    HomeFragment$4(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      for (dend = start; dend < end; dend++) {
        String str = String.valueOf(source.charAt(dend));
        // One bad character rejects the whole chunk: returning an empty string drops it, so
        // pasting "ab-1" inserts nothing, while returning null keeps "ab1" as typed.
        if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789]*").matcher(str).matches()) {
          Log.d("", "invalid");
          return "";
        } 
      } 
      return null;
    }
  }
