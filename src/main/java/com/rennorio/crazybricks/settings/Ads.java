package com.rennorio.crazybricks.settings;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import com.rennorio.crazybricks.data.state.EntryInfo;

import d.a.a.p;

/**
 * Fetches the house ad list, stores each entry in preferences under "ad_" plus its name, and
 * caches its images under local "ads/".
 */
public class Ads {

	public static void loadAds() {
		// ads_expire is kept in milliseconds, so adding it to ads_date compares directly with
		// currentTimeMillis.
		long lastUpdate = GamePrefs.prefs.getLong("ads_date", 0L);
		long updateTimer = GamePrefs.prefs.getLong("ads_expire", 0L);
		long currentTime = System.currentTimeMillis();

		// Refresh the cached ad list only when it has never been loaded or has expired
		if(lastUpdate == 0 || (lastUpdate + updateTimer < currentTime)) {

			// Cleared before the request is sent, so a failed or cancelled load leaves no cached
			// images; ads_date is then not updated and the next call tries again.
			d.a.a.i.e.local("ads/").emptyDirectory();

			p.a_2 request = new p.a_2("GET");
			request.i("https://ads.example/ads/crazybricks-" + GameSettings.platform.toString() + ".json");
			d.a.a.i.f.sendHttpRequest(request, new p.c_2() {
				@Override
				public void a(p.b_2 httpResponse) {
					try {
						String resultKey = httpResponse.a();
						JsonValue root = new JsonReader().parse(resultKey);

						// In minutes: an expire of 30 is stored as 30 × 60 × 1000 = 1,800,000 ms.
						long expire = root.v("expire");
						JsonValue values = root.r("ads");

						String[] names = new String[values.t];
						Json json = new Json();
						int idx = 0;
						for(JsonValue key : root.r("ads")) {
							String title = key.y("name");
							String link = key.y("link");
							String first = key.y("banner");
							String second = key.y("full");

							EntryInfo ads = new EntryInfo(title, link, first, second);
							downloadImage(ads.author);
							downloadImage(ads.version);
							names[idx ++] = ads.title;
							// Duplicate names overwrite the earlier stored entry, while the names
							// array keeps both.
							GamePrefs.prefs.putString("ad_" + ads.title, json.toJson(ads, EntryInfo.class));
						}

						// The expiry is given in minutes
						GamePrefs.prefs.putLong("ads_expire", expire * 60L * 1000L);
						GamePrefs.prefs.putLong("ads_date", System.currentTimeMillis());
						GamePrefs.prefs.putString("ads", json.toJson(names, String[].class));
						// An exception anywhere above skips the timestamp and this flush, so a
						// partly processed list counts as not loaded.
						GamePrefs.prefs.flush();
					} catch (Exception e) {
						d.a.a.i.a.error("HouseAds", "Failed to process ads", e);
					}
				}

				@Override
				public void b(Throwable t) {
					d.a.a.i.a.error("HouseAds", "Failed to load", t);
				}

				@Override
				public void c() {
					d.a.a.i.a.log("HouseAds", "Load cancelled");
				}
			});
		}
	}

	/**
	 * Each image is fetched on its own; failures are only logged, and nothing waits for the
	 * downloads to finish.
	 */
	public static void downloadImage(final String url) {
		if(url != null && url.length() > 0) {
			p.a_2 request = new p.a_2("GET");
			request.i(url);
			d.a.a.i.f.sendHttpRequest(request, new p.c_2() {
				@Override
				public void a(p.b_2 httpResponse) {
					try {
						d.a.a.i.e.local("ads/" + fileNameOf(url)).write(httpResponse.b(), false);
					} catch (Exception e) {
						d.a.a.i.a.error("HouseAds", "Failed to process image", e);
					}
				}

				@Override
				public void b(Throwable t) {
					d.a.a.i.a.error("HouseAds", "Failed to download", t);
				}

				@Override
				public void c() {
					d.a.a.i.a.log("HouseAds", "Download cancelled");
				}
			});
		}
	}

	/**
	 * Keeps the leading slash: "a/b/banner.png" gives "/banner.png". With no slash, lastIndexOf
	 * returns -1 and substring throws.
	 */
	public static String fileNameOf(String url) {
		return url.substring(url.lastIndexOf("/"));
	}

	/**
	 * Null or empty ids, and platforms other than android and ios, do nothing.
	 */
	public static void openStore(String url) {
		if(url != null && url.length() > 0) {
			try {
				switch(GameSettings.platform) {
				case android:
					// On android, ids containing "/id" go to the iTunes form, and all others use
					// the market scheme.
					if(url.contains("/id")) {
						d.a.a.i.f.openURI("https://itunes.apple.com/us/app/" + url);
					}
					else {
						d.a.a.i.f.openURI("market://details?id=" + url);
					}
					break;
				case ios:
					d.a.a.i.f.openURI("https://itunes.apple.com/us/app/" + url);
					break;
				default:
					break;
				}
			} catch(Exception e) {
				// Any exception while opening falls back to the Play Store web page for the same
				// id.
				d.a.a.i.f.openURI("https://play.google.com/store/apps/details?id=" + url);
			}
		}
	}
}
