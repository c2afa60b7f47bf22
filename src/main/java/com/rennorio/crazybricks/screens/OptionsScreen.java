/*
 * Shows a settings panel where the player picks game mode, difficulty, start level (0 to 9), sound
 * and control type before starting a game. Each choice shows as a selector image moved next to the
 * chosen label. Each update method takes either a new value, which it writes into the static
 * GameSettings, or a sentinel (null or -1), which means "show what GameSettings already holds".
 * onShow must build and lay out every label and tile before resetSelections runs, because selector
 * positions are read from those actors' coordinates. Next saves GameSettings to preferences and
 * opens the loading screen; Back and the back key return to the main menu without calling
 * saveSettings.
 */
package com.rennorio.crazybricks.screens;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.dialogs.DirectionsDialog;
import com.rennorio.crazybricks.dialogs.LevelTile;
import com.rennorio.crazybricks.dialogs.PuzzleLevelDialog;
import com.rennorio.crazybricks.dialogs.SmoothnessDialog;
import com.rennorio.crazybricks.data.state.GameSession;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.ui.game.ActionButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;

public class OptionsScreen extends BaseScreen {
  /**
   * Tint for the five section headings only; option labels keep the style's white.
   */
  private final Color highlightColor = Color.valueOf("9ef6ea");
  private Label offLabel;
  private Label onLabel;
  private Label mediumLabel;
  private Label hardLabel;
  private Label easyLabel;
  /**
   * The four option selectors share the Assets.selected image. Each is placed 34 scaled units left
   * of and 2 below the chosen label's origin.
   */
  private Image modeSelector = new Image(Assets.selected);
  private Image difficultySelector = new Image(Assets.selected);
  /**
   * Unlike the other selectors, this one is sized to 48x48 in onShow and placed exactly on the
   * chosen tile's origin, not offset beside a label.
   */
  private Image levelSelector = new Image(Assets.rectTint);
  private Image soundSelector = new Image(Assets.selected);
  private Image controlSelector = new Image(Assets.selected);
  private Label endlessLabel;
  private Label puzzleLabel;
  /**
   * The list index must equal the tile's level number, because updateLevel looks tiles up with
   * levelButtons.get(level). onShow adds tiles 0 to 9 in order.
   */
  private ArrayList<LevelTile> levelButtons = new ArrayList<>();
  private Label gestureLabel;
  private Label buttonsLabel;
  /**
   * The dialogs are built once per screen instance. onShow adds them to the stage last, so they
   * draw above every other actor.
   */
  private DirectionsDialog directionsDialog = new DirectionsDialog(stage, game);
  private PuzzleLevelDialog puzzleLevelDialog = new PuzzleLevelDialog(stage, game);
  private SmoothnessDialog smoothnessDialog = new SmoothnessDialog(stage, game);

  public OptionsScreen(CrazyBricksGame game) {
    super(game, Alignment.CENTER);
    // Game services are shown only on displays wider than 1.87:1. Each dialog-opening button sets
    // them visible before showing its dialog.
    game.getGameServices().setVisible(GameSettings.aspectRatio > 1.87f);
    // With resumingGame set, mode, difficulty and level are copied from GameSession before onShow
    // reads them, and the screen locks those three groups. The saved speed level is the start level
    // only until the first level-up, so only then is it copied as the level.
    if (GameSettings.resumingGame) {
      GameSettings.gameMode = GameSession.gameMode;
      GameSettings.difficulty = GameSession.difficulty;
      if (!GameSession.passedFirstLevel) GameSettings.settingLevel = GameSession.speedLevel;
    }
  }

  /**
   * Sets the image to colour YELLOW, then attaches an action built from two 0.5f steps, first with
   * colour ORANGE and then with the starting colour c.
   */
  private void addPulse(Image image) {
    Color c = Color.YELLOW;
    image.setColor(c);
    // Actions.forever repeats with no end, so each cycle takes one second (0.5f to ORANGE, 0.5f
    // back) until the image's actions are cleared.
    image.addAction(Actions.forever(Actions.sequence(Actions.color(Color.ORANGE, 0.5f),
        Actions.color(c, 0.5f))));
  }

