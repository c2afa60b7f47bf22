/*
 * Draws one frame of the block game with one sprite batch: background and panel first, then, by
 * session state, a clear or speed-up effect, the locked cells, the active piece, the next-piece
 * preview and the text labels. GameSettings.referenceWidth picks both the viewport and the
 * hard-coded pixel positions, and gestureOffset lowers the panel and labels by the same amount.
 * The session is read every frame for its state, pieces and counters. Drawing uses viewport
 * coordinates only after resize has copied the camera projection into the batch.
 */
package com.rennorio.crazybricks.gameplay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.game.LoseScreen;
import com.rennorio.crazybricks.game.WinScreen;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;

public class BoardRenderer {
	private SpriteBatch batch;
	private GameSession game;
	private OrthographicCamera camera;
	private Viewport viewport;
	/**
	 * Indexed [row][col]; row 0 is drawn highest, at boardTop, and each further row one cellSize
	 * lower.
	 */
	private byte[][] board;
	private WinScreen tetrisFlash;
	private LoseScreen speedUpFlash;

	/**
	 * Board, tetris flash and speed-up flash are read once here, so a board array the session
	 * replaces later is never drawn.
	 */
	public BoardRenderer(GameSession game) {
		this.game = game;
		this.board = this.game.getBoard();
		this.tetrisFlash = this.game.getTetrisFlash();
		this.speedUpFlash = this.game.getSpeedUpFlash();
		this.batch = new SpriteBatch();
		createViewport();
	}

	/**
	 * Width 768 gets a FitViewport that keeps exactly 768x1024 and letterboxes the rest; the other
	 * widths get an ExtendViewport whose minimum world is 3:4 and may grow taller up to 9:16, e.g.
	 * 480x640 growing to at most 480x854. Any width other than 480, 768 or 720 falls to the 1080
	 * layout, as drawBackground also does.
	 */
	private void createViewport() {
		camera = new OrthographicCamera();
		switch (GameSettings.referenceWidth) {
		case 480:
			viewport = new ExtendViewport(480, 640, 480, 854, camera);
			break;
		case 768:
			viewport = new FitViewport(768, 1024, camera);
			break;
		case 720:
			viewport = new ExtendViewport(720, 960, 720, 1280, camera);
			break;
		default:
			viewport = new ExtendViewport(1080, 1440, 1080, 1920, camera);
			break;
		}
	}

	/**
	 * Render the full board using the spritebatch
	 */
	public void render() {
		batch.begin();

		// Draw background and panel
		drawBackground();

		// Draw appropriate objects
		switch (game.getState()) {
		// Later calls draw after earlier ones; CHECK_LINE and CLEAR_LINES skip the active piece,
		// and only IN_GAME draws the speed-up flash.
		case CHECK_LINE:
			drawLockedBlocks();
			drawNextPiece();
			drawLabels();
			break;
		case CLEAR_LINES:
			// Drawn before the locked blocks, so those cover the effect where they overlap.
			drawClearEffect();
			drawLockedBlocks();
			drawNextPiece();
			drawLabels();
			break;
		// Game over still shows the last active piece, with no effect behind it.
		case GAME_OVER:
			drawLockedBlocks();
			drawActivePiece();
			drawNextPiece();
			drawLabels();
			break;
		case IN_GAME:
			// Drawn first so the board cells appear over the flash.
			drawSpeedUpFlash();
			drawLockedBlocks();
			drawActivePiece();
			drawNextPiece();
			drawLabels();
			break;
		default:
			break;
		}

		batch.end();
	}

	public void dispose() {
		batch.dispose();
	}

	/**
	 * Passing true recentres the camera on the world, and the combined matrix is copied afterwards
	 * so the batch draws in world units; call this on every size change.
	 */
	public void resize(int width, int height) {
		viewport.update(width, height, true);
		batch.setProjectionMatrix(camera.combined);
	}

