package com.rennorio.crazybricks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.settings.Ads;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;

/**
 * Black screen used on game load when assets and the positions of the objects
 * are loaded.
 * 
 */
public class LoadingScreen extends GameScreenBase {
    /**
     * Picks which assets show swaps and which screen render opens.
     */
    private byte nextScreenId;

    /* Visuals */
    private SpriteBatch batch;
    private Sprite logo;
    private OrthographicCamera camera;

    /* Layout */
    private Viewport viewport;

    public LoadingScreen(CrazyBricksGame game, byte nextScreenId) {
        super(game);

        this.nextScreenId = nextScreenId;

        this.batch = new SpriteBatch();

        // This screen takes all input while assets load.
        Gdx.input.setInputProcessor(this);

        this.game.getGameServices().setEnabled(true);
    }

    private String atlasPath(String name) {
        // For width 720 and name "game", the path is "packs/<platform>/720/game_720.atlas".
        return "packs/" + GameSettings.platform + "/" + GameSettings.referenceWidth + "/" + name + "_" + GameSettings.referenceWidth + ".atlas";
    }

    private void createViewport() {
        this.camera = new OrthographicCamera();

        switch (GameSettings.referenceWidth) {
            case 480:
                this.viewport = new ExtendViewport(480, 640, 600, 854, this.camera);
                break;
            case 720:
                this.viewport = new ExtendViewport(720, 960, 900, 1280, this.camera);
                break;
            case 768:
                this.viewport = new FitViewport(768, 1024, this.camera);
                break;
            default:
                this.viewport = new ExtendViewport(1080, 1440, 1350, 1920, this.camera);
                break;

        }
    }

    /**
     * With centerCamera false, the camera stays at the origin, so the logo drawn around (0,0) sits
     * at the screen centre.
     */
    @Override
    public void resize(int width, int height) {
        this.viewport.update(width, height, false);
        // The batch takes the new projection after every viewport update.
        this.batch.setProjectionMatrix(this.camera.combined);
    }

    @Override
    public void show() {
        // Prepare the loading screen
        game.getAssetManager().load(atlasPath("loading"), TextureAtlas.class);
        // Loaded at once, because the logo is needed on the first frame.
        game.getAssetManager().finishLoading();

        TextureAtlas loadingAtlas = game.getAssetManager().get(atlasPath("loading"), TextureAtlas.class);
        this.logo = new Sprite(loadingAtlas.findRegion("loading"));
        this.logo.setSize(this.logo.getRegionWidth(), this.logo.getRegionHeight());
        this.logo.setPosition(-this.logo.getRegionWidth() / 2, -this.logo.getRegionHeight() / 2);

        createViewport();

        // Case 1 swaps menu assets for game assets, and 0, 3 and 4 swap game assets for menu
        // assets. Case 2 adds menu assets without unloading anything. Case 5 adds game assets and
        // keeps the menu atlas.
        switch (this.nextScreenId) {
            case 1:
                // Swap the menu assets for the game assets
                game.getAssetManager().unload(atlasPath("menu"));
                Assets.disposeMenuFonts();

                game.getAssetManager().load(atlasPath("game"), TextureAtlas.class);
                Assets.queueGameSounds(game.getAssetManager());
                game.getAssetManager().load("i18n/game", I18NBundle.class);
                break;
            case 2:
                game.getAssetManager().load(atlasPath("share"), TextureAtlas.class);
                game.getAssetManager().load(atlasPath("menu"), TextureAtlas.class);
                game.getAssetManager().load("i18n/menu", I18NBundle.class);
                game.getAssetManager().load("sounds/button_click.mp3", Sound.class);
                break;
            case 0:
            case 3:
            case 4:
                // Swap the game assets for the menu assets
                game.getAssetManager().unload(atlasPath("game"));
                game.getAssetManager().unload("i18n/game");
                Assets.disposeGameAssets();
                Assets.unloadGameSounds(game.getAssetManager());

                game.getAssetManager().load(atlasPath("menu"), TextureAtlas.class);
                game.getAssetManager().load("i18n/menu", I18NBundle.class);
                break;
            case 5:
                game.getAssetManager().load(atlasPath("game"), TextureAtlas.class);
                Assets.queueGameSounds(game.getAssetManager());
                game.getAssetManager().load("i18n/game", I18NBundle.class);
                break;
            default:
                break;
        }
    }

    /**
     * @see com.badlogic.gdx.Screen#render(float)
     */
    @Override
    public void render(float delta) {
        // Check if the queued assets have finished loading
        if (game.getAssetManager().update()) {
            // Load the next screen
            switch (this.nextScreenId) {
                case 1:
                case 5:
                    // Load all immediate asset sets that we will need
                    Assets.loadGameAssets(game.getAssetManager(), atlasPath("game"));
                    game.setScreen(new GameScreen(game));
                    break;
                case 3:
                    // Load all immediate asset sets that we will need
                    Assets.loadMenuAssets(game.getAssetManager(), atlasPath("menu"));
                    game.setScreen(new LevelSelectScreen(game));
                    break;
                case 4:
                    // Load all immediate asset sets that we will need
                    Assets.loadMenuAssets(game.getAssetManager(), atlasPath("menu"));
                    game.setScreen(new OptionsScreen(game));
                    break;
                case 0:
                case 2:

                    // Load all immediate asset sets that we will need
                    Assets.loadDialogAssets(game.getAssetManager(), atlasPath("share"));
                    Assets.loadMenuAssets(game.getAssetManager(), atlasPath("menu"));

                    // Determine if the user can resume a game
                    try {
                        // Set true first, then cleared if restoring the saved game throws. The
                        // exception is printed and not rethrown.
                        GameSettings.resumeAvailable = true;
                        GamePrefs.restoreSavedGame(); // read the values from
                                                      // preferences
                    } catch (Exception ex) {
                        System.out.println(ex);
                        GameSettings.resumeAvailable = false;
                    }
                    // Fetched after restoreSavedGame, whose version reset clears the whole store
                    Ads.loadAds();

                    // Start the main menu
                    game.setScreen(new MainMenuScreen(game));
                    break;
                default:
                    break;
            }
        }

        // Clear the screen with a black background
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Draw the loading logo
        this.batch.begin();
        this.batch.disableBlending();

        this.logo.draw(this.batch);

        this.batch.end();
    }

    /**
     * render goes on drawing the logo after it opens the next screen, and each transition makes a
     * new loading screen, so the batch is freed once this frame is done.
     */
    @Override
    public void hide() {
        Gdx.app.postRunnable(this.batch::dispose);
    }
}
