package com.pelnetec.device;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;

/**
 * The game's start on the device STAND-IN: a player's input is read a line at a time from standard
 * input, and the text the game draws is printed when it changes. The game's own log goes to
 * standard error. Lines:
 * <pre>
 *   DPAD_RIGHT 30        a key by its Android name, held for 30 frames (1 if no number)
 *   pad BUTTON_A 2       the same from the gamepad
 *   stick 1 -1.0 20      the gamepad's stick: axis (0 X, 1 Y) and value, held for 20 frames
 *   tap 640 360 3        a touch at game coordinates, held for 3 frames
 *   home 60              the app goes to the background for 60 frames, then comes back
 *   wait 60              60 frames (a second of game time)
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	public static void main(String[] args) {
		for (String arg : args) {
			if (arg.equals("--ouya")) System.setProperty("device.ouya", "true");
		}
		Result result = new JUnitCore().run(Play.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		PrintStream screen = System.out;
		System.setOut(System.err);
		Device device = Device.start(Boolean.getBoolean("device.ouya"));
		device.frame();
		List<String> shown = show(screen, null, device.screenText());
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!device.isFinished() && (line = input.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (!perform(device, line.split("\\s+"))) {
				screen.println("cannot read: " + line);
				continue;
			}
			if (!device.isFinished()) shown = show(screen, shown, device.screenText());
		}
		if (device.isFinished()) {
			screen.println("--- the game has quit ---");
		} else {
			device.finish();
			screen.println("--- end of input ---");
		}
	}

	private static List<String> show(PrintStream screen, List<String> shown, List<String> text) {
		if (text == null || text.equals(shown)) return shown;
		screen.println("--- screen ---");
		for (String s : text) screen.println(s);
		return text;
	}

	private static boolean perform(Device device, String[] words) {
		try {
			switch (words[0]) {
				case "wait":
					device.frames(Integer.parseInt(words[1]));
					return true;
				case "pad":
					device.key(keyCode(words[1]), frames(words, 2), true);
					return true;
				case "stick":
					device.stick(Integer.parseInt(words[1]), Float.parseFloat(words[2]), frames(words, 3));
					return true;
				case "home":
					device.home(frames(words, 1));
					return true;
				case "tap":
					device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]), frames(words, 3));
					return true;
				default:
					device.key(keyCode(words[0]), frames(words, 1));
					return true;
			}
		} catch (RuntimeException | ReflectiveOperationException e) {
			return false;
		}
	}

	private static int frames(String[] words, int at) {
		return words.length > at ? Integer.parseInt(words[at]) : 1;
	}

	private static int keyCode(String name) throws ReflectiveOperationException {
		return KeyEvent.class.getField("KEYCODE_" + name.toUpperCase()).getInt(null);
	}
}
