package com.rennorio.crazybricks.dialogs;

import static com.rennorio.crazybricks.settings.ScreenScale.scaleForPlatform;

import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;

import d.a.a.y.a.b_2;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.k.h;

/**
 * A numbered level tile. The border and the label are both 48 by 48 scaled, so the label's
 * alignment applies over the whole border.
 */
public class LevelTile extends d.a.a.y.a.e_2 {

    public h label;

    public LevelTile(int number, h.a_2 countStyle) {
        b_2 tile = new d.a.a.y.a.k.e_2(Assets.numberBorder);
        tile.g0(scaleForPlatform(48), scaleForPlatform(48));
        // The number is shown as is, without the two-digit padding PuzzleLevelDialog uses.
        label = new h(number+"", countStyle);
        label.g0(scaleForPlatform(48), scaleForPlatform(48));
        label.r0(1);
        n0(tile);
        n0(label);
        k(new g() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                // The click sound plays in i, while the tile's action runs in k through onTap.
                if (!GameSettings.soundDisabled)
                    Assets.buttonClickSound.play(GameSettings.soundSetting);
                return true;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                onTap();
            }
        });

    }

    // Called when the touch on the tile is released; subclasses supply the action
    public void onTap() {

    }

}
