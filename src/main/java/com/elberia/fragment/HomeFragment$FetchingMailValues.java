/*
 * Background task that sends a registration to the SOAP mail method. The request carries a fixed
 * recipient, the fragment's tabId and coordinates, and the five strings passed to execute. The
 * first property of the reply body becomes the result, and only the exact confirmation text,
 * ignoring case, is shown as a toast.
 */
package com.elberia.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HomeFragment$FetchingMailValues extends AsyncTask<Object, Object, Object>{

	final HomeFragment fragment;
	/**
	 * Stays empty when the call fails, so onPostExecute always gets a non-null string.
	 */
	String result="";

	public HomeFragment$FetchingMailValues(HomeFragment fragment)
	{
		this.fragment = fragment;
	}

	// strings: name, mobile number, employee id, e-mail id, circle
	protected  String  sendMail(String...strings)
	{
		SoapObject Request = new SoapObject(HomeFragment.NAMESPACE1,HomeFragment.METHOD_MAIL);
		Request.addProperty("mail_to", "registrations@mail.example");

		Request.addProperty("tab_id", fragment.tabId);
		Request.addProperty("Latitude", String.valueOf(fragment.latitude));
		Request.addProperty("Longitude", String.valueOf(fragment.longitude));
		Request.addProperty("nameOfEmployee", strings[0]);
		Request.addProperty("EmployeeId", strings[2]);
		Request.addProperty("mobileNo", strings[1]);
		Request.addProperty("emailId", strings[3]);
		Request.addProperty("circle", strings[4]);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(Request);
		// Switches ksoap2 to its .NET-compatible serialization for this envelope.
		envelope.dotNet = true;

		try {
			HttpTransportSE httpTransport = new HttpTransportSE(HomeFragment.URL);
			httpTransport.call(HomeFragment.SOAP_MAIL_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			Log.i("MainActivity", "" + response);
			result=response.getProperty(0).toString();
		}

		catch (Exception exception) 
		{
			// Any failure, including a reply without properties, is only printed; the empty result
			// then shows no toast.
			exception.printStackTrace();
		} 
		return result;

	}
	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... emp) {

		// The cast holds only because the caller passed a String[] to execute, and that same array
		// arrives here.
		return sendMail((String[]) emp);
	}

	@Override
	public void onPostExecute(Object result) {
		onPostExecute((String) result);
	}
	public void onPostExecute(String string) 
	{
		if(string.equalsIgnoreCase("You would be registered within 2 working hours"))
		{
			Toast.makeText(fragment.getActivity(), ""+string, Toast.LENGTH_LONG).show();
		}
		
	}

}
