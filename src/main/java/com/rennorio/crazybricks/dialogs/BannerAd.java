/*
 * Shows one randomly chosen ad image as a touchable actor, and a touch passes the ad's url to
 * Ads.openStore. The constructor registers the touch listener, hides the actor and then calls
 * loadBanner. loadBanner reads a JSON array of ad keys from the "ads" preference, picks one, and
 * reads that ad's EntryInfo from "ad_" plus the key. It then builds the texture from a cached file
 * under ads/, or downloads the image from entryInfo.author, writes it to that file and posts
 * setBanner back to the render thread. The actor stays hidden until setBanner runs, so any failure
 * along the way leaves it hidden and logged.
 */
package com.rennorio.crazybricks.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;

import com.rennorio.crazybricks.settings.Ads;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.data.state.EntryInfo;
import com.rennorio.crazybricks.ui.game.RegionActor;

public class BannerAd extends RegionActor {

    /**
     * Created in setBanner from the chosen image file; each call to setBanner makes a new Texture.
     */
    private Texture texture;
    private int bannerWidth;
    private int bannerHeight;
    /**
     * Assigned from entryInfo.description in loadBanner before the image is read or requested.
     */
    private String url;

    public BannerAd(int bannerWidth, int bannerHeight) {
        super(null);
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A hidden actor gets no touches, and setBanner is reached only after url has been
                // assigned, so url is set by the time this runs.
                Ads.openStore(url);
                // Returning true claims the touch, so this actor receives the rest of that
                // pointer's events.
                return true;
            }
        });
        // setVisible(false) stays in effect until setBanner calls setVisible(true), which only happens once a
        // texture has been made from a file.
        setVisible(false);
        // Runs last, after the listener and the hidden state are in place, because the image may
        // already be cached and become visible at once.
        loadBanner();
    }

    private void setBanner(FileHandle file) {
        // Building a Texture needs the GL context, which is why the download path posts this call
        // to the render thread.
        texture = new Texture(file);
        // The region is sized to the bannerWidth and bannerHeight given to the constructor.
        setRegionWithSize(new TextureRegion(texture, texture.getWidth(), texture.getHeight()), bannerWidth, bannerHeight);
        setVisible(true);
    }

    // Picks a random ad from the preferences and shows its banner, downloading the image when it isn't cached yet
    private void loadBanner() {
        try {
            Json json = new Json();
            // Any parse failure here or below falls into the outer catch, so the banner simply
            // stays hidden.
            String[] ads = json.fromJson(String[].class, GamePrefs.prefs.getString("ads"));
            if (ads != null && ads.length > 0) {
                // MathUtils.random(int) includes both ends, so with 3 keys the index is 0, 1 or 2.
                int index = MathUtils.random(ads.length - 1);
                String key = ads[index];
                final EntryInfo entryInfo = json.fromJson(EntryInfo.class, GamePrefs.prefs.getString("ad_"+key));
                // Without a non-empty author there is no image address, so nothing is loaded and
                // the actor stays hidden.
                if (entryInfo.author != null && entryInfo.author.length()>0) {
                    url = entryInfo.description;
                    // The cache name comes from the download address through Ads.fileNameOf, so
                    // the same address finds the same file on later loads.
                    FileHandle file = Gdx.files.local("ads/"+Ads.fileNameOf(entryInfo.author));
                    if (file.exists()) {
                        setBanner(file);
                    } else {
                        Net.HttpRequest request = new Net.HttpRequest("GET");
                        request.setUrl(entryInfo.author);
                        // The listener's methods are called off the render thread, so only file
                        // writing and logging happen here directly.
                        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                try {
                                    // An error answer is not cached, so a later load asks again.
                                    if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK) throw new GdxRuntimeException("HTTP status " + httpResponse.getStatus().getStatusCode());
                                    final FileHandle file = Gdx.files.local("ads/"+Ads.fileNameOf(entryInfo.author));
                                    // false overwrites any partial file left by an earlier attempt
                                    // instead of appending to it.
                                    file.write(httpResponse.getResultAsStream(),false);
                                    // Hands setBanner to the render thread, where the Texture can
                                    // be created.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBanner(file);
                                        }
                                    });
                                } catch (Exception e) {
                                    // Covers write errors and non-OK answers; the actor remains
                                    // hidden.
                                    Gdx.app.error("RennoRio-Ads", "Failed to process banner", e);
                                }
                            }

                            @Override
                            public void failed(Throwable t) {
                                Gdx.app.error("RennoRio-Ads", "Failed to download banner", t);
                            }

                            @Override
                            public void cancelled() {
                                Gdx.app.log("RennoRio-Ads", "Download banner cancelled");
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Gdx.app.error("RennoRio-Ads", "Can't show banner ad", e);
        }
    }

}
