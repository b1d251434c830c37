/*
 * Base class for the game tests, run on Robolectric. Each test starts a Device and takes its game,
 * then plays it with keys, sticks, touches and frames, and finishGame ends the activity
 * afterwards. The helpers cap their loops, so a test that goes wrong fails an assertion instead of
 * running on.
 */
package com.pelnetec.apc;

import android.view.KeyEvent;

import com.pelnetec.apc.screens.MenuItem;
import com.pelnetec.device.Device;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

/**
 * Starts MainActivity on the device stand-in, as a player starts the game, and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	static final int UP = KeyEvent.KEYCODE_DPAD_UP;
	static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	/** Jump, and confirm on the menus, in the generic set. */
	static final int JUMP = KeyEvent.KEYCODE_DPAD_CENTER;
	/** Lift and drop, and confirm on the menus, in the generic and the console's set. */
	static final int LIFT = KeyEvent.KEYCODE_BUTTON_X;
	/**
	 * CONFIRM and LIFT are the same key, so a confirm during play also lifts.
	 */
	static final int CONFIRM = LIFT;
	static final int PAUSE = KeyEvent.KEYCODE_BUTTON_START;
	static final int BACK = KeyEvent.KEYCODE_BACK;
	static final int SAVE = KeyEvent.KEYCODE_BUTTON_L1;
	static final int LOAD = KeyEvent.KEYCODE_BUTTON_R1;

	Device device;
	AlienGame game;

	/** Starts the game and plays the splash into the main menu. */
	void startGame(boolean onConsole) {
		device = Device.start(onConsole);
		game = device.game();
		// At most 600 frames, or 9.6 s of game time, for the splash.
		playUntilState(Game.GAME_STATE_MAIN_MENU, 600);
	}

	/** Frames until the game is in a state, at most a number of frames. */
	void playUntilState(int state, int maxFrames) {
		// Stops as soon as the state is reached; the assertion reports a run that hit the cap.
		for (int i = 0; i < maxFrames && game.gameState != state; i++) device.frame();
		assertEquals(state, game.gameState);
	}

	void startGame() {
		startGame(false);
	}

	@After
	public void finishGame() {
		// device is still null when a test failed before starting the game.
		if (device != null) device.finish();
	}

	void press(int keyCode) {
		// Each press takes two frames: one with the key down and one after its release.
		device.key(keyCode, 1);
	}

	void hold(int keyCode, int frames) {
		device.key(keyCode, frames);
	}

	/** Keys held down together for a number of frames. */
	void holdKeys(int frames, int... keyCodes) {
		holdKeysUntil(frames, () -> false, keyCodes);
	}

	/** Keys held down together until done, at most a number of frames. */
	void holdKeysUntil(int maxFrames, BooleanSupplier done, int... keyCodes) {
		// All keys go down before any frame, so the game sees them held together.
		for (int keyCode : keyCodes) device.sendKey(KeyEvent.ACTION_DOWN, keyCode, false);
		for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) device.frame();
		for (int keyCode : keyCodes) device.sendKey(KeyEvent.ACTION_UP, keyCode, false);
		// One frame after the release lets the game see the keys come up.
		device.frame();
	}

	List<String> screen() {
		return device.screenText();
	}

	Level level() {
		return game.gamepadListener.inputController._level;
	}

	/** Moves down the main menu to the item and confirms it. */
	void chooseMenuItem(int id) {
		// At most six DOWN presses; the menu wraps, so every item can be reached.
		for (int i = 0; i < 6 && game.selectedMenuItem.id != id; i++) press(DOWN);
		press(CONFIRM);
	}

	/** Starts a level through Load Level, as far as the preferences allow. */
	void playLevel(int levelNumber) {
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL);
		// At most 21 RIGHT presses, one for each level.
		for (int i = 0; i < 21 && game.levelMenuSelection != levelNumber; i++) press(RIGHT);
		press(CONFIRM);
		device.frames(2);
		// Fails when the level was not reached and so could not be chosen.
		assertEquals(levelNumber, level().currentLevel);
	}

	/** Lets the highest level reached be any level, as if the player had been there. */
	void reachedLevel(int levelNumber) {
		// flush writes the stored value, and the game's own field is set too, so both agree on the
		// new level.
		game.prefs.putInteger("highestLevelReached", levelNumber);
		game.prefs.flush();
		game.highestLevelReached = levelNumber;
	}
}
