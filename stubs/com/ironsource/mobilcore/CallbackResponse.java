// Stand-in for the MobileCore ad SDK's callback, which no package registry serves.
package com.ironsource.mobilcore;

public interface CallbackResponse {

	public enum TYPE {
		CONFIRMED
	}

	public void onConfirmation(TYPE type);
}
