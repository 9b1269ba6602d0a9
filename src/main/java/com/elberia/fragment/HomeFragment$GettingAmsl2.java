/*
 * Second step of the altitude chain: computes the altitude for secondLatitudeText and
 * secondLongitudeText in the background via getAltitude, storing it in secondAltitude and
 * secondAltitudeString. It then shows a toast and starts MyTask2.
 */
package com.elberia.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

public class HomeFragment$GettingAmsl2 extends AsyncTask<Void, Void, Object> {


		final HomeFragment fragment;
		String result="hi";

		public HomeFragment$GettingAmsl2(HomeFragment fragment) {
			this.fragment = fragment;
		}

		protected String computeSecondAltitude(Void[] params) {
			try {

				
				// A parse or lookup failure is swallowed, so secondAltitude and
				// secondAltitudeString keep their earlier values.
				fragment.secondAltitude = fragment.getAltitude(Double.parseDouble(fragment.secondLatitudeText),Double.parseDouble(fragment.secondLongitudeText));
				fragment.secondAltitudeString = Double.toString(fragment.secondAltitude);
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected Object doInBackground(Void... params) {

			return computeSecondAltitude(params);
		}

		@Override
		public void onPostExecute(Object result1) {
			onPostExecute((String) result1);
		}
		public void onPostExecute(String result1) 
		{
			// result is always "hi", so MyTask2 starts even when this step failed.
			if(!result1.equalsIgnoreCase(""))
			{
				Toast.makeText(fragment.getActivity(),"Getting amsl2 for jobid"+fragment.jobId.getText().toString(), Toast.LENGTH_LONG).show();
				new HomeFragment$MyTask2(fragment).execute();    
			} 
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

	}
