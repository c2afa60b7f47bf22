/*
 * Builds the title menu: a pulsing play image, a row of three action buttons, a version label and
 * two dialogs laid over them. Play opens the resume dialog when GameSettings.resumeAvailable is
 * set. Otherwise it clears resumingGame and moves to OptionsScreen. The middle button clears
 * hintsEnabled before moving to LevelSelectScreen. The resume dialog's visibility is shared state:
 * play shows it, and keyUp checks it to choose between closing it and exiting the app. The dialogs
 * are created in the constructor and added to the stage last in onShow, so they draw above the
 * menu.
 */
package com.rennorio.crazybricks.screens;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.dialogs.ResumeDialog;
import com.rennorio.crazybricks.dialogs.ResumeFailedDialog;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Input.Keys;

/**
 * The main menu screen.
 */
public class MainMenuScreen extends BaseScreen {

    /**
     * It is built with this screen's stage in the constructor and handed out through
     * getResumeFailedDialog.
     */
    private ResumeFailedDialog resumeFailedDialog;
    /**
     * This dialog receives the screen itself, while the failed dialog receives only the stage.
     */
    private ResumeDialog resumeDialog;

    public MainMenuScreen(CrazyBricksGame game) {
        super(game, Alignment.CENTER);
        resumeFailedDialog = new ResumeFailedDialog(stage);
        resumeDialog = new ResumeDialog(this);
        // The banner shows only at ratios of 1.67 or more. For example, 16:9 is about 1.78 and
        // shows it, but 5:3 is about 1.667 and does not.
        game.getGameServices().setBannerVisible(GameSettings.aspectRatio >= 1.67f);
    }

    @Override
    void onUpdate(float delta) {

    }

