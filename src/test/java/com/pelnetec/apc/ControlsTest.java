/*
 * Drives the remap screen, the default control sets and the input sources. Each test starts on a
 * phone and walks the menus with the helpers of GameTest. It then checks what is stored in the
 * preferences, what label is drawn, and whether the new binding drives the game.
 */
package com.pelnetec.apc;

import android.view.KeyEvent;

import com.pelnetec.apc.screens.MenuItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Remapping the controls (job 9) and the input devices (job 13).
 */
public class ControlsTest extends GameTest {

	/**
	 * A gamepad key that no default set used in these tests binds.
	 */
	static final int BUTTON_Y = KeyEvent.KEYCODE_BUTTON_Y;

	/** How to Play and Controls, then Remap Controls. */
	void openRemapScreen() {
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_HOW_TO_PLAY);
		assertEquals(Game.GAME_STATE_HOW_TO_PLAY, game.gameState);
		press(RIGHT);
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_REMAP_CONTROLS, game.gameState);
	}

	/** Picks a control of the remap screen's first row and presses the key for it. */
	void remap(int controlId, int keyCode) {
		// RIGHT moves along the first row; six presses at most, stopping on the wanted control.
		for (int i = 0; i < 6 && game.selectedMenuItemControls.id != controlId; i++) press(RIGHT);
		// LIFT is CONFIRM, so this opens the wait for a new key.
		press(LIFT);
		assertEquals(Game.GAME_STATE_REMAP_SPECIFIC_CONTROL, game.gameState);
		assertTrue(screen().contains("Auto cancel in 10 seconds"));
		press(keyCode);
		// The new key is pressed by itself, with no further input, before the remap screen is
		// expected back.
		device.frames(70);
		assertEquals(Game.GAME_STATE_REMAP_CONTROLS, game.gameState);
	}

	@Test
	public void aRemappedKeyIsStoredShownUsedAtOnceAndMovesFromAnotherControl() {
		startGame();
		openRemapScreen();
		remap(MenuItem.REMAP_JUMP, BUTTON_Y);
		// The stored value is a button binding's data string, so the test builds the expected text
		// the same way.
		String buttonY = new GamepadButton(GamePadHandler.TYPE_BUTTON, BUTTON_Y).getDataString();
		assertEquals(buttonY, game.prefs.getString("REMAP_107", ""));
		assertEquals("YES", game.prefs.getString("DID_REMAP_KEYS", ""));
		assertTrue(screen().contains("BUTTON_Y"));
		remap(MenuItem.REMAP_LIFT, BUTTON_Y);
		// Binding lift to the same key clears it from jump, leaving jump's entry empty.
		assertEquals("", game.prefs.getString("REMAP_107", ""));
		assertEquals(buttonY, game.prefs.getString("REMAP_106", ""));
		// Counting exact matches shows the label now appears on one control only.
		assertEquals(1, screen().stream().filter("BUTTON_Y"::equals).count());
		// jump is back on its default key and lift on the new one, both confirming on the menus
		press(BACK);
		press(BACK);
		assertEquals(Game.GAME_STATE_MAIN_MENU, game.gameState);
		// DOWN selects Load Level. JUMP, which is the centre key, then confirms it, because jump
		// is back on its default key.
		press(DOWN);
		press(JUMP);
		assertEquals(Game.GAME_STATE_MENU_LOAD_LEVEL, game.gameState);
		press(UP);
		press(LIFT);
		assertEquals("the old lift key is free", Game.GAME_STATE_MENU_LOAD_LEVEL, game.gameState);
		press(BUTTON_Y);
		assertEquals(Game.GAME_STATE_MAIN_MENU, game.gameState);
	}

	@Test
	public void aRemapWithNoInputCancelsAfterTenSeconds() {
		startGame();
		openRemapScreen();
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_REMAP_SPECIFIC_CONTROL, game.gameState);
		// Each frame advances the clock 16 ms, so 560 frames are 8.96 s, short of ten seconds. The
		// 80 more make 640 frames, or 10.24 s, past it.
		device.frames(560);
		assertEquals(Game.GAME_STATE_REMAP_SPECIFIC_CONTROL, game.gameState);
		device.frames(80);
		assertEquals(Game.GAME_STATE_REMAP_CONTROLS, game.gameState);
		// Nothing was stored for the first control when the wait timed out.
		assertEquals("", game.prefs.getString("REMAP_100", ""));
	}

	/** Choose defaults, then the set at that place in the list. */
	void chooseDefaults(int place) {
		openRemapScreen();
		// Two rows down and one step right reach the defaults item, which the assertion checks.
		press(DOWN);
		press(DOWN);
		press(RIGHT);
		assertEquals(MenuItem.REMAP_SELECT_DEFAULT, game.selectedMenuItemControls.id);
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_REMAP_SELECT_DEFAULT, game.gameState);
		// place is the set's position in the list, counted as DOWN presses from the top.
		for (int i = 0; i < place; i++) press(DOWN);
		press(CONFIRM);
		device.frame();
		assertEquals(Game.GAME_STATE_REMAP_CONTROLS, game.gameState);
	}

	@Test
	public void choosingDefaultsAppliesTheXbox360Set() {
		startGame();
		chooseDefaults(Game.DEFAULT_SELECTION_XBOX);
		assertEquals("XBOX", game.prefs.getString("REMAP_DEFAULT", ""));
		// Applying a default set records NO here, unlike a manual remap, which records YES.
		assertEquals("NO", game.prefs.getString("DID_REMAP_KEYS", ""));
		assertTrue(screen().contains("Axis 1 -"));
		assertTrue(screen().contains("BUTTON_A"));
		// the stick and the A button drive the menus at once; a stick near the centre does not
		press(BACK);
		press(BACK);
		// Axis 1 at 1.0 is above AXIS_THRESHOLD and moves the selection. At 0.2 the polarity is 0,
		// so the selection stays.
		device.stick(1, 1f, 3);
		assertEquals(MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL, game.mainMenuSelection);
		device.stick(1, 0.2f, 3);
		assertEquals(MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL, game.mainMenuSelection);
		// Sent from the gamepad's device and source, not from the keyboard.
		device.key(KeyEvent.KEYCODE_BUTTON_A, 1, true);
		assertEquals(Game.GAME_STATE_MENU_LOAD_LEVEL, game.gameState);
	}

	@Test
	public void theKeyboardSetStoresKeysForTheDirections() {
		startGame();
		chooseDefaults(Game.DEFAULT_SELECTION_KEYBOARD);
		assertEquals("KEYBOARD", game.prefs.getString("REMAP_DEFAULT", ""));
		// The keyboard set stores the up direction as a keyboard-type binding of DPAD_UP under
		// REMAP_100.
		assertEquals(new GamepadButton(GamePadHandler.TYPE_KEYBOARD, KeyEvent.KEYCODE_DPAD_UP).getDataString(),
				game.prefs.getString("REMAP_100", ""));
		press(BACK);
		press(BACK);
		// Z confirms in this set, so New Game starts its intro sequence.
		press(KeyEvent.KEYCODE_Z);
		assertEquals(Game.GAME_STATE_PLAYING_SEQUENCE, game.gameState);
	}

	@Test
	public void gamepadButtonsAndTouchesDriveTheMenus() {
		startGame();
		// A key sent with fromGamepad set marks the gamepad as the input in use.
		device.key(DOWN, 1, true);
		assertEquals(MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL, game.mainMenuSelection);
		assertTrue(game.gamepadListener.usingGamepad);
		device.key(UP, 1, true);
		assertEquals(MenuItem.MAIN_MENU_SELECTION_NEW, game.mainMenuSelection);
		// the generic set binds no stick
		device.stick(1, 1f, 3);
		assertEquals(MenuItem.MAIN_MENU_SELECTION_NEW, game.mainMenuSelection);
		// Game coordinates are divided by screenScale before dispatch, and this point confirms
		// Load Level.
		device.tap(200, 375, 2);
		assertEquals(Game.GAME_STATE_MENU_LOAD_LEVEL, game.gameState);
		assertTrue(game.gamepadListener.usingTouchscreen);
		// the gamepad's B button and the phone's back key cancel
		device.key(KeyEvent.KEYCODE_BUTTON_B, 1, true);
		assertEquals(Game.GAME_STATE_MAIN_MENU, game.gameState);
		// BACK on the main menu asks whether to quit.
		press(BACK);
		assertEquals(Game.GAME_STATE_CONFIRM_QUIT_GAME, game.gameState);
	}

	@Test
	public void aTouchShowsTheOnScreenControlsForFiveSecondsAndTheyMoveThePlayer() {
		startGame();
		playLevel(1);
		device.frames(60);
		float startX = level().player.x;
		// A touch held on the on-screen right control moves the player right.
		device.tap(295, 557, 20);
		assertTrue(level().player.x > startX);
		assertTrue(game.timeToDisplayUIUntil > game.currentTimeMillis);
		// The 320 frames are 5120 ms, more than five seconds even from the last frame of the tap.
		device.frames(5 * 60 + 20);
		assertFalse(game.timeToDisplayUIUntil > game.currentTimeMillis);
		// the pause control
		device.tap(1190, 50, 2);
		assertEquals(Game.GAME_STATE_PAUSED, game.gameState);
	}
}
