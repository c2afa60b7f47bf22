package com.rennorio.crazybricks.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Static holders for atlas regions, fonts, sounds and the i18n bundle; each field stays null until
 * the load method that sets it has run.
 */
public class Assets {

	public static Array<TextureAtlas.AtlasRegion> bricks;
	public static Array<TextureAtlas.AtlasRegion> btnLeftFrames;
	public static Array<TextureAtlas.AtlasRegion> btnRightFrames;
	public static Array<TextureAtlas.AtlasRegion> btnDownFrames;
	public static Array<TextureAtlas.AtlasRegion> btnRotateLeftFrames;
	public static Array<TextureAtlas.AtlasRegion> btnRotateRightFrames;
	public static Array<TextureAtlas.AtlasRegion> btnPauseFrames;
	public static Array<TextureAtlas.AtlasRegion> btnQuitFrames;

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
	 * Unlike the other *Frames fields, this is a single region, not an array.
	 */
	public static TextureAtlas.AtlasRegion btnCloseFrames;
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
	public static com.badlogic.gdx.graphics.g2d.e_2 numberBorder;
	public static com.badlogic.gdx.graphics.g2d.e_2 dialog;
	public static TextureAtlas.AtlasRegion textField;
	public static TextureAtlas.AtlasRegion cursor;
	
	public static TextureAtlas.AtlasRegion  rectTint;
	public static BitmapFont bodyFont;
	public static BitmapFont smallFont;
	public static BitmapFont versionFont;
	
	public static d.a.a.t.d_2 clearLineSound;
	public static d.a.a.t.d_2 gameOverSound;
	public static d.a.a.t.d_2 brickMoveSound;
	public static d.a.a.t.d_2 brickRotateSound;
	public static d.a.a.t.d_2 speedUpSound;
	public static d.a.a.t.d_2 tetrisSound;
	public static d.a.a.t.d_2 buttonClickSound;

	public static I18NBundle i18nBundle;

	/**
	 * The sound paths here must match queueGameSounds and unloadGameSounds exactly.
	 */
	public static void loadGameAssets(d.a.a.s.e_2 assetManager, String fileName) {
		TextureAtlas content = assetManager.G(fileName, TextureAtlas.class);
		// background, bodyFont and i18nBundle are also set by loadMenuAssets, and btnSettingFrames
		// is too, so whichever loader runs last decides their values.
		background = content.D("bg");
		panels = content.D("panels");
		textField = content.D("text_field");
		cursor = content.D("cursor");
		
		
		bricks = content.E("brick");
		content.E("btn_cancel");
		btnLeftFrames = content.E("btn_left");
		btnRightFrames = content.E("btn_right");
		btnDownFrames = content.E("btn_down");
		btnRotateLeftFrames = content.E("btn_rotate_left");
		btnRotateRightFrames = content.E("btn_rotate_right");
		btnSettingFrames = content.E("btn_setting");
		btnPauseFrames = content.E("btn_pause");
		btnQuitFrames = content.E("btn_quit");
		
		// Font sizes depend on the reference screen width
		switch(GameSettings.referenceWidth) {
			// Only 1080, 768, 720 and 480 are handled; any other referenceWidth leaves smallFont
			// and bodyFont as they were, null on a first load.
			case 1080: 
				smallFont = FontFactory.createFont("jetbrains-mono.ttf", 45, "NextLvlSpdsincorT0123456789", d.a.a.v.b_2.e);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 59, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", d.a.a.v.b_2.e);
				break;
			// 768 and 720 share body size 39, but their small sizes differ: 24 and 30.
			case 768:
				smallFont = FontFactory.createFont("jetbrains-mono.ttf", 24, "NextLvlSpdsincorT0123456789", d.a.a.v.b_2.e);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 39, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", d.a.a.v.b_2.e);
				break;
			case 720:
				smallFont = FontFactory.createFont("jetbrains-mono.ttf", 30, "NextLvlSpdsincorT0123456789", d.a.a.v.b_2.e);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 39, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", d.a.a.v.b_2.e);
				break;
			case 480:
				smallFont = FontFactory.createFont("jetbrains-mono.ttf", 20, "NextLvlSpdsincorT0123456789", d.a.a.v.b_2.e);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 26, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", d.a.a.v.b_2.e);
				break;
		}
		
		clearLineSound = assetManager.G("sounds/clear_line.mp3", d.a.a.t.d_2.class);
		gameOverSound = assetManager.G("sounds/game_over.wav", d.a.a.t.d_2.class);
		brickMoveSound = assetManager.G("sounds/brick_move.wav", d.a.a.t.d_2.class);
		brickRotateSound = assetManager.G("sounds/brick_rotate.wav", d.a.a.t.d_2.class);
		speedUpSound = assetManager.G("sounds/speed_up.mp3", d.a.a.t.d_2.class);
		tetrisSound = assetManager.G("sounds/tetris.mp3", d.a.a.t.d_2.class);
		
		i18nBundle = assetManager.G("i18n/game", I18NBundle.class);
	}

