/*
 * Holds static references to the atlas regions, nine-patches, fonts, sounds and i18n bundle the
 * screens draw from. Three loaders fill them by reading already-loaded assets out of an
 * AssetManager, each given an atlas file name. loadGameAssets and loadMenuAssets also build fonts
 * at sizes picked from GameSettings.referenceWidth. Both replace the shared background, bodyFont,
 * btnSettingFrames and i18nBundle fields, so whichever ran last wins. queueGameSounds and
 * unloadGameSounds manage the game sounds in the AssetManager, and the dispose methods free fonts
 * and sounds while leaving the fields set.
 */
package com.rennorio.crazybricks.settings;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

public class Assets {

	/**
	 * All regions named "brick" in the game atlas, ordered by their atlas index.
	 */
	public static Array<TextureAtlas.AtlasRegion> bricks;
	public static Array<TextureAtlas.AtlasRegion> btnLeftFrames;
	public static Array<TextureAtlas.AtlasRegion> btnRightFrames;
	public static Array<TextureAtlas.AtlasRegion> btnDownFrames;
	public static Array<TextureAtlas.AtlasRegion> btnRotateLeftFrames;
	public static Array<TextureAtlas.AtlasRegion> btnRotateRightFrames;
	public static Array<TextureAtlas.AtlasRegion> btnPauseFrames;
	public static Array<TextureAtlas.AtlasRegion> btnQuitFrames;
	/**
	 * Filled from the "btn_cancel" regions, not from a region named after the field.
	 */
	public static Array<TextureAtlas.AtlasRegion> btnResumeFrames;

	public static Array<TextureAtlas.AtlasRegion> btnPlayFrames;
	public static Array<TextureAtlas.AtlasRegion> btnLeaderboardFrames;
	public static Array<TextureAtlas.AtlasRegion> btnHighscoreFrames;
	public static Array<TextureAtlas.AtlasRegion> btnSettingFrames;
	public static Array<TextureAtlas.AtlasRegion> btnMoreFrames;
	public static Array<TextureAtlas.AtlasRegion> btnNewFrames;
	public static Array<TextureAtlas.AtlasRegion> btnBackFrames;
	public static Array<TextureAtlas.AtlasRegion> btnNextFrames;
	public static Array<TextureAtlas.AtlasRegion> tabEasyFrames;
	public static Array<TextureAtlas.AtlasRegion> tabMediumFrames;
	public static Array<TextureAtlas.AtlasRegion> tabHardFrames;
	public static Array<TextureAtlas.AtlasRegion> inputOrderFrames;
	/**
	 * A single region, unlike the frame arrays around it.
	 */
	public static TextureAtlas.AtlasRegion btnClose;
	public static Array<TextureAtlas.AtlasRegion> btnOkFrames;
	public static Array<TextureAtlas.AtlasRegion> btnContinueFrames;
	
	public static TextureAtlas.AtlasRegion background;
	public static TextureAtlas.AtlasRegion panels;
	public static TextureAtlas.AtlasRegion title;
	public static TextureAtlas.AtlasRegion underline;
	public static TextureAtlas.AtlasRegion selectPanel;
	public static TextureAtlas.AtlasRegion selected;
	public static TextureAtlas.AtlasRegion slider;
	public static TextureAtlas.AtlasRegion sliderArrow;
	public static TextureAtlas.AtlasRegion levelBorder;
	/**
	 * numberBorder and dialog are built with createPatch, so they stretch using the atlas split
	 * data; the two dialogs size the dialog patch to their own width and height.
	 */
	public static NinePatch numberBorder;
	public static NinePatch dialog;
	public static TextureAtlas.AtlasRegion textField;
	public static TextureAtlas.AtlasRegion cursor;
	
	/**
	 * The dialogs tint this black at alpha 0.8 to form their dimming backdrop.
	 */
	public static TextureAtlas.AtlasRegion  rectTint;
	/**
	 * Set by both loadGameAssets and loadMenuAssets at different sizes; the field holds the font
	 * from whichever ran last.
	 */
	public static BitmapFont bodyFont;
	public static BitmapFont smallFont;
	public static BitmapFont versionFont;
	
	public static Sound clearLineSound;
	public static Sound gameOverSound;
	public static Sound brickMoveSound;
	public static Sound brickRotateSound;
	public static Sound speedUpSound;
	public static Sound tetrisSound;
	public static Sound buttonClickSound;

	/**
	 * Points at the "i18n/game" or "i18n/menu" bundle, depending on which loader ran last; both
	 * dialogs read their text keys from it.
	 */
	public static I18NBundle i18nBundle;

