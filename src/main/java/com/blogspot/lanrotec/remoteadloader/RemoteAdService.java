/*
 * Downloads a JSON list of ads on a background task, keeps the ones aimed at this app, and hands
 * them to RemoteAdActivity through the static ads list. onStartCommand runs one FetchAdsTask at a
 * time. fetchAds parses the file with Gson into AdData objects, applies the target, probability
 * and start-count checks, and downloads each kept image. deliverAds then publishes the list, tells
 * AdLoader's static listener the outcome, opens the ad screen only when this app is in front, and
 * stops the service.
 */
package com.blogspot.lanrotec.remoteadloader;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Service started by {@link AdLoader} with the link to a JSON file.
 * It fetches the file, keeps the ads that target this app and pass the
 * probability and start count checks, and shows them in {@link RemoteAdActivity}.
 * Such a JSON file should have this format:
 * <p>
 * <code>
 * [
    {
        "advertised_app_title":"Try Example App !",
        "advertised_app_image":"http://ads.example/ad1.png",
        "advertised_app_link":"com.example.app",
        "advertised_app_shared_pref":"ExampleAppTryApp",
        "advertised_app_show_after_x_starts":9,
        "advertised_app_show_probability":60,
        "target_apps":[{"target_package":"all"}]
    }
 ]
</code>
 * </p>
 * @see AdLoader 
 */

public class RemoteAdService extends Service {
    /**
     * Static so that RemoteAdActivity can read it after the service stops; deliverAds replaces its
     * contents on the main thread at the end of each load.
     */
    static List<AdInfo> ads = new ArrayList<AdInfo>();
    /**
     * Set when a fetch starts and cleared in deliverAds, so start requests that arrive while a
     * fetch runs are dropped, not queued.
     */
    private boolean fetching = false;
    /**
     * Set by any failure in fetchAds; deliverAds reads it to decide whether to send onAdsLoaded.
     */
    private boolean serverError = false;

    @Override
    public IBinder onBind(Intent intent) {
            return null;
    }

    @Override
    public void onCreate() {
            super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((intent != null) && (fetching == false)) {
        	fetching = true;
		Log.i("SOLAR_RemoteAdService", "Fetching info");
		String linkToJsonFile = intent.getExtras().getString("link");
		new FetchAdsTask().execute(linkToJsonFile);
            	
        }

        return START_NOT_STICKY;
    }
    
    class TargetApp {
    	@SerializedName("target_package")
    	String packageName;
    }
    
    /**
     * Gson fills these fields by the JSON names in the annotations; a missing
     * advertised_app_show_probability stays 0, so that ad never passes shouldShowAd.
     */
    class AdData {
    	
