/*
 * Builds a screen with three difficulty tabs over three stacked ten-row tables of rank, name and
 * score, plus a back button. The constructor loads the stored rankings through GamePrefs, and
 * onShow builds every actor. Each row is read through a score-order list and the per-difficulty
 * name and score switch helpers. applyDifficulty is the one place that keeps tab selection and
 * table visibility in step, and the three tab listeners and the end of onShow all call it. The tab
 * and table fields exist so those later calls can reach the actors, and they stay null until
 * onShow assigns them.
 */
package com.rennorio.crazybricks.screens;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.dialogs.ToggleButtons;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;

/**
 * Shows the ten best names and scores for each difficulty.
 */
public class LevelSelectScreen extends BaseScreen {

    /**
     * Each table gets ten rows of three cells: the rank, the name, and the score aligned to the
     * right.
     */
    private Table easyLevels;
    private Table mediumLevels;
    private Table hardLevels;

    /**
     * Each tab is built in onShow from two frames, and applyDifficulty passes true to
     * setSelectedFirst on exactly one of them.
     */
    private ToggleButtons easyButton;
    private ToggleButtons mediumButton;
    private ToggleButtons hardButton;

    public LevelSelectScreen(CrazyBricksGame game) {
        super(game, Alignment.CENTER);

        // The three rankings are loaded here in the constructor rather than in onShow. onShow only
        // reads GamePrefs fields and score-order lists.
        GamePrefs.loadMediumHighscores();
        GamePrefs.loadEasyHighscores();
        GamePrefs.loadHardHighscores();

        // The banner shows for wide ratios or narrow aspects. For example, 16:9 is about 1.78 and
        // 5:3 is about 1.667, so both pass the > 1.66 test. A 4:3 ratio of about 1.33 shows the
        // banner only if isNarrowAspect is true. The main menu uses >= 1.67, so at 5:3 the banner
        // is shown here but not there.
        game.getGameServices().setBannerVisible(GameSettings.aspectRatio > 1.66f || ScreenScale.isNarrowAspect());
    }

    /**
     * Reads the easyName fields, and onShow uses it for the easy table. Slots 1 to 9 pick their
     * own slot, and every other value, including 0 or 11, falls to slot 10.
     */
    private String getEasyName(int slot) {
        switch (slot) {
            case 1:
                return GamePrefs.easyName1;
            case 2:
                return GamePrefs.easyName2;
            case 3:
                return GamePrefs.easyName3;
            case 4:
                return GamePrefs.easyName4;
            case 5:
                return GamePrefs.easyName5;
            case 6:
                return GamePrefs.easyName6;
            case 7:
                return GamePrefs.easyName7;
            case 8:
                return GamePrefs.easyName8;
            case 9:
                return GamePrefs.easyName9;
            default:
                return GamePrefs.easyName10;
        }
    }

    /**
     * Paired with getEasyName for the easy table, this reads the easyScore fields. Slot 10 and
     * any unmatched slot return easyScore10.
     */
    private long getEasyScore(int slot) {
        // The default label shares case 10's return. Java still checks every case label before
        // falling to default, so its position does not change what slots 1 to 9 return.
        switch (slot) {
            default:
            case 10:
                return GamePrefs.easyScore10;
            case 1:
                return GamePrefs.easyScore1;
            case 2:
                return GamePrefs.easyScore2;
            case 3:
                return GamePrefs.easyScore3;
            case 4:
                return GamePrefs.easyScore4;
            case 5:
                return GamePrefs.easyScore5;
            case 6:
                return GamePrefs.easyScore6;
            case 7:
                return GamePrefs.easyScore7;
            case 8:
                return GamePrefs.easyScore8;
            case 9:
                return GamePrefs.easyScore9;
        }
    }

    /**
     * Names for the hard table. Slots outside 1 to 9 return hardName10.
     */
    private String getHardName(int slot) {
        switch (slot) {
            case 1:
                return GamePrefs.hardName1;
            case 2:
                return GamePrefs.hardName2;
            case 3:
                return GamePrefs.hardName3;
            case 4:
                return GamePrefs.hardName4;
            case 5:
                return GamePrefs.hardName5;
            case 6:
                return GamePrefs.hardName6;
            case 7:
                return GamePrefs.hardName7;
            case 8:
                return GamePrefs.hardName8;
            case 9:
                return GamePrefs.hardName9;
            default:
                return GamePrefs.hardName10;
        }
    }