	/**
	 * The atlas, the six game sounds and the "i18n/game" bundle must already be loaded in
	 * assetManager, because get loads nothing itself. queueGameSounds only queues the sounds and
	 * does not wait for them.
	 */
	public static void loadGameAssets(AssetManager assetManager, String fileName) {
		TextureAtlas content = assetManager.get(fileName, TextureAtlas.class);
		background = content.findRegion("bg");
		panels = content.findRegion("panels");
		textField = content.findRegion("text_field");
		cursor = content.findRegion("cursor");
		
		
		bricks = content.findRegions("brick");
		btnResumeFrames = content.findRegions("btn_cancel");
		btnLeftFrames = content.findRegions("btn_left");
		btnRightFrames = content.findRegions("btn_right");
		btnDownFrames = content.findRegions("btn_down");
		btnRotateLeftFrames = content.findRegions("btn_rotate_left");
		btnRotateRightFrames = content.findRegions("btn_rotate_right");
		btnSettingFrames = content.findRegions("btn_setting");
		btnPauseFrames = content.findRegions("btn_pause");
		btnQuitFrames = content.findRegions("btn_quit");
		
		// Font sizes depend on the reference screen width
		switch(GameSettings.referenceWidth) {
			case 1080: 
				// smallFont rasterizes only the characters in its string, so text drawn with it
				// must stay within that set.
				smallFont = FontFactory.createFont("jetbrains-mono.ttf", 45, "NextLvlSpdsincorT0123456789", Color.WHITE);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 59, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", Color.WHITE);
				break;
			// 768 and 720 share body size 39 and small size 30.
			case 768:
				smallFont = FontFactory.createFont("jetbrains-mono.ttf", 30, "NextLvlSpdsincorT0123456789", Color.WHITE);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 39, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", Color.WHITE);
				break;
			case 720:
				smallFont = FontFactory.createFont("jetbrains-mono.ttf", 30, "NextLvlSpdsincorT0123456789", Color.WHITE);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 39, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", Color.WHITE);
				break;
			case 480:
				smallFont = FontFactory.createFont("jetbrains-mono.ttf", 20, "NextLvlSpdsincorT0123456789", Color.WHITE);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 26, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", Color.WHITE);
				break;
		}
		
		// These paths must match those in queueGameSounds and unloadGameSounds exactly.
		clearLineSound = assetManager.get("sounds/clear_line.mp3", Sound.class);
		gameOverSound = assetManager.get("sounds/game_over.wav", Sound.class);
		brickMoveSound = assetManager.get("sounds/brick_move.wav", Sound.class);
		brickRotateSound = assetManager.get("sounds/brick_rotate.wav", Sound.class);
		speedUpSound = assetManager.get("sounds/speed_up.mp3", Sound.class);
		tetrisSound = assetManager.get("sounds/tetris.mp3", Sound.class);
		
		i18nBundle = assetManager.get("i18n/game", I18NBundle.class);
	}

	/**
	 * Unlike loadGameAssets, this also needs sounds/button_click.mp3 and the "i18n/menu" bundle
	 * loaded, and it sets versionFont but not smallFont.
	 */
	public static void loadMenuAssets(AssetManager assetManager, String fileName) {
		TextureAtlas content = assetManager.get(fileName, TextureAtlas.class);
		btnClose = content.findRegion("btn_close");
		background = content.findRegion("bg");
		title = content.findRegion("title");
		underline = content.findRegion("underline");
		selectPanel = content.findRegion("select_panel");
		selected = content.findRegion("selected");
		slider = content.findRegion("slider");
		sliderArrow = content.findRegion("slider_arrow");
		levelBorder = content.findRegion("level_border");
		numberBorder = content.createPatch("number_border");
		
		btnPlayFrames = content.findRegions("btn_play");
		btnLeaderboardFrames = content.findRegions("btn_leaderboard");
		btnHighscoreFrames = content.findRegions("btn_highscore");
		btnSettingFrames = content.findRegions("btn_setting");
		btnMoreFrames = content.findRegions("btn_more");
		btnNewFrames = content.findRegions("btn_new");
		btnBackFrames = content.findRegions("btn_back");
		btnNextFrames = content.findRegions("btn_next");
		tabEasyFrames = content.findRegions("tab_easy");
		tabMediumFrames = content.findRegions("tab_medium");
		tabHardFrames = content.findRegions("tab_hard");
		inputOrderFrames = content.findRegions("input_order");

		// 768 falls through to 720, so both get sizes 21 and 36, while 1080 gets 32 and 54 and 480
		// gets 14 and 24. Other widths leave versionFont and bodyFont unchanged.
		switch(GameSettings.referenceWidth) {
			case 1080:
				versionFont = FontFactory.createFont("jetbrains-mono.ttf", 32, "VERSION 2.4.4", Color.WHITE);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 54, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", Color.WHITE);
				break;
			case 768:
			case 720:
				versionFont = FontFactory.createFont("jetbrains-mono.ttf", 21, "VERSION 2.4.4", Color.WHITE);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 36, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", Color.WHITE);
				break;
			case 480:
				versionFont = FontFactory.createFont("jetbrains-mono.ttf", 14, "VERSION 2.4.4", Color.WHITE);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 24, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", Color.WHITE);
				break;
		}
		buttonClickSound = assetManager.get("sounds/button_click.mp3", Sound.class);
		
		i18nBundle = assetManager.get("i18n/menu", I18NBundle.class);
	}

