/*
 * Shows a full-screen ad made of three actors added straight to the given stage: a dimmed
 * background, an image panel and a close button. The class is not an actor itself; the constructor
 * builds and adds the three actors, hides them and calls loadAd. loadAd picks a random ad key from
 * the "ads" preference, reads its EntryInfo, and skips the ad when game.getAdServices().hasFeature
 * returns true for its url. Otherwise it shows the image from a cached file under ads/, or
 * downloads it from entryInfo.version and posts showAd to the render thread. showAd and hideAd
 * always toggle all three actors together; the close button or a tap on the panel hides them, and
 * the panel tap first calls Ads.openStore.
 */
package com.rennorio.crazybricks.dialogs;

import static com.rennorio.crazybricks.settings.ScreenScale.scaleForPlatform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.settings.Ads;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.data.state.EntryInfo;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.RegionActor;

public class FullAdDialog {

    /**
     * Full-screen dim layer drawn below the panel; built by createBackground.
     */
    private Image background;
    private RegionActor panel;
    private ActionButton closeButton;
    /**
     * Created in showAd; each call to showAd makes a new Texture.
     */
    private Texture texture;
    private CrazyBricksGame game;
    /**
     * Set in loadAd before the hasFeature check, so the panel's click handler sees it whenever the
     * panel is shown.
     */
    private String adUrl;

    public FullAdDialog(Array<Drawable> frames, Stage parent, CrazyBricksGame game) {
        this.game = game;
        panel = new RegionActor(null);
        // clicked fires on a tap released over the panel; it opens the store page and then hides
        // all three actors.
        panel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Ads.openStore(adUrl);
                hideAd();
            }
        });
        // Needs at least two frames; the first two are passed to ActionButton.
        closeButton = new ActionButton(frames.get(0), frames.get(1)) {
            @Override
            public void onClick() {
                hideAd();
            }
        };
        // The background has to exist before hideAd below, which calls setVisible on it.
        createBackground(parent.getViewport());
        // The order of adding sets the drawing order: background at the bottom, then the panel,
        // with the close button on top so it stays visible and touchable over the panel.
        parent.addActor(background);
        parent.addActor(panel);
        parent.addActor(closeButton);
        // Before scaling the panel spans x from -200 to 200 and y from -319 to 278 (-319 + 597),
        // so (170, 248) lies inside its top-right corner.
        closeButton.setPosition(scaleForPlatform(170),scaleForPlatform(248));
        // Everything starts hidden; only showAd makes the actors visible.
        hideAd();
        loadAd();
    }

    private void showAd(FileHandle file) {
        // Texture creation needs the GL context, so the download path reaches here through
        // postRunnable.
        texture = new Texture(file);
        panel.setRegion(new TextureRegion(texture, texture.getWidth(), texture.getHeight()));
        // A 400 by 597 panel with its lower-left corner at (-200, -319) before scaling, which
        // places it around the world origin like the background.
        panel.setBounds(scaleForPlatform(-200), scaleForPlatform(-319), scaleForPlatform(400), scaleForPlatform(597));
        background.setVisible(true);
        panel.setVisible(true);
        closeButton.setVisible(true);
    }

    private void hideAd() {
        background.setVisible(false);
        panel.setVisible(false);
        closeButton.setVisible(false);
    }

    // Dimmed backdrop covering the whole screen behind the ad
    private void createBackground(Viewport viewport) {
        background = new Image();
        // Black at alpha 0.7 over the rectTint region gives the dimming layer.
        background.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0, 0, 0, 0.7f)));
        // Offsets by half the world size so the image covers a viewport centred on the origin; for
        // a 480 by 800 world the bounds are (-240, -400, 480, 800).
        background.setBounds(-viewport.getWorldWidth() * 0.5f, -viewport.getWorldHeight() * 0.5f, viewport.getWorldWidth(), viewport.getWorldHeight());
    }

    // Picks a random ad from the preferences and shows it unless hasFeature reports it for its target,
    // downloading the image when it isn't cached yet
    private void loadAd() {
        try {
            Json json = new Json();
            String[] ads = json.fromJson(String[].class, GamePrefs.prefs.getString("ads"));
            if (ads != null && ads.length > 0) {
                // MathUtils.random(int) includes both ends, so with 4 keys the index is one of 0
                // to 3.
                int index = MathUtils.random(ads.length - 1);
                String key = ads[index];
                final EntryInfo entryInfo = json.fromJson(EntryInfo.class, GamePrefs.prefs.getString("ad_"+key));
                // Unlike BannerAd, the image address here comes from version; without it nothing
                // is loaded and the actors stay hidden.
                if (entryInfo.version != null && entryInfo.version.length()>0) {
                    adUrl = entryInfo.description;
                    // When hasFeature returns true, loadAd returns before reading or downloading
                    // the image, so nothing is shown, although adUrl has already been set.
                    if (game.getAdServices().hasFeature(adUrl)) return;
                    final FileHandle file = Gdx.files.local("ads/"+Ads.fileNameOf(entryInfo.version));
                    if (file.exists()) {
                        showAd(file);
                    } else {
                        Net.HttpRequest request = new Net.HttpRequest("GET");
                        request.setUrl(entryInfo.version);
                        // The listener runs off the render thread, so it only writes the file and
                        // leaves the texture work to showAd.
                        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                try {
                                    // An error answer is not cached, so a later load asks again.
                                    if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK) throw new GdxRuntimeException("HTTP status " + httpResponse.getStatus().getStatusCode());
                                    final FileHandle file = Gdx.files.local("ads/"+Ads.fileNameOf(entryInfo.version));
                                    // false overwrites any file left by an earlier attempt rather
                                    // than appending.
                                    file.write(httpResponse.getResultAsStream(),false);
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            showAd(file);
                                        }
                                    });
                                } catch (Exception e) {
                                    // Covers write errors and non-OK answers; the overlay stays
                                    // hidden.
                                    Gdx.app.error("RennoRio-Ads", "Failed to process full ad", e);
                                }
                            }

                            @Override
                            public void failed(Throwable t) {
                                Gdx.app.error("RennoRio-Ads", "Failed to download full ad", t);
                            }

                            @Override
                            public void cancelled() {
                                Gdx.app.log("RennoRio-Ads", "Download full ad cancelled");
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Gdx.app.error("RennoRio-Ads", "Can't show full ad", e);
        }
    }
}
