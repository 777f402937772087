/*
 * A plain data record for one listed app: its name, icon resource, description and store link.
 */
package com.blogspot.lanrotec.sharedextensions;

public class AppInfo {

	public String description, name, storeLink;

	public int iconResId;

	public AppInfo(String name, int iconResId, String description, String storeLink) {

		this.name = name;
		this.iconResId = iconResId;
		this.description = description;
		this.storeLink = storeLink;

	}
}
