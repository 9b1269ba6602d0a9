/*
 * Submits the feasibility record for the current job as step 1 of 7. It builds a SOAP request from
 * the fragment's session, survey and customer fields plus the jobId text and the chosen service
 * provider, posts it, and reads the primitive reply. A reply equal to the success text, ignoring
 * case, shows a progress toast and starts MyTask3. Any other reply, including the "1" and "2"
 * error codes, shows a failure toast with that text.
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

public class HomeFragment$MyTask2 extends AsyncTask<Void, Void, Object> {
	
	final HomeFragment fragment;
	String result="";

	public HomeFragment$MyTask2(HomeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	protected String submitFeasibility(Void[] param)
	{	
		SoapObject Request = new SoapObject(HomeFragment.NAMESPACE,HomeFragment.METHOD_NAME3);
		// The service's token parameter carries the fragment's tabId.
		Request.addProperty("token", fragment.tabId);
		Request.addProperty("version", fragment.version) ;
		Request.addProperty("emp_id", fragment.empId) ;
		Request.addProperty("cir", fragment.circleName) ;
		Request.addProperty("job_id",fragment.jobId.getText().toString()) ;
		// circleName is sent twice, under both "cir" and "Circle".
		Request.addProperty("Circle",fragment.circleName) ;
		Request.addProperty("SP", fragment.serviceProvider.getSelectedItem().toString()); 
		          
		
		// Both dates are sent as whatever their toString returns.
		Request.addProperty("request_date", fragment.requestDate.toString());
		Request.addProperty("survey_date", fragment.surveyDate.toString());
		Request.addProperty("BTS_CPE_Distance", fragment.btsCpeDistance);
		Request.addProperty("Customer_Name",fragment.customerName);
		Request.addProperty("Address", fragment.address);
		Request.addProperty("Contact_Number", fragment.contactNumber) ;
		
		Request.addProperty("Feasibility", fragment.feasibility);
		Request.addProperty("Circuit_Type",fragment.circuitType);
		Request.addProperty("Bandwidth_Request", fragment.bandwidthRequest);
		Request.addProperty("Vodafone_POP_Name_ID", fragment.popId);
		Request.addProperty("Vodafone_Local_Contact_Name", fragment.localContactName);
		Request.addProperty("service_type",fragment.serviceType);
		Request.addProperty("remarks", fragment.remarks);
		Request.addProperty("contact_person_name", fragment.contactPersonName);

	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(Request);
		envelope.dotNet = true;

		try {

			HttpTransportSE androidHttpTransport = new HttpTransportSE(HomeFragment.URL);
			
			androidHttpTransport.call(HomeFragment.SOAP_ACTION3, envelope);
			SoapPrimitive resultSoap =(SoapPrimitive) envelope.getResponse();
			result = resultSoap.toString();
			SoapPrimitive resultSoap1 =(SoapPrimitive) envelope.getResponse();
			result = resultSoap1.toString();
		}
		catch (IOException e) {
			// Transport failures become "1" and XML parse failures become "2"; any other exception
			// leaves result as it was, which is "" for a fresh task.
			result="1";
			e.printStackTrace();
			Log.i("e",""+e);
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.i("a", ""+e);
			result="2";
			
		}

		catch(Exception e){e.printStackTrace();}

		return result;
	}
	@Override
	protected Object  doInBackground(Void... params) {

		return submitFeasibility(params);
	}

	@Override
	public void onPostExecute(Object result)
	{

		onPostExecute((String) result);
	}
	public void onPostExecute(String result) 
	{
		 // An IO failure, for example, reaches the else branch and shows "Failure Due to server
		 // error1".
		 if (result.equalsIgnoreCase("Successfuly Inserted Feasibility Details")) 
		 {
			Toast.makeText(fragment.getActivity(), "(1/7) :"+result, Toast.LENGTH_LONG).show();    
			// MyTask3 is started only after this insert succeeds.
			new HomeFragment$MyTask3(fragment).execute(new Void[0]);    
		 } 
		 
		 else
		 {
			 Toast.makeText(fragment.getActivity(), "Failure Due to server error"+result, Toast.LENGTH_LONG).show(); 
			 Log.i("d", ""+result);
		 }
	}
	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
	}

}
