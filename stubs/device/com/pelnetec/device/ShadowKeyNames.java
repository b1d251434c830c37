package com.pelnetec.device;

import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Part of the device STAND-IN: the device names its key codes (KeyEvent.keyCodeToString), which
 * the host leaves to a native call it does not answer.
 */
@Implements(KeyEvent.class)
public class ShadowKeyNames extends ShadowKeyEvent {

	private static final String PREFIX = "KEYCODE_";

	@Implementation
	protected static String nativeKeyCodeToString(int keyCode) throws IllegalAccessException {
		for (Field field : KeyEvent.class.getFields()) {
			if (field.getName().startsWith(PREFIX) && Modifier.isStatic(field.getModifiers())
					&& field.getType() == int.class && field.getInt(null) == keyCode) {
				return field.getName().substring(PREFIX.length());
			}
		}
		return null;
	}
}
