/*
 * Sixth upload step: encodes the customer-end photos held by the HomeFragment as Base64 text,
 * sends them with the token, job id and photo remarks to the SOAP service, and starts MyTask8 once
 * the server confirms. The encoded strings are written back into the fragment's Base64 fields
 * before they are added to the request, so the fragment keeps the last encoded text after the task
 * runs. Errors are logged, not turned into codes. Whatever result holds goes to onPostExecute,
 * which shows a missing-photo toast for anything but the expected confirmation.
 */
package com.elberia.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HomeFragment$MyTask7 extends AsyncTask {

  /**
   * Stays empty when building or sending the request throws before a reply is read, and
   * onPostExecute treats that as failure.
   */
  String result = "";

  public HomeFragment$MyTask7(HomeFragment homefragment) {
    this.fragment = homefragment;
  }

  final HomeFragment fragment;


  /**
   * Encodes nine images, adds them as properties and posts with SOAP_ACTION8. An exception inside
   * the call is logged under tag "e". One raised earlier, for example while encoding, is logged
   * under "d" with a stack trace. In both cases the method still returns result.
   */
  protected String sendPhotographsCe(Void... params) {
    try {
      SoapObject soapobject = new SoapObject(HomeFragment.NAMESPACE, HomeFragment.METHOD_NAME8);
      fragment.buildingPhotoBase64 = Base64.encode(fragment.buildingPhoto);
      fragment.btsViewPhotoBase64 = Base64.encode(fragment.btsViewPhoto);
      fragment.poleMountedLocationPhotoBase64 = Base64.encode(fragment.poleMountedLocationPhoto);
      fragment.serverRoomPhotoBase64 = Base64.encode(fragment.serverRoomPhoto);
      fragment.otherPhoto1Base64 = Base64.encode(fragment.layoutImage);
      fragment.otherPhoto2Base64 = Base64.encode(fragment.otherPhoto1);
      fragment.otherPhoto3Base64 = Base64.encode(fragment.otherPhoto2);
      fragment.otherPhoto4Base64 = Base64.encode(fragment.otherPhoto3);
      fragment.layoutImageBase64 = Base64.encode(fragment.otherPhoto4);
      // Base64.DEFAULT breaks lines every 76 characters. Each 3 bytes become 4
      // characters, so a 300,000-byte photo becomes 400,000 characters plus line breaks.
      fragment.buildingPhotoBase64 = android.util.Base64.encodeToString(fragment.buildingPhoto, android.util.Base64.DEFAULT);
      fragment.btsViewPhotoBase64 = android.util.Base64.encodeToString(fragment.btsViewPhoto, android.util.Base64.DEFAULT);
      fragment.poleMountedLocationPhotoBase64 = android.util.Base64.encodeToString(fragment.poleMountedLocationPhoto, android.util.Base64.DEFAULT);
      fragment.serverRoomPhotoBase64 = android.util.Base64.encodeToString(fragment.serverRoomPhoto, android.util.Base64.DEFAULT);
      fragment.layoutImageBase64 = android.util.Base64.encodeToString(fragment.layoutImage, android.util.Base64.DEFAULT);
      fragment.otherPhoto1Base64 = android.util.Base64.encodeToString(fragment.otherPhoto1, android.util.Base64.DEFAULT);
      fragment.otherPhoto2Base64 = android.util.Base64.encodeToString(fragment.otherPhoto2, android.util.Base64.DEFAULT);
      fragment.otherPhoto3Base64 = android.util.Base64.encodeToString(fragment.otherPhoto3, android.util.Base64.DEFAULT);
      fragment.otherPhoto4Base64 = android.util.Base64.encodeToString(fragment.otherPhoto4, android.util.Base64.DEFAULT);
      // Properties are added only after all nine encodings finish, so an exception while encoding
      // means no request is built or sent.
      soapobject.addProperty("token", fragment.token);
      soapobject.addProperty("UBR_Job_Id", fragment.jobId.getText().toString());
      soapobject.addProperty("Building", fragment.buildingPhotoBase64);
      soapobject.addProperty("BTSView", fragment.btsViewPhotoBase64);
      soapobject.addProperty("Pole_Mounted_Location", fragment.poleMountedLocationPhotoBase64);
      soapobject.addProperty("Server_Room", fragment.serverRoomPhotoBase64);
      soapobject.addProperty("Layout_Image", fragment.layoutImageBase64);
      // Remarks is placed among the image properties; SoapObject keeps properties in the order of
      // the addProperty calls.
      soapobject.addProperty("Remarks", fragment.cePhotoRemarks);
      soapobject.addProperty("other1", fragment.otherPhoto1Base64);
      soapobject.addProperty("other2", fragment.otherPhoto2Base64);
      soapobject.addProperty("other3", fragment.otherPhoto3Base64);
      soapobject.addProperty("other4", fragment.otherPhoto4Base64);
      // SOAP 1.1 envelope in .NET mode, with ksoap2's Base64 marshaller registered.
      SoapSerializationEnvelope obj = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      (new MarshalBase64()).register(obj);
      obj.dotNet = true;
      obj.setOutputSoapObject(soapobject);
      try {
        (new HttpTransportSE(HomeFragment.URL)).call(HomeFragment.SOAP_ACTION8, obj);
        result = ((SoapPrimitive) obj.getResponse()).toString();
        result = ((SoapPrimitive) obj.getResponse()).toString();
      } catch (Exception exception) {
        Log.i("e", "" + exception);
      }
    } catch (Exception exception) {
      Log.i("d", "" + exception);
      exception.printStackTrace();
    }
    return result;
  }

  @Override
  protected Object doInBackground(Object params[]) {
    return sendPhotographsCe((Void[]) params);
  }

  @Override
  public void onPostExecute(Object obj) {
    onPostExecute((String) obj);
  }

  public void onPostExecute(String s) {
    // On a case-insensitive match it shows step 6 of 7 and continues with MyTask8. An empty result
    // from a failed request falls into the else branch.
    if (s.equalsIgnoreCase("Successfuly Inserted Photographs CE")) {
      Toast.makeText(fragment.getActivity(), "(6/7) :" + s, Toast.LENGTH_LONG).show();
      new HomeFragment$MyTask8(fragment).execute(new Void[0]);
    } else {
      // This toast appears for every non-matching result, network failures and empty results
      // included. The result is appended directly after the message with no separator.
      Toast.makeText(fragment.getActivity(), "Some photo missing or layout missing" + s, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }
}
