/*
 * Builds the settings screen from the shared preference layout and XML, initialises the override
 * and wallpaper preferences, starts a forced load of a remote app list through AdLoader, then
 * initialises MobileCore.
 */
package com.blogspot.gartarex.iphone5slockscreen;

import android.os.Bundle;

import com.blogspot.lanrotec.remoteadloader.AdLoader;
import com.blogspot.gartarex.lockingframework.AbstractPreference;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class PreferencesActivityFree extends AbstractPreference {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.blogspot.gartarex.iphone5slockscreen.R.layout.settings);
		addPreferencesFromResource(com.blogspot.gartarex.lockingframework.R.xml.preferences);
		initOverridePreference();
		initWallpaperPreference();
		AdLoader adloader = new AdLoader();
		adloader.loadForced(this,
				"https://files.example/advertised_apps.json",true);
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION);
        
	}
	
	@Override
	public void onBackPressed() {

		// Back does not close the screen directly: it shows the MobileCore offer wall and finishes
		// only when that wall's confirmation callback fires.
		MobileCore.showOfferWall(this, new CallbackResponse() {
			
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {
				finish();
				
			}
		});
		
		
	}

}
