package com.rennorio.crazybricks.screens.dialog;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import d.a.a.v.b_2;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.h;
import d.a.a.y.a.k.c_2;
import d.a.a.y.a.k.e_2;
import d.a.a.y.a.k.s;
import d.a.a.y.a.l.j;

/**
 * Overlay asking for a name to store with a new high score at GamePrefs.lastRank.
 */
public class NameEntryScreen extends OverlayPanel
{
    private CrazyBricksGame game;
    /**
     * Kept so the OK handler can reach the stage.
     */
    private h stage;
    private s nameField;

    public NameEntryScreen(CrazyBricksGame game, h stage)
    {
        super(Alignment.BOTTOM, stage);
        this.game = game;
        this.stage = stage;
    }

    @Override
    public void buildContent()
    {
        e_2 dialogImage = new e_2(Assets.dialog);
        c_2 c = contentTable.J0(dialogImage);
        c.n(ScreenScale.scaleForPlatform(390));
        c.e(ScreenScale.scaleForPlatform(300));
    }

    @Override
    protected void buildBackdrop()
    {
        backdrop.q0(new j(Assets.rectTint).s(new b_2(0, 0, 0, 0.8f)));
        // consume touches on the backdrop
        backdrop.k(new g() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    }

    /**
     * Set once and never reset, so repeated taps save the score and start a LoadingScreen only
     * once. Each panel instance can submit only once.
     */
    private boolean submitted = false;

    @Override
    public void layoutButtons()
    {
        d.a.a.y.a.k.h.a_2 labelStyle = new d.a.a.y.a.k.h.a_2(Assets.bodyFont, b_2.e);
        s.h textFieldStyle = new s.h();
        textFieldStyle.a = Assets.bodyFont;
        textFieldStyle.b = b_2.h;
        textFieldStyle.e = new j(Assets.textField);
        textFieldStyle.h = new j(Assets.cursor);
        textFieldStyle.e.l(2);
        d.a.a.y.a.k.h titleLabel = new d.a.a.y.a.k.h(Assets.i18nBundle.e("save.score"), labelStyle);
        titleLabel.r0(1);
        // Starts with the last saved player name.
        nameField = new s(GameSettings.playerName, textFieldStyle);
        nameField.P0(12);
        nameField.O0(1);
        ActionButton okButton = new ActionButton(Assets.btnOkFrames)
        {
            @Override
            public void onClick()
            {
                if (!submitted)
                {
                    submitted = true;
                    String text = nameField.D0().trim();
                    // Empty or all-whitespace input is saved as "Anonymous".
                    if (text.equals("")) text = "Anonymous";
                    GamePrefs.putValue("player_name", text);
                    GameSettings.playerName = text;
                    // Keys are a per-difficulty prefix plus the rank. For example, EASY at rank 2
                    // writes "highscore_en2" with the name and "highscore_es2" with lastFrameTime.
                    // Any other difficulty stores no entry but still continues below.
                    switch (GameSettings.difficulty)
                    {
                        case EASY: GamePrefs.prefs.putString("highscore_en" + GamePrefs.lastRank, text);
                            GamePrefs.prefs.putLong("highscore_es" + GamePrefs.lastRank, GameSettings.lastFrameTime); break;
                        case MEDIUM: GamePrefs.prefs.putString("highscore_mn" + GamePrefs.lastRank, text);
                            GamePrefs.prefs.putLong("highscore_ms" + GamePrefs.lastRank, GameSettings.lastFrameTime); break;
                        case HARD: GamePrefs.prefs.putString("highscore_hn" + GamePrefs.lastRank, text);
                            GamePrefs.prefs.putLong("highscore_hs" + GamePrefs.lastRank, GameSettings.lastFrameTime); break;
                        default: break;
                    }
                    // Flushed before the screen changes so the entry is persisted first.
                    GamePrefs.prefs.flush();
                    d.a.a.i.d.setOnscreenKeyboardVisible(false);
                    stage.c0();
                    game.getGameServices().onScoreSaved();
                    GameSettings.hintsEnabled = true;
                    game.d(new LoadingScreen(game, (byte) 3));
                }

            }
        };
        buttonTable.J0(titleLabel).h(ScreenScale.scaleForPlatform(20));
        buttonTable.a1();
        c_2 c = buttonTable.J0(nameField);
        c.n(Assets.textField.c());
        c.h(ScreenScale.scaleForPlatform(24));
        buttonTable.a1();
        buttonTable.J0(okButton).h(ScreenScale.scaleForPlatform(10));
    }
}
