/*
 * Looks up a job on the SOAP service by the text in jobId, fills the fragment's site fields from
 * the pipe-separated reply, and then starts SendEmailAsyncTask. Transport errors yield "1" and XML
 * parse errors yield "2" in place of a reply.
 */
package com.elberia.fragment;

import android.os.AsyncTask;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class HomeFragment$MyTask12 extends AsyncTask<Void, Void, Object> {
	
	final HomeFragment fragment;
	String result="";

	public HomeFragment$MyTask12(HomeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	protected String fetchJobDetails(Void[] param)
	{	
		SoapObject Request = new SoapObject(HomeFragment.NAMESPACE,HomeFragment.METHOD_NAME12);
		
		 // The job ID is read from the field when the task runs, not when the task was created.
		 Request.addProperty("job_id", fragment.jobId.getText().toString()) ;

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(Request);
		envelope.dotNet = true;

		try {
			HttpTransportSE httpTransport = new HttpTransportSE(HomeFragment.URL);
			httpTransport.call(HomeFragment.SOAP_ACTION12, envelope);
			SoapPrimitive resultSoap = (SoapPrimitive)envelope.getResponse();
			result = resultSoap.toString();
			// The reply is pipe-separated as site id, name, type, code. For example,
			// "S1|Main|Roof|C9" gives siteId "S1" and siteCode "C9".
			// A reply without the four parts, such as a message for an unknown job id, sets none.
			String[]  insertDetails=result.split("\\|");
			if (insertDetails.length >= 4) {
			fragment.siteId=insertDetails[0];
			fragment.siteName=insertDetails[1];
			fragment.siteType=insertDetails[2];
			fragment.siteCode=insertDetails[3];
			}
			
		}
		catch (IOException e) {
			// "1" and "2" are non-empty, so a failed lookup still starts SendEmailAsyncTask, and
			// the site fields are not updated by this call.
			result="1";
			return result;
		} catch (XmlPullParserException e) {
			result="2";
			return result;
		}


		return result;
	}
	@Override
	protected Object  doInBackground(Void... params) {

		return fetchJobDetails(params);
	}

	@Override
	public void onPostExecute(Object result) {

		onPostExecute((String) result);
	}
	public void onPostExecute(String result) 
	{
		
		 // Only an empty reply text skips the follow-up, for example when the service answers with
		 // an empty string.
		 if (!result.equalsIgnoreCase("")) 
		 {
			 new HomeFragment$SendEmailAsyncTask(fragment).execute();    
		 } 
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

}