  private void saveSettings() {
    // The three enums are stored as their toString text, and sound as its int value (1 or 0 from
    // the labels).
    GamePrefs.prefs.putInteger("setting_level", GameSettings.settingLevel);
    GamePrefs.prefs.putString("setting_mode", GameSettings.gameMode.toString());
    GamePrefs.prefs.putString("setting_difficulty", GameSettings.difficulty.toString());
    GamePrefs.prefs.putInteger("sound", GameSettings.soundSetting);
    GamePrefs.prefs.putString("control", GameSettings.controlType.toString());
    // Preferences writes are only persisted once flush is called, so all five values are committed
    // together.
    GamePrefs.prefs.flush();
  }

  /**
   * Null keeps the stored control type and only repositions the selector. A non-null value is
   * written into GameSettings first.
   */
  private void updateControl(ControlMode control) {
    if (control == null) {
      control = GameSettings.controlType;
    } else {
      GameSettings.controlType = control;
    }
    // Any value other than BUTTONS, including GESTURES, puts the selector beside the gesture
    // label.
    if (control == ControlMode.BUTTONS) {
      controlSelector.setPosition(buttonsLabel.getX() - ScreenScale.scaleForPlatform(34),
          buttonsLabel.getY() - ScreenScale.scaleForPlatform(2));
    } else {
      controlSelector.setPosition(gestureLabel.getX() - ScreenScale.scaleForPlatform(34),
          gestureLabel.getY() - ScreenScale.scaleForPlatform(2));
    }
  }

  /**
   * Each call passes its sentinel, so every selector is moved to match GameSettings without
   * changing any setting. The labels are assigned in onShow, so calling this before onShow reaches
   * a null label and throws.
   */
  private void resetSelections() {
    updateMode(null);
    updateDifficulty(null);
    updateLevel(-1);
    updateSound(-1);
    updateControl(null);
  }

  /**
   * Null shows the stored difficulty. A non-null value is stored first and then shown.
   */
  private void updateDifficulty(Difficulty difficulty) {
    if (difficulty == null) {
      difficulty = GameSettings.difficulty;
    } else {
      GameSettings.difficulty = difficulty;
    }
    // EASY and MEDIUM are checked explicitly. HARD, and any other value, falls through to the hard
    // label.
    if (difficulty == Difficulty.EASY) {
      difficultySelector.setPosition(easyLabel.getX() - ScreenScale.scaleForPlatform(34),
          easyLabel.getY() - ScreenScale.scaleForPlatform(2));
    } else if (difficulty == Difficulty.MEDIUM) {
      difficultySelector.setPosition(mediumLabel.getX() - ScreenScale.scaleForPlatform(34),
          mediumLabel.getY() - ScreenScale.scaleForPlatform(2));
    } else {
      difficultySelector.setPosition(hardLabel.getX() - ScreenScale.scaleForPlatform(34),
          hardLabel.getY() - ScreenScale.scaleForPlatform(2));
    }
  }

  /**
   * Passing null re-reads GameSettings.gameMode. Only the chosen label is recoloured here, using
   * colour WHITE, the same colour the shared style is built with.
   */
  private void updateMode(GameMode mode) {
    if (mode == null) {
      mode = GameSettings.gameMode;
    } else {
      GameSettings.gameMode = mode;
    }
    // Only ENDLESS is checked. Any other mode places the selector beside the puzzle label.
    if (mode == GameMode.ENDLESS) {
      endlessLabel.setColor(Color.WHITE);
      modeSelector.setPosition(endlessLabel.getX() - ScreenScale.scaleForPlatform(34),
          endlessLabel.getY() - ScreenScale.scaleForPlatform(2));
    } else {
      puzzleLabel.setColor(Color.WHITE);
      modeSelector.setPosition(puzzleLabel.getX() - ScreenScale.scaleForPlatform(34),
          puzzleLabel.getY() - ScreenScale.scaleForPlatform(2));
    }
  }

  private void updateSound(int sound) {
    // -1 is the sentinel for "keep the stored setting". Any other int is stored as given.
    if (sound == -1) {
      sound = GameSettings.soundSetting;
    } else {
      GameSettings.soundSetting = sound;
    }
    // Only 1 counts as on. For example, updateSound(0) stores 0 and puts the selector beside the
    // off label, as any value other than 1 would.
    if (sound == 1) {
      soundSelector.setPosition(onLabel.getX() - ScreenScale.scaleForPlatform(34),
          onLabel.getY() - ScreenScale.scaleForPlatform(2));
    } else {
      soundSelector.setPosition(offLabel.getX() - ScreenScale.scaleForPlatform(34),
          offLabel.getY() - ScreenScale.scaleForPlatform(2));
    }
  }

