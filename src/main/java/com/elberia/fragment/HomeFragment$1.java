/*
 * Dialog click listener kept on a HomeFragment; its onClick is empty, so clicking runs no code
 * here.
 */
package com.elberia.fragment;

import android.content.DialogInterface;

class HomeFragment$1 implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeFragment$1(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {}
  }
