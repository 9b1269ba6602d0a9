/*
 * Shows a splash screen whose progress bar is fed by a background thread. After 4000 ms it starts
 * MainActivity with a custom transition and finishes itself.
 */
package com.elberia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

public class SplashScreen extends AppCompatActivity{
    private static final int TIME = 4000;
    ProgressBar progressBar;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there,
     * where the progress bar may be touched.
     */
    Handler handler = new Handler();
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_splash_screen);
       progressBar=(ProgressBar)findViewById(R.id.progress_bar);

       new Thread(new Runnable() {
           int step = 0;
           int progress = 0;

           // The increment grows by 3 with each completed UI update, so progress climbs faster
           // over time.
           private int doWork() {
               return step * 3;
           }

           @Override
           public void run() {
               // When each posted update runs before the next pass, progress goes 0, 3, 9, 18, 30,
               // 45, 63, 84, 108. That is nine half-second passes, about 4.5 s.
               while (progress < 100) {
                   progress += doWork();
                   try {
                       Thread.sleep(500);
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }
                   handler.post(new Runnable() {
                       @Override
                       public void run() {
                           progressBar.setProgress(progress);
                           // step is advanced on the UI thread, so the worker's next increment
                           // depends on this update having run.
                           step++;
                       }

                   });
               }


           }
       }).start();
       // Runs on the main thread after TIME ms, whatever the progress bar shows by then.
       new Handler( ).postDelayed(new Runnable(){
           @Override
           public void run() {
               Intent mainIntent=new Intent( SplashScreen.this,MainActivity.class);
               startActivity(mainIntent);
               finish();
               overridePendingTransition(R.anim.fadeout,R.anim.go);
           }
       }, TIME);
       new Handler( ).postDelayed(new Runnable(){
           @Override
           public void run() {


           }
       }, TIME);


   }
}
