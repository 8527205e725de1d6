/*
 * Displays the activity_gopro layout on the AdActivity base and sets screen mode 2 after inflating
 * it.
 */
package com.bridemex.speedbot;

import android.os.Bundle;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.core.AdActivity;

public class GoProActivity extends AdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gopro);
		setScreenMode(2);
	}
}
