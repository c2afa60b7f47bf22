package com.rennorio.crazybricks.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import d.a.a.v.n;

public class FontFactory {

	/**
	 * Builds a font from "fonts/" plus the file name, at the given size, character string and
	 * color. The caller owns the result and disposes it, as Assets does.
	 */
	public static BitmapFont createFont(String file, int size, String string, d.a.a.v.b_2 black) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(d.a.a.i.e.internal("fonts/" + file));
	
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		param.a = size;
		param.y = n.b_2.Linear;
		param.z = n.b_2.Linear;
		param.t = string;
		param.d_4 = black;
		
		BitmapFont font = generator.E(param);
	
		// Disposed right after generating. Fonts are generated again for every call, even for the
		// same file.
		generator.dispose();
		
		return font;
	}
}
