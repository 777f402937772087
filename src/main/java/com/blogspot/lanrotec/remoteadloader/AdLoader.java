package com.blogspot.lanrotec.remoteadloader;

import android.content.Context;
import android.content.Intent;

/**
 * Loads remote ads into an android app by starting {@link RemoteAdService}
 * with the link to a JSON file.
 * @see RemoteAdService for the JSON format and the checks applied to each ad
 */
public class AdLoader {
	public Context context;
	static AdLoadListener listener;
	private static boolean forceLoad = false;
	private static boolean firstLaunch = true;

	/**
	 * Implement this interface to know when/if ads are successfully loaded.
	 */
	public interface AdLoadListener {
		public void onAdsLoaded();
		public void onLoadError();
		public void onNoAds();
	}

	/**
	 * Sets the listener that hears of the results of every load.
	 */
	public void setAdLoadListener(AdLoadListener listener) {
		AdLoader.listener = listener;
	}

	/**
	 * Starts loading ads from the given JSON link. Runs on the first call,
	 * and on later calls only while forceLoad is not set.
	 * Whether an ad is shown depends on its show probability and start count.
	 */
	public void load(Context context, String jsonFileLink) {
		// Only the first call loads while forceLoad is set, and otherwise every call loads. Both
		// flags are static, so they span all AdLoader instances.
		if(firstLaunch || forceLoad == false) {
		if(firstLaunch == true)
			firstLaunch = false;

			this.context = context;
		Intent intent = new Intent(this.context, RemoteAdService.class);
		intent.putExtra("link", jsonFileLink);
		this.context.startService(intent);
		}
	}

	/**
	 * Sets forceLoad to the given value, then calls {@link #load(Context, String)}.
	 */
	public void loadForced(Context context, String jsonFileLink, boolean forced) {
		// Passing true makes later load calls do nothing once the first has run.
		forceLoad = forced;
		load(context, jsonFileLink);
	}
	
}
