/*
 * Test screen with one button that asks the LibInterface singleton to start the game zone if it is
 * not running, then logs the returned code; destroying the activity also ends the whole process.
 */
package com.belbevo.jardyfifo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import org.cocos2dx.dygamefish.R;

public class MainActivity extends Activity {

	String TAG = "GameJarFifo";

	/**
	 * Forwards the game id to the LibInterface singleton and returns its result unchanged.
	 */
	public int GamezoneCheckIsExist(String sUMGameID)
	{
		return LibInterface.getInstance().GamezoneCheckIsExist(sUMGameID);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_service_edit_view);
		Button btnStartGameZoneIfNotRunning = (Button) findViewById(R.id.textView3);

		
		btnStartGameZoneIfNotRunning.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int iRtn = LibInterface.getInstance().startGameZoneIfNotRunning(MainActivity.this);
				Log.i(TAG, "btnStartGameZoneIfNotRunning , iRtn=" + iRtn);
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    // Runs after super.onDestroy so the activity finishes its teardown first; killing the
	    // process then discards all static state, so the next launch starts fresh.
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
}
