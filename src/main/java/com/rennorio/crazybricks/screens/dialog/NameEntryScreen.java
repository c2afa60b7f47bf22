/*
 * Collects a player name and writes it, together with GameSettings.score, into the preferences for
 * the current difficulty. The text field is prefilled from GameSettings.playerName. OK runs once
 * per panel: it trims the input, stores it under "player_name" and the difficulty's key pair,
 * flushes, closes the keyboard, and moves on to LoadingScreen code 3 with hints on.
 */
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Overlay asking for a name to store with a new high score at GamePrefs.lowestSlot.
 */
public class NameEntryScreen extends OverlayPanel
{
    private CrazyBricksGame game;
    /**
     * Kept so the OK handler can clear keyboard focus from the stage before switching screens.
     */
    private Stage stage;
    private TextField nameField;

    public NameEntryScreen(CrazyBricksGame game, Stage stage)
    {
        super(Alignment.BOTTOM, stage);
        this.game = game;
        this.stage = stage;
    }

    @Override
    public void buildContent()
    {
        Cell c = contentTable.add(new Image(Assets.dialog));
        c.width(ScreenScale.scaleForPlatform(390));
        c.height(ScreenScale.scaleForPlatform(300));
    }

    @Override
    protected void buildBackdrop()
    {
        backdrop.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0, 0, 0, 0.8f)));
        // consume touches on the backdrop
        backdrop.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    }

    /**
     * Set on the first OK click and never cleared in this class, so repeated taps cannot write the
     * score twice or push a second LoadingScreen.
     */
    private boolean submitted = false;

    @Override
    public void layoutButtons()
    {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.WHITE);
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = Assets.bodyFont;
        textFieldStyle.fontColor = Color.DARK_GRAY;
        textFieldStyle.background = new TextureRegionDrawable(Assets.textField);
        textFieldStyle.cursor = new TextureRegionDrawable(Assets.cursor);
        // Gives the field background a left padding of 2, so the text does not start flush against
        // the frame edge.
        textFieldStyle.background.setLeftWidth(2);
        Label titleLabel = new Label(Assets.i18nBundle.get("save.score"), labelStyle);
        titleLabel.setAlignment(Align.center);
        nameField = new TextField(GameSettings.playerName, textFieldStyle);
        // Names are capped at 12 characters while typing, so the trimmed value stored below is at
        // most 12 long.
        nameField.setMaxLength(12);
        nameField.setAlignment(Align.center);
        ActionButton okButton = new ActionButton(Assets.btnOkFrames)
        {
            @Override
            public void onClick()
            {
                if (!submitted)
                {
                    submitted = true;
                    // Input made only of whitespace trims to an empty string, so for example "   "
                    // is saved as "Anonymous".
                    String text = nameField.getText().trim();
                    if (text.equals("")) text = "Anonymous";
                    // The name is stored both as a preference and in GameSettings, so the field is
                    // prefilled with it the next time this panel is built.
                    GamePrefs.putValue("player_name", text);
                    GameSettings.playerName = text;
                    // Keys are a per-difficulty prefix plus the slot. For example, EASY at slot 2
                    // writes "highscore_en2" with the name and "highscore_es2" with score.
                    // Any other difficulty stores no entry but still continues below.
                    switch (GameSettings.difficulty)
                    {
                        case EASY: GamePrefs.prefs.putString("highscore_en" + GamePrefs.lowestSlot, text);
                            GamePrefs.prefs.putLong("highscore_es" + GamePrefs.lowestSlot, GameSettings.score); break;
                        case MEDIUM: GamePrefs.prefs.putString("highscore_mn" + GamePrefs.lowestSlot, text);
                            GamePrefs.prefs.putLong("highscore_ms" + GamePrefs.lowestSlot, GameSettings.score); break;
                        case HARD: GamePrefs.prefs.putString("highscore_hn" + GamePrefs.lowestSlot, text);
                            GamePrefs.prefs.putLong("highscore_hs" + GamePrefs.lowestSlot, GameSettings.score); break;
                        default: break;
                    }
                    // libGDX Preferences keep puts in memory until flush, so without this call the
                    // name, player_name and score would be lost when the app exits.
                    GamePrefs.prefs.flush();
                    // The soft keyboard is hidden and focus dropped before the screen change, so
                    // the text field no longer holds keyboard input.
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    stage.unfocusAll();
                    game.getGameServices().onScoreSaved();
                    GameSettings.hintsEnabled = true;
                    game.setScreen(new LoadingScreen(game, (byte) 3));
                }

            }
        };
        buttonTable.add(titleLabel).padBottom(ScreenScale.scaleForPlatform(20));
        buttonTable.row();
        Cell c = buttonTable.add(nameField);
        // The cell width follows the textField texture region in raw pixels, while the paddings
        // around it go through ScreenScale.
        c.width(Assets.textField.getRegionWidth());
        c.padBottom(ScreenScale.scaleForPlatform(24));
        buttonTable.row();
        buttonTable.add(okButton).padBottom(ScreenScale.scaleForPlatform(10));
    }
}
