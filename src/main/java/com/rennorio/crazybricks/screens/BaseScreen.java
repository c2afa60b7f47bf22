/*
 * Builds one or two scene2d stages sized by GameSettings.referenceWidth and placed by an
 * alignment, then runs them each frame and routes input through a shared multiplexer. The
 * constructor must create the stages before setupInput, which registers them for input. Each frame
 * render acts the secondary stage, and only while not paused runs the subclass's onUpdate and acts
 * the main stage. It then clears the screen and draws the main stage under the secondary one.
 * resize recenters the cameras for the alignment, and hide queues both stages for disposal.
 */
package com.rennorio.crazybricks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.dialogs.BannerAd;
import com.rennorio.crazybricks.dialogs.FullAdDialog;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;

public abstract class BaseScreen implements Screen, InputProcessor {
    private Alignment alignment;

    protected CrazyBricksGame game;

    private boolean paused;
    protected Stage stage;
    /**
     * Only the BOTTOM alignment builds this stage; under CENTER it stays null, which is why every
     * use checks it.
     */
    protected Stage secondaryStage;

    protected BannerAd header;
    /**
     * Shared by setupInput; each call appends the processors again rather than replacing them.
     */
    protected InputMultiplexer inputMultiplexer = new InputMultiplexer();

    public BaseScreen(CrazyBricksGame game, Alignment alignment) {
        this.game = game;

        this.alignment = alignment;

        // Build the stages for the chosen alignment
        switch (alignment) {
            // Both stages get the same viewport settings. For example, ExtendViewport(480, 640,
            // 480, 854) keeps the world 480 wide and lets its height grow from 640 up to 854 on
            // taller screens.
            case BOTTOM:
                switch (GameSettings.referenceWidth) {
                    case 480:
                        this.stage = new Stage(new ExtendViewport(480, 640, 480, 854));
                        this.secondaryStage = new Stage(new ExtendViewport(480, 640, 480, 854));
                        break;
                    case 720:
                        this.stage = new Stage(new ExtendViewport(720, 960, 720, 1280));
                        this.secondaryStage = new Stage(new ExtendViewport(720, 960, 720, 1280));
                        break;
                    case 768:
                        // The 768 case uses a FitViewport, so the world stays exactly 768x1024 and
                        // is letterboxed instead of extended.
                        this.stage = new Stage(new FitViewport(768, 1024));
                        this.secondaryStage = new Stage(new FitViewport(768, 1024));
                        break;
                    default:
                        this.stage = new Stage(new ExtendViewport(1080, 1440, 1080, 1920));
                        this.secondaryStage = new Stage(new ExtendViewport(1080, 1440, 1080, 1920));
                        break;
                }
                break;
            // The CENTER viewports also allow the width to grow, for example from 480 up to 600.
            // Only the main stage is built here.
            case CENTER:
                switch (GameSettings.referenceWidth) {
                    case 480:
                        this.stage = new Stage(new ExtendViewport(480, 640, 600, 854));
                        break;
                    case 720:
                        this.stage = new Stage(new ExtendViewport(720, 960, 900, 1280));
                        break;
                    case 768:
                        this.stage = new Stage(new FitViewport(768, 1024));
                        break;
                    default:
                        this.stage = new Stage(new ExtendViewport(1080, 1440, 1350, 1920));
                        break;
                }
                break;
            default:
                break;
        }

        // Must follow the stage setup, since setupInput adds the stages to the multiplexer.
        setupInput();

        // Catching BACK lets the Android back key reach the input processors instead of closing
        // the app.
        Gdx.input.setCatchKey(Keys.BACK, true);
    }

