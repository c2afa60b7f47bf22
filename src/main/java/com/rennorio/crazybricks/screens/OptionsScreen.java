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

import d.a.a.y.a.b_2;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.j.a_2;
import d.a.a.y.a.k.e_2;
import d.a.a.y.a.k.h;

import java.util.ArrayList;

/**
 * Options screen for mode, difficulty, level, sound and control. Edits go to GameSettings at once,
 * but reach GamePrefs only when the next button calls saveSettings; the back button leaves them in
 * memory unsaved.
 */
public class OptionsScreen extends BaseScreen {
  private final d.a.a.v.b_2 highlightColor = d.a.a.v.b_2.n("9ef6ea");
  private h offLabel;
  private h onLabel;
  private h mediumLabel;
  private h hardLabel;
  private h easyLabel;
  private e_2 modeSelector = new e_2(Assets.selected);
  private e_2 difficultySelector = new e_2(Assets.selected);
  private e_2 levelSelector = new e_2(Assets.rectTint);
  private e_2 soundSelector = new e_2(Assets.selected);
  private e_2 controlSelector = new e_2(Assets.selected);
  private h endlessLabel;
  private h puzzleLabel;
  private ArrayList<LevelTile> levelButtons = new ArrayList<>();
  private h gestureLabel;
  private h buttonsLabel;
  private DirectionsDialog tutorialPanel = new DirectionsDialog(stage, game);
  private PuzzleLevelDialog aboutPanel = new PuzzleLevelDialog(stage, game);
  private SmoothnessDialog creditsPanel = new SmoothnessDialog(stage, game);

  public OptionsScreen(CrazyBricksGame game) {
    super(game, Alignment.CENTER);
    // Game services are shown only when GameSettings.aspectRatio is above 1.87. Opening any of the
    // three dialogs forces them visible.
    game.getGameServices().setVisible(GameSettings.aspectRatio > 1.87f);
    // With soundDisabled set, mode, difficulty and level are copied from GameSession before onShow
    // reads them, and the screen locks those three groups.
    if (GameSettings.soundDisabled) {
      GameSettings.gameMode = GameSession.state;
      GameSettings.difficulty = GameSession.piece;
      GameSettings.settingLevel = GameSession.width;
    }
  }

  /**
   * Sets the image to colour x, then attaches an action built from two 0.5f steps, first with
   * colour A and then with the starting colour c.
   */
  private void addPulse(e_2 image) {
    d.a.a.v.b_2 c = d.a.a.v.b_2.x;
    image.Z(c);
    image.j(a_2.d(a_2.g(a_2.b(d.a.a.v.b_2.A, 0.5f),
        a_2.b(c, 0.5f))));
  }

  /**
   * Enums are stored by toString(), and level and sound as plain ints. flush() comes last so all
   * five values are written together.
   */
  private void saveSettings() {
    GamePrefs.prefs.putInteger("setting_level", GameSettings.settingLevel);
    GamePrefs.prefs.putString("setting_mode", GameSettings.gameMode.toString());
    GamePrefs.prefs.putString("setting_difficulty", GameSettings.difficulty.toString());
    GamePrefs.prefs.putInteger("sound", GameSettings.soundSetting);
    GamePrefs.prefs.putString("control", GameSettings.controlType.toString());
    GamePrefs.prefs.flush();
  }

  /**
   * Passing null re-reads GameSettings.controlType without changing it. Any value other than
   * BUTTONS places the marker on the gesture label.
   */
  private void updateControl(ControlMode control) {
    if (control == null) {
      control = GameSettings.controlType;
    } else {
      GameSettings.controlType = control;
    }
    // Like the other markers, this one sits 34 scaled units left of the chosen label and 2 below
    // it.
    if (control == ControlMode.BUTTONS) {
      controlSelector.f0(buttonsLabel.I() - ScreenScale.scaleForPlatform(34),
          buttonsLabel.J() - ScreenScale.scaleForPlatform(2));
    } else {
      controlSelector.f0(gestureLabel.I() - ScreenScale.scaleForPlatform(34),
          gestureLabel.J() - ScreenScale.scaleForPlatform(2));
    }
  }

  /**
   * Must run only after onShow has created and placed every label and filled levelButtons. Each
   * update reads label positions, and updateLevel indexes the list.
   */
  private void resetSelections() {
    updateMode(null);
    updateDifficulty(null);
    updateLevel(-1);
    updateSound(-1);
    updateControl(null);
  }

