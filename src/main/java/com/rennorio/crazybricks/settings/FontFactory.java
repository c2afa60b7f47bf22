/*
 * Builds a BitmapFont with linear filtering from a TrueType file under fonts/, at the given pixel
 * size, color and character set.
 */
package com.rennorio.crazybricks.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

public class FontFactory {

	public static BitmapFont createFont(String file, int size, String characters, Color color) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + file));
	
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		param.size = size;
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;
		// Only these characters are rasterized, so glyphs outside the set cannot be drawn with the
		// font.
		param.characters = characters;
		param.color = color;
		
		BitmapFont font = generator.generateFont(param);
	
		// The generator is freed right after use, while the returned font keeps its own textures;
		// disposing the font is left to the caller, as Assets does.
		generator.dispose();
		
		return font;
	}
}
