package com.pelnetec.device;

import com.badlogic.gdx.utils.BufferUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Part of the device STAND-IN: no gdx native library loads here, so the one native buffer call
 * that must answer gets a direct buffer in native order.
 */
@Implements(value = BufferUtils.class, isInAndroidSdk = false)
public class ShadowBufferUtils {

	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		// The memory comes from the JVM here, not from gdx's native allocator.
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}
}