	/**
	 * Must run before either dialog builds its content, because both read dialog, rectTint and the
	 * OK or continue frames. ResumeDialog also needs btnNewFrames from loadMenuAssets.
	 */
	public static void loadDialogAssets(AssetManager assetManager, String fileName) {
		TextureAtlas content = assetManager.get(fileName, TextureAtlas.class);
		dialog = content.createPatch("dialog");
		rectTint = content.findRegion("rect_tint");
		btnContinueFrames = content.findRegions("btn_continue");
		btnOkFrames = content.findRegions("btn_ok");
	}

	/**
	 * Frees every font and sound field but none of the atlas regions, nine-patches or the i18n
	 * bundle.
	 */
	public static void disposeAll() {
		disposeQuietly(versionFont);
		disposeQuietly(bodyFont);
		disposeQuietly(smallFont);
		disposeQuietly(clearLineSound);
		disposeQuietly(gameOverSound);
		disposeQuietly(brickMoveSound);
		disposeQuietly(brickRotateSound);
		disposeQuietly(speedUpSound);
		disposeQuietly(tetrisSound);
		disposeQuietly(buttonClickSound);
	}
	/**
	 * Null values are skipped and any type other than Sound or BitmapFont is ignored. Exceptions
	 * are swallowed, so one failing dispose does not stop the calls after it.
	 */
	private static void disposeQuietly(Object resource) {
		if(resource == null) return;
		try {
			if(resource instanceof Sound) {
				((Sound)resource).dispose();
			}
			else if(resource instanceof BitmapFont) {
				((BitmapFont)resource).dispose();
			}
		} catch(Exception ignored) {}
	}

	/**
	 * bodyFont and versionFont are left for disposeMenuFonts. The fields are not cleared, so a
	 * later disposeAll reaches these objects again.
	 */
	public static void disposeGameAssets() {
		disposeQuietly(smallFont);
		disposeQuietly(clearLineSound);
		disposeQuietly(gameOverSound);
		disposeQuietly(brickMoveSound);
		disposeQuietly(brickRotateSound);
		disposeQuietly(speedUpSound);
		disposeQuietly(tetrisSound);
	}

	/**
	 * The fields keep pointing at the disposed fonts, so a loader has to run again before they are
	 * drawn.
	 */
	public static void disposeMenuFonts() {
		disposeQuietly(versionFont);
		disposeQuietly(bodyFont);
	}

	/**
	 * Only queues the loads; loadGameAssets can get the sounds once the AssetManager has finished
	 * loading them.
	 */
	public static void queueGameSounds(AssetManager assetManager) {
		assetManager.load("sounds/clear_line.mp3", Sound.class);
		assetManager.load("sounds/game_over.wav", Sound.class);
		assetManager.load("sounds/brick_move.wav", Sound.class);
		assetManager.load("sounds/brick_rotate.wav", Sound.class);
		assetManager.load("sounds/speed_up.mp3", Sound.class);
		assetManager.load("sounds/tetris.mp3", Sound.class);
	}

	/**
	 * All six unloads share one try, so an exception from one skips the rest and is only printed;
	 * buttonClickSound is not handled here.
	 */
	public static void unloadGameSounds(AssetManager assetManager) {
		try {
			assetManager.unload("sounds/clear_line.mp3");
			assetManager.unload("sounds/game_over.wav");
			assetManager.unload("sounds/brick_move.wav");
			assetManager.unload("sounds/brick_rotate.wav");
			assetManager.unload("sounds/speed_up.mp3");
			assetManager.unload("sounds/tetris.mp3");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