	/**
	 * Draws the background and the panel
	 */
	private void drawBackground() {
		// Blending is off only for the background draw, which skips alpha mixing there, and must
		// be back on before the panel and pieces.
		batch.disableBlending();
		batch.draw(Assets.background, 0, 0);
		batch.enableBlending();
		switch (GameSettings.referenceWidth) {
		case 480:
			// Panel y shifts down by gestureOffset, e.g. 281 - 118 - 0 = 163.
			batch.draw(Assets.panels, 6, 281 - 118 - GameSettings.gestureOffset);
			break;
		case 768:
			batch.draw(Assets.panels, 92, 424 - 178 - GameSettings.gestureOffset);
			break;
		case 720:
			batch.draw(Assets.panels, 9, 432 - 181 - GameSettings.gestureOffset);
			break;
		// Unlisted widths use the 1080 positions, matching the createViewport default.
		default:
			batch.draw(Assets.panels, 13, 549 - 182 - GameSettings.gestureOffset);
			break;
		}
	}

	/**
	 * Draws the speed-up flash while it runs
	 */
	private void drawSpeedUpFlash() {
		if (speedUpFlash.isAnimating()) {
			speedUpFlash.draw(batch);
		}
	}

	/**
	 * Draws all of the stones that are locked into the board
	 */
	private void drawLockedBlocks() {
		// The byte counters assume fewer than 128 rows and 128 columns.
		for (byte row = 0; row < board.length; row++) {
			for (byte col = 0; col < board[row].length; col++) {
				// Zero marks an empty cell; value v uses bricks entry v - 1. Example: col 2 with
				// cellSize 32 gives x = boardLeft + 64, and larger rows get smaller y.
				if (board[row][col] != 0) {
					batch.draw(
							Assets.bricks.get(board[row][col] - 1),
							GameSettings.boardLeft + col * GameSettings.cellSize,
							GameSettings.boardTop - row * GameSettings.cellSize);
				}
			}
		}
	}

	/**
	 * Draws the piece that the player is currently controlling
	 */
	private void drawActivePiece() {
		for (byte row = 0; row < game.getCurrentBrick().getShape().length; row++) {
			for (byte col = 0; col < game.getCurrentBrick().getShape()[row].length; col++) {
				if (game.getCurrentBrick().getShape()[row][col] != 0) {
					int y = game.getCurrentBrick().getRow() + row;
					int x = game.getCurrentBrick().getColumn() + col;
					// Board position is the piece origin plus the shape offset; cells above the
					// board are skipped, e.g. piece row -2 with shape row 1 gives y = -1, so an
					// entering piece shows only its lower part.
					if (y >= 0) {
						// Colour comes from the piece type, 1-based like board values.
						batch.draw(
								Assets.bricks.get(game.getCurrentBrick().getType() - 1),
								GameSettings.boardLeft + x * GameSettings.cellSize,
								GameSettings.boardTop - y * GameSettings.cellSize);
					}
				}
			}
		}
	}

	/**
	 * Draws the piece that is waiting to be used
	 */
	private void drawNextPiece() {
		for (byte row = 0; row < game.getNextBrick().getShape().length; row++) {
			for (byte col = 0; col < game.getNextBrick().getShape()[row].length; col++) {
				// Rows go downward from offsetY, e.g. row 1 with previewCellSize 20 sits 20 below
				// it, independent of the board's cellSize.
				if (game.getNextBrick().getShape()[row][col] != 0) {
					// Next-piece cells use their own origin and a square size of previewCellSize.
					batch.draw(
							Assets.bricks.get(game.getNextBrick().getType() - 1),
							game.getNextBrick().getOffsetX() + col * GameSettings.previewCellSize,
							game.getNextBrick().getOffsetY() - row * GameSettings.previewCellSize,
							GameSettings.previewCellSize,
							GameSettings.previewCellSize);
				}
			}
		}
	}