	public static void loadMenuAssets(d.a.a.s.e_2 assetManager, String fileName) {
		TextureAtlas content = assetManager.G(fileName, TextureAtlas.class);
		btnCloseFrames = content.D("btn_close");
		background = content.D("bg");
		title = content.D("title");
		underline = content.D("underline");
		selectPanel = content.D("select_panel");
		selected = content.D("selected");
		slider = content.D("slider");
		sliderArrow = content.D("slider_arrow");
		levelBorder = content.D("level_border");
		numberBorder = content.w("number_border");
		
		btnPlayFrames = content.E("btn_play");
		btnLeaderboardFrames = content.E("btn_leaderboard");
		btnHighscoreFrames = content.E("btn_highscore");
		btnSettingFrames = content.E("btn_setting");
		btnMoreFrames = content.E("btn_more");
		btnNewFrames = content.E("btn_new");
		btnBackFrames = content.E("btn_back");
		btnNextFrames = content.E("btn_next");
		tabEasyFrames = content.E("tab_easy");
		tabMediumFrames = content.E("tab_medium");
		tabHardFrames = content.E("tab_hard");
		inputOrderFrames = content.E("input_order");

		switch(GameSettings.referenceWidth) {
			case 1080:
				versionFont = FontFactory.createFont("jetbrains-mono.ttf", 32, d.c.a.a.b_2.a("VERSION 2.4.4"), d.a.a.v.b_2.e);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 54, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", d.a.a.v.b_2.e);
				break;
			case 768:
			// Falls through: 768 and 720 use the same version and body sizes.
			case 720:
				versionFont = FontFactory.createFont("jetbrains-mono.ttf", 21, d.c.a.a.b_2.a("VERSION 2.4.4"), d.a.a.v.b_2.e);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 36, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", d.a.a.v.b_2.e);
				break;
			case 480:
				versionFont = FontFactory.createFont("jetbrains-mono.ttf", 14, d.c.a.a.b_2.a("VERSION 2.4.4"), d.a.a.v.b_2.e);
				bodyFont = FontFactory.createFont("jetbrains-mono.ttf", 24, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz?.!$@#%^*()-+={}'|\"\\/[]0123456789", d.a.a.v.b_2.e);
				break;
		}
		// This path is not part of queueGameSounds, so it has to be loaded into assetManager by
		// other means before this call.
		buttonClickSound = assetManager.G("sounds/button_click.mp3", d.a.a.t.d_2.class);
		
		i18nBundle = assetManager.G("i18n/menu", I18NBundle.class);
	}

	public static void loadDialogAssets(d.a.a.s.e_2 assetManager, String fileName) {
		TextureAtlas content = assetManager.G(fileName, TextureAtlas.class);
		dialog = content.w("dialog");
		rectTint = content.D("rect_tint");
		btnContinueFrames = content.E("btn_continue");
		btnOkFrames = content.E("btn_ok");
	}

	/**
	 * Disposes only the font and sound fields; atlas regions and i18nBundle are left alone.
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
	 * Null is skipped, and an exception from dispose is swallowed, so one failure does not stop
	 * the rest; types other than these two are ignored.
	 */
	private static void disposeQuietly(Object resource) {
		if(resource == null) return;
		try {
			if(resource instanceof d.a.a.t.d_2) {
				((d.a.a.t.d_2)resource).dispose();
			}
			else if(resource instanceof BitmapFont) {
				((BitmapFont)resource).dispose();
			}
		} catch(Exception ignored) {}
	}

	/**
	 * bodyFont and versionFont are left for disposeVersionFonts. The fields are not cleared, so a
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
	 * Also disposes bodyFont, which either loader may have set last.
	 */
	public static void disposeVersionFonts() {
		disposeQuietly(versionFont);
		disposeQuietly(bodyFont);
	}

	/**
	 * These paths must match loadGameAssets and unloadGameSounds exactly.
	 */
	public static void queueGameSounds(d.a.a.s.e_2 assetManager) {
		assetManager.T("sounds/clear_line.mp3", d.a.a.t.d_2.class);
		assetManager.T("sounds/game_over.wav", d.a.a.t.d_2.class);
		assetManager.T("sounds/brick_move.wav", d.a.a.t.d_2.class);
		assetManager.T("sounds/brick_rotate.wav", d.a.a.t.d_2.class);
		assetManager.T("sounds/speed_up.mp3", d.a.a.t.d_2.class);
		assetManager.T("sounds/tetris.mp3", d.a.a.t.d_2.class);
	}

	/**
	 * Stops at the first path that throws, so the sounds after it stay loaded; the exception is
	 * only printed.
	 */
	public static void unloadGameSounds(d.a.a.s.e_2 assetManager) {
		try {
			assetManager.a0("sounds/clear_line.mp3");
			assetManager.a0("sounds/game_over.wav");
			assetManager.a0("sounds/brick_move.wav");
			assetManager.a0("sounds/brick_rotate.wav");
			assetManager.a0("sounds/speed_up.mp3");
			assetManager.a0("sounds/tetris.mp3");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