  /**
   * -1 re-reads GameSettings.settingLevel. The level is used directly as an index into the ten
   * tiles.
   */
  private void updateLevel(int level) {
    if (level == -1) {
      level = GameSettings.settingLevel;
    } else {
      GameSettings.settingLevel = level;
    }
    // A level outside 0 to 9, or an empty list, makes ArrayList.get throw.
    // GameSettings.settingLevel has already been overwritten by then when the value was passed in.
    LevelTile selected = levelButtons.get(level);
    // Every pass recolours all ten tiles, so exactly one tile label is black. For level 3, tiles 0
    // to 2 and 4 to 9 turn white, tile 3 turns black, and the selector moves to tile 3's origin.
    for (LevelTile b : levelButtons) {
      if (b != selected) {
        b.label.setColor(Color.WHITE);
      } else {
        b.label.setColor(Color.BLACK);
        levelSelector.setPosition(b.getX(), b.getY());
      }
    }
  }

  @Override
  void onShow() {
    // One style serves every label. Per-label setColor tints the actor, not the shared style.
    Label.LabelStyle style = new Label.LabelStyle(Assets.bodyFont, Color.WHITE);
    Actor background = new Image(Assets.background);
    // Offsets by half of Assets.background.getRegionWidth() and getRegionHeight(); the panel below uses the same halving for
    // its x.
    background.setPosition(-Assets.background.getRegionWidth() * 0.5f, -Assets.background.getRegionHeight() * 0.5f);

    Actor panel = new Image(Assets.selectPanel);

    // The heading labels have no listeners; only the option labels below respond to touch.
    Actor modeLabel = new Label(
        Assets.i18nBundle.get("label.game.mode"), style);
    modeLabel.setColor(highlightColor);
    endlessLabel = new Label(
        Assets.i18nBundle.get("label.endless"), style);
    // Returning false from touchDown means this listener gets no touchUp or touchDragged for the
    // same touch. The selection is already applied on touch down.
    endlessLabel
        .addListener(new InputListener() {
          @Override
          public boolean touchDown(InputEvent event, float x, float y, int pointer,
              int button) {
            // Mode, difficulty and level listeners all ignore input while resumingGame is set.
            // Sound, control, directions and smoothness stay usable.
            if (GameSettings.resumingGame) {
              return false;
            }
            updateMode(GameMode.ENDLESS);
            return false;
          }
        });

    puzzleLabel = new Label(
        Assets.i18nBundle.get("label.puzzle"), style);
    puzzleLabel
        .addListener(new InputListener() {
          @Override
          public boolean touchDown(InputEvent event, float x, float y, int pointer,
              int button) {
            if (GameSettings.resumingGame) {
              return false;
            }
            updateMode(GameMode.PUZZLE);
            return false;
          }
        });

    Actor difficultyLabel = new Label(
        Assets.i18nBundle.get("label.difficulty"), style);
    difficultyLabel.setColor(highlightColor);
    easyLabel = new Label(
        Assets.i18nBundle.get("label.easy"), style);
    easyLabel.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer,
          int button) {
        if (GameSettings.resumingGame) {
          return false;
        }
        updateDifficulty(Difficulty.EASY);
        return false;
      }
    });
    mediumLabel = new Label(
        Assets.i18nBundle.get("label.medium"), style);
    mediumLabel.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer,
          int button) {
        if (GameSettings.resumingGame) {
          return false;
        }
        updateDifficulty(Difficulty.MEDIUM);
        return false;
      }
    });
    hardLabel = new Label(
        Assets.i18nBundle.get("label.hard"), style);
    hardLabel.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer,
          int button) {
        if (GameSettings.resumingGame) {
          return false;
        }
        updateDifficulty(Difficulty.HARD);
        return false;
      }
    });


    Actor levelLabel = new Label(
        Assets.i18nBundle.get("label.level"), style);
    levelLabel.setColor(highlightColor);

    // Each tile's onTap passes the same number as its constructor argument. This has to match the
    // order in which tiles are added to levelButtons.
    LevelTile level0 = new LevelTile(0, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(0);
      }
    };
    LevelTile level1 = new LevelTile(1, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(1);
      }
    };
    LevelTile level2 = new LevelTile(2, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(2);
      }
    };
    LevelTile level3 = new LevelTile(3, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(3);
      }
    };
    LevelTile level4 = new LevelTile(4, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(4);
      }
    };
    LevelTile level5 = new LevelTile(5, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(5);
      }
    };
    LevelTile level6 = new LevelTile(6, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(6);
      }
    };
    LevelTile level7 = new LevelTile(7, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(7);
      }
    };
    LevelTile level8 = new LevelTile(8, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(8);
      }
    };
    LevelTile level9 = new LevelTile(9, style) {
      @Override
      public void onTap() {
        if (GameSettings.resumingGame) {
          return;
        }
        updateLevel(9);
      }
    };

    // The add order makes list index equal level number. For example, levelButtons.get(7) is
    // level7.
    levelButtons.add(level0);
    levelButtons.add(level1);
    levelButtons.add(level2);
    levelButtons.add(level3);
    levelButtons.add(level4);
    levelButtons.add(level5);
    levelButtons.add(level6);
    levelButtons.add(level7);
    levelButtons.add(level8);
    levelButtons.add(level9);

    Actor soundLabel = new Label(
        Assets.i18nBundle.get("label.sound"), style);
    soundLabel.setColor(highlightColor);
    onLabel = new Label(
        Assets.i18nBundle.get("label.on"), style);
    // Sound choices are stored as 1 for on and 0 for off. They are not locked while resuming.
    onLabel.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer,
          int button) {
        updateSound(1);
        return false;
      }
    });
    offLabel = new Label(
        Assets.i18nBundle.get("label.off"), style);
    offLabel.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer,
          int button) {
        updateSound(0);
        return false;
      }
    });

    Actor controlLabel = new Label(
        Assets.i18nBundle.get("label.control"), style);
    controlLabel.setColor(highlightColor);
    buttonsLabel = new Label(
        Assets.i18nBundle.get("label.buttons"), style);
    // Control choices stay changeable while resuming, like sound.
    buttonsLabel.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer,
          int button) {
        updateControl(ControlMode.BUTTONS);
        return false;
      }
    });
    gestureLabel = new Label(
        Assets.i18nBundle.get("label.gesture"), style);
    gestureLabel.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer,
          int button) {
        updateControl(ControlMode.GESTURES);
        return false;
      }
    });

    // One underline sits beneath each of the five headings, 12 scaled units below it on the first
    // scaleByResolution value (for example, mode at 302, underline at 290).
    Actor underline1 = new Image(Assets.underline);
    Actor underline2 = new Image(Assets.underline);
    Actor underline3 = new Image(Assets.underline);
    Actor underline4 = new Image(Assets.underline);
    Actor underline5 = new Image(Assets.underline);

    // Only this button checks resumingGame; it is also passed setVisible(false) in the locked branch at
    // the end of onShow.
    Actor puzzleLevelButton = new ActionButton(Assets.btnSettingFrames) {
      @Override
      public void onClick() {
        if (GameSettings.resumingGame) {
          return ;
        }
        // Game services are made visible before the dialog opens, whatever the aspect-ratio check
        // in the constructor chose.
        game.getGameServices().setVisible(true);
        puzzleLevelDialog.setVisible(true);
      }
    };

    Actor directionsButton = new ActionButton(Assets.btnSettingFrames) {
      @Override
      public void onClick() {
        game.getGameServices().setVisible(true);
        directionsDialog.setVisible(true);
      }
    };

    Actor smoothnessButton = new ActionButton(Assets.btnSettingFrames) {
      @Override
      public void onClick() {
        game.getGameServices().setVisible(true);
        smoothnessDialog.setVisible(true);
      }
    };

    // Leaves without saveSettings, so nothing is written to preferences. Values already changed in
    // GameSettings stay changed in memory.
    Actor backButton = new ActionButton(Assets.btnBackFrames) {
      @Override
      public void onClick() {
        game.setScreen(new MainMenuScreen(game));
      }
    };

    Actor nextButton = new ActionButton(Assets.btnNextFrames) {
      // Settings are flushed to preferences before the screen switch, so the loading screen starts
      // with them persisted.
      @Override
      public void onClick() {
        saveSettings();
        game.setScreen(new LoadingScreen(game, (byte) 1));
      }
    };

    // These shared bounds also set each label's touch area, since scene2d hit-tests actors against
    // their bounds.
    int labelWidth = ScreenScale.scaleForPlatform(160), labelHeight = ScreenScale
        .scaleForPlatform(24);

    // getRegionWidth returns an int, so this halving is integer division, unlike the background's
    // float multiply. For example, a width of 401 gives -200 here but -200.5 for the background.
    panel.setPosition(-Assets.selectPanel.getRegionWidth() / 2, ScreenScale
        .scaleByResolution(-242, -376));

    // x offsets go through scaleForPlatform and y through scaleByResolution's two alternatives.
    // Taking the first y values, headings run down the panel as mode 302, difficulty 205, level
    // 108, sound -61 and control -160.
    modeLabel.setBounds(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(302, 440),
        labelWidth, labelHeight);

    underline1.setPosition(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(290, 422));
    // Each option row shares one y value, and its labels differ only in x.
    endlessLabel.setBounds(ScreenScale.scaleForPlatform(-162), ScreenScale
            .scaleByResolution(251, 364),
        labelWidth, labelHeight);
    puzzleLabel.setBounds(ScreenScale.scaleForPlatform(0), ScreenScale
            .scaleByResolution(251, 364),
        labelWidth, labelHeight);

    // The puzzle-level button sits in the mode row to the right of the puzzle label (x 88 against
    // 0), slightly lower (244 against 251).
    puzzleLevelButton.setPosition(ScreenScale.scaleForPlatform(88), ScreenScale
        .scaleByResolution(244, 353));

    difficultyLabel.setBounds(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(205, 295),
        labelWidth, labelHeight);
    underline2.setPosition(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(193, 277));

    easyLabel.setBounds(ScreenScale.scaleForPlatform(-162), ScreenScale
            .scaleByResolution(154, 218),
        labelWidth, labelHeight);
    mediumLabel.setBounds(ScreenScale.scaleForPlatform(-41), ScreenScale
            .scaleByResolution(154, 218),
        labelWidth, labelHeight);
    hardLabel.setBounds(ScreenScale.scaleForPlatform(108), ScreenScale
            .scaleByResolution(154, 218),
        labelWidth, labelHeight);

    levelLabel.setBounds(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(108, 149),
        labelWidth, labelHeight);
    underline3.setPosition(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(96, 131));

    soundLabel.setBounds(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(-61, -105),
        labelWidth, labelHeight);
    underline4.setPosition(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(-77, -129));

    onLabel.setBounds(ScreenScale.scaleForPlatform(-162), ScreenScale
            .scaleByResolution(-116, -187),
        labelWidth, labelHeight);
    offLabel.setBounds(ScreenScale.scaleForPlatform(-69), ScreenScale
            .scaleByResolution(-116, -187),
        labelWidth, labelHeight);

    controlLabel.setBounds(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(-160, -253),
        labelWidth, labelHeight);
    underline5.setPosition(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(-174, -274));

    buttonsLabel.setBounds(ScreenScale.scaleForPlatform(-162), ScreenScale
            .scaleByResolution(-213, -333),
        labelWidth, labelHeight);
    gestureLabel.setBounds(ScreenScale.scaleForPlatform(45), ScreenScale
            .scaleByResolution(-213, -333),
        labelWidth, labelHeight);
    directionsButton.setPosition(ScreenScale.scaleForPlatform(-58), ScreenScale
        .scaleByResolution(-220, -343));
    smoothnessButton.setPosition(ScreenScale.scaleForPlatform(149), ScreenScale
        .scaleByResolution(-220, -343));

    // Tiles form a five-by-two grid with columns 52 units apart (-128, -76, -24, 28, 80) and rows
    // at 35 and -17 on the first y values. Tile i sits in column i % 5 and row i / 5; for example,
    // level 6 is at column 1 (-76), row 1 (-17).
    levelSelector.setSize(ScreenScale.scaleForPlatform(48),
        ScreenScale.scaleForPlatform(48));
    level0.setPosition(ScreenScale.scaleForPlatform(-128), ScreenScale
        .scaleByResolution(35, 40));
    level1.setPosition(ScreenScale.scaleForPlatform(-76), ScreenScale
        .scaleByResolution(35, 40));
    level2.setPosition(ScreenScale.scaleForPlatform(-24), ScreenScale
        .scaleByResolution(35, 40));
    level3.setPosition(ScreenScale.scaleForPlatform(28), ScreenScale
        .scaleByResolution(35, 40));
    level4.setPosition(ScreenScale.scaleForPlatform(80), ScreenScale
        .scaleByResolution(35, 40));
    level5.setPosition(ScreenScale.scaleForPlatform(-128),ScreenScale
        .scaleByResolution(-17, -39));
    level6.setPosition(ScreenScale.scaleForPlatform(-76),ScreenScale
        .scaleByResolution(-17, -39));
    level7.setPosition(ScreenScale.scaleForPlatform(-24),ScreenScale
        .scaleByResolution(-17, -39));
    level8.setPosition(ScreenScale.scaleForPlatform(28),ScreenScale
        .scaleByResolution(-17, -39));
    level9.setPosition(ScreenScale.scaleForPlatform(80),ScreenScale
        .scaleByResolution(-17, -39));

    // Back and next scale both axes by resolution, unlike the other actors, whose x uses
    // scaleForPlatform.
    backButton.setPosition(ScreenScale.scaleByResolution(-192, -268),
        ScreenScale.scaleByResolution(-346, -500));
    nextButton.setPosition(ScreenScale.scaleByResolution(13, 21),
        ScreenScale.scaleByResolution(-346, -500));

    // Add order is draw order, and scene2d hit-tests later children first. The background and
    // panel are drawn underneath, levelSelector goes before the tiles so tile labels draw over it,
    // and the dialogs come last so they cover everything and take touches first when visible.
    stage.addActor(background);
    stage.addActor(panel);
    stage.addActor(modeLabel);
    stage.addActor(underline1);
    stage.addActor(endlessLabel);
    stage.addActor(puzzleLabel);
    stage.addActor(puzzleLevelButton);
    stage.addActor(difficultyLabel);
    stage.addActor(underline2);
    stage.addActor(easyLabel);
    stage.addActor(mediumLabel);
    stage.addActor(hardLabel);
    stage.addActor(levelLabel);
    stage.addActor(underline3);
    stage.addActor(soundLabel);
    stage.addActor(underline4);
    stage.addActor(onLabel);
    stage.addActor(offLabel);
    stage.addActor(controlLabel);
    stage.addActor(underline5);
    stage.addActor(buttonsLabel);
    stage.addActor(gestureLabel);
    stage.addActor(directionsButton);
    stage.addActor(smoothnessButton);
    stage.addActor(levelSelector);
    stage.addActor(level0);
    stage.addActor(level1);
    stage.addActor(level2);
    stage.addActor(level3);
    stage.addActor(level4);
    stage.addActor(level5);
    stage.addActor(level6);
    stage.addActor(level7);
    stage.addActor(level8);
    stage.addActor(level9);
    stage.addActor(modeSelector);
    stage.addActor(difficultySelector);
    stage.addActor(soundSelector);
    stage.addActor(controlSelector);
    stage.addActor(backButton);
    stage.addActor(nextButton);
    stage.addActor(directionsDialog);
    stage.addActor(puzzleLevelDialog);
    stage.addActor(smoothnessDialog);
    // place the selection markers on the current settings
    resetSelections();

    // With resumingGame, the locked labels, tiles and markers get getColor().a = 0.6f and receive no
    // pulse. Sound and control markers always pulse.
    if (GameSettings.resumingGame) {
      // mark items that are locked/disabled
      endlessLabel.getColor().a=0.6f;
      puzzleLabel.getColor().a=0.6f;
      easyLabel.getColor().a=0.6f;
      mediumLabel.getColor().a=0.6f;
      hardLabel.getColor().a=0.6f;
      level0.getColor().a=0.6f;
      level1.getColor().a=0.6f;
      level2.getColor().a=0.6f;
      level3.getColor().a=0.6f;
      level4.getColor().a=0.6f;
      level5.getColor().a=0.6f;
      level6.getColor().a=0.6f;
      level7.getColor().a=0.6f;
      level8.getColor().a=0.6f;
      level9.getColor().a=0.6f;
      modeSelector.getColor().a=0.6f;
      difficultySelector.getColor().a=0.6f;
      levelSelector.getColor().a=0.6f;
      puzzleLevelButton.setVisible(false);
    } else {
      // addPulse calls setColor with full YELLOW, which would overwrite the 0.6f alpha. Locked
      // markers are kept out of this branch so they stay dimmed.
      addPulse(modeSelector);
      addPulse(difficultySelector);
      addPulse(levelSelector);
    }
    addPulse(soundSelector);
    addPulse(controlSelector);
  }

  @Override
  void onUpdate(float delta) {
  }

  @Override
  public boolean keyUp(int keycode) {
    // Back and B leave without saving, like the back button.
    if (keycode == Keys.BACK || keycode == Keys.B) {
      // go back to the main menu on Back or B
      game.setScreen(new MainMenuScreen(game));
      // Both paths return false, so the key event is reported as unhandled even after switching
      // screens.
      return false;
    }

    return false;
  }
}
