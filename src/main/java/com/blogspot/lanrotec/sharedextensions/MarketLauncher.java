/*
 * Turns a store link into a view intent and starts it, showing a long toast instead if no
 * installed app can handle it.
 */
package com.blogspot.lanrotec.sharedextensions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MarketLauncher {

	public static void openMarket(Context context, String link) {

		Uri marketUri;
		if (link.contains("amazon"))
			marketUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + link);
		else if (link.contains("samsung"))
			marketUri = Uri.parse("samsungapps://ProductDetail/" + link);
		else
			marketUri = Uri.parse("market://details?id=" + link);

		Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException exception) {
			Toast.makeText(context, R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
		}

	}

}
