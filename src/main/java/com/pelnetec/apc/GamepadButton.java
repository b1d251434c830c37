/*
 * Describes one input binding and answers whether an incoming event matches it. The input code
 * builds a binding with a type and an index, plus a direction for a stick axis. It then asks
 * respondsTo with each key, axis or hat event. getDataString and loadFromDataString turn a binding
 * into one text field and back, and toString gives its label on the remap screen.
 */
package com.pelnetec.apc;

import android.view.KeyEvent;

/**
 * One binding of a control: a key or gamepad button (Android gives both as key codes), a
 * direction of a stick axis, or a direction of a POV hat. GamePadHandler keeps its data string in
 * the preferences.
 */
public class GamepadButton {

	/** Beyond this a stick counts as pushed; within it, as centred. */
	public static final float AXIS_THRESHOLD = 0.3f;

	/** 0 for an empty binding, else one of GamePadHandler's TYPE_ values. */
	public int buttonType = 0;
	/**
	 * Key code, axis number or hat number, depending on buttonType; -1 while the binding is empty.
	 */
	public int index = -1;
	public boolean isExpectingTriggerValue = false;
	public boolean triggerValueIsBoolean = true;
	/**
	 * Only axis bindings read this: true answers pushes above AXIS_THRESHOLD, false answers pushes
	 * below -AXIS_THRESHOLD.
	 */
	public boolean triggerValueIsPositive = true;
	/**
	 * Only hat bindings read this, and they match it by exact string equality.
	 */
	public String triggerValueString = "";

	public GamepadButton() {
	}

	public GamepadButton(int type, int theIndex) {
		buttonType = type;
		index = theIndex;
	}

	/**
	 * An axis binding answering the positive or the negative direction.
	 */
	public GamepadButton(int type, int theIndex, boolean positive) {
		this(type, theIndex);
		isExpectingTriggerValue = true;
		triggerValueIsBoolean = true;
		triggerValueIsPositive = positive;
	}

	/**
	 * An axis binding also answers the centred stick, so that its control can be released.
	 */
	public boolean respondsTo(int type, int theIndex, float val, String sval) {
		// An empty binding (type 0) never matches, even an event of type 0.
		if (buttonType == 0 || type != buttonType || theIndex != index) return false;
		if (type == GamePadHandler.TYPE_AXIS) {
			int polarity = getAxisPolarity(val);
			// For a positive binding, 0.5 gives polarity 1 and matches, -0.5 gives -1 and does
			// not, and 0.1 gives 0 and matches as a release.
			return polarity == 0 || (polarity > 0) == triggerValueIsPositive;
		}
		if (type == GamePadHandler.TYPE_POV) {
			return triggerValueString.equals(sval);
		}
		// Keys and buttons match on type and index alone, whatever val and sval hold.
		return true;
	}

	/**
	 * -1 or 1 for a stick pushed past the threshold, 0 for a centred one.
	 */
	public static int getAxisPolarity(float val) {
		// The comparisons are strict, so exactly 0.3 or -0.3 still counts as centred.
		if (val > AXIS_THRESHOLD) return 1;
		if (val < -AXIS_THRESHOLD) return -1;
		return 0;
	}

	public String getDataString() {
		// The six fields are joined by semicolons. The free text goes last, so a semicolon inside
		// it does not shift the other fields. An empty binding gives "0;-1;false;true;true;".
		return buttonType + ";" + index + ";" + isExpectingTriggerValue + ";" + triggerValueIsBoolean + ";"
				+ triggerValueIsPositive + ";" + triggerValueString;
	}

	public void loadFromDataString(String data) {
		// The limit of 6 keeps any further semicolons inside the last field and keeps a trailing
		// empty field. Fewer than six fields throws ArrayIndexOutOfBoundsException, and a bad
		// number throws NumberFormatException.
		String[] fields = data.split(";", 6);
		buttonType = Integer.parseInt(fields[0]);
		index = Integer.parseInt(fields[1]);
		isExpectingTriggerValue = Boolean.parseBoolean(fields[2]);
		triggerValueIsBoolean = Boolean.parseBoolean(fields[3]);
		triggerValueIsPositive = Boolean.parseBoolean(fields[4]);
		triggerValueString = fields[5];
	}

	/**
	 * The label the remap screen shows beside the control.
	 */
	@Override
	public String toString() {
		if (buttonType == GamePadHandler.TYPE_AXIS) {
			return "Axis " + index + (triggerValueIsPositive ? " +" : " -");
		}
		if (buttonType == GamePadHandler.TYPE_POV) {
			return "POV " + index + " " + triggerValueString;
		}
		if (buttonType == GamePadHandler.TYPE_BUTTON) {
			// For example, KEYCODE_BUTTON_Y is shown as BUTTON_Y.
			return KeyEvent.keyCodeToString(index).replace("KEYCODE_", "");
		}
		// Any other type, such as an empty binding, has an empty label.
		return "";
	}
}
