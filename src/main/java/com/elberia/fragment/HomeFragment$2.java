/*
 * Validates the job ID when the dialog button is pressed: blank or over-long input sends focus
 * back to jobId, and otherwise focus moves on to the serviceProvider field.
 */
package com.elberia.fragment;

import android.content.DialogInterface;

class HomeFragment$2 implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeFragment$2(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
      if (this.fragment.jobId.getText().toString().trim().equalsIgnoreCase("")) {
        this.fragment.jobId.requestFocus();
        return;
      } 
      // Length is counted on the untrimmed text, so spaces count: 15 characters pass, and 16 send
      // focus back to jobId.
      if (this.fragment.jobId.getText().toString().length() > 15) {
        this.fragment.jobId.requestFocus();
        return;
      } 
      this.fragment.serviceProvider.requestFocusFromTouch();
    }
  }
