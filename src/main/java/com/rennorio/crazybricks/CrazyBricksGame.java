/*
 * Boots the game. create loads saved preferences and stores the window's aspect ratio and a
 * reference width in the static GameSettings. It then builds the shared AssetManager and opens the
 * loading screen. The two service objects arrive through the constructor and, like the manager,
 * are handed out by getters. dispose frees the screen, the static assets and the manager, in that
 * order.
 */
package com.rennorio.crazybricks;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.services.GameServices;
import com.rennorio.crazybricks.services.PlatformFeatures;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;

/**
 * The game: holds the asset manager and the platform's services that every screen reaches.
 */
public class CrazyBricksGame extends Game {
    private final GameServices gameServices;
    private final PlatformFeatures adServices;
    /**
     * Stays null until create runs, so getAssetManager returns null before then.
     */
    private AssetManager assetManager;

    public CrazyBricksGame(GameServices gameServices, PlatformFeatures adServices) {
        this.gameServices = gameServices;
        this.adServices = adServices;
    }

    @Override
    public void create() {
        GamePrefs.loadSettings();

        int width = Gdx.graphics.getWidth();
        // The cast comes first so the division is in floating point: an 800-high, 480-wide window
        // gives 1.667 rather than the integer 1.
        GameSettings.aspectRatio = (float) Gdx.graphics.getHeight() / width;
        // The nearest reference width at or above the window's, 1080 for anything wider
        if (width <= 480) {
            GameSettings.referenceWidth = 480;
        } else if (width <= 720) {
            GameSettings.referenceWidth = 720;
        } else if (width <= 768) {
            GameSettings.referenceWidth = 768;
        } else {
            GameSettings.referenceWidth = 1080;
        }

        this.assetManager = new AssetManager();
        setScreen(new LoadingScreen(this, (byte) 2));
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first, so the screen stops before the assets it
        // may draw with are freed.
        super.dispose();
        Assets.disposeAll();
        this.assetManager.dispose();
    }

    public AssetManager getAssetManager() {
        return this.assetManager;
    }

    public GameServices getGameServices() {
        return this.gameServices;
    }

    public PlatformFeatures getAdServices() {
        return this.adServices;
    }
}
