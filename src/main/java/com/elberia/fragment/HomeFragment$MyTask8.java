/*
 * Seventh upload step: encodes the BTS-end photos held by the HomeFragment as Base64, sends them
 * with the token, job id and photo remarks to the SOAP service, and starts MyTask9 when the server
 * confirms. The encoded strings are stored back on the fragment before they are added to the
 * request. Errors are only logged, so a failed request reaches onPostExecute as the empty or
 * last-read result and produces a missing-photo toast.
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

public class HomeFragment$MyTask8 extends AsyncTask {

  /**
   * Empty until a reply is read. It stays empty if encoding or the call throws first.
   */
  String result = "";

  public HomeFragment$MyTask8(HomeFragment homefragment) {
    this.fragment = homefragment;
  }

  final HomeFragment fragment;


  /**
   * Encodes six images, builds the SOAP_ACTION9 request and returns the reply text. Errors from
   * the call or the response are logged under "e". Errors raised while encoding or building are
   * logged under "d" with a stack trace, and no request is sent.
   */
  protected String sendPhotographsBtsEnd(Void... params) {
    try {
      SoapObject soapobject = new SoapObject(HomeFragment.NAMESPACE, HomeFragment.METHOD_NAME9);
      fragment.ceViewPhotoBase64 = Base64.encode(fragment.ceViewPhoto);
      fragment.rtpPhotoBase64 = Base64.encode(fragment.rtpPhoto);
      fragment.rackPhotoBase64 = Base64.encode(fragment.rackPhoto);
      fragment.mcbPhotoBase64 = Base64.encode(fragment.mcbPhoto);
      fragment.antennaAtTowerPhotoBase64 = Base64.encode(fragment.antennaAtTowerPhoto);
      fragment.btsBuildingPhotoBase64 = Base64.encode(fragment.btsBuildingPhoto);
      // DEFAULT wraps output at 76 characters. Each 3 bytes become 4 characters, so
      // 150,000 bytes become 200,000 characters.
      fragment.ceViewPhotoBase64 = android.util.Base64.encodeToString(fragment.ceViewPhoto, android.util.Base64.DEFAULT);
      fragment.rtpPhotoBase64 = android.util.Base64.encodeToString(fragment.rtpPhoto, android.util.Base64.DEFAULT);
      fragment.rackPhotoBase64 = android.util.Base64.encodeToString(fragment.rackPhoto, android.util.Base64.DEFAULT);
      fragment.mcbPhotoBase64 = android.util.Base64.encodeToString(fragment.mcbPhoto, android.util.Base64.DEFAULT);
      fragment.antennaAtTowerPhotoBase64 = android.util.Base64.encodeToString(fragment.antennaAtTowerPhoto, android.util.Base64.DEFAULT);
      fragment.btsBuildingPhotoBase64 = android.util.Base64.encodeToString(fragment.btsBuildingPhoto, android.util.Base64.DEFAULT);
      // Properties are added only once every encoding has succeeded.
      soapobject.addProperty("token", fragment.token);
      soapobject.addProperty("UBR_Job_Id", fragment.jobId.getText().toString());
      soapobject.addProperty("CE_VIEW", fragment.ceViewPhotoBase64);
      soapobject.addProperty("RTP", fragment.rtpPhotoBase64);
      soapobject.addProperty("RACK_Photo", fragment.rackPhotoBase64);
      soapobject.addProperty("MCB_Photo", fragment.mcbPhotoBase64);
      soapobject.addProperty("Antenna_At_Tower", fragment.antennaAtTowerPhotoBase64);
      soapobject.addProperty("Building", fragment.btsBuildingPhotoBase64);
      // The photo remarks are sent as plain text next to the encoded images.
      soapobject.addProperty("Remarks", fragment.btsPhotoRemarks);
      // SOAP 1.1 envelope with ksoap2's Base64 marshaller, in .NET mode, set up as in MyTask7.
      SoapSerializationEnvelope obj = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      (new MarshalBase64()).register(obj);
      obj.dotNet = true;
      obj.setOutputSoapObject(soapobject);
      try {
        (new HttpTransportSE(HomeFragment.URL)).call(HomeFragment.SOAP_ACTION9, obj);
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
    return sendPhotographsBtsEnd((Void[]) params);
  }

  @Override
  public void onPostExecute(Object obj) {
    onPostExecute((String) obj);
  }

  public void onPostExecute(String s) {
    // Only this exact reply, ignoring case, starts MyTask9, which deletes this job's local rows.
    // Any other result leaves the stored data in place.
    if (s.equalsIgnoreCase("Successfuly Inserted Photographs BTS End")) {
      Toast.makeText(fragment.getActivity(), "(7/7) :" + s, Toast.LENGTH_LONG).show();
      new HomeFragment$MyTask9(fragment).execute(new Void[0]);
    } else {
      // Shown for network failures and empty results too, with the result appended directly after
      // the text.
      Toast.makeText(fragment.getActivity(), "Some BTS photo might be missing" + s, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }
}
