/*
 * Lets shared code drive platform services without depending on them: banner and overlay
 * visibility, pause state, hooks for game events, and score submission.
 */
package com.rennorio.crazybricks.services;

/**
 * The platform's game services: sign-in, leaderboard and the banner the screens show or hide.
 */
public interface GameServices {
	void setEnabled(boolean enabled);

	void setBannerVisible(boolean visible);

	void setVisible(boolean visible);

	void setDialogOpen(boolean open);

	boolean isPaused();

	void pause();

	void resume();

	void onGameStarted();

	void onHintsEnabled();

	void onScoreSaved();

	void onPuzzleCleared();

	void submitScore(long score);
}
