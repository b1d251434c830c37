/*
 * Checks the start on a phone, the main menu and its wrapping, the help screen, quitting, and
 * pausing the app. The first test starts the device itself to see the first frames. The others
 * start through GameTest's startGame, which plays on into the main menu.
 */
package com.pelnetec.apc;

import android.view.WindowManager;

import com.pelnetec.apc.screens.MenuItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start (job 1), the main menu (job 2), How to Play (job 8), quitting (job 10) and the app's
 * lifecycle (job 14).
 */
public class StartAndMenuTest extends GameTest {

	static final String[] PHONE_MENU = {"Alex the Alien", "and the mummy's pyramid", "New Game", "Load Level",
			"How to Play  and  Controls", "Quit Game"};

	@Test
	public void theGameStartsFullScreenPlaysTheSplashAndShowsTheMainMenu() {
		// Started directly rather than with startGame, so the splash is seen before the menu.
		device = com.pelnetec.device.Device.start(false);
		game = device.game();
		assertTrue((device.activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The console payment code is in use even on a phone.
		assertTrue(game.paymentApi instanceof OuyaPaymentApi);
		device.frame();
		assertEquals(Game.GAME_STATE_PLAYING_SEQUENCE, game.gameState);
		assertTrue(screen().contains("Alex the Alien"));
		assertTrue(AudioCache.backgroundMusic.isPlaying());
		assertNotNull(ImageCache.sequenceAtlas2.findRegion("explosion"));
		// subList(1, 22) covers levels 1 to 21; all 21 names must differ, and entry 0 is not
		// checked.
		assertEquals(21, new HashSet<>(Arrays.asList(game.levelNames).subList(1, 22)).size());
		device.frames(100);
		// After 100 frames no text is drawn at all.
		assertEquals("the splash waits on a dark screen between its frames", 0, screen().size());
		playUntilState(Game.GAME_STATE_MAIN_MENU, 600);
		// The whole menu, in order, with no Purchase item on a phone.
		assertEquals(Arrays.asList(PHONE_MENU), screen());
	}

	@Test
	public void theMainMenuMovesUpAndDownAndWraps() {
		startGame();
		int[] down = {MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL, MenuItem.MAIN_MENU_SELECTION_HOW_TO_PLAY,
				MenuItem.MAIN_MENU_SELECTION_QUIT_GAME, MenuItem.MAIN_MENU_SELECTION_NEW};
		for (int id : down) {
			press(DOWN);
			assertEquals(id, game.mainMenuSelection);
		}
		press(UP);
		// UP from New Game wraps to the last item.
		assertEquals(MenuItem.MAIN_MENU_SELECTION_QUIT_GAME, game.mainMenuSelection);
	}

	@Test
	public void howToPlayShowsTheHelpAndReturns() {
		startGame();
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_HOW_TO_PLAY);
		assertTrue(screen().contains("How to Play"));
		assertTrue(screen().stream().anyMatch(s -> s.contains("touch the screen from within a level")));
		assertTrue(screen().contains("Remap Controls"));
		// Confirming on the help screen, without going to Remap Controls, returns to the main
		// menu.
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_MAIN_MENU, game.gameState);
	}

	@Test
	public void quitGameNoReturnsAndYesClosesTheApp() {
		startGame();
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_QUIT_GAME);
		assertEquals(Arrays.asList("Quit the game?", "Yes!", "No, Cancel"), screen());
		// RIGHT picks No, Cancel.
		press(RIGHT);
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_MAIN_MENU, game.gameState);
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_QUIT_GAME);
		// LEFT picks Yes; one more frame lets the finish run.
		press(LEFT);
		press(CONFIRM);
		device.frame();
		assertTrue(device.isFinished());
		assertTrue(device.activity.isDestroyed());
		// Reads the private player field through reflection; null shows the music was released on
		// close.
		assertNull(org.robolectric.util.ReflectionHelpers.getField(AudioCache.back2, "player"));
	}

	@Test
	public void pausingTheAppPausesTheLevelAndItsMusicUntilItResumes() {
		startGame();
		playLevel(1);
		assertTrue(AudioCache.backgroundMusic.isPlaying());
		// The app is paused while frames are still drawn, and the running level moves to its pause
		// menu.
		device.pauseApp();
		assertEquals(Game.GAME_STATE_PAUSED, game.gameState);
		assertFalse(AudioCache.backgroundMusic.isPlaying());
		device.resumeApp();
		// Two frames after resuming, the music plays again, but the level stays paused until
		// CONFIRM.
		device.frames(2);
		assertTrue(AudioCache.backgroundMusic.isPlaying());
		assertTrue(screen().contains("Paused!"));
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_RUNNING, game.gameState);
	}
}
