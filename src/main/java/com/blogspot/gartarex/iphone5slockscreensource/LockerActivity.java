/*
 * Shows a lock screen with the time, the date and a shimmering slide hint over a wallpaper, and
 * finishes when the user drags the whole layout sideways far enough or fast enough. Touches on the
 * main layout go to the gesture detector, whose onDown and onScroll callbacks feed the velocity
 * tracker and move the layout by dragOffset. On release, settleSlide either slides the layout off
 * screen and finishes, or springs it back. A background thread sweeps a gradient band across the
 * hint text by posting shader updates to the UI thread until onDestroy sets running to false.
 */
package com.blogspot.gartarex.iphone5slockscreensource;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blogspot.gartarex.lockingframework.AbstractLocker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockerActivity extends AbstractLocker implements
		GestureDetector.OnGestureListener {

	private TextView timeView;
	private TextView dateView;
	private TextView slideTextView;
	private GestureDetector gestureDetector;
	private RelativeLayout mainLayout;

	private VelocityTracker velocityTracker;
	private Thread shimmerThread;

	private boolean running = true;
	/**
	 * Left and right edges of the shimmer band in pixels. The thread moves both edges by the same
	 * step, so the band keeps its width.
	 */
	private int shimmerStart = -132;
	private int shimmerEnd = 0;
	private boolean shimmerDisabled = false;

	/**
	 * Horizontal shift of the layout in pixels, positive to the right. onScroll builds it up and
	 * settleSlide reads it.
	 */
	private int dragOffset = 0;
	private int screenWidth = 0;
	/**
	 * This is a quarter of the screen width. The release check doubles it, so a slow drag must
	 * pass half the screen.
	 */
	private int swipeThreshold = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locker);

		timeView = (TextView) findViewById(R.id.iphone5slockscreen_time);
		dateView = (TextView) findViewById(R.id.iphone5slockscreen_date);
		slideTextView = (TextView) findViewById(R.id.iphone5slockscreen_slide_text);

		ImageView imageView = (ImageView) findViewById(R.id.iphone5slockscreen_main_image_background);
		ImageView imageFilter = (ImageView) findViewById(R.id.iphone5slockscreen_background_filter);
		imageFilter.setAlpha(25);

		// A wallpaperId of zero picks the bundled default, a positive value is used as a drawable
		// id, and a negative value keeps the layout's own image.
		if (wallpaperId == 0) {
			imageView.setImageResource(R.drawable.backgrounddefault);
		} else if (wallpaperId > 0) {
			imageView.setImageResource(wallpaperId);
		}

		mainLayout = (RelativeLayout) findViewById(R.id.iphone5slockscreen_main_layout);

		// Font path
		String fontPath = "fonts/Roboto-Thin.ttf";
		String fontPath2 = "fonts/Roboto-Light.ttf";
		String fontPath3 = "fonts/HelveticaNeue-Roman.otf";
		String fontPath4 = "fonts/Helvetica-Ultra-light.ttf";

		// Loading Font Face
		Typeface typeFaceRoboto = Typeface.createFromAsset(getAssets(),
				fontPath);
		Typeface typeFaceRoboto2 = Typeface.createFromAsset(getAssets(),
				fontPath2);
		Typeface typeFace3 = Typeface.createFromAsset(getAssets(), fontPath3);
		Typeface typeFace4 = Typeface.createFromAsset(getAssets(), fontPath4);

		// Applying font
		timeView.setTypeface(typeFaceRoboto);
		dateView.setTypeface(typeFaceRoboto2);
		slideTextView.setTypeface(typeFaceRoboto2);
		slideTextView.getPaint().setAlpha(50);

		gestureDetector = new GestureDetector(this, this);
		startShimmer();

		screenWidth = screenMetrics.widthPixels;
		// On a screen 1080 pixels wide this gives 270, so a slow release needs more than 540
		// pixels of drag.
		swipeThreshold = screenWidth / 4;

		velocityTracker = VelocityTracker.obtain();
		mainLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				final int action = event.getAction();
				// Feeding the detector first lets onDown and onScroll update dragOffset and the
				// tracker before the release is judged below.
				onTouchEvent(event);
				switch (action) {
				case MotionEvent.ACTION_UP:

					// Units of 1000 give pixels per second. Only a positive, rightward speed above
					// 100 counts, so a quick flick to the left still has to pass the distance
					// test.
					velocityTracker.computeCurrentVelocity(1000);
					float xVelocity = velocityTracker.getXVelocity();
					if (xVelocity > 100) {
						suppressOverride = true;
						settleSlide(suppressOverride);
					} else if (dragOffset > swipeThreshold * 2
							|| dragOffset < -(swipeThreshold * 2)) {
						suppressOverride = true;
						settleSlide(suppressOverride);
					} else {
						settleSlide(false);
					}

					velocityTracker.clear();
					break;

				case MotionEvent.ACTION_CANCEL:
					// The tracker is freed here and is obtained again by onDown on the next press.
					velocityTracker.recycle();
					velocityTracker = null;
					break;
				}

				return true;
			}

		});

	}

	private void startShimmer() {
		shimmerThread = new Thread(new Runnable() {

			@Override
			public void run() {

				float density = screenMetrics.density;
				// Positions are scaled from dp to pixels. At density 2 the band starts at -264
				// with its right edge at 0 and moves 26 pixels every 75 ms. After 21 ticks the
				// edges reach 282 and 546, past 264 and 528, so the band resets and pauses for a
				// second.
				final int startX = Math.round(-132 * density);
				final int endX = Math.round(132 * density);
				final int endOffset = Math.round(264 * density);
				final int step = Math.round(13 * density);
				shimmerStart = startX;
				while (running) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// When shimmer is disabled, the band is parked at its start and the
							// shader is removed, so the text draws with its plain paint.
							if (!shimmerDisabled) {
								applyGradient(shimmerStart, shimmerEnd);
							} else {
								shimmerStart = startX;
								shimmerEnd = 0;
								slideTextView.invalidate();
								slideTextView.getPaint().setShader(null);
							}
						}
					});

					try {
						if (shimmerStart >= endX && shimmerEnd >= endOffset) {
							shimmerStart = startX;
							shimmerEnd = 0;
							Thread.sleep(1000);

						} else {
							shimmerStart = shimmerStart + step;
							shimmerEnd = shimmerEnd + step;
							Thread.sleep(75);
						}

					} catch (InterruptedException e) {
						// onDestroy interrupts this thread, so a sleeping loop exits here instead
						// of waiting for the next running check.
						break;
					}

				}

			}

		});

		shimmerThread.start();
	}

	/**
	 * The five colour stops are spread evenly, grey to white to grey. CLAMP paints everything
	 * outside the band in the edge grey, so only the band looks lit.
	 */
	private synchronized void applyGradient(int startX, int endX) {
		slideTextView.invalidate();
		LinearGradient linearGradient = new LinearGradient(startX, 0, endX, 0,
				new int[] { Color.parseColor("#CECECE"),
						Color.parseColor("#EDEDED"),
						Color.parseColor("#FFFFFF"),
						Color.parseColor("#EDEDED"),
						Color.parseColor("#CECECE")
				}, null, Shader.TileMode.CLAMP);
		slideTextView.getPaint().setShader(linearGradient);
	}

	@Override
	protected void onDestroy() {
		running = false;
		if (shimmerThread != null) {
			shimmerThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the sweep each time the activity returns to the foreground.
		shimmerStart = -132;
		shimmerEnd = 0;
	}

	@Override
	protected void setBatteryState(int batteryScale, boolean isCharging,
			boolean isCharged) {

	}

	@Override
	protected void setNotificationCounts(int numMessages, int numEmails) {

	}

	@Override
	protected void setClockText(String hours, Date date) {
		timeView.setText(hours);
		// The date is always formatted in US English, whatever the device locale, as full weekday,
		// full month name and day of month.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d",
				Locale.US);
		String dateString = dateFormat.format(date);
		dateView.setText(dateString);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// The tracker is null after ACTION_CANCEL has recycled it. The down event becomes its
		// first sample, and returning true lets the detector go on to report scrolls.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
		velocityTracker.addMovement(event);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// GestureDetector reports distanceX as previous x minus current x, so subtracting it moves
		// the layout with the finger. For example, an offset of 100 and a distanceX of -12.7,
		// truncated to -12, give 112.
		int distanceXInt = (int) distanceX;
		slideTo(dragOffset, dragOffset - distanceXInt);
		dragOffset = dragOffset - distanceXInt;
		velocityTracker.addMovement(e2);
		return true;

	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private void slideTo(int fromX, int toX) {
		// A zero-length animation with fill-after jumps the layout to the new offset and keeps it
		// there.
		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(0);
		mainLayout.startAnimation(animation);

	}

	private void settleSlide(final boolean slideOff) {
		Animation animation = null;

		if (slideOff) {
			// An offset of exactly zero slides off to the right.
			if (dragOffset >= 0) {
				animation = new TranslateAnimation(dragOffset, screenWidth, 0,
						0);
			} else {
				animation = new TranslateAnimation(dragOffset, -screenWidth, 0,
						0);
			}

		} else {
			animation = new TranslateAnimation(dragOffset, 0, 0, 0);
			// The offset is reset as the spring-back starts, so the next drag begins from zero.
			dragOffset = 0;
		}
		animation.setFillAfter(true);
		if (slideOff) {
			animation.setDuration(250);
			animation.setInterpolator(AnimationUtils.loadInterpolator(this,
					android.R.anim.accelerate_interpolator));

		} else {
			animation.setDuration(250);
			animation.setInterpolator(AnimationUtils.loadInterpolator(this,
					android.R.anim.decelerate_interpolator));
		}
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only a slide-off finishes the activity, once the layout has left the screen.
				if (slideOff) {
					finish();
				}

			}
		});
		mainLayout.startAnimation(animation);

	}

}