    	@SerializedName("advertised_app_link")
    	String advertisedAppLink;
    	@SerializedName("advertised_app_title")
    	String advertisedAppTitle;
    	@SerializedName("advertised_app_image")
    	String advertisedAppImage;
    	@SerializedName("target_apps")
    	List<TargetApp> targetApps;
    	@SerializedName("advertised_app_shared_pref")
    	String sharedPrefKey;
    	@SerializedName("advertised_app_show_after_x_starts")
    	int showAfterXStarts;
    	@SerializedName("advertised_app_show_probability")
    	int showProbability;
    }
    
    
    /**
     * doInBackground runs fetchAds off the main thread, including image downloads and preference
     * writes; onPostExecute then calls deliverAds on the main thread.
     */
    private class FetchAdsTask extends AsyncTask<String, Void, List<AdInfo>> {
    	@Override
    	protected List<AdInfo> doInBackground(String... urls) {
    	    return fetchAds(urls);
    	}
    	@Override
    	protected void onPostExecute(List<AdInfo> result) {
    		deliverAds(result);
    	}
    	protected List<AdInfo> fetchAds(String... url) {
    	    List<AdInfo> ads = new ArrayList<AdInfo>();
    	    Gson gson = new Gson();
    		HttpClient httpClient = new DefaultHttpClient();
    		// Only the first argument is used; onStartCommand passes a single link.
    		HttpGet httpGet = new HttpGet(url[0]);
    		try {
    			Log.i("SOLAR_RemoteAdService","Establishing connection to remote server");
    			HttpResponse response = httpClient.execute(httpGet);

    			// Any status other than 200 counts as a load error and leaves the list empty.
    			if ( response.getStatusLine().getStatusCode() == 200) {
    				InputStream inputStream = response.getEntity().getContent();
    				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    				java.lang.reflect.Type listType = new TypeToken<List<AdData>>(){}.getType();
    				List<AdData> result = gson.fromJson(reader, listType);
    				
    				Log.i("SOLAR_RemoteAdService","Responses count: " + result.size());
    				for (AdData ad : result) {
    					Log.i("SOLAR_RemoteAdService","Ad Title: " + ad.advertisedAppTitle);
    					String adLink = ad.advertisedAppLink;
    					String currentPackage = getApplicationContext().getPackageName();
    					// The part of the link before the first '&' is compared with this app's
    					// package, e.g. "com.example.app&ref=x" gives "com.example.app", so an app
    					// is not shown an ad for itself.
    					if(currentPackage.equals(adLink.split("&")[0])) {
    						Log.i("SOLAR_RemoteAdService","This is the app that is being advertised by this ad object, not showing ad");
    						continue;
    					}
    					// The first matching target runs the checks; the others are skipped, so an ad
    					// listing both 'all' and this package is counted and added once.
    					for(TargetApp ta:ad.targetApps) {
    						// "all" or this app's package matches, ignoring case; an ad with no
    						// matching target is dropped and its counter is left alone.
    						if(ta.packageName.equalsIgnoreCase("all") || ta.packageName.equalsIgnoreCase(currentPackage)) {
    							String prefKey = ad.sharedPrefKey;
    							int showAfterXStarts = ad.showAfterXStarts;
    							int showProbability = ad.showProbability;
    							Log.i("SOLAR_RemoteAdService","Check time to show");
    							// When the probability roll passes but the counter is below its
    							// target, shouldShowAd raises the counter and returns false.
    							if(shouldShowAd(prefKey, showAfterXStarts, showProbability)) {
    								// A failed download yields null, and the ad is kept without an
    								// image.
    								Bitmap bitmap = downloadBitmap(ad.advertisedAppImage);
    								String title = ad.advertisedAppTitle;
    								AdInfo adInfo = new AdInfo(title, bitmap, adLink,prefKey,showAfterXStarts);
    								ads.add(adInfo);
    								Log.i("SOLAR_RemoteAdService","Ad object added");
    							}
    							break;
    						}
    					}
    				}
    			} else {
    				Log.e("SOLAR_RemoteAdService","A problem occured while fetching JSON file, please check link path");
    				serverError = true;
    				// fetchAds runs on the worker thread, so onLoadError reaches the listener
    				// there, unlike the callbacks sent from deliverAds.
    				if(AdLoader.listener != null)
    					AdLoader.listener.onLoadError();
    			}
    		} catch (ClientProtocolException e) {
    			Log.e("SOLAR_RemoteAdService","A client protocol exception occured , please check logcat: " + e.getMessage());
    			e.printStackTrace();
    			serverError = true;
    			if(AdLoader.listener != null)
    				AdLoader.listener.onLoadError();
    		} catch (IOException e) {
    			Log.e("SOLAR_RemoteAdService","A IO exception occured , please check your internet connection: " + e.getMessage());
    			e.printStackTrace();
    			serverError = true;
    			if(AdLoader.listener != null)
    				AdLoader.listener.onLoadError();
    		} catch (Exception e) {
    			Log.e("SOLAR_RemoteAdService","A exception occured , please check logcat for more info: " + e.getMessage());
    			e.printStackTrace();
    			serverError = true;
    			if(AdLoader.listener != null)
    				AdLoader.listener.onLoadError();
    		} finally {
    			// Closes the connection, and with it the response stream the reader wraps.
    			httpClient.getConnectionManager().shutdown();
    		}
    		// After a failure this holds whatever was collected before the error, possibly
    		// nothing; deliverAds still runs on it.
    		return ads;
    		
    	}
    	
