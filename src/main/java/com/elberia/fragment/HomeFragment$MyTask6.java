/*
 * Fifth upload step: sends an existing-site checklist for the job to the SOAP service, and starts
 * MyTask7 once the server confirms the insert. Only the token and job id come from the
 * HomeFragment; every answer is the constant "NA". The result is reported on the main thread as
 * step 5 of 7 or as a server failure.
 */
package com.elberia.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class HomeFragment$MyTask6 extends AsyncTask {

  /**
   * Reply text, or "1" or "2" when the call or the parse fails.
   */
  String result = "";

  public HomeFragment$MyTask6(HomeFragment homefragment) {
    this.fragment = homefragment;
  }

  final HomeFragment fragment;


  /**
   * Posts a SOAP 1.1 request in .NET mode to SOAP_ACTION7 and returns the reply text. I/O errors
   * give "1" and XML parse errors give "2".
   */
  protected String sendChecklistExist(Void... params) {
    SoapObject soapobject = new SoapObject(HomeFragment.NAMESPACE, HomeFragment.METHOD_NAME7);
    soapobject.addProperty("token", fragment.token);
    soapobject.addProperty("jobid", fragment.jobId.getText().toString());
    // All six answers are fixed, so this request reads no form field other than the job id.
    soapobject.addProperty("Wind_Speed_Zone", "NA");
    soapobject.addProperty("Permission_cust_for_tower", "NA");
    soapobject.addProperty("Cust_capable_wind", "NA");
    soapobject.addProperty("Cust_capable_Antenna", "NA");
    soapobject.addProperty("Avail_Reg_Maintenance", "NA");
    soapobject.addProperty("twentyfour_access", "NA");
    SoapSerializationEnvelope soapserializationenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    soapserializationenvelope.setOutputSoapObject(soapobject);
    soapserializationenvelope.dotNet = true;
    try {
      (new HttpTransportSE(HomeFragment.URL)).call(HomeFragment.SOAP_ACTION7, soapserializationenvelope);
      result = ((SoapPrimitive) soapserializationenvelope.getResponse()).toString();
      result = ((SoapPrimitive) soapserializationenvelope.getResponse()).toString();
    } catch (IOException ioexception) {
      // The exception is logged under tag "e" before the task returns.
      result = "1";
      Log.i("e", "" + ioexception);
    } catch (XmlPullParserException xmlpullparserexception) {
      result = "2";
    }
    return result;
  }

  @Override
  protected Object doInBackground(Object params[]) {
    // The cast requires the task to be executed with a Void array.
    return sendChecklistExist((Void[]) params);
  }

  @Override
  public void onPostExecute(Object obj) {
    // Hands the String from sendChecklistExist to the typed overload.
    onPostExecute((String) obj);
  }

  public void onPostExecute(String s) {
    // Only this reply starts MyTask7. Anything else, "1" or "2" included, shows the failure toast
    // and stops the chain.
    if (s.equalsIgnoreCase("Successfuly Inserted Checklist Exist Vodafone")) {
      Toast.makeText(fragment.getActivity(), "(5/7) :" + s, Toast.LENGTH_LONG).show();
      new HomeFragment$MyTask7(fragment).execute(new Void[0]);
    } else {
      Toast.makeText(fragment.getActivity(), "Failure due to server error :" + s, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }
}
