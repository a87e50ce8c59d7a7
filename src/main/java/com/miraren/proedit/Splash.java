/*
 * Shows a full-screen splash layout for about two seconds, then finishes and starts MainActivity
 * from a background thread.
 */
package com.miraren.proedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {
	protected static final int FLASH_TIME=2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		Thread splash=new Thread(){
			int wait=0;
			public void run(){
				try {
					// Sleeps in 100 ms steps, so twenty sleeps reach the FLASH_TIME of 2000 ms.
					while (wait<FLASH_TIME) {
						sleep(100);
						wait+=100;
					}
				} catch (Exception e) {
					// interrupted: continue to the main screen right away
				}finally{
					// finally runs after an interruption too, so the next screen opens either way.
					finish();
					Intent i=new Intent(getApplicationContext(),MainActivity.class);
					startActivity(i);
				}
			}
		};
		splash.start();
	}
	

	
}