    	protected void deliverAds(List<AdInfo> ads) {
    		RemoteAdService.ads.clear();
    		RemoteAdService.ads.addAll(ads);
    		// If no server errors occured and a listener is available deliver a success event
    		if(AdLoader.listener != null && serverError == false)
    			AdLoader.listener.onAdsLoaded();
    		// When ads exist but another app is in front, nothing is shown, and the ads stay in
    		// the list until the next load replaces them.
    		if(RemoteAdService.ads.size() > 0 ) {
    	        if(isAppOnTop()) {
    	        	showAdActivity();
    	        	
    	        }
    		}
    		else {
    			// A failure that collected nothing sends onNoAds after onLoadError.
    			if(AdLoader.listener != null)
    				AdLoader.listener.onNoAds();
    		}
    		fetching = false;
    		stopSelf();
    	}
    }
    
    /**
     * Runs on the fetch task's thread and returns null on a non-200 status or an I/O failure;
     * other exceptions reach fetchAds' general catch and count as a load error.
     */
    private Bitmap downloadBitmap(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);

			if (response.getStatusLine().getStatusCode() == 200) {
				return BitmapFactory.decodeStream(response.getEntity().getContent());
			} else {
				Log.e("SOLAR_RemoteAdService","A problem occured while fetching the ad image, please check link path");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
    }
        public void showAdActivity() {
   			Intent intent = new Intent(this,RemoteAdActivity.class);
   			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   			startActivity(intent);

	}
        /**
         * Rolls 0 to 99 against showProbability, then compares the stored start counter with
         * showAfterXStarts. Example with target 9: the counter starts at 1, each passing roll
         * while it is below 9 adds one, and the first passing roll that finds 9 returns true. The
         * counter stays at 9 until a button in the activity rewrites it.
         */
        private boolean shouldShowAd(String prefKey, int showAfterXStarts,int showProbability) {
        	boolean shouldShow = false;
        	Random rand = new Random();
        	// generate a number between 0 - 99
        	int randomValue = rand.nextInt(100);
        	Log.i("SOLAR_RemoteAdService","Probability Value generated: " + randomValue + " ValueFromJSON: " + showProbability);
        	// The ad passes when the value is below showProbability. With 60, the values 0
        	// through 59 pass, 60 in 100. With 0 it never passes, and 100 or more always
        	// passes.
        	if(randomValue >= showProbability) {
			Log.i("SOLAR_RemoteAdService","Probability Value generated bigger then showProbability, not showing ad");
        	}
        	else {
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        		// A key that was never written reads as 1.
        		int appStartUps = prefs.getInt(prefKey, 1);
        		if(showAfterXStarts == appStartUps)
        			shouldShow = true;
        		else {
        			// A counter above the target, as the yes button leaves it, is neither shown
        			// nor changed.
        			if(appStartUps < showAfterXStarts) {
            		    prefs.edit().putInt(prefKey, appStartUps + 1).commit();
    		    }
		    Log.i("SOLAR_RemoteAdService","ShowAfterXStarts: " + showAfterXStarts + " not equal to appStartUps: " + appStartUps + " , not showing ad");

        		}
        	}
        	return shouldShow;
        }
        /**
         * Takes the first task in the list, which is the most recent one, and compares the package
         * of its top activity with this app's package.
         */
        public boolean isAppOnTop() {
        	boolean shouldShow = true;
        	ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        	List<RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
        	RunningTaskInfo info = tasks.get(0);
        	String packageName = info.topActivity.getPackageName();
        	if(packageName.equalsIgnoreCase(getPackageName())) {
		Log.i("SOLAR_RemoteAdService","Application that called the ad is on top of the stack, showing ad");
        	}
        	else {
		Log.i("SOLAR_RemoteAdService","Application is not on top of the stack, not showing ad!");
        		shouldShow = false;
        	}
        	return shouldShow;
        	
        }
}
