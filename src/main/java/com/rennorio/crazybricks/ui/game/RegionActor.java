package com.rennorio.crazybricks.ui.game;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;

public class RegionActor extends d.a.a.y.a.b_2 {

    protected n region;

    public RegionActor(n region) {
        // setRegion reads from the region straight away, so a null region skips that call and
        // leaves region unset.
        if (region != null) {
            setRegion(region);
        }
    }

    @Override
    public void i(float delta) {
        super.i(delta);
    }

    public void setRegion(n r) {
        region = r;
        k0(region.c());
        b0(region.b());
    }

    public void setRegionWithSize(n r, int width, int height) {
        // A null argument is ignored entirely; the previous region and the previous size both
        // stay.
        if (r != null) {
            region = r;
            k0(width);
            b0(height);
        }
    }

    @Override
    public void r(a_2 batch, float parentAlpha) {
        d.a.a.v.b_2 color = v();
        batch.s(color.a, color.b, color.c, color.d);
        if (N()) {
            batch.p(region, I(), J(), z(), A(), H(), x(), D(), E(), C());
        }
    }


}
