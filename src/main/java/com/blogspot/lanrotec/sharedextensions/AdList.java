/*
 * Holds the fixed catalogue of apps that AppAdsActivity lists and MarketLauncher opens. Each store
 * link starts with a package name, and may be followed by "&"-joined referrer query text. That
 * format is why the activity splits on "&" before comparing a link with the running package.
 */
package com.blogspot.lanrotec.sharedextensions;

public class AdList {

	/**
	 * This array is public, static and mutable. Its order is the display order once the current
	 * app's own entry has been dropped.
	 */
	public static AppInfo[] entries = new AppInfo[] {
	
			new AppInfo("Fake Caller Id", R.drawable.fake_caller_id, "Fake incoming caller id´s on your phone", "com.blogspot.examplestudio.fakecallerid&referrer=utm_source%3DMoreApps%26utm_medium%3DMoreAppsActivity"),
			new AppInfo("Finger Scanner", R.drawable.finger_scanner, "Use this amazing finger scanner as your default locker!", "com.blogspot.examplestudio.fingerscanner&referrer=utm_source%3DMoreApps%26utm_medium%3DMoreAppsActivity"),
			
			new AppInfo("Fake iPad 3 Theme Launcher", R.drawable.fake_ipad_3, "Turn your phone into an iPad", "com.blogspot.sampledeveloper.ipadlauncher"),
			new AppInfo("Fake iPhone 4S Theme Launcher", R.drawable.fake_iphone_4s, "Turn your phone into an iPhone 4S", "com.blogspot.sampledeveloper.iphonelauncher"),
			new AppInfo("Fake iPhone 5 Theme Launcher", R.drawable.fake_iphone_5, "Turn your phone into an iPhone 5", "com.blogspot.sampledeveloper.iphone5launcher&referrer=utm_source%3DMoreApps%26utm_medium%3DMoreAppsActivity"),
			
			new AppInfo("Fake Text", R.drawable.fake_text, "Fake incoming text messages on your phone!", "com.blogspot.examplestudio.faketext&referrer=utm_source%3DMoreApps%26utm_medium%3DMoreAppsActivity"),
			
			new AppInfo("Sleep Cycle", R.drawable.sleep_easy, "Having trouble getting out of bed? Not with Sleep Cycle!", "com.blogspot.demoworkshop.sleepeasy&referrer=utm_source%3DMoreApps%26utm_medium%3Dreferral")
			
	};

}
