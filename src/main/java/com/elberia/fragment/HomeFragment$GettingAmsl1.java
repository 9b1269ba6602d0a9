/*
 * Computes the altitude for the fragment's latitudeText and longitudeText off the main thread via
 * getAltitude, storing it in altitude and altitudeString. It then shows a toast naming the job ID
 * and starts GettingAmsl2.
 */
package com.elberia.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

public class HomeFragment$GettingAmsl1 extends AsyncTask<Void, Void, Object> {


		final HomeFragment fragment;
		String result="hi";

		public HomeFragment$GettingAmsl1(HomeFragment fragment) {
			this.fragment = fragment;
		}

		protected String computeAltitude(Void[] params) {
			try {
				// Unparsable or null text throws here and is swallowed, leaving both altitude
				// fields unchanged.
				fragment.altitude = fragment.getAltitude(Double.parseDouble(fragment.latitudeText), Double.parseDouble(fragment.longitudeText));
				fragment.altitudeString=Double.toString(fragment.altitude);
				
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected Object doInBackground(Void... params) {

			return computeAltitude(params);
		}

		@Override
		public void onPostExecute(Object result1) {
			
			onPostExecute((String) result1);
		}
		public void onPostExecute(String result1) 
		{
			// result is always "hi", so the chain to GettingAmsl2 runs even when the altitude step
			// failed.
			if(!result1.equalsIgnoreCase(""))
			{
				Toast.makeText(fragment.getActivity(),"Getting amsl for jobid"+fragment.jobId.getText().toString(), Toast.LENGTH_LONG).show();
				new HomeFragment$GettingAmsl2(fragment).execute();
			}  
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

	}
