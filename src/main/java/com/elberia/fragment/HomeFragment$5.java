/*
 * Submits the popup's IP address: it writes the ipInput text into the IP_Addr table through the
 * fragment's shared cvpopup values, shows the text in a toast and dismisses pwindo.
 */
package com.elberia.fragment;

import android.view.View;
import android.widget.Toast;

import com.elberia.MainActivity;

class HomeFragment$5 implements View.OnClickListener {
    final HomeFragment fragment;

    HomeFragment$5(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
      this.fragment.database = MainActivity.data.getWritableDatabase();
      this.fragment.cvpopup.put("IP_Addr", this.fragment.ipInput.getText().toString());
      // With a null where-clause and null arguments, update rewrites the IP_Addr column in every
      // row of that table.
      this.fragment.database.update("IP_Addr", this.fragment.cvpopup, null, null);
      Toast.makeText(this.fragment.getActivity(), "IP Submitted" + this.fragment.ipInput.getText().toString(), Toast.LENGTH_LONG).show();
      this.fragment.pwindo.dismiss();
    }
  }
