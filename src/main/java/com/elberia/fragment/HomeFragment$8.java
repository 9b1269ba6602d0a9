/*
 * Handles the registration dialog's confirm button by checking name, number, employee ID, email
 * and circle in that order. The first failing field gets an error or prompt, and createAlert is
 * called. When all fields pass, the values are copied into the fragment and saved with
 * saveRegistration. They are then sent to the mail service by FetchingMailValues, and a toast is
 * shown.
 */
package com.elberia.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

class HomeFragment$8 implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeFragment$8(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
      if (this.fragment.userInput.getText().toString().trim().equalsIgnoreCase("")) {
        this.fragment.userInput.setError("Please Enter your Name");
        this.fragment.createAlert();
      } else if (this.fragment.userInput1.getText().toString().trim().equalsIgnoreCase("")) {
        this.fragment.userInput1.setError("Please Enter Number");
        this.fragment.createAlert();
      } else if (this.fragment.userInput1.getText().toString().length() < 3) {
        this.fragment.userInput1.setError("Please Enter Number upto 10 digits only");
        this.fragment.createAlert();
      } else if (this.fragment.userInput1.getText().toString().length() > 10) {
        this.fragment.userInput1.setError("Please Enter Number upto 10 digits only");
        this.fragment.createAlert();
      } else if (this.fragment.userInput2.getText().toString().trim().equalsIgnoreCase("")) {
        this.fragment.userInput2.setError("Please enter your emp - Id");
        this.fragment.createAlert();
      } else if (this.fragment.userInput3.getText().toString().trim().equalsIgnoreCase("")) {
        this.fragment.userInput3.setError("Please enter your Email - Id");
        this.fragment.createAlert();
      } else if (this.fragment.userInput4.getSelectedItem().toString().equalsIgnoreCase("Select")) {
        this.fragment.userInput4.setPrompt("Please enter your Circle");
        this.fragment.createAlert();
      } else {
        this.fragment.userName = this.fragment.userInput.getText().toString();
        this.fragment.mobileNumber = this.fragment.userInput1.getText().toString();
        this.fragment.employeeId = this.fragment.userInput2.getText().toString();
        this.fragment.emailId = this.fragment.userInput3.getText().toString();
        this.fragment.circle = this.fragment.userInput4.getSelectedItem().toString();
        this.fragment.saveRegistration();
        (new HomeFragment$FetchingMailValues(this.fragment)).execute(new String[] { this.fragment.userName, this.fragment.mobileNumber, this.fragment.employeeId, this.fragment.emailId, this.fragment.circle });
        // The toast appears as soon as the task starts, before any server reply arrives.
        Toast.makeText(this.fragment.getActivity(), "You will be registered wihtin 2 working Hours", Toast.LENGTH_LONG).show();
      } 
    }
  }
