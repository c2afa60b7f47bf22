package com.rennorio.crazybricks.dialogs;

import com.badlogic.gdx.utils.Json;

import com.rennorio.crazybricks.settings.Ads;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.data.state.EntryInfo;
import com.rennorio.crazybricks.ui.game.RegionActor;

import d.a.a.v.n;

/**
 * Banner that shows one ad image picked from the stored ads and passes the ad's url to
 * Ads.openStore when tapped.
 */
public class BannerAd extends RegionActor {

    private n texture;
    private int posX;
    private int posY;
    private String url;

    public BannerAd(int posX, int posY) {
        super(null);
        this.posX = posX;
        this.posY = posY;
        // The url is read when the tap happens, so it is whatever loadBanner last set, and it
        // stays null if no ad entry was used.
        k(new d.a.a.y.a.g() {
            @Override
            public boolean i(d.a.a.y.a.f_2 event, float x, float y, int pointer, int button) {
                Ads.openStore(url);
                return true;
            }
        });
        // j0(false) stays in effect until setBanner calls j0(true), which only happens once a
        // texture has been made from a file.
        j0(false);
        loadBanner();
    }

    private void setBanner(d.a.a.u.a_2 file) {
        texture = new n(file);
        // The region is placed at the posX, posY given to the constructor.
        setRegionAt(new com.badlogic.gdx.graphics.g2d.n(texture, texture.U(), texture.R()), posX, posY);
        j0(true);
    }

    // Picks a random ad from the preferences and shows its banner, downloading the image when it isn't cached yet
    private void loadBanner() {
        try {
            Json json = new Json();
            String[] ads = json.fromJson(String[].class, GamePrefs.prefs.getString("ads"));
            if (ads != null && ads.length > 0) {
                int index = com.badlogic.gdx.math.f_2.i(ads.length - 1);
                String key = ads[index];
                // A missing or malformed entry throws somewhere in this block and is only logged
                // by the outer catch, leaving the banner without an image.
                final EntryInfo entryInfo = json.fromJson(EntryInfo.class, GamePrefs.prefs.getString("ad_"+key));
                // Here author is what both the cache file name and the download request come from,
                // and description is the store url. An entry with a null or empty author shows
                // nothing.
                if (entryInfo.author != null && entryInfo.author.length()>0) {
                    url = entryInfo.description;
                    // This path must be built the same way as in the download callback, or a
                    // downloaded image would never be found on a later load.
                    d.a.a.u.a_2 file = d.a.a.i.e.local("ads/"+Ads.fileNameOf(entryInfo.author));
                    if (file.exists()) {
                        setBanner(file);
                    } else {
                        d.a.a.p.a_2 request = new d.a.a.p.a_2("GET");
                        request.i(entryInfo.author);
                        d.a.a.i.f.sendHttpRequest(request, new d.a.a.p.c_2() {
                            @Override
                            public void a(d.a.a.p.b_2 httpResponse) {
                                try {
                                    final d.a.a.u.a_2 file = d.a.a.i.e.local("ads/"+Ads.fileNameOf(entryInfo.author));
                                    // The file is fully written before the runnable is posted, so
                                    // setBanner never reads a partial download.
                                    file.write(httpResponse.b(),false);
                                    // The texture is built where postRunnable runs it, not inside
                                    // the response callback.
                                    d.a.a.i.a.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBanner(file);
                                        }
                                    });
                                } catch (Exception e) {
                                    d.a.a.i.a.error("RennoRio-Ads", "Failed to process banner", e);
                                }
                            }

                            @Override
                            public void b(Throwable t) {
                                // Failures are only logged and nothing retries. Since no file was
                                // cached, a later BannerAd downloads again.
                                d.a.a.i.a.error("RennoRio-Ads", "Failed to download banner", t);
                            }

                            @Override
                            public void c() {
                                d.a.a.i.a.log("RennoRio-Ads", "Download banner cancelled");
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            d.a.a.i.a.error("RennoRio-Ads", "Can't show banner ad", e);
        }
    }

}
