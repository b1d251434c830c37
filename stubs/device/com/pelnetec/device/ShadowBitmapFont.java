package com.pelnetec.device;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the device STAND-IN: nothing is drawn here, so the screen is the text the game draws.
 * Every string drawn since the frame began is kept.
 */
@Implements(value = BitmapFont.class, isInAndroidSdk = false)
public class ShadowBitmapFont {

	private static final List<String> drawn = new ArrayList<String>();

	static synchronized void beginFrame() {
		drawn.clear();
	}

	static synchronized List<String> drawnText() {
		return new ArrayList<String>(drawn);
	}

	private static synchronized BitmapFont.TextBounds record(CharSequence str) {
		drawn.add(str.toString());
		// Nothing is rendered, and the bounds come back empty with zero width and height, whereas
		// libGDX's BitmapFont measures the text it draws.
		return new BitmapFont.TextBounds();
	}

	@Implementation
	protected BitmapFont.TextBounds draw(SpriteBatch spriteBatch, CharSequence str, float x, float y) {
		return record(str);
	}

	@Implementation
	protected BitmapFont.TextBounds drawWrapped(SpriteBatch spriteBatch, CharSequence str, float x, float y, float wrapWidth) {
		return record(str);
	}
}