    /**
     * @see com.badlogic.gdx.Screen#resize(int, int)
     */
    @Override
    public void resize(int width, int height) {
        this.stage.getViewport().update(width, height, true);

        switch (alignment) {
            case BOTTOM:
                // With the camera at half the world size, world (0,0) is the bottom-left corner of
                // the view.
                this.stage.getCamera().position.set(this.stage.getWidth() / 2, this.stage.getHeight() / 2, 0);
                break;
            case CENTER:
                // With the camera at the origin, world (0,0) is the middle of the view.
                // createHeader relies on this to center its banner.
                this.stage.getCamera().position.set(0, 0, 0);
                break;
            default:
                break;
        }

        this.stage.getCamera().update();

        if (this.secondaryStage != null) {
            this.secondaryStage.getViewport().update(width, height, true);

            switch (alignment) {
                case BOTTOM:
                    this.secondaryStage.getCamera().position.set(this.secondaryStage.getWidth() / 2,
                            this.secondaryStage.getHeight() / 2, 0);
                    break;
                case CENTER:
                    this.secondaryStage.getCamera().position.set(0, 0, 0);
                    break;
                default:
                    break;
            }

            this.secondaryStage.getCamera().update();
        }
    }

    @Override
    public void show() {
        onShow();
    }

    /**
     * Create an ad banner for the screen header
     */
    protected void createHeader() {
        this.header = new BannerAd(ScreenScale.scaleForPlatform(600), ScreenScale.scaleForPlatform(76));
        // Centers the banner horizontally at x = -300 scaled units and puts it on the bottom edge.
        // For example, a stage height of 854 gives y = -427.
        this.header.setPosition(-ScreenScale.scaleForPlatform(600) / 2, -this.stage.getHeight() / 2);
        this.stage.addActor(this.header);
    }

    /**
     * Main loop for rendering our world. Subclasses are updated through the
     * onUpdate method.
     */
    @Override
    public void render(float delta) {
        // Update the secondary stage
        if (this.secondaryStage != null) {
            // The secondary stage keeps acting while paused, so its actors stay live while the
            // main stage is frozen.
            this.secondaryStage.act(delta);
        }

        // Update the subclass and the main stage while not paused
        if (!this.paused) {
            // The subclass updates before the main stage acts, so actors see this frame's game
            // state.
            onUpdate(delta);

            this.stage.act(delta);
        }

        // Clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Draw order sets layering: the secondary stage appears on top of the main stage.
        this.stage.draw();
        if (this.secondaryStage != null) {
            this.secondaryStage.draw();
        }
    }

    protected void showFullScreenAd() {
        // Shown only when ad services are ready and a coin flip also passes.
        if (this.game.getAdServices().isAvailable() && MathUtils.randomBoolean()) {
            Drawable closeIconUp = new TextureRegionDrawable(Assets.btnClose);
            // The pressed frame is the same close icon tinted to 0.9 alpha. The list holds the up
            // frame first, then the down frame.
            Drawable closeIconDown = new TextureRegionDrawable(Assets.btnClose).tint(new Color(1, 1, 1, 0.9f));

            Array<Drawable> closeButtonFrames = new Array<Drawable>();
            closeButtonFrames.add(closeIconUp);
            closeButtonFrames.add(closeIconDown);
            new FullAdDialog(closeButtonFrames, this.stage, this.game);
        }

        // This runs whether or not an ad was shown.
        if (GameSettings.hintsEnabled) {
            this.game.getGameServices().onHintsEnabled();
        }
    }

    /**
     * Each screen is made anew, and render goes on drawing after it opens the next one, so the
     * stages are freed once this frame is done.
     */
    @Override
    public void hide() {
        Gdx.app.postRunnable(this.stage::dispose);
        if (this.secondaryStage != null) {
            Gdx.app.postRunnable(this.secondaryStage::dispose);
        }
    }

    @Override
    public void dispose() {
    }

    /**
     * Package-private, so only screens in this package can implement it. render calls it once per
     * unpaused frame.
     */
    abstract void onUpdate(float deltaTime);

    /**
     * Called by show each time the screen becomes current.
     */
    abstract void onShow();

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void setupInput() {
        // Pushes the other layers with higher input priority
        inputMultiplexer.addProcessor(this);
        if (this.secondaryStage != null) {
            this.inputMultiplexer.addProcessor(this.secondaryStage);
        }

        // Add the main UI layer
        this.inputMultiplexer.addProcessor(this.stage);

        // Set our composite processor so all actors can respond!
        Gdx.input.setInputProcessor(this.inputMultiplexer);
    }

    /**
     * keyUp is left unimplemented here, so each concrete subclass must provide it.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