    /**
     * Scores for the hard table. Slots outside 1 to 9 return hardScore10.
     */
    private long getHardScore(int slot) {
        switch (slot) {
            default:
            case 10:
                return GamePrefs.hardScore10;
            case 1:
                return GamePrefs.hardScore1;
            case 2:
                return GamePrefs.hardScore2;
            case 3:
                return GamePrefs.hardScore3;
            case 4:
                return GamePrefs.hardScore4;
            case 5:
                return GamePrefs.hardScore5;
            case 6:
                return GamePrefs.hardScore6;
            case 7:
                return GamePrefs.hardScore7;
            case 8:
                return GamePrefs.hardScore8;
            case 9:
                return GamePrefs.hardScore9;
        }
    }

    /**
     * These are the names for the medium table. Because default shares the case 10 return, slot 0,
     * slot 11 or any value outside 1 to 9 returns mediumName10.
     */
    private String getMediumName(int slot) {
        switch (slot) {
            default:
            case 10:
                return GamePrefs.mediumName10;
            case 1:
                return GamePrefs.mediumName1;
            case 2:
                return GamePrefs.mediumName2;
            case 3:
                return GamePrefs.mediumName3;
            case 4:
                return GamePrefs.mediumName4;
            case 5:
                return GamePrefs.mediumName5;
            case 6:
                return GamePrefs.mediumName6;
            case 7:
                return GamePrefs.mediumName7;
            case 8:
                return GamePrefs.mediumName8;
            case 9:
                return GamePrefs.mediumName9;
        }
    }

    /**
     * Scores for the medium table. Slots outside 1 to 9 return mediumScore10.
     */
    private long getMediumScore(int slot) {
        switch (slot) {
            default:
            case 10:
                return GamePrefs.mediumScore10;
            case 1:
                return GamePrefs.mediumScore1;
            case 2:
                return GamePrefs.mediumScore2;
            case 3:
                return GamePrefs.mediumScore3;
            case 4:
                return GamePrefs.mediumScore4;
            case 5:
                return GamePrefs.mediumScore5;
            case 6:
                return GamePrefs.mediumScore6;
            case 7:
                return GamePrefs.mediumScore7;
            case 8:
                return GamePrefs.mediumScore8;
            case 9:
                return GamePrefs.mediumScore9;
        }
    }

    /**
     * EASY and MEDIUM have their own branches, and HARD or any other value takes the default
     * branch. A null difficulty makes the switch throw NullPointerException. This method must not
     * run before onShow, because the tabs and tables it touches are still null until then.
     */
    private void applyDifficulty(Difficulty difficulty) {
        switch (difficulty) {
            case EASY:
                easyButton.setSelectedFirst(true);
                mediumButton.setSelectedFirst(false);
                hardButton.setSelectedFirst(false);
                easyLevels.setVisible(true);
                mediumLevels.setVisible(false);
                hardLevels.setVisible(false);
                break;
            case MEDIUM:
                easyButton.setSelectedFirst(false);
                mediumButton.setSelectedFirst(true);
                hardButton.setSelectedFirst(false);
                easyLevels.setVisible(false);
                mediumLevels.setVisible(true);
                hardLevels.setVisible(false);
                break;
            default:
                easyButton.setSelectedFirst(false);
                mediumButton.setSelectedFirst(false);
                hardButton.setSelectedFirst(true);
                easyLevels.setVisible(false);
                mediumLevels.setVisible(false);
                hardLevels.setVisible(true);
                break;
        }
    }

    /**
     * Nothing changes per frame. The tables only change when a tab is pressed and applyDifficulty
     * runs.
     */
    @Override
    void onUpdate(float deltaTime) {

    }

