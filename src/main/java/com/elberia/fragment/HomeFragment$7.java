/*
 * Hides the soft keyboard whenever the view it is attached to is touched, using userInput3's
 * window token.
 */
package com.elberia.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HomeFragment$7 implements View.OnTouchListener {
    final HomeFragment fragment;

    HomeFragment$7(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
      ((InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.userInput3.getWindowToken(), 0);
      // Returning false leaves the touch unconsumed, so the view still handles it as usual.
      return false;
    }
  }
