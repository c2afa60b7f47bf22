package com.rennorio.crazybricks.ui.game;

import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public abstract class OverlayPanel extends Stack {

    protected Image backdrop;

    protected Table titleTable;

    protected Table contentTable;

    protected Table buttonTable;

    public OverlayPanel(Alignment alignment, Stage stage) {
        // BOTTOM panels take getWidth() and getHeight() of the stage from the origin. Other panels use fixed
        // bounds centred on 0; for example, width 720 spans -450..450 by -640..640.
        if (alignment == Alignment.BOTTOM) {
            setBounds(0.0f, 0.0f, stage.getWidth(), stage.getHeight());
        } else {
            switch (GameSettings.referenceWidth) {
                case 480:
                    setBounds(-300.0f, -427.0f, 600.0f, 854.0f);
                    break;
                case 720:
                    setBounds(-450.0f, -640.0f, 900.0f, 1280.0f);
                    break;
                case 768:
                    setBounds(-384.0f, -512.0f, 768.0f, 1024.0f);
                    break;
                default:
                    setBounds(-675.0f, -960.0f, 1350.0f, 1920.0f);
                    break;
            }
        }
        backdrop = new Image();
        titleTable = new Table();
        contentTable = new Table();
        buttonTable = new Table();
        // Both build hooks run inside this constructor, before any subclass field initialisers and
        // before anything is added with addActor.
        buildBackdrop();
        buildContent();
        addActor(backdrop);
        addActor(titleTable);
        addActor(contentTable);
        addActor(buttonTable);
        // layoutButtons runs only after all four children have been added.
        layoutButtons();
        setVisible(false);
    }

    protected void buildBackdrop() {
        backdrop.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0, 0, 0, 0.9f)));
        backdrop.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // This is the same setVisible(false) call the constructor ends with.
                OverlayPanel.this.setVisible(false);
                return true;
            }

        });
    }

    public abstract void buildContent();

    public abstract void layoutButtons();


}
