/*
 * Only pause and resume change the paused flag, which starts false; the setters and event hooks
 * keep nothing and only print.
 */
package com.rennorio.crazybricks.stubs;

import com.rennorio.crazybricks.services.GameServices;

/**
 * Stand-in for the phone's game services (sign-in, leaderboard, banner control), which a desktop
 * cannot reach: it keeps the paused state it is told, and prints each event and submitted score.
 */
public class DesktopGameServices implements GameServices {
    private boolean paused;

    @Override
    public void setEnabled(boolean enabled) {
        System.out.println("GameServices: enabled " + enabled);
    }

    @Override
    public void setBannerVisible(boolean visible) {
        System.out.println("GameServices: banner visible " + visible);
    }

    @Override
    public void setVisible(boolean visible) {
        System.out.println("GameServices: visible " + visible);
    }

    @Override
    public void setDialogOpen(boolean open) {
        System.out.println("GameServices: dialog open " + open);
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public void pause() {
        this.paused = true;
        System.out.println("GameServices: paused");
    }

    @Override
    public void resume() {
        this.paused = false;
        System.out.println("GameServices: resumed");
    }

    @Override
    public void onGameStarted() {
        System.out.println("GameServices: game started");
    }

    @Override
    public void onHintsEnabled() {
        System.out.println("GameServices: hints enabled");
    }

    @Override
    public void onScoreSaved() {
        System.out.println("GameServices: score saved");
    }

    @Override
    public void onPuzzleCleared() {
        System.out.println("GameServices: puzzle cleared");
    }

    @Override
    public void submitScore(long score) {
        System.out.println("GameServices: score submitted " + score);
    }
}
