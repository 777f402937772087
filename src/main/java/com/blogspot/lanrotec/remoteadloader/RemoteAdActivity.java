/*
 * Shows the first ad from RemoteAdService's static list and stores the user's answer in default
 * shared preferences. The yes button opens the store page and pushes the ad's counter past its
 * target, the no button resets that counter to 1, and either button closes the screen.
 */
package com.blogspot.lanrotec.remoteadloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class RemoteAdActivity extends Activity {
	private List<AdInfo> ads = new ArrayList<AdInfo>();
	private List<AlertDialog> dialogs = new ArrayList<AlertDialog>();
	private TextView titleView;
	private ImageView imageView;
	private Button yesButton;
	private Button noButton;
	private int selectedIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		
		ads.clear();
		// Copies the static list filled by RemoteAdService.deliverAds, so a later load that clears
		// that list does not change this screen.
		ads.addAll(RemoteAdService.ads);
		dialogs.clear();
		Log.i("SOLAR_RemoteAdActivity","AdsListSize: " + ads.size());
		titleView = (TextView) findViewById(R.id.remote_ad_dialog_title); 
		imageView = (ImageView) findViewById(R.id.remote_ad_dialog_image); 
		yesButton = (Button) findViewById(R.id.remote_ad_dialog_button_yes);
		noButton = (Button) findViewById(R.id.remote_ad_dialog_button_no);
		
		
		// Only the first ad is shown; with an empty list no button listener is set.
		if(ads.size() > 0)
		showAd(ads.get(0));

	}
	
	private void closeActivity() {
		finish();
	}

	private static void putIntPref(SharedPreferences prefs, String key, int value) {
	    prefs.edit().putInt(key, value).commit();
	}

	static void openMarket(Context context, String link) {
		Uri uri = Uri.parse("market://details?id=" + link);
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			// Without an app to handle market: URIs, a toast appears instead of the store page.
			Toast.makeText(context, R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
		}
	}


	private void showAd(final AdInfo adInfo) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		titleView.setText(adInfo.title);
		imageView.setImageBitmap(adInfo.image);

		yesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMarket(RemoteAdActivity.this, adInfo.link);
		        // Storing showAfterXStarts + 1 leaves the counter above its target, so
		        // shouldShowAd neither matches it nor raises it; with target 9 it stores 10 and
		        // the ad stops appearing.
		        putIntPref(prefs, adInfo.sharedPref, adInfo.showAfterXStarts + 1);				
		        closeActivity();
			}
		});
		
		noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        // Resetting to 1 restarts the count, so with target 9 the ad is due again after
		        // eight more raises.
		        putIntPref(prefs, adInfo.sharedPref, 1);
		        closeActivity();
			}
		});
	}

}
