/*
 * Holds one ad ready for display: its title, downloaded image, store link, the preference key that
 * counts starts, and the start count at which it shows.
 */
package com.blogspot.lanrotec.remoteadloader;

import android.graphics.Bitmap;

public class AdInfo {
	public String title;
	public Bitmap image;
	public String link;
	public String sharedPref;
	public int showAfterXStarts;
	public AdInfo() {

	}
	public AdInfo(String title, Bitmap image, String link, String sharedPref, int showAfterXStarts) {
		this.title = title;
		this.image = image;
		this.link = link;
		this.sharedPref = sharedPref;
		this.showAfterXStarts = showAfterXStarts;
	}
}
