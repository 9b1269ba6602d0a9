/*
 * Fourth upload step: sends an owned-site checklist for the job to the SOAP service, and moves on
 * to MyTask6 only when the server confirms the insert. Besides the token and job id, nine answers
 * come from the HomeFragment's fields, and the other nine are sent as the fixed text "NA". The
 * reply is checked on the main thread, where a toast reports step 4 of 7 or a server failure.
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

public class HomeFragment$MyTask5 extends AsyncTask {

  /**
   * Reply text, "1" for an I/O error or "2" for a parse error. sendChecklistOwned overwrites it on
   * each normal return.
   */
  String result = "";

  public HomeFragment$MyTask5(HomeFragment homefragment) {
    this.fragment = homefragment;
  }

  final HomeFragment fragment;


  /**
   * The job id key is spelled jobid here, not job_id as in MyTask3 and MyTask4. The request goes
   * to SOAP_ACTION6, and its primitive reply is returned as text.
   */
  protected String sendChecklistOwned(Void... params) {
    SoapObject soapobject = new SoapObject(HomeFragment.NAMESPACE, HomeFragment.METHOD_NAME6);
    soapobject.addProperty("token", fragment.token);
    soapobject.addProperty("jobid", fragment.jobId.getText().toString());
    soapobject.addProperty("Wind_Speed_Zone", fragment.windSpeedZone);
    soapobject.addProperty("Polehgt_at_Cust_premises", fragment.poleHeightAtCustPremises);
    soapobject.addProperty("Wgt_of_Tower_at_Cust_Building", fragment.towerWeightAtCustBuilding);
    soapobject.addProperty("Wgt_of_Tower_at_Cust_compound", fragment.towerWeightAtCustCompound);
    soapobject.addProperty("Layout_Drawings_for_Supporting_Frame", fragment.supportingFrameLayoutDrawings);
    soapobject.addProperty("cust_permison_tower_install", fragment.custPermissionTowerInstall);
    soapobject.addProperty("cust_permison_RRT", fragment.custPermissionRrt);
    soapobject.addProperty("cust_permison_GBT", fragment.custPermissionGbt);
    soapobject.addProperty("twentyfour_seven_access", fragment.twentyFourSevenAccess);
    // From here on each checklist entry is the constant "NA", so these questions are never
    // answered from the form.
    soapobject.addProperty("check_proper_illumination", "NA");
    soapobject.addProperty("check_walkway_routes", "NA");
    soapobject.addProperty("check_parapet_wall", "NA");
    soapobject.addProperty("check_building", "NA");
    soapobject.addProperty("Mention_no_of_existing_UBR_antennas", "NA");
    soapobject.addProperty("Check_for_geo_coordinates", "NA");
    soapobject.addProperty("Distance_of_nearest_HT_line", "NA");
    soapobject.addProperty("Earth_pit", "NA");
    soapobject.addProperty("check_for_presence_birds", "NA");
    // SOAP 1.1 envelope in .NET mode, matching the other steps.
    SoapSerializationEnvelope soapserializationenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    soapserializationenvelope.setOutputSoapObject(soapobject);
    soapserializationenvelope.dotNet = true;
    try {
      (new HttpTransportSE(HomeFragment.URL)).call(HomeFragment.SOAP_ACTION6, soapserializationenvelope);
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
    // Callers must pass a Void array for this cast to succeed.
    return sendChecklistOwned((Void[]) params);
  }

  @Override
  public void onPostExecute(Object obj) {
    onPostExecute((String) obj);
  }

  public void onPostExecute(String s) {
    // Case-insensitive match on the exact reply text. Any other reply, error codes included, shows
    // the failure toast and ends the chain.
    if (s.equalsIgnoreCase("Successfuly Inserted Checklist Owned Vodafone")) {
      Toast.makeText(fragment.getActivity(), "(4/7) :" + s, Toast.LENGTH_LONG).show();
      // MyTask6 gets the same fragment, so it sends the same token and job id.
      new HomeFragment$MyTask6(fragment).execute(new Void[0]);
    } else {
      Toast.makeText(fragment.getActivity(), "Failure due to server error :" + s, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }
}
