package com.blogspot.gartarex.iphone5slockscreen;

import android.os.Bundle;

/**
 * Thin entry point; all lock screen behaviour comes from the superclass.
 */
public class LockerActivity extends
		com.blogspot.gartarex.iphone5slockscreensource.LockerActivity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	}

}
