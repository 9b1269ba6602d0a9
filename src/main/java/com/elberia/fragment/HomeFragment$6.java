/*
 * Click listener that only dismisses the fragment's pwindo popup and saves nothing.
 */
package com.elberia.fragment;

import android.view.View;

class HomeFragment$6 implements View.OnClickListener {
    final HomeFragment fragment;

    HomeFragment$6(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
      this.fragment.pwindo.dismiss();
    }
  }
