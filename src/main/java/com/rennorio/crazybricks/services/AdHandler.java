/*
 * Ad operations a platform supplies: readiness, interstitial, banner, lifecycle, duration, muting.
 */
package com.rennorio.crazybricks.services;

public interface AdHandler {
	boolean isReady();

	void showInterstitial();

	void hideBanner();

	void pause();

	void resume();

	void setDuration(long duration);

	void setMuted(boolean mute);

	void start();
}
