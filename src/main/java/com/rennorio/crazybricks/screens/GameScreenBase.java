/*
 * Gives a screen an empty Screen lifecycle and, through InputAdapter, empty input handlers. A
 * subclass overrides only the callbacks it uses and can be set as the input processor itself.
 */
package com.rennorio.crazybricks.screens;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.rennorio.crazybricks.CrazyBricksGame;

/**
 * Base for the screens that draw on their own instead of through BaseScreen's stages. Every
 * Screen and input method does nothing until a subclass overrides it.
 */
public abstract class GameScreenBase extends InputAdapter implements Screen {
    /**
     * Set once by the constructor, and it is how subclasses reach the game.
     */
    protected CrazyBricksGame game;

    public GameScreenBase(CrazyBricksGame game) {
        this.game = game;
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