	/**
	 * Draws the labels for score, level, current speed, etc.
	 */
	private void drawLabels() {
		int labelX, labelWidth, labelTopY, labelScoreY, valueX, valueTopY, valueScoreY, labelLinesY, valueLinesY, labelNextY, labelSpeedY, valueSpeedY;

		// selectByResolution picks one of four constants for the current layout; which one is
		// decided in ScreenScale.
		labelX = ScreenScale.selectByResolution(384, 578, 866, 572);
		labelWidth = ScreenScale.selectByResolution(90, 133, 201, 104);

		// Within a layout each label sits a fixed gap above its value, e.g. 621 and 583 in the
		// first set, 38 apart, and the four label rows repeat every 97 there (621, 524, 427, 330).
		labelTopY = ScreenScale.selectByResolution(621, 941, 1401, 821) - GameSettings.gestureOffset;
		valueTopY = ScreenScale.selectByResolution(583, 884, 1317, 773) - GameSettings.gestureOffset;

		labelScoreY = ScreenScale.selectByResolution(524, 795, 1182, 706) - GameSettings.gestureOffset;
		valueScoreY = ScreenScale.selectByResolution(486, 738, 1099, 658) - GameSettings.gestureOffset;

		labelLinesY = ScreenScale.selectByResolution(427, 650, 964, 591) - GameSettings.gestureOffset;
		valueLinesY = ScreenScale.selectByResolution(389, 593, 881, 543) - GameSettings.gestureOffset;

		labelSpeedY = ScreenScale.selectByResolution(330, 504, 747, 476) - GameSettings.gestureOffset;
		valueSpeedY = ScreenScale.selectByResolution(292, 447, 663, 428) - GameSettings.gestureOffset;

		labelNextY = ScreenScale.selectByResolution(753, 1139, 1697, 984) - GameSettings.gestureOffset;

		valueX = labelX;

		// Draw the title for the next piece
		Assets.smallFont.draw(
				batch,
				Assets.i18nBundle.get("label.next"),
				labelX, labelNextY,
				labelWidth, Align.center, true);

		// ENDLESS fills the four rows with top score, score, lines and speed; any other mode
		// reuses them for seeds, level, lines and speed.
		if (GameSettings.gameMode == GameMode.ENDLESS) {
			Assets.smallFont.draw(
					batch,
					Assets.i18nBundle.get("label.top"),
					labelX, labelTopY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(batch,
					Assets.i18nBundle.get("label.score"),
					labelX, labelScoreY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(batch,
					Assets.i18nBundle.get("label.lines"),
					labelX, labelLinesY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(batch,
					Assets.i18nBundle.get("label.speed"),
					labelX, labelSpeedY,
					labelWidth, Align.center, true);
			// %07d zero-pads to seven digits, e.g. 1234 prints as 0001234; larger numbers print in
			// full.
			Assets.smallFont.draw(
					batch,
					String.format("%07d", GameSettings.topScore),
					valueX, valueTopY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					String.format("%07d", GameSettings.score),
					valueX, valueScoreY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					"" + game.getTotalClearedLines(),
					valueX, valueLinesY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					"" + GameSettings.speedLevel,
					valueX, valueSpeedY,
					labelWidth, Align.center, true);
		} else {
			Assets.smallFont.draw(
					batch,
					Assets.i18nBundle.get("label.seeds"),
					labelX, labelTopY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					Assets.i18nBundle.get("label.level"),
					labelX, labelScoreY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					Assets.i18nBundle.get("label.lines"),
					labelX, labelLinesY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					Assets.i18nBundle.get("label.speed"),
					labelX, labelSpeedY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					"" + game.getBlockCount(),
					valueX, valueTopY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					"" + GameSettings.puzzleLevel,
					valueX, valueScoreY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					"" + game.getTotalClearedLines(),
					valueX, valueLinesY,
					labelWidth, Align.center, true);
			Assets.smallFont.draw(
					batch,
					"" + GameSettings.speedLevel,
					valueX, valueSpeedY,
					labelWidth, Align.center, true);
		}
	}

	/**
	 * Draws the clear effect when the session reports a tetris
	 */
	private void drawClearEffect() {
		if (game.isTetris()) {
			tetrisFlash.draw(batch);
		}
	}
}
