/*
 * Checks save and load of the level state during play, and each choice of the pause menu with its
 * confirmation. The tests use the SAVE, LOAD and PAUSE keys of GameTest. The player's x position
 * shows which state is in place.
 */
package com.pelnetec.apc;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Saving and loading state (job 5) and the pause menu (job 6).
 */
public class PauseAndStateTest extends GameTest {

	void pauseAndChoose(int selection) {
		press(PAUSE);
		assertTrue(screen().contains("Paused!"));
		// At most three DOWN presses, stopping on the wanted entry.
		for (int i = 0; i < 3 && game.pauseSelection != selection; i++) press(DOWN);
		press(CONFIRM);
	}

	@Test
	public void loadStateRestoresTheSavedPlaceAfterConfirmation() {
		startGame();
		playLevel(1);
		device.frames(60);
		press(LOAD);
		// With no saved state, LOAD does not open the confirmation.
		assertEquals("nothing saved yet", Game.GAME_STATE_RUNNING, game.gameState);
		hold(RIGHT, 10);
		press(SAVE);
		assertTrue(screen().contains("Saving state..."));
		float savedX = level().player.x;
		hold(RIGHT, 20);
		float movedX = level().player.x;
		press(LOAD);
		assertEquals(Game.GAME_STATE_CONFIRM_LOAD_STATE, game.gameState);
		assertTrue(screen().contains("Restore State?"));
		// RIGHT picks the No answer, so the player stays where it moved to.
		press(RIGHT);
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_RUNNING, game.gameState);
		assertEquals(movedX, level().player.x, 0f);
		press(LOAD);
		// LEFT picks Yes, which restores the saved position.
		press(LEFT);
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_RUNNING, game.gameState);
		assertEquals(savedX, level().player.x, 0f);
	}

	@Test
	public void thePauseMenuResumesRestartsAndQuitsWithConfirmation() {
		startGame();
		playLevel(1);
		float startX = level().player.x;
		pauseAndChoose(Game.PAUSE_SELECTION_RESUME);
		assertEquals(Game.GAME_STATE_RUNNING, game.gameState);
		press(BACK);
		assertEquals(Game.GAME_STATE_PAUSED, game.gameState);
		press(BACK);
		assertEquals(Game.GAME_STATE_RUNNING, game.gameState);

		hold(RIGHT, 20);
		press(SAVE);
		pauseAndChoose(Game.PAUSE_SELECTION_RESTART);
		assertTrue(screen().contains("Restart this level?"));
		press(CONFIRM);
		// 70 frames let the restart's reload finish.
		device.frames(70);
		assertEquals(startX, level().player.x, 0f);
		press(LOAD);
		assertEquals("the restart dropped the saved state", Game.GAME_STATE_RUNNING, game.gameState);

		pauseAndChoose(Game.PAUSE_SLECTION_QUIT);
		assertTrue(screen().contains("Quit to main menu?"));
		// RIGHT picks No, which returns to the pause menu with Quit still selected.
		press(RIGHT);
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_PAUSED, game.gameState);
		// Confirming Quit again reopens the question, and LEFT then picks Yes.
		press(CONFIRM);
		press(LEFT);
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_MAIN_MENU, game.gameState);
	}

	@Test
	public void aBlockCarriedWhenSavedIsCarriedAgainAfterLoading() {
		startGame();
		reachedLevel(4);
		playLevel(4);
		hold(RIGHT, 60);
		press(LIFT);
		press(SAVE);
		hold(RIGHT, 70);
		press(LIFT);
		// The block is dropped before loading, so only the load can put it back in the player's
		// hands.
		assertEquals(null, level().player.carryingBlock);
		press(LOAD);
		press(CONFIRM);
		assertTrue(level().player.carryingBlock != null);
		// The restored block is also among the level's entities, not only held by the player.
		assertTrue(level().entities.contains(level().player.carryingBlock));
	}
}
