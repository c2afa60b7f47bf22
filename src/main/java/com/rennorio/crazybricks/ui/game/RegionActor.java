/*
 * Draws one texture region as a scene2d actor, sized by default to the region's pixel size, tinted
 * by the actor's color and faded by the parent's alpha.
 */
package com.rennorio.crazybricks.ui.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RegionActor extends Actor {

    protected TextureRegion region;

    /**
     * A null region is skipped, leaving region null and the size zero until setRegion or
     * setRegionWithSize supplies one.
     */
    public RegionActor(TextureRegion region) {
        if (region != null) {
            setRegion(region);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * r must be non-null, since its width and height are read at once.
     */
    public void setRegion(TextureRegion r) {
        region = r;
        setWidth(region.getRegionWidth());
        setHeight(region.getRegionHeight());
    }

    public void setRegionWithSize(TextureRegion r, int width, int height) {
        if (r != null) {
            region = r;
            setWidth(width);
            setHeight(height);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets fading a parent group fade this actor too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (isVisible()) {
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }


}
