/*
 * Third upload step: posts the current job's BTS-end survey values to the SOAP service, and starts
 * MyTask5 only when the server confirms the insert. All values come from the HomeFragment passed
 * in. The outcome is shown on the main thread as a toast labelled 3 of 7, or as a server-failure
 * toast that stops the chain.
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

public class HomeFragment$MyTask4 extends AsyncTask {

  /**
   * Reply text, or "1" after an I/O failure or "2" after an XML parse failure. Every normal return
   * from sendBtsEndDetail sets it.
   */
  String result = "";

  public HomeFragment$MyTask4(HomeFragment homefragment) {
    this.fragment = homefragment;
  }

  final HomeFragment fragment;


  /**
   * Sends SOAP_ACTION5 with the token, the on-screen job id and the BTS-end fields, and returns
   * the server's single primitive reply as text.
   */
  protected String sendBtsEndDetail(Void... params) {
    SoapObject soapobject = new SoapObject(HomeFragment.NAMESPACE, HomeFragment.METHOD_NAME5);
    soapobject.addProperty("token", fragment.token);
    soapobject.addProperty("job_id", fragment.jobId.getText().toString());
    soapobject.addProperty("Parent_BTS_Name_Address", fragment.btsParentNameAddress);
    soapobject.addProperty("Latitude", fragment.btsLatitude);
    soapobject.addProperty("Longitude", fragment.btsLongitude);
    soapobject.addProperty("AMSL", fragment.btsAmsl);
    soapobject.addProperty("AZ_Angle", fragment.btsAzAngle);
    soapobject.addProperty("Distance", fragment.btsDistance);
    soapobject.addProperty("Building_Height", fragment.btsBuildingHeight);
    soapobject.addProperty("Tower_Base", fragment.btsTowerBase);
    soapobject.addProperty("BTS_Name", fragment.btsName);
    soapobject.addProperty("Antenna_Mounting_Height", fragment.btsAntennaMountingHeight);
    soapobject.addProperty("Cable_Length", fragment.btsCableLength);
    soapobject.addProperty("Cable_Duct", fragment.btsCableDuct);
    soapobject.addProperty("Space_Available_for_IDU", fragment.btsIduSpaceAvailable);
    soapobject.addProperty("Power_Available_for_IDU", fragment.btsIduPowerAvailable);
    soapobject.addProperty("remarks", fragment.btsRemarks);
    soapobject.addProperty("lat_acc", fragment.btsLatAccuracy);
    // This request names longitude accuracy lon_acc, while MyTask3 uses long_acc. Each name goes
    // out exactly as written.
    soapobject.addProperty("lon_acc", fragment.btsLongAccuracy);
    soapobject.addProperty("amsl_acc", fragment.btsAmslAccuracy);
    // SOAP 1.1 envelope in .NET mode, as in the other steps.
    SoapSerializationEnvelope soapserializationenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    soapserializationenvelope.setOutputSoapObject(soapobject);
    soapserializationenvelope.dotNet = true;
    try {
      (new HttpTransportSE(HomeFragment.URL)).call(HomeFragment.SOAP_ACTION5, soapserializationenvelope);
      result = ((SoapPrimitive) soapserializationenvelope.getResponse()).toString();
      result = ((SoapPrimitive) soapserializationenvelope.getResponse()).toString();
    } catch (IOException ioexception) {
      result = "1";
      Log.i("e", "" + ioexception);
    } catch (XmlPullParserException xmlpullparserexception) {
      result = "2";
    }
    return result;
  }

  @Override
  protected Object doInBackground(Object params[]) {
    // The cast needs a Void array, which execute(new Void[0]) supplies.
    return sendBtsEndDetail((Void[]) params);
  }

  @Override
  public void onPostExecute(Object obj) {
    onPostExecute((String) obj);
  }

  public void onPostExecute(String s) {
    // On any other reply the failure toast is shown and the chain stops, so later steps never run.
    if (s.equalsIgnoreCase("Successfuly Inserted BTS End Detail")) {
      Toast.makeText(fragment.getActivity(), "(3/7) :" + s, Toast.LENGTH_LONG).show();
      // This runs only after this step's insert is confirmed, so the server receives the steps in
      // order.
      new HomeFragment$MyTask5(fragment).execute(new Void[0]);
    } else {
      Toast.makeText(fragment.getActivity(), "Failure due to server error :" + s, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }
}
