/*
 * Sends a job's customer-end survey values to a SOAP web service in the background, and starts
 * MyTask4 as the next upload step when the server confirms the insert. Every value is read from
 * fields of the HomeFragment given to the constructor, so those fields must be filled before
 * execute is called. The request runs off the main thread in doInBackground. onPostExecute runs on
 * the main thread and shows a toast labelled step 2 of 7, or a failure toast that ends the chain.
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

public class HomeFragment$MyTask3 extends AsyncTask {

  /**
   * Holds the server's reply text, "1" after an I/O failure or "2" after an XML parse failure.
   * sendCustomerEndDetail sets it on every path that returns normally.
   */
  String result = "";

  public HomeFragment$MyTask3(HomeFragment homefragment) {
    this.fragment = homefragment;
  }

  final HomeFragment fragment;


  /**
   * Builds one request under METHOD_NAME4 and posts it to HomeFragment.URL with SOAP_ACTION4. The
   * property names are sent exactly as written. The job id comes from the jobId view's text at the
   * moment the task runs.
   */
  protected String sendCustomerEndDetail(Void... params) {
    SoapObject soapobject = new SoapObject(HomeFragment.NAMESPACE, HomeFragment.METHOD_NAME4);
    soapobject.addProperty("token", this.fragment.token);
    soapobject.addProperty("job_id", this.fragment.jobId.getText().toString());
    soapobject.addProperty("Latitude", this.fragment.ceLatitude);
    soapobject.addProperty("Longitude", this.fragment.ceLongitude);
    soapobject.addProperty("AMSL", this.fragment.ceAmsl);
    soapobject.addProperty("AZ_Angle", this.fragment.ceAzAngle);
    soapobject.addProperty("Structure", this.fragment.ceStructure);
    soapobject.addProperty("Tower_Base", this.fragment.ceTowerBase);
    soapobject.addProperty("Building_Height", this.fragment.ceBuildingHeight);
    soapobject.addProperty("Required_Pole_Height", this.fragment.ceRequiredPoleHeight);
    soapobject.addProperty("Mast_Type", this.fragment.ceMastType);
    soapobject.addProperty("Detail_Height_of_Existing_Mast", this.fragment.ceExistingMastHeight);
    soapobject.addProperty("Parent_BTS_Name", this.fragment.ceParentBtsName);
    soapobject.addProperty("Antenna_Mounting_Height", this.fragment.ceAntennaMountingHeight);
    soapobject.addProperty("Cable_Length", this.fragment.ceCableLength);
    soapobject.addProperty("Cable_Duct", this.fragment.ceCableDuct);
    soapobject.addProperty("Earthing_Availability", this.fragment.ceEarthingAvailability);
    soapobject.addProperty("Customer_UPS_Earthing", this.fragment.ceCustomerUpsEarthing);
    soapobject.addProperty("Area_Required_for_Mast", this.fragment.ceAreaRequiredForMast);
    soapobject.addProperty("Area_Available_for_Mast", this.fragment.ceAreaAvailableForMast);
    // This parameter is sent as the fixed text "NA", not a collected value.
    soapobject.addProperty("Distance_From_Airport_To_CPE", "NA");
    soapobject.addProperty("LOS_Obstruction_Details", this.fragment.ceLosObstructionDetails);
    soapobject.addProperty("remarks", this.fragment.ceRemarks);
    soapobject.addProperty("msc_avail", this.fragment.ceMscAvail);
    soapobject.addProperty("rack_floor", this.fragment.ceRackFloor);
    soapobject.addProperty("lat_acc", this.fragment.ceLatAccuracy);
    soapobject.addProperty("long_acc", this.fragment.ceLongAccuracy);
    soapobject.addProperty("amsl_acc", this.fragment.ceAmslAccuracy);
    // dotNet switches the envelope to ksoap2's .NET-style serialization.
    SoapSerializationEnvelope soapserializationenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    soapserializationenvelope.setOutputSoapObject(soapobject);
    soapserializationenvelope.dotNet = true;
    try {
      (new HttpTransportSE(HomeFragment.URL)).call(HomeFragment.SOAP_ACTION4, soapserializationenvelope);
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
    // The raw AsyncTask passes an Object array, so callers must execute it with a Void array, as
    // new Void[0] does elsewhere in the chain.
    return sendCustomerEndDetail((Void[]) params);
  }

  @Override
  public void onPostExecute(Object obj) {
    onPostExecute((String) obj);
  }

  public void onPostExecute(String s) {
    // Only this exact reply, ignoring case, advances the chain. Any other text, including "1" or
    // "2", goes into the failure toast.
    if (s.equalsIgnoreCase("Successfuly Inserted Customer End Detail")) {
      Toast.makeText(fragment.getActivity(), "(2/7) :" + s, Toast.LENGTH_LONG).show();
      // Each step needs a fresh task object because an AsyncTask instance runs only once. MyTask4
      // gets the same fragment and so reads the same job id.
      new HomeFragment$MyTask4(fragment).execute(new Void[0]);
    } else {
      Toast.makeText(fragment.getActivity(), "Failure due to server error :" + s, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }
}
