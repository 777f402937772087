/*
 * Exercises the lock screen activity: the time and date text, the switch between 24- and 12-hour
 * clocks on a minute tick, drags that either finish it or leave it open, and that back is ignored
 * while leaving starts it again. Each test calls lock() first, which keeps the controller so that
 * drag() and userLeaving() act on the same instance.
 */
package com.blogspot.gartarex.iphone5slockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by lock(); drag() and the userLeaving calls read it, so lock() must run first in each
	 * test.
	 */
	private ActivityController<LockerActivity> locker;

	private LockerActivity lock() {
		locker = Robolectric.buildActivity(LockerActivity.class).setup();
		return locker.get();
	}

	/** Drags across the lock screen by dx pixels in the given time, then lets the slide run. */
	private void drag(int dx, long millis) {
		// Touches go to the main layout, which takes the swipe.
		View layout = locker.get().findViewById(R.id.iphone5slockscreen_main_layout);
		// All events share this down time and event times grow from it, so speed is dx over
		// millis: -250 px in 1000 ms is 250 px per second.
		long down = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, 300, 0));
		// Ten evenly spaced moves: for dx 60 and millis 50, step i is at x 150 + 6i and time down
		// + 5i.
		for (int i = 1; i <= 10; i++)
			layout.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * i / 10,
					MotionEvent.ACTION_MOVE, 150 + dx * i / 10, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP,
				150 + dx, 300, 0));
		// Idling the main looper for one simulated second lets any posted slide finish before the
		// asserts read isFinishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void showsTimeAndDateAndTicksEveryMinute() {
		// TIME_12_24 set to "24" makes DateFormat.is24HourFormat true, so the clock uses the H:mm
		// pattern.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		LockerActivity activity = lock();
		TextView time = (TextView) activity.findViewById(R.id.iphone5slockscreen_time);
		TextView date = (TextView) activity.findViewById(R.id.iphone5slockscreen_date);
		assertEquals(new SimpleDateFormat("H:mm").format(new Date()), time.getText().toString());
		assertEquals(new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(new Date()),
				date.getText().toString());

		// Changing the setting and then sending TIME_TICK shows the clock is reformatted on each
		// tick, not only on resume.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// The broadcast reaches the receiver through the main looper, which must be idled before
		// the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new SimpleDateFormat("h:mm").format(new Date()), time.getText().toString());
	}

	@Test
	public void longDragClosesItForGood() {
		LockerActivity activity = lock();
		// A 250 px drag to the left over a full second is slow but long enough to finish the
		// activity.
		drag(-250, 1000);
		assertTrue(activity.isFinishing());
		// Once unlocked, leaving must not start the lock screen again, so no activity start is
		// recorded.
		locker.userLeaving();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shortDragSpringsBack() {
		LockerActivity activity = lock();
		// 60 px over two seconds is neither far nor fast enough, so the screen stays.
		drag(60, 2000);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void quickFlickClosesItOnlyToTheRight() {
		LockerActivity activity = lock();
		// A 60 px flick in 50 ms is fast, yet to the left it does not finish the screen; the same
		// flick to the right does.
		drag(-60, 50);
		assertFalse(activity.isFinishing());
		drag(60, 50);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeBringsItBackAndBackDoesNothing() {
		LockerActivity activity = lock();
		// Back is swallowed while locked, and leaving, as Home does, starts the same activity
		// class again.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		locker.userLeaving();
		assertEquals(LockerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
