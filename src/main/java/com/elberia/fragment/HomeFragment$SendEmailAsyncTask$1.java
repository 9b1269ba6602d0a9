/*
 * Dialog click listener whose onClick does nothing. The constructor keeps a reference to the
 * SendEmailAsyncTask that created it.
 */
package com.elberia.fragment;

import android.content.DialogInterface;

class HomeFragment$SendEmailAsyncTask$1
  implements DialogInterface.OnClickListener
{

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
  }

  HomeFragment$SendEmailAsyncTask$1(HomeFragment$SendEmailAsyncTask emailasynctask)
  {
    task = emailasynctask;
  }

  final HomeFragment$SendEmailAsyncTask task;
}
