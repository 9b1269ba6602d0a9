/*
 * Builds an email announcing that a survey for one job was uploaded, sends it off the UI thread,
 * and then shows a dialog through the owning fragment. The constructor reads the fragment's fields
 * and its job id view to fill in the recipients, subject and body. doInBackground hands the send
 * to sendEmail, which turns every outcome into true or false. onPostExecute then runs
 * showResultDialog on the UI thread, and that method stores a new dialog builder in the fragment.
 */
package com.elberia.fragment;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.elberia.custom.Mail;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

class HomeFragment$SendEmailAsyncTask
  extends AsyncTask<Void, Void, Boolean>
{
  final HomeFragment homeFragment;
  /**
   * Created when the field is initialised, which happens before the constructor body runs, so the
   * constructor can configure it; the port is passed as a string.
   */
  Mail mail = new Mail("uploads@mailer.example", "SMTP_PASSWORD_PLACEHOLDER", "smtp.mailer.example", "25");
  
  public HomeFragment$SendEmailAsyncTask(HomeFragment fragment)
  {
    this.homeFragment = fragment;
    try
    {
      // Three slots: one fixed address plus the fragment's recipient and copy addresses, taken as
      // they are now, so later changes to those fragment fields do not alter this message.
      String[] recipients = new String[3];
      recipients[0] = "alex.morgan@mail.example";
      recipients[1] = fragment.recipientEmail;
      recipients[2] = fragment.copyEmail;
      this.mail.setTo(recipients);
      this.mail.setFrom("uploads@mailer.example");
      this.mail.setSubject("UBR Survey : Successfully uploaded for Report Generation ::+JOB ID:"
          + fragment.jobId.getText().toString());
      this.mail.setBody("\n\nDear Sir/Madam ,\n\nBelow mention UBR Survey successfully uploaded on web server for report generation. \n\nJob Id     :   "
          + fragment.jobId.getText().toString() + "\nLatitude   :   " + fragment.latitude + "\nLongitude :    "
          + fragment.longitude + "\nEngineer Name:  \t" + fragment.engineerName + "\nCircle :  \t         " + fragment.circle
          + "\nUpload Dt      :    " + fragment.uploadDate
          + "\n\nNote : Lat/long mentioned above is the location from where the engg uploaded the data on portal\n\nRegards,\nwww.survey-portal.example\n\nContact for any \nFunctional query pl email to : functional.support@mail.example \nFor Technical Issue email to : alex.morgan@mail.example(Alex Morgan)");
    }
    catch (Exception e)
    {
      // Any failure while building the message ends up here; the task is still created, with the
      // mail only partly set. A Toast needs a thread with a Looper, so the task has to be built on
      // the UI thread.
      Toast.makeText(fragment.getActivity(), "" + e, Toast.LENGTH_LONG).show();
    }
  }
  
  /**
   * Returns true only when send() returns without throwing; every exception is printed and becomes
   * false.
   */
  protected Boolean sendEmail(Void... params)
  {
    Boolean success;
    try
    {
      this.mail.send();
      success = true;
    }
    catch (AuthenticationFailedException e)
    {
      // AuthenticationFailedException is a subclass of MessagingException, so this catch must stay
      // ahead of the MessagingException one, or it would never be reached and the code would not
      // compile.
      Log.e(HomeFragment$SendEmailAsyncTask.class.getName(), "Bad account details");
      e.printStackTrace();
      success = false;
    }
    catch (MessagingException e)
    {
      e.printStackTrace();
      success = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      success = false;
    }
    return success;
  }
  
  /**
   * Runs on the UI thread after the send and replaces the fragment's alertDialogBuilder on every
   * call; the OK button's listener is given this task.
   */
  protected void showResultDialog(Boolean result)
  {
    super.onPostExecute(result);
    this.homeFragment.alertDialogBuilder = new AlertDialog.Builder(this.homeFragment.getActivity());
    this.homeFragment.alertDialogBuilder.setIcon(2130837587);
    this.homeFragment.alertDialogBuilder.setTitle(Html.fromHtml("<font color='#59E817'>Uploading...</font>"));
    this.homeFragment.alertDialogBuilder.setMessage("Data Uploaded successfully");
    this.homeFragment.alertDialogBuilder.setPositiveButton("OK", new HomeFragment$SendEmailAsyncTask$1(this));
    this.homeFragment.alertDialogBuilder.create();
    this.homeFragment.alertDialogBuilder.show();
  }

  /**
   * AsyncTask calls this on a worker thread, so network I/O happens here and never on the UI
   * thread.
   */
  @Override
  protected Boolean doInBackground(Void... params)
  {
    return sendEmail(params);
  }

  /**
   * AsyncTask calls this on the UI thread, passing the Boolean that doInBackground returned.
   */
  @Override
  protected void onPostExecute(Boolean result)
  {
    showResultDialog(result);
  }
}
