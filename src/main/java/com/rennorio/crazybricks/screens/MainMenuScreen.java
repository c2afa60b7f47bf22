package com.rennorio.crazybricks.screens;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.dialogs.ResumeDialog;
import com.rennorio.crazybricks.dialogs.ResumeFailedDialog;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;

import d.a.a.i;
import d.a.a.v.b_2;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.k.c_2;
import d.a.a.y.a.k.e_2;
import d.a.a.y.a.k.h;
import d.a.a.y.a.k.q;
import d.a.a.y.a.l.j;

/**
 * The main menu screen.
 */
public class MainMenuScreen extends BaseScreen {

    private ResumeFailedDialog menuPanel;
    private ResumeDialog pauseDialog;

    public MainMenuScreen(CrazyBricksGame gam3) {
        super(gam3, Alignment.CENTER);
        menuPanel = new ResumeFailedDialog(stage);
        pauseDialog = new ResumeDialog(this);
        // The ad banner starts visible only when aspectRatio is at least 1.67. A 16:9 screen
        // (about 1.78) shows it and a 16:10 screen (1.6) hides it. The level-select screen uses a
        // different test.
        gam3.getGameServices().setBannerVisible(GameSettings.aspectRatio >= 1.67f);
    }

    @Override
    void onUpdate(float delta) {

    }

    @Override
    void onShow() {
        final e_2 background;
        final e_2 titleImage;
        final e_2 btnResume;
        ActionButton btnPause;
        ActionButton btnLevelSelect;
        ActionButton btnMore;
        q menu;
        c_2 cellPause;
        c_2 cellLevelSelect;
        c_2 cellMore;
        int btnPadding = ScreenScale.scaleForPlatform(10);
        final h versionLbl;
        h.a_2 labelStyle;

        background = new e_2(Assets.background);
        background.f0(-Assets.background.c() * 0.5f,
                -Assets.background.b() * 0.5f);

        titleImage = new e_2(Assets.title);

        btnResume = new e_2(Assets.playButton.get(0));
        btnResume.k(
                new g() {

                    @Override
                    public boolean i(f_2 event, float x,
                                     float y, int pointer, int button) {
                        // While the play image is held it swaps to its second frame, and k swaps
                        // it back.
                        Assets.clickSound.play(GameSettings.soundSetting);
                        btnResume.q0(new j(Assets.playButton.get(1)));
                        return true;
                    }

                    @Override
                    public void k(f_2 event, float x,
                                  float y, int pointer, int button) {
                        // The normal play image is restored before branching, so the button is
                        // reset whether the dialog opens or the screen is replaced.
                        btnResume.q0(new j(Assets.playButton.get(0)));
                        // With a resumable game the dialog opens over this screen and the banner
                        // is forced on. Otherwise soundDisabled is cleared before switching to
                        // OptionsScreen.
                        if (GameSettings.resumeAvailable) {
                            pauseDialog.j0(true);
                            game.getGameServices().setBannerVisible(true);
                        } else {
                            GameSettings.soundDisabled = false;
                            game.setScreen(new OptionsScreen(game));
                        }
                    }
                });
        btnResume.d0(1);
        btnResume.j(d.a.a.y.a.j.a_2.d(
                d.a.a.y.a.j.a_2.g(d.a.a.y.a.j.a_2.e(-0.1f, -0.1f, 1f),
                        d.a.a.y.a.j.a_2.e(0.1f, 0.1f, 1f))));

        btnPause = new ActionButton(Assets.pauseButton) {

            @Override
            public void onClick() {
                // The same button both pauses and resumes, toggling on the game services' current
                // state.
                if (game.getGameServices().isPaused()) {
                    game.getGameServices().resume();
                } else {
                    game.getGameServices().pause();
                }
            }

        };

        btnLevelSelect = new ActionButton(Assets.levelSelectButton) {

            @Override
            public void onClick() {
                // hintsEnabled is cleared before the level-select screen is built. That keeps its
                // score highlight and tutorial overlay off, since both test this flag when that
                // screen is shown.
                GameSettings.hintsEnabled = false;
                game.setScreen(new LevelSelectScreen(game));
            }

        };

        btnMore = new ActionButton(Assets.moreButton) {

            @Override
            public void onClick() {
                // Only ios and android open a link, and any other platform does nothing. If
                // openURI throws, the fallback link is tried instead, and a failure there is not
                // caught.
                try {
                    switch (GameSettings.platform) {
                        case ios:
                            i.f.openURI("https://itunes.apple.com/us/developer/sample-developer/id0000000000");
                            break;
                        case android:
                            i.f.openURI("market://search?q=pub:Sample+Publisher");
                            break;
                    }
                } catch (Exception e) {
                    i.f.openURI("https://play.google.com/store/apps/developer?id=Sample+Publisher");
                }

            }

        };

        menu = new q();

        cellPause = menu.J0(btnPause);
        cellPause.j(btnPadding);

        cellLevelSelect = menu.J0(btnLevelSelect);
        cellLevelSelect.i(btnPadding);
        cellLevelSelect.j(btnPadding);

        cellMore = menu.J0(btnMore);
        cellMore.i(btnPadding);

        labelStyle = new h.a_2(Assets.versionFont,
                b_2.e);
        versionLbl = new h(
                "VERSION 2.4.4",
                labelStyle);
        versionLbl.r0(1);

  /* ANCHOR IMAGES */

  /*
	 * MAIN TITLE
	 */
        titleImage.f0(com.badlogic.gdx.math.f_2.l(-Assets.title.c() * 0.5f),
                ScreenScale.scaleByResolution(104, 108));

        /*
           * play button
         */
        btnResume.f0(
                com.badlogic.gdx.math.f_2.l(
                        -Assets.playButton.get(0).c() * 0.5f), ScreenScale.scaleByResolution(-112, -147));

        /*
           * button row
           */
        menu.f0(-menu.H() / 2,
                ScreenScale.scaleByResolution(-180, -230));

        /*
           * version label
           */
        versionLbl.Y(-GameSettings.referenceWidth * 0.5f, ScreenScale.scaleByResolution(-267, -342),
                GameSettings.referenceWidth,
                ScreenScale.scaleForPlatform(20));

        stage.z(background);
        stage.z(titleImage);
        stage.z(btnResume);
        stage.z(menu);
        stage.z(versionLbl);
        stage.z(pauseDialog);
        stage.z(menuPanel);
        createHeader();
    }

    public ResumeFailedDialog getMenuPanel() {
        return menuPanel;
    }

    public d.a.a.y.a.h getStage() {
        return stage;
    }

    public CrazyBricksGame getGame() {
        return game;
    }

    @Override
    public boolean keyUp(int keycode) {
        // back key or B key
        if (keycode == 4
                || keycode == 30) {
            // If the pause dialog is showing, the key closes it and hides the banner. Only when it
            // is not showing does the key exit the app.
            if (pauseDialog.N()) {
                game.getGameServices().setBannerVisible(false);
                pauseDialog.j0(false);
            } else {
                i.a.exit();
            }
        }
        // Always returns false, whether or not the key was acted on.
        return false;
    }
}
