/*
 * Sets the start screen's layout and makes its photos button open PhotosList through an explicit
 * intent built with the application context.
 */
package com.miraren.proedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen, opened by Splash. Its button opens the grid of saved photos.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.photos).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), PhotosList.class));
			}
		});
	}
}