  /**
   * Passing null re-reads GameSettings.difficulty. Any value that is not EASY or MEDIUM lands on
   * the hard label.
   */
  private void updateDifficulty(Difficulty difficulty) {
    if (difficulty == null) {
      difficulty = GameSettings.difficulty;
    } else {
      GameSettings.difficulty = difficulty;
    }
    if (difficulty == Difficulty.EASY) {
      difficultySelector.f0(easyLabel.I() - ScreenScale.scaleForPlatform(34),
          easyLabel.J() - ScreenScale.scaleForPlatform(2));
    } else if (difficulty == Difficulty.MEDIUM) {
      difficultySelector.f0(mediumLabel.I() - ScreenScale.scaleForPlatform(34),
          mediumLabel.J() - ScreenScale.scaleForPlatform(2));
    } else {
      difficultySelector.f0(hardLabel.I() - ScreenScale.scaleForPlatform(34),
          hardLabel.J() - ScreenScale.scaleForPlatform(2));
    }
  }

  /**
   * Passing null re-reads GameSettings.gameMode. Only the chosen label is recoloured here, using
   * colour e, the same colour the shared style is built with.
   */
  private void updateMode(GameMode mode) {
    if (mode == null) {
      mode = GameSettings.gameMode;
    } else {
      GameSettings.gameMode = mode;
    }
    if (mode == GameMode.ENDLESS) {
      endlessLabel.Z(d.a.a.v.b_2.e);
      modeSelector.f0(endlessLabel.I() - ScreenScale.scaleForPlatform(34),
          endlessLabel.J() - ScreenScale.scaleForPlatform(2));
    } else {
      puzzleLabel.Z(d.a.a.v.b_2.e);
      modeSelector.f0(puzzleLabel.I() - ScreenScale.scaleForPlatform(34),
          puzzleLabel.J() - ScreenScale.scaleForPlatform(2));
    }
  }

  /**
   * -1 is the re-read sentinel, so -1 itself can never be stored. Only 1 selects "on"; every other
   * value places the marker on "off".
   */
  private void updateSound(int sound) {
    if (sound == -1) {
      sound = GameSettings.soundSetting;
    } else {
      GameSettings.soundSetting = sound;
    }
    if (sound == 1) {
      soundSelector.f0(onLabel.I() - ScreenScale.scaleForPlatform(34),
          onLabel.J() - ScreenScale.scaleForPlatform(2));
    } else {
      soundSelector.f0(offLabel.I() - ScreenScale.scaleForPlatform(34),
          offLabel.J() - ScreenScale.scaleForPlatform(2));
    }
  }

  /**
   * -1 re-reads GameSettings.settingLevel. The level is used directly as a list index, so it must
   * be in 0..9, or get() throws IndexOutOfBoundsException.
   */
  private void updateLevel(int level) {
    if (level == -1) {
      level = GameSettings.settingLevel;
    } else {
      GameSettings.settingLevel = level;
    }
    // This relies on list position matching each tile's level number, which the add order in
    // onShow guarantees.
    LevelTile selected = levelButtons.get(level);
    for (LevelTile b : levelButtons) {
      if (b != selected) {
        b.label.Z(d.a.a.v.b_2.e);
      } else {
        b.label.Z(d.a.a.v.b_2.i);
        levelSelector.f0(b.I(), b.J());
      }
    }
  }

