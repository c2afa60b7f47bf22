package com.rennorio.crazybricks.screens;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;

public class MainMenuTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    @Test
    public void startOpensTheMainMenuWithItsAssets() {
        assertTrue(call(() -> game.getScreen() instanceof MainMenuScreen));
        assertEquals(480, GameSettings.referenceWidth);
        assertEquals(800f / 480f, GameSettings.aspectRatio, 0.001f);
        assertNotNull(find(call(() -> ((MainMenuScreen) game.getScreen()).stage), showing(Assets.btnPlayFrames.get(0))));
    }
}
