/*
 * Runs after the last upload step. It deletes the rows matching the current job id from seven
 * tables of the app's database, then queries UBR_Job_Details again for that id. When the query
 * finds no rows, the job id is returned, and onPostExecute shows a flushed-data toast and starts
 * MyTask12. Otherwise nothing further happens.
 */
package com.elberia.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elberia.MainActivity;

public class HomeFragment$MyTask9 extends AsyncTask {

  /**
   * Returned unchanged when the recheck finds rows or throws. onPostExecute then continues only if
   * the job id text equals this value.
   */
  String result = "hi";

  public HomeFragment$MyTask9(HomeFragment homefragment) {
    this.fragment = homefragment;
  }

  final HomeFragment fragment;


  protected String deleteJobData(Void... params) {
    // Opens a writable handle from MainActivity's shared helper and stores it on the fragment.
    fragment.db = MainActivity.data.getWritableDatabase();
    String s = "delete from UBR_Job_Details where Job_Id=?";
    // Each delete binds the job id as a parameter. The Photographs tables are keyed on UBR_Job_Id,
    // the others on Job_Id.
    fragment.db.execSQL(s, new Object[] { fragment.jobId.getText().toString() });
    s = "delete from Feasibility_Details where Job_Id=?";
    fragment.db.execSQL(s, new Object[] { fragment.jobId.getText().toString() });
    s = "delete from CheckList_Owned where Job_Id=?";
    fragment.db.execSQL(s, new Object[] { fragment.jobId.getText().toString() });
    s = "delete from Photographs_CE where UBR_Job_Id=?";
    fragment.db.execSQL(s, new Object[] { fragment.jobId.getText().toString() });
    s = "delete from CE_Details where Job_Id=?";
    fragment.db.execSQL(s, new Object[] { fragment.jobId.getText().toString() });
    s = "delete from Photographs_BTS_END where UBR_Job_Id=?";
    fragment.db.execSQL(s, new Object[] { fragment.jobId.getText().toString() });
    s = "delete from BTS_END_Details where Job_Id=?";
    fragment.db.execSQL(s, new Object[] { fragment.jobId.getText().toString() });
    s = "select * from UBR_Job_Details where Job_Id=?";
    // The select runs after all the deletes, so a non-empty cursor means rows for this id survived
    // them.
    Cursor cursor = fragment.db.rawQuery(s, new String[] { fragment.jobId.getText().toString() });
    try {
      if (cursor.getCount() > 0) {
        Toast.makeText(fragment.getActivity(), "Job ID already exists", Toast.LENGTH_LONG).show();
      } else {
        result = fragment.jobId.getText().toString();
      }
    } catch (Exception exception) {
      Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_LONG).show();
    }
    cursor.close();
    return result;
  }

  @Override
  protected Object doInBackground(Object params[]) {
    return deleteJobData((Void[]) params);
  }

  @Override
  public void onPostExecute(Object obj) {
    onPostExecute((String) obj);
  }

  public void onPostExecute(String s) {
    // Compares against the jobId view's current text, so a change to that field while the task ran
    // stops the chain.
    if (s.equalsIgnoreCase(fragment.jobId.getText().toString())) {
      Toast.makeText(fragment.getActivity(), "Data flushed for jobid" + fragment.jobId.getText().toString(), Toast.LENGTH_LONG).show();
      new HomeFragment$MyTask12(fragment).execute(new Void[0]);
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }
}