  @Override
  void onShow() {
    h.a_2 style = new h.a_2(Assets.bodyFont, d.a.a.v.b_2.e);
    b_2 background = new e_2(Assets.background);
    // Offsets by half of Assets.background.c() and b(); the panel below uses the same halving for
    // its x.
    background.f0(-Assets.background.c() * 0.5f, -Assets.background.b() * 0.5f);

    b_2 panel = new e_2(Assets.selectPanel);

    b_2 modeLabel = new h(
        Assets.i18nBundle.e("label.game.mode"), style);
    modeLabel.Z(highlightColor);
    endlessLabel = new h(
        Assets.i18nBundle.e("label.endless"), style);
    endlessLabel
        .k(new g() {
          @Override
          public boolean i(f_2 event, float x, float y, int pointer,
              int button) {
            // Mode, difficulty and level listeners all ignore input while soundDisabled is set.
            // Sound, control, directions and delete stay usable.
            if (GameSettings.soundDisabled) {
              return false;
            }
            updateMode(GameMode.ENDLESS);
            return false;
          }
        });

    puzzleLabel = new h(
        Assets.i18nBundle.e("label.puzzle"), style);
    puzzleLabel
        .k(new g() {
          @Override
          public boolean i(f_2 event, float x, float y, int pointer,
              int button) {
            if (GameSettings.soundDisabled) {
              return false;
            }
            updateMode(GameMode.PUZZLE);
            return false;
          }
        });

    b_2 difficultyLabel = new h(
        Assets.i18nBundle.e("label.difficulty"), style);
    difficultyLabel.Z(highlightColor);
    easyLabel = new h(
        Assets.i18nBundle.e("label.easy"), style);
    easyLabel.k(new g() {
      @Override
      public boolean i(f_2 event, float x, float y, int pointer,
          int button) {
        if (GameSettings.soundDisabled) {
          return false;
        }
        updateDifficulty(Difficulty.EASY);
        return false;
      }
    });
    mediumLabel = new h(
        Assets.i18nBundle.e("label.medium"), style);
    mediumLabel.k(new g() {
      @Override
      public boolean i(f_2 event, float x, float y, int pointer,
          int button) {
        if (GameSettings.soundDisabled) {
          return false;
        }
        updateDifficulty(Difficulty.MEDIUM);
        return false;
      }
    });
    hardLabel = new h(
        Assets.i18nBundle.e("label.hard"), style);
    hardLabel.k(new g() {
      @Override
      public boolean i(f_2 event, float x, float y, int pointer,
          int button) {
        if (GameSettings.soundDisabled) {
          return false;
        }
        updateDifficulty(Difficulty.HARD);
        return false;
      }
    });


    b_2 levelLabel = new h(
        Assets.i18nBundle.e("label.level"), style);
    levelLabel.Z(highlightColor);

    // Each tile passes its own index to updateLevel. A new tile needs a matching levelButtons.add
    // in the same position.
    LevelTile level0 = new LevelTile(0, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(0);
      }
    };
    LevelTile level1 = new LevelTile(1, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(1);
      }
    };
    LevelTile level2 = new LevelTile(2, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(2);
      }
    };
    LevelTile level3 = new LevelTile(3, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(3);
      }
    };
    LevelTile level4 = new LevelTile(4, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(4);
      }
    };
    LevelTile level5 = new LevelTile(5, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(5);
      }
    };
    LevelTile level6 = new LevelTile(6, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(6);
      }
    };
    LevelTile level7 = new LevelTile(7, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(7);
      }
    };
    LevelTile level8 = new LevelTile(8, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(8);
      }
    };
    LevelTile level9 = new LevelTile(9, style) {
      @Override
      public void onSelected() {
        if (GameSettings.soundDisabled) {
          return;
        }
        updateLevel(9);
      }
    };

    // Insertion order defines the index used by updateLevel: level0 must be at 0, through level9
    // at 9.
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

    b_2 soundLabel = new h(
        Assets.i18nBundle.e("label.sound"), style);
    soundLabel.Z(highlightColor);
    onLabel = new h(
        Assets.i18nBundle.e("label.on"), style);
    onLabel.k(new g() {
      @Override
      public boolean i(f_2 event, float x, float y, int pointer,
          int button) {
        updateSound(1);
        return false;
      }
    });
    offLabel = new h(
        Assets.i18nBundle.e("label.off"), style);
    offLabel.k(new g() {
      @Override
      public boolean i(f_2 event, float x, float y, int pointer,
          int button) {
        updateSound(0);
        return false;
      }
    });

    b_2 controlLabel = new h(
        Assets.i18nBundle.e("label.control"), style);
    controlLabel.Z(highlightColor);
    buttonsLabel = new h(
        Assets.i18nBundle.e("label.buttons"), style);
    buttonsLabel.k(new g() {
      @Override
      public boolean i(f_2 event, float x, float y, int pointer,
          int button) {
        updateControl(ControlMode.BUTTONS);
        return false;
      }
    });
    gestureLabel = new h(
        Assets.i18nBundle.e("label.gesture"), style);
    gestureLabel.k(new g() {
      @Override
      public boolean i(f_2 event, float x, float y, int pointer,
          int button) {
        updateControl(ControlMode.GESTURES);
        return false;
      }
    });

    b_2 underline1 = new e_2(Assets.underline);
    b_2 underline2 = new e_2(Assets.underline);
    b_2 underline3 = new e_2(Assets.underline);
    b_2 underline4 = new e_2(Assets.underline);
    b_2 underline5 = new e_2(Assets.underline);

    // Only this button checks soundDisabled; it is also passed j0(false) in the locked branch at
    // the end of onShow.
    b_2 aboutButton = new ActionButton(Assets.btnSettingFrames) {
      @Override
      public void onClick() {
        if (GameSettings.soundDisabled) {
          return ;
        }
        game.getGameServices().setVisible(true);
        aboutPanel.j0(true);
      }
    };

    b_2 directionsButton = new ActionButton(Assets.btnSettingFrames) {
      @Override
      public void onClick() {
        game.getGameServices().setVisible(true);
        tutorialPanel.j0(true);
      }
    };

    b_2 deleteButton = new ActionButton(Assets.btnSettingFrames) {
      @Override
      public void onClick() {
        game.getGameServices().setVisible(true);
        creditsPanel.j0(true);
      }
    };

    // Leaves without saveSettings, so changes made here stay only in GameSettings.
    b_2 backButton = new ActionButton(Assets.btnBackFrames) {
      @Override
      public void onClick() {
        game.d(new MainMenuScreen(game));
      }
    };

    b_2 nextButton = new ActionButton(Assets.btnNextFrames) {
      @Override
      public void onClick() {
        // Settings are persisted before the loading screen is created.
        saveSettings();
        game.d(new LoadingScreen(game, (byte) 1));
      }
    };

    // Every label shares a 160 by 24 scaled box. The rows use scaleByResolution pairs for y and
    // scaleForPlatform for x.
    int elementWidth = ScreenScale.scaleForPlatform(160), textFieldHeight = ScreenScale
        .scaleForPlatform(24);

    panel.f0(-Assets.selectPanel.c() / 2, ScreenScale
        .scaleByResolution(-242, -376));

    modeLabel.Y(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(302, 440),
        elementWidth, textFieldHeight);

    // Each underline sits below its heading at the same x of -195, e.g. mode at 302/440 and its
    // underline at 290/422.
    underline1.f0(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(290, 422));
    endlessLabel.Y(ScreenScale.scaleForPlatform(-162), ScreenScale
            .scaleByResolution(251, 364),
        elementWidth, textFieldHeight);
    puzzleLabel.Y(ScreenScale.scaleForPlatform(0), ScreenScale
            .scaleByResolution(251, 364),
        elementWidth, textFieldHeight);

    aboutButton.f0(ScreenScale.scaleForPlatform(88), ScreenScale
        .scaleByResolution(244, 353));

    difficultyLabel.Y(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(205, 295),
        elementWidth, textFieldHeight);
    underline2.f0(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(193, 277));

    easyLabel.Y(ScreenScale.scaleForPlatform(-162), ScreenScale
            .scaleByResolution(154, 218),
        elementWidth, textFieldHeight);
    mediumLabel.Y(ScreenScale.scaleForPlatform(-41), ScreenScale
            .scaleByResolution(154, 218),
        elementWidth, textFieldHeight);
    hardLabel.Y(ScreenScale.scaleForPlatform(108), ScreenScale
            .scaleByResolution(154, 218),
        elementWidth, textFieldHeight);

    levelLabel.Y(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(108, 149),
        elementWidth, textFieldHeight);
    underline3.f0(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(96, 131));

    soundLabel.Y(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(-61, -105),
        elementWidth, textFieldHeight);
    underline4.f0(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(-77, -129));

    onLabel.Y(ScreenScale.scaleForPlatform(-162), ScreenScale
            .scaleByResolution(-116, -187),
        elementWidth, textFieldHeight);
    offLabel.Y(ScreenScale.scaleForPlatform(-69), ScreenScale
            .scaleByResolution(-116, -187),
        elementWidth, textFieldHeight);

    controlLabel.Y(ScreenScale.scaleForPlatform(-195), ScreenScale
            .scaleByResolution(-160, -253),
        elementWidth, textFieldHeight);
    underline5.f0(ScreenScale.scaleForPlatform(-195), ScreenScale
        .scaleByResolution(-174, -274));

    buttonsLabel.Y(ScreenScale.scaleForPlatform(-162), ScreenScale
            .scaleByResolution(-213, -333),
        elementWidth, textFieldHeight);
    gestureLabel.Y(ScreenScale.scaleForPlatform(45), ScreenScale
            .scaleByResolution(-213, -333),
        elementWidth, textFieldHeight);
    directionsButton.f0(ScreenScale.scaleForPlatform(-58), ScreenScale
        .scaleByResolution(-220, -343));
    deleteButton.f0(ScreenScale.scaleForPlatform(149), ScreenScale
        .scaleByResolution(-220, -343));

    // The level marker is sized 48 by 48 scaled units, and updateLevel places it exactly on a
    // tile.
    levelSelector.g0(ScreenScale.scaleForPlatform(48),
        ScreenScale.scaleForPlatform(48));
    // Tiles form two rows of five, 52 units apart in x: -128, -76, -24, 28, 80. Row y values are
    // 35/40 and -17/-39.
    level0.f0(ScreenScale.scaleForPlatform(-128), ScreenScale
        .scaleByResolution(35, 40));
    level1.f0(ScreenScale.scaleForPlatform(-76), ScreenScale
        .scaleByResolution(35, 40));
    level2.f0(ScreenScale.scaleForPlatform(-24), ScreenScale
        .scaleByResolution(35, 40));
    level3.f0(ScreenScale.scaleForPlatform(28), ScreenScale
        .scaleByResolution(35, 40));
    level4.f0(ScreenScale.scaleForPlatform(80), ScreenScale
        .scaleByResolution(35, 40));
    level5.f0(ScreenScale.scaleForPlatform(-128),ScreenScale
        .scaleByResolution(-17, -39));
    level6.f0(ScreenScale.scaleForPlatform(-76),ScreenScale
        .scaleByResolution(-17, -39));
    level7.f0(ScreenScale.scaleForPlatform(-24),ScreenScale
        .scaleByResolution(-17, -39));
    level8.f0(ScreenScale.scaleForPlatform(28),ScreenScale
        .scaleByResolution(-17, -39));
    level9.f0(ScreenScale.scaleForPlatform(80),ScreenScale
        .scaleByResolution(-17, -39));

    backButton.f0(ScreenScale.scaleByResolution(-192, -268),
        ScreenScale.scaleByResolution(-346, -500));
    nextButton.f0(ScreenScale.scaleByResolution(13, 21),
        ScreenScale.scaleByResolution(-346, -500));

    stage.z(background);
    stage.z(panel);
    stage.z(modeLabel);
    stage.z(underline1);
    stage.z(endlessLabel);
    stage.z(puzzleLabel);
    stage.z(aboutButton);
    stage.z(difficultyLabel);
    stage.z(underline2);
    stage.z(easyLabel);
    stage.z(mediumLabel);
    stage.z(hardLabel);
    stage.z(levelLabel);
    stage.z(underline3);
    stage.z(soundLabel);
    stage.z(underline4);
    stage.z(onLabel);
    stage.z(offLabel);
    stage.z(controlLabel);
    stage.z(underline5);
    stage.z(buttonsLabel);
    stage.z(gestureLabel);
    stage.z(directionsButton);
    stage.z(deleteButton);
    // The level marker is added before the tiles, and the other markers after all labels.
    stage.z(levelSelector);
    stage.z(level0);
    stage.z(level1);
    stage.z(level2);
    stage.z(level3);
    stage.z(level4);
    stage.z(level5);
    stage.z(level6);
    stage.z(level7);
    stage.z(level8);
    stage.z(level9);
    stage.z(modeSelector);
    stage.z(difficultySelector);
    stage.z(soundSelector);
    stage.z(controlSelector);
    stage.z(backButton);
    stage.z(nextButton);
    stage.z(tutorialPanel);
    stage.z(aboutPanel);
    stage.z(creditsPanel);
    // place the selection markers on the current settings
    resetSelections();

    // With soundDisabled, the locked labels, tiles and markers get v().d = 0.6f and receive no
    // pulse. Sound and control markers always pulse.
    if (GameSettings.soundDisabled) {
      // mark items that are locked/disabled
      endlessLabel.v().d=0.6f;
      puzzleLabel.v().d=0.6f;
      easyLabel.v().d=0.6f;
      mediumLabel.v().d=0.6f;
      hardLabel.v().d=0.6f;
      level0.v().d=0.6f;
      level1.v().d=0.6f;
      level2.v().d=0.6f;
      level3.v().d=0.6f;
      level4.v().d=0.6f;
      level5.v().d=0.6f;
      level6.v().d=0.6f;
      level7.v().d=0.6f;
      level8.v().d=0.6f;
      level9.v().d=0.6f;
      modeSelector.v().d=0.6f;
      difficultySelector.v().d=0.6f;
      levelSelector.v().d=0.6f;
      aboutButton.j0(false);
    } else {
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
    if (keycode == 4 || keycode == 30) {
      // go back to the main menu on key code 4 (back) or 30
      game.d(new MainMenuScreen(game));
      return false;
    }

    return false;
  }
}
