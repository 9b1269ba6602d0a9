/*
 * Sets the fragment's listEnabled flag, which CustomList.isEnabled returns for every row, so all
 * list rows become enabled together.
 */
package com.elberia.fragment;

import android.content.DialogInterface;

class HomeFragment$3 implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeFragment$3(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
      this.fragment.listEnabled = true;
    }
  }
