/*
 * Application subclass whose only startup work is the platform's default.
 */
package com.miraren.proedit;

import android.app.Application;

public class MainApplication extends Application {

	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
