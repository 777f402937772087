/*
 * Settings screen that adds nothing to the shared preference activity's creation.
 */
package com.blogspot.gartarex.iphone5slockscreensource;

import android.os.Bundle;

import com.blogspot.gartarex.lockingframework.AbstractPreference;

public class PreferencesActivityFree extends AbstractPreference {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
