package com.rennorio.crazybricks.dialogs;

import static com.rennorio.crazybricks.settings.ScreenScale.scaleForPlatform;

import com.badlogic.gdx.utils.Json;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.settings.Ads;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.data.state.EntryInfo;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.RegionActor;

import d.a.a.v.n;
import d.a.a.y.a.l.j;

/**
 * Not an actor itself. It adds a backdrop, an image panel and a close button to parent and
 * switches all three together.
 */
public class FullAdDialog {

    private d.a.a.y.a.k.e_2 background;
    private RegionActor panel;
    private ActionButton closeButton;
    private n texture;
    private CrazyBricksGame game;
    private String adUrl;

    public FullAdDialog(com.badlogic.gdx.utils.a_2<d.a.a.y.a.l.d_2> frames, d.a.a.y.a.h parent, CrazyBricksGame game) {
        this.game = game;
        panel = new RegionActor(null);
        // Tapping the image opens the store and then hides the whole ad.
        panel.k(new d.a.a.y.a.l.c_2() {
            @Override
            public void l(d.a.a.y.a.f_2 event, float x, float y) {
                Ads.openStore(adUrl);
                hideAd();
            }
        });
        closeButton = new ActionButton(frames.get(0), frames.get(1)) {
            @Override
            public void onClick() {
                hideAd();
            }
        };
        // The background has to exist before hideAd below, which calls j0 on it.
        createBackground(parent.U());
        parent.z(background);
        parent.z(panel);
        parent.z(closeButton);
        closeButton.f0(scaleForPlatform(170),scaleForPlatform(248));
        // Everything starts hidden. loadAd may call showAd right away when the image is already
        // cached.
        hideAd();
        loadAd();
    }

    private void showAd(d.a.a.u.a_2 file) {
        texture = new n(file);
        panel.setRegion(new com.badlogic.gdx.graphics.g2d.n(texture, texture.U(), texture.R()));
        // The panel is 400 by 597 with its corner at -200, -319 (before scaling), so it spans -200
        // to 200 across and -319 to 278 up. The close button at 170, 248 falls inside its
        // top-right corner.
        panel.Y(scaleForPlatform(-200), scaleForPlatform(-319), scaleForPlatform(400), scaleForPlatform(597));
        background.j0(true);
        panel.j0(true);
        closeButton.j0(true);
    }

    private void hideAd() {
        background.j0(false);
        panel.j0(false);
        closeButton.j0(false);
    }

    // Dimmed backdrop covering the whole screen behind the ad
    private void createBackground(com.badlogic.gdx.utils.w0.d_2 screen) {
        background = new d.a.a.y.a.k.e_2();
        // Black at 0.7 alpha, so the game stays faintly visible behind the ad.
        background.q0(new j(Assets.rectTint).s(new d.a.a.v.b_2(0, 0, 0, 0.7f)));
        // Offset by half its size so it is centered on 0, 0, the same origin the panel uses. For
        // example, 800 by 480 spans -400 to 400 and -240 to 240.
        background.Y(-screen.i() * 0.5f, -screen.h() * 0.5f, screen.i(), screen.h());
    }

    // Picks a random ad from the preferences and shows it unless isInstalled reports it for its target,
    // downloading the image when it isn't cached yet
    private void loadAd() {
        try {
            Json json = new Json();
            String[] ads = json.fromJson(String[].class, GamePrefs.prefs.getString("ads"));
            if (ads != null && ads.length > 0) {
                int index = com.badlogic.gdx.math.f_2.i(ads.length - 1);
                String key = ads[index];
                final EntryInfo entryInfo = json.fromJson(EntryInfo.class, GamePrefs.prefs.getString("ad_"+key));
                // Unlike BannerAd, the image source here is version, so an entry with an empty
                // version never gets a full ad.
                if (entryInfo.version != null && entryInfo.version.length()>0) {
                    adUrl = entryInfo.description;
                    // adUrl is set before this check, but returning here skips the download and
                    // showAd entirely.
                    if (game.getAdServices().isInstalled(adUrl)) return;
                    final d.a.a.u.a_2 file = d.a.a.i.e.local("ads/"+Ads.fileNameOf(entryInfo.version));
                    if (file.exists()) {
                        showAd(file);
                    } else {
                        d.a.a.p.a_2 request = new d.a.a.p.a_2("GET");
                        request.i(entryInfo.version);
                        d.a.a.i.f.sendHttpRequest(request, new d.a.a.p.c_2() {
                            @Override
                            public void a(d.a.a.p.b_2 httpResponse) {
                                try {
                                    // Same path as the cache check above, so the next load finds
                                    // this file.
                                    final d.a.a.u.a_2 file = d.a.a.i.e.local("ads/"+Ads.fileNameOf(entryInfo.version));
                                    file.write(httpResponse.b(),false);
                                    d.a.a.i.a.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            showAd(file);
                                        }
                                    });
                                } catch (Exception e) {
                                    d.a.a.i.a.error("RennoRio-Ads", "Failed to process full ad", e);
                                }
                            }

                            @Override
                            public void b(Throwable t) {
                                // Only logged. Nothing is shown and no retry happens.
                                d.a.a.i.a.error("RennoRio-Ads", "Failed to download full ad", t);
                            }

                            @Override
                            public void c() {
                                d.a.a.i.a.log("RennoRio-Ads", "Download full ad cancelled");
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            d.a.a.i.a.error("RennoRio-Ads", "Can't show full ad", e);
        }
    }
}
