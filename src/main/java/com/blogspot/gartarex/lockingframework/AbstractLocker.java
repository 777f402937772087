package com.blogspot.gartarex.lockingframework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lock screen base: shows over the keyguard, sets the clock when shown and every minute while it
 * is, and can't be left until the subclass sets suppressOverride.
 */
public abstract class AbstractLocker extends Activity {
	/** LockerService starts the app's lock screen through an intent filter with this action. */
	static final String ACTION_LOCK = "com.blogspot.gartarex.lockingframework.LOCK";

	protected DisplayMetrics screenMetrics = new DisplayMetrics();
	/** The wallpaper that AbstractWallpaper saved; 0 when there is none. */
	protected int wallpaperId;
	protected boolean suppressOverride = false;

	private BroadcastReceiver clockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateClock();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
		wallpaperId = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				AbstractWallpaper.WALLPAPER_ID, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateClock();
		// The system sends TIME_TICK at the start of each minute.
		registerReceiver(clockReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	protected void onPause() {
		unregisterReceiver(clockReceiver);
		super.onPause();
	}

	private void updateClock() {
		Date now = new Date();
		String pattern = DateFormat.is24HourFormat(this) ? "H:mm" : "h:mm";
		setClockText(new SimpleDateFormat(pattern).format(now), now);
	}

	@Override
	public void onBackPressed() {
		if (suppressOverride)
			super.onBackPressed();
	}

	/** Home, or any other way the user leaves, brings the locker back until it is unlocked. */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (!suppressOverride)
			startActivity(new Intent(this, getClass()));
	}

	protected abstract void setClockText(String time, Date now);

	protected abstract void setBatteryState(int batteryScale, boolean isCharging,
			boolean isCharged);

	protected abstract void setNotificationCounts(int numMessages, int numEmails);
}