    @Override
    void onShow() {
        // One style with the body font and white is shared by all thirty labels. A highlighted row
        // changes each label's own colour, not this style.
        Label.LabelStyle labelStyle = new Label.LabelStyle(
                Assets.bodyFont, Color.WHITE);

        Image bg = new Image(Assets.background);
        Cell cell;
        // Shifting the image by minus half its width and height centres it on the stage origin.
        // Every other position in this method is measured from that same origin, with negative x
        // to the left.
        bg.setPosition(-Assets.background.getRegionWidth() * 0.5f,
                -Assets.background.getRegionHeight() * 0.5f);

        // easy
        easyButton = new ToggleButtons(Assets.tabEasyFrames.get(0), Assets.tabEasyFrames.get(1));
        // Returning false means this listener does not take touch focus, so it gets no touchUp.
        // The tab switches as soon as it is pressed.
        easyButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x,
                              float y, int pointer, int button) {
                applyDifficulty(Difficulty.EASY);
                return false;
            }
        });

        // medium
        mediumButton = new ToggleButtons(Assets.tabMediumFrames.get(0), Assets.tabMediumFrames.get(1));
        mediumButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x,
                              float y, int pointer, int button) {
                applyDifficulty(Difficulty.MEDIUM);
                return false;
            }

        });

        // hard
        hardButton = new ToggleButtons(Assets.tabHardFrames.get(0), Assets.tabHardFrames.get(1));
        hardButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x,
                              float y, int pointer, int button) {
                applyDifficulty(Difficulty.HARD);
                return false;
            }

        });

        // The tint is given as 0 to 255 colour components divided by 255 to fit libGDX's 0 to 1
        // range. For example, 246f / 255f is about 0.965.
        Image menuBorder = new Image(
                new TextureRegionDrawable(Assets.levelBorder).tint(
                        new Color(
                                246f / 255f,
                                83f / 255f,
                                69f / 255f, 1f)));

        // Back builds a new MainMenuScreen, just as the B and back keys do in keyUp.
        ActionButton backButton = new ActionButton(Assets.btnBackFrames) {

            @Override
            public void onClick() {
                game.setScreen(new MainMenuScreen(game));
            }
        };

        // The column widths add up to the list width: 52 + 219 + 129 = 400 before scaling. Ten
        // rows of 40 also match the list height of 400.
        int rowHeight = ScreenScale.scaleForPlatform(40);
        int col1Width = ScreenScale.scaleForPlatform(52);
        int col2Width = ScreenScale.scaleForPlatform(219);
        int col3Width = ScreenScale.scaleForPlatform(129);

        // //////////////////////////////////////////////
        // EASY
        // //////////////////////////////////////////////
        easyLevels = new Table();

        // The loop reads exactly ten entries, so the ranking must hold at least ten slots or get
        // throws IndexOutOfBoundsException. Each slot goes through the switch helpers, while the
        // rank column shows the position i + 1.
        ArrayList<Integer> scoreOrder = GamePrefs.getEasyScoreOrder();

        // The rank shown is i + 1, while the name and score come from the slot stored at position
        // i. For example, if scoreOrder.get(0) is 7, rank 1 shows easyName7 and easyScore7. Each
        // Integer is unboxed for the helper, so a null entry would throw NullPointerException.
        for (int i = 0; i < 10; i++) {
            easyLevels.row().height(rowHeight);

            Label label1 = new Label(String.valueOf(i + 1),
                    labelStyle);
            cell = easyLevels.add(label1);
            cell.width(col1Width);

            Label label2 = new Label(
                    getEasyName(scoreOrder.get(i)),
                    labelStyle);
            cell = easyLevels.add(label2);
            cell.width(col2Width);

            Label label3 = new Label(
                    String.valueOf(getEasyScore(scoreOrder.get(i))),
                    labelStyle);
            // The score is aligned to the right within its cell, so the digits line up at the
            // right edge of the table.
            label3.setAlignment(Align.right);
            cell = easyLevels.add(label3);
            cell.width(col3Width);

            // A row is highlighted only when hints are on, this table's difficulty is the current
            // one and its score equals GameSettings.score. The > 0 test keeps slots holding 0 from
            // lighting up. If two rows tie on that score, both are highlighted.
            if (GameSettings.hintsEnabled && GameSettings.difficulty == Difficulty.EASY
                    && GameSettings.score == getEasyScore(scoreOrder.get(i))
                    && GameSettings.score > 0) {
                Color highlightColour = Color.YELLOW;
                label1.setColor(highlightColour);
                label2.setColor(highlightColour);
                label3.setColor(highlightColour);
            }

        }

        // //////////////////////////////////////////////
        // MEDIUM
        // //////////////////////////////////////////////
        mediumLevels = new Table();

        // The medium table has the same layout as the easy one, but its names and scores come from
        // getMediumName and getMediumScore.
        scoreOrder = GamePrefs.getMediumScoreOrder();

        for (int i = 0; i < 10; i++) {
            mediumLevels.row().height(rowHeight);

            Label label1 = new Label(String.valueOf(i + 1),
                    labelStyle);
            cell = mediumLevels.add(label1);
            cell.width(col1Width);

            Label label2 = new Label(
                    getMediumName(scoreOrder.get(i)),
                    labelStyle);
            cell = mediumLevels.add(label2);
            cell.width(col2Width);

            Label label3 = new Label(
                    String.valueOf(getMediumScore(scoreOrder.get(i))),
                    labelStyle);
            label3.setAlignment(Align.right);
            cell = mediumLevels.add(label3);
            cell.width(col3Width);

            // The highlight test matches the easy rows but also requires MEDIUM. Since
            // GameSettings.difficulty holds one value, rows can light up in at most one of the
            // three tables.
            if (GameSettings.hintsEnabled && GameSettings.difficulty == Difficulty.MEDIUM
                    && GameSettings.score == getMediumScore(scoreOrder.get(i))
                    && GameSettings.score > 0) {
                Color highlightColour = Color.YELLOW;
                label1.setColor(highlightColour);
                label2.setColor(highlightColour);
                label3.setColor(highlightColour);
            }

        }

        // //////////////////////////////////////////////
        // HARD
        // //////////////////////////////////////////////
        hardLevels = new Table();

        // The hard rows use getHardName and getHardScore.
        scoreOrder = GamePrefs.getHardScoreOrder();

        for (int i = 0; i < 10; i++) {
            hardLevels.row().height(rowHeight);

            Label label1 = new Label(String.valueOf(i + 1),
                    labelStyle);
            cell = hardLevels.add(label1);
            cell.width(col1Width);

            Label label2 = new Label(getHardName(scoreOrder.get(i)),
                    labelStyle);
            cell = hardLevels.add(label2);
            cell.width(col2Width);

            Label label3 = new Label(
                    String.valueOf(getHardScore(scoreOrder.get(i))),
                    labelStyle);
            label3.setAlignment(Align.right);
            cell = hardLevels.add(label3);
            cell.width(col3Width);

            if (GameSettings.hintsEnabled && GameSettings.difficulty == Difficulty.HARD
                    && GameSettings.score == getHardScore(scoreOrder.get(i))
                    && GameSettings.score > 0) {
                Color highlightColour = Color.YELLOW;
                label1.setColor(highlightColour);
                label2.setColor(highlightColour);
                label3.setColor(highlightColour);
            }

        }

        // //////////////////////////////////////////////
        // TOP LEVEL
        // //////////////////////////////////////////////

  /* ANCHOR ATTRIBUTES */

        // level list sizes
        int levelListWidth = ScreenScale.scaleForPlatform(400);
        // Ten rows of 40 fill this height exactly before scaling, so the table has no spare
        // vertical space.
        int levelListHeight = ScreenScale.scaleForPlatform(400);

        // This becomes the tables' y in setBounds below. In scene2d that is the lower edge,
        // because actors are placed by their bottom-left corner.
        int levelListTop = ScreenScale.scaleByResolution(-164, -311);

        // buttons
        int y = ScreenScale.scaleByResolution(254, 316);

	/*
           * TL
	 */
        easyButton.setPosition(ScreenScale.scaleByResolution(-224, -336), y);

		/*
           * TC
		 */
        mediumButton.setPosition(-Assets.tabMediumFrames.get(0).getRegionWidth() / 2, y);

		/*
           * TR
		 */
        hardButton.setPosition(ScreenScale.scaleByResolution(82, 123), y);

        // border
        menuBorder.setBounds(-(stage.getWidth() / 2),
                ScreenScale.scaleByResolution(250, 310),
                stage.getWidth(), ScreenScale.scaleForPlatform(4));

  /* ANCHOR IMAGES */
        easyLevels.setBounds(-(levelListWidth / 2), levelListTop,
                levelListWidth, levelListHeight);

        // Medium and hard use the same rectangle as easy, so all three tables sit in one spot and
        // only visibility tells them apart.
        mediumLevels.setBounds(-(levelListWidth / 2), levelListTop,
                levelListWidth, levelListHeight);

        hardLevels.setBounds(-(levelListWidth / 2), levelListTop,
                levelListWidth, levelListHeight);

        // back button
        backButton.setPosition(MathUtils.round(-backButton.getWidth() / 2),
                ScreenScale
                        .scaleByResolution(-272, -461));

        // Actors draw in the order they are added. The background goes first so it stays behind
        // the tabs, border, tables and back button.
        stage.addActor(bg);
        stage.addActor(easyButton);
        stage.addActor(mediumButton);
        stage.addActor(hardButton);
        stage.addActor(menuBorder);
        stage.addActor(easyLevels);
        stage.addActor(mediumLevels);
        stage.addActor(hardLevels);
        stage.addActor(backButton);

        // The screen opens on the tab for the current difficulty. This call must come after the
        // tabs and tables exist, or applyDifficulty would find null fields.
        applyDifficulty(GameSettings.difficulty);

        // The header is left out on narrow aspects, which is also a case where the constructor
        // turns the banner on.
        if (!ScreenScale.isNarrowAspect()) {
            createHeader();
        }

        // Arriving from the main menu's level-select button, hintsEnabled is already false. So the
        // full-screen ad and highlight appear only when some other path sets it.
        if (GameSettings.hintsEnabled) {
            showFullScreenAd();
        }

    }

    @Override
    public boolean keyUp(int keycode) {
        // back key or B key
        if (keycode == Keys.BACK
                || keycode == Keys.B) {
            // A new MainMenuScreen is built on each key press, in the same way as the back button.
            game.setScreen(new MainMenuScreen(game));
        }
        // Returning false reports the key as not handled, so any later input processor still sees
        // it.
        return false;
    }

}