    @Override
    void onShow() {
        final Image background;
        final Image titleImage;
        final Image btnPlay;
        ActionButton btnLeaderboard;
        ActionButton btnLevelSelect;
        ActionButton btnMore;
        Table menu;
        Cell cellLeaderboard;
        Cell cellLevelSelect;
        Cell cellMore;
        // Neighbouring buttons each add this padding on their facing sides. The gap between two
        // buttons is therefore twice the value, for example 10 + 10 = 20 before scaling.
        int btnPadding = ScreenScale.scaleForPlatform(10);
        final Label versionLbl;
        Label.LabelStyle labelStyle;

        background = new Image(Assets.background);
        background.setPosition(-Assets.background.getRegionWidth() * 0.5f,
                -Assets.background.getRegionHeight() * 0.5f);

        titleImage = new Image(Assets.title);

        // Play is a plain Image, not an ActionButton, so its pressed frame, click sound and action
        // are all set up in the listener below.
        btnPlay = new Image(Assets.btnPlayFrames.get(0));
        btnPlay.addListener(
                new InputListener() {

                    @Override
                    public boolean touchDown(InputEvent event, float x,
                                     float y, int pointer, int button) {
                        // While the play image is held it swaps to its second frame, and touchUp swaps
                        // it back.
                        Assets.buttonClickSound.play(GameSettings.soundSetting);
                        btnPlay.setDrawable(new TextureRegionDrawable(Assets.btnPlayFrames.get(1)));
                        // Returning true makes this listener the touch focus, so touchUp is
                        // delivered to it. Without that, the image would stay on its pressed frame
                        // and the click would never act.
                        return true;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x,
                                  float y, int pointer, int button) {
                        // touchUp runs on the release of any press that began on the image,
                        // wherever the pointer is then. It restores the normal frame first.
                        btnPlay.setDrawable(new TextureRegionDrawable(Assets.btnPlayFrames.get(0)));
                        // With a resumable game the dialog opens over this screen and the banner
                        // is forced on. Otherwise resumingGame is cleared before switching to
                        // OptionsScreen.
                        if (GameSettings.resumeAvailable) {
                            resumeDialog.setVisible(true);
                            game.getGameServices().setBannerVisible(true);
                        } else {
                            GameSettings.resumingGame = false;
                            game.setScreen(new OptionsScreen(game));
                        }
                    }
                });
        // The origin must be the centre so that scaleBy shrinks the image around its middle. The
        // scale goes from 1.0 to 0.9 and back every two seconds, with no end.
        btnPlay.setOrigin(Align.center);
        btnPlay.addAction(Actions.forever(
                Actions.sequence(Actions.scaleBy(-0.1f, -0.1f, 1f),
                        Actions.scaleBy(0.1f, 0.1f, 1f))));

        btnLeaderboard = new ActionButton(Assets.btnLeaderboardFrames) {

            @Override
            public void onClick() {
                // Each click flips the game services between paused and resumed, based on what
                // isPaused reports at that moment.
                if (game.getGameServices().isPaused()) {
                    game.getGameServices().resume();
                } else {
                    game.getGameServices().pause();
                }
            }

        };

        btnLevelSelect = new ActionButton(Assets.btnHighscoreFrames) {

            @Override
            public void onClick() {
                // hintsEnabled is cleared before the level-select screen is built. That keeps its
                // score highlight and full-screen ad off, since both test this flag when that
                // screen is shown.
                GameSettings.hintsEnabled = false;
                game.setScreen(new LevelSelectScreen(game));
            }

        };

        btnMore = new ActionButton(Assets.btnMoreFrames) {

            @Override
            public void onClick() {
                try {
                    // Platforms other than ios and android match no case and open nothing. If
                    // openURI throws, the catch opens a fixed web address instead.
                    switch (GameSettings.platform) {
                        case ios:
                            Gdx.net.openURI("https://itunes.apple.com/us/developer/sample-developer/id0000000000");
                            break;
                        case android:
                            Gdx.net.openURI("market://search?q=pub:Sample+Publisher");
                            break;
                    }
                } catch (Exception e) {
                    Gdx.net.openURI("https://play.google.com/store/apps/developer?id=Sample+Publisher");
                }

            }

        };

        // The table holds one row of three buttons, and its width is used below to centre the row
        // on x = 0.
        menu = new Table();

        cellLeaderboard = menu.add(btnLeaderboard);
        cellLeaderboard.padRight(btnPadding);

        cellLevelSelect = menu.add(btnLevelSelect);
        cellLevelSelect.padLeft(btnPadding);
        cellLevelSelect.padRight(btnPadding);

        cellMore = menu.add(btnMore);
        cellMore.padLeft(btnPadding);

        labelStyle = new Label.LabelStyle(Assets.versionFont,
                Color.WHITE);
        versionLbl = new Label(
                "VERSION 2.4.4",
                labelStyle);
        // Centre alignment works together with the bounds set below, which span the whole
        // reference width centred on x = 0.
        versionLbl.setAlignment(Align.center);

  /* ANCHOR IMAGES */

  /*
	 * MAIN TITLE
	 */
        titleImage.setPosition(MathUtils.round(-Assets.title.getRegionWidth() * 0.5f),
                ScreenScale.scaleByResolution(104, 108));

        /*
           * play button
         */
        btnPlay.setPosition(
                MathUtils.round(
                        -Assets.btnPlayFrames.get(0).getRegionWidth() * 0.5f), ScreenScale.scaleByResolution(-112, -147));

        /*
           * button row
           */
        menu.setPosition(-menu.getWidth() / 2,
                ScreenScale.scaleByResolution(-180, -230));

        /*
           * version label
           */
        versionLbl.setBounds(-GameSettings.referenceWidth * 0.5f, ScreenScale.scaleByResolution(-267, -342),
                GameSettings.referenceWidth,
                ScreenScale.scaleForPlatform(20));

        // Actors draw in the order they are added. The two dialogs come last so they cover the
        // menu, and the failed dialog draws above the resume dialog.
        stage.addActor(background);
        stage.addActor(titleImage);
        stage.addActor(btnPlay);
        stage.addActor(menu);
        stage.addActor(versionLbl);
        stage.addActor(resumeDialog);
        stage.addActor(resumeFailedDialog);
        // Unlike the level-select screen, this screen always creates the header, whatever the
        // aspect.
        createHeader();
    }

    public ResumeFailedDialog getResumeFailedDialog() {
        return resumeFailedDialog;
    }

    public Stage getStage() {
        return stage;
    }

    public CrazyBricksGame getGame() {
        return game;
    }

    @Override
    public boolean keyUp(int keycode) {
        // back key or B key
        if (keycode == Keys.BACK
                || keycode == Keys.B) {
            // If the resume dialog is showing, the key closes it and hides the banner. Only when it
            // is not showing does the key exit the app.
            if (resumeDialog.isVisible()) {
                game.getGameServices().setBannerVisible(false);
                resumeDialog.setVisible(false);
            } else {
                Gdx.app.exit();
            }
        }
        // Returning false reports the key as not handled, even after the dialog closes or the app
        // exits.
        return false;
    }
}
