/*
 * Keeps a locally cached list of house ads and opens store pages for them. loadAds checks the
 * stored fetch time and expiry in preferences. When the list is stale, it clears the local ads
 * folder and fetches a per-platform JSON list. It then stores each entry as JSON under an "ad_"
 * key along with a list of titles, and starts downloadImage for each entry's images. The fetch and
 * the downloads are asynchronous, so images may still arrive after the preferences are flushed.
 * openStore turns a store id into a platform-specific link.
 */
package com.rennorio.crazybricks.settings;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import com.rennorio.crazybricks.data.state.EntryInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;

public class Ads {

	public static void loadAds() {
		// Both values default to 0, and a stored date of 0 always triggers a fetch.
		long lastUpdate = GamePrefs.prefs.getLong("ads_date", 0L);
		long expireMillis = GamePrefs.prefs.getLong("ads_expire", 0L);
		long currentTime = System.currentTimeMillis();

		// Refresh the cached ad list only when it has never been loaded or has expired
		if(lastUpdate == 0 || (lastUpdate + expireMillis < currentTime)) {

			// The folder is emptied before the request is sent, so if the request fails no cached
			// images remain until a later fetch succeeds.
			Gdx.files.local("ads/").emptyDirectory();

			Net.HttpRequest request = new Net.HttpRequest("GET");
			// The base address can be overridden with the crazybricks.ads.url system property; the
			// platform name selects the file.
			request.setUrl(System.getProperty("crazybricks.ads.url", "https://ads.example/ads/") + "crazybricks-" + GameSettings.platform.toString() + ".json");
			Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					try {
						String responseText = httpResponse.getResultAsString();
						JsonValue root = new JsonReader().parse(responseText);

						long expire = root.getLong("expire");
						JsonValue values = root.get("ads");

						// names is sized from the ads array, so each entry gets one slot in
						// iteration order.
						String[] names = new String[values.size];
						Json json = new Json();
						int idx = 0;
						for(JsonValue adEntry : root.get("ads")) {
							String title = adEntry.getString("name");
							String link = adEntry.getString("link");
							String bannerUrl = adEntry.getString("banner");
							String fullUrl = adEntry.getString("full");

							EntryInfo entry = new EntryInfo(title, link, bannerUrl, fullUrl);
							downloadImage(entry.author);
							downloadImage(entry.version);
							names[idx ++] = entry.title;
							GamePrefs.prefs.putString("ad_" + entry.title, json.toJson(entry, EntryInfo.class));
						}

						// The expiry is given in minutes
						GamePrefs.prefs.putLong("ads_expire", expire * 60L * 1000L);
						// ads_date is written only after every entry has been processed, so an
						// exception before this point leaves the old date and the next loadAds
						// sees the list as stale again. For example, an expire of 30 is stored as
						// 1,800,000 ms.
						GamePrefs.prefs.putLong("ads_date", System.currentTimeMillis());
						// The titles are stored in the same order as the "ad_" entries, so each
						// key can be rebuilt from this list.
						GamePrefs.prefs.putString("ads", json.toJson(names, String[].class));
						GamePrefs.prefs.flush();
					} catch (Exception e) {
						Gdx.app.error("HouseAds", "Failed to process ads", e);
					}
				}

				@Override
				public void failed(Throwable t) {
					Gdx.app.error("HouseAds", "Failed to load", t);
				}

				@Override
				public void cancelled() {
					Gdx.app.log("HouseAds", "Load cancelled");
				}
			});
		}
	}

	public static void downloadImage(final String url) {
		// A null or empty reference is skipped without sending a request.
		if(url != null && url.length() > 0) {
			Net.HttpRequest request = new Net.HttpRequest("GET");
			request.setUrl(url);
			Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					try {
						// An error answer is not cached, so a later load asks again.
						if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK) throw new GdxRuntimeException("HTTP status " + httpResponse.getStatus().getStatusCode());
						// The file name comes from fileNameOf and keeps its leading slash; false
						// means an existing file is overwritten rather than appended to.
						Gdx.files.local("ads/" + fileNameOf(url)).write(httpResponse.getResultAsStream(), false);
					} catch (Exception e) {
						Gdx.app.error("HouseAds", "Failed to process image", e);
					}
				}

				@Override
				public void failed(Throwable t) {
					Gdx.app.error("HouseAds", "Failed to download", t);
				}

				@Override
				public void cancelled() {
					Gdx.app.log("HouseAds", "Download cancelled");
				}
			});
		}
	}

	/**
	 * Returns the tail from the last slash, slash included, so "a/b/c.png" gives "/c.png". A
	 * string with no slash makes lastIndexOf return -1 and substring throw
	 * StringIndexOutOfBoundsException, which downloadImage catches and logs.
	 */
	public static String fileNameOf(String url) {
		return url.substring(url.lastIndexOf("/"));
	}

	public static void openStore(String url) {
		if(url != null && url.length() > 0) {
			try {
				switch(GameSettings.platform) {
				case android:
					if(url.contains("/id")) {
						Gdx.net.openURI("https://itunes.apple.com/us/app/" + url);
					}
					else {
						Gdx.net.openURI("market://details?id=" + url);
					}
					break;
				case ios:
					Gdx.net.openURI("https://itunes.apple.com/us/app/" + url);
					break;
				default:
					break;
				}
			} catch(Exception e) {
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + url);
			}
		}
	}
}
