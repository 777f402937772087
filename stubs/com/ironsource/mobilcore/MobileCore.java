// Stand-in for the MobileCore ad SDK, which no package registry serves. It shows no offers.
package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Only what the app calls: init keeps nothing, and the offer wall confirms at once.
 */
public class MobileCore {

	public enum LOG_TYPE {
		PRODUCTION
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType) {
	}

	public static void showOfferWall(Activity activity, CallbackResponse callback) {
		callback.onConfirmation(CallbackResponse.TYPE.CONFIRMED);
	}
}
