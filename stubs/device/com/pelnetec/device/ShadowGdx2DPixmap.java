package com.pelnetec.device;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * Part of the device STAND-IN: images are not decoded here. A PNG's header gives its size, and
 * the pixels are a blank buffer of that size, as the renderer draws nothing anyway.
 */
@Implements(value = Gdx2DPixmap.class, isInAndroidSdk = false)
public class ShadowGdx2DPixmap {

	private static final int FORMAT_RGBA8888 = 4;

	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		// the IHDR chunk follows the 8-byte signature: length, type, then width and height
		ByteBuffer header = ByteBuffer.wrap(buffer, offset + 16, 8);
		// Unlike libGDX, which decodes the image, this reads only a PNG's width and height and
		// leaves the pixels blank.
		return newPixmap(nativeData, header.getInt(), header.getInt(), requestedFormat);
	}

	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		nativeData[0] = 1;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = format == 0 ? FORMAT_RGBA8888 : format;
		return ByteBuffer.allocateDirect(width * height * 4);
	}
}
