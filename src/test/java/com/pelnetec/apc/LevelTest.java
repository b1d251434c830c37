/*
 * Plays levels by holding keys for counted frames and checks positions in tiles, deaths,
 * transitions and music. Most tests first set the highest level reached and then start a level
 * through Load Level. Column and the exit walk turn the player's position and the level changes
 * into simple assertions.
 */
package com.pelnetec.apc;

import com.pelnetec.apc.gameobjects.GameObject;
import com.pelnetec.apc.screens.MenuItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A new game (job 3), playing the levels (job 4), Load Level (job 7), the ending (job 11) and the
 * moves the levels rest on.
 */
public class LevelTest extends GameTest {

	static final int TILE = GameObject.defaultWidth;

	/** Holds a direction until the level changes, at most a number of frames, then waits for the next one. */
	void walkToExit(int key, int maxFrames) {
		int levelNumber = level().currentLevel;
		// Stops holding the key as soon as the level begins to change.
		holdKeysUntil(maxFrames, () -> level().isTransitioningToNextLevel, key);
		// 65 frames let the transition finish before the new level number is read.
		device.frames(65);
		assertEquals(levelNumber + 1, level().currentLevel);
	}

	int column() {
		// Uses the player's centre. For example, if TILE were 32, x 370 and width 32 give
		// round(386) / 32 = 12.
		return Math.round(level().player.x + level().player.width / 2f) / TILE;
	}

	@Test
	public void newGamePlaysTheIntroThenLevelOneWithItsTitleIntroAndMusic() {
		startGame();
		// The first item, New Game, is selected when the menu opens.
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_PLAYING_SEQUENCE, game.gameState);
		// Up to 3600 frames, or 57.6 s, for the intro.
		playUntilState(Game.GAME_STATE_RUNNING, 3600);
		assertEquals(1, level().currentLevel);
		device.frames(60);
		assertTrue(screen().contains(game.levelNames[1]));
		assertTrue(screen().contains("_              " + level().intro));
		assertTrue(AudioCache.backgroundMusic.isPlaying());
		float animationTime = level().player.stateTime;
		device.frames(10);
		// Ten frames of 0.016 s add 0.16; a player updated twice a frame would add 0.32.
		assertEquals("the player is drawn once a frame", 0.16f, level().player.stateTime - animationTime, 0.001f);
	}

	@Test
	public void theExitLeadsToTheNextLevelWhoseMusicPlaysAndTheHighestLevelIsStored() {
		startGame();
		playLevel(1);
		walkToExit(RIGHT, 400);
		assertTrue(screen().contains(game.levelNames[2]));
		// The default of 1 would show if nothing had been stored.
		assertEquals(2, game.prefs.getInteger("highestLevelReached", 1));
		assertTrue(AudioCache.back2.isPlaying());
		assertFalse(AudioCache.backgroundMusic.isPlaying());
	}

	@Test
	public void loadLevelOffersTheLevelsUpToTheHighestReached() {
		startGame();
		reachedLevel(3);
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL);
		assertTrue(screen().contains("1. " + game.levelNames[1]));
		// From level 1, LEFT wraps to the highest reached, 3, and RIGHT from 3 wraps back to 1.
		press(LEFT);
		assertEquals(3, game.levelMenuSelection);
		press(RIGHT);
		assertEquals(1, game.levelMenuSelection);
		press(PAUSE);
		// Three more frames show that the held move happens once, not once per frame.
		device.frames(3);
		assertEquals("pause moves to the back entry once", 0, game.levelMenuSelection);
		press(CONFIRM);
		assertEquals("Cancel", Game.GAME_STATE_MAIN_MENU, game.gameState);
		playLevel(3);
		assertEquals(game.levelNames[3], level().title);
	}

	@Test
	public void finishingTheLastLevelPlaysTheEndingThenTheMainMenu() {
		startGame();
		reachedLevel(21);
		playLevel(21);
		assertTrue(AudioCache.endingMusic.isPlaying());
		// Jumps along until past column 16, then walks on until the ending sequence starts.
		holdKeysUntil(300, () -> column() > 16, RIGHT, JUMP);
		holdKeysUntil(300, () -> game.gameState == Game.GAME_STATE_PLAYING_SEQUENCE, RIGHT);
		assertEquals(Game.GAME_STATE_PLAYING_SEQUENCE, game.gameState);
		playUntilState(Game.GAME_STATE_MAIN_MENU, 3600);
		assertTrue(AudioCache.backgroundMusic.isPlaying());
		assertFalse(AudioCache.endingMusic.isPlaying());
	}

	@Test
	public void wallsStopThePlayerAndNoJumpClearsTwoTiles() {
		startGame();
		reachedLevel(4);
		playLevel(4);
		hold(LEFT, 30);
		// Thirty frames against the left wall end in the first column.
		assertEquals(1, column());
		// the wall ahead is two tiles high
		holdKeys(240, RIGHT, JUMP);
		assertEquals(12, column());
	}

	@Test
	public void aBlockIsLiftedCarriedAndDroppedToMakeAStep() {
		startGame();
		reachedLevel(4);
		playLevel(4);
		hold(RIGHT, 60);
		// Sixty frames right bring the player to the block.
		press(LIFT);
		GameObject block = level().player.carryingBlock;
		assertNotNull(block);
		hold(RIGHT, 70);
		press(LIFT);
		assertNull(level().player.carryingBlock);
		device.frames(30);
		// Dropped one tile ahead, the block lands with x and y both at 12 tiles.
		assertEquals(12 * TILE, block.x, 0f);
		assertEquals(12 * TILE, block.y, 0f);
		// one tile onto the block, one more onto the wall
		float floorY = level().player.y;
		holdKeys(30, JUMP, RIGHT);
		// y grows downward, so floorY - TILE is one tile higher, standing on the block.
		assertEquals(floorY - TILE, level().player.y, 0f);
		holdKeys(60, RIGHT, JUMP);
		walkToExit(RIGHT, 400);
	}

	@Test
	public void aLadderIsClimbed() {
		startGame();
		reachedLevel(3);
		playLevel(3);
		hold(RIGHT, 240);
		assertEquals(21, column());
		float floorY = level().player.y;
		hold(UP, 60);
		// More than three tiles above the floor, which only the ladder allows.
		assertTrue(level().player.y < floorY - 3 * TILE);
	}

	@Test
	public void fallingOffTheFloorKillsAndReloadsTheLevel() {
		startGame();
		reachedLevel(5);
		playLevel(5);
		float startX = level().player.x;
		// Stops on the first frame of the death transition, at most 120 frames.
		holdKeysUntil(120, () -> level().isTransitioningFromPlayerDeath, RIGHT);
		assertTrue(level().isTransitioningFromPlayerDeath);
		device.frames(65);
		assertFalse(level().isTransitioningFromPlayerDeath);
		// After the 65-frame reload the player is back at the level's start.
		assertEquals(startX, level().player.x, 0f);
	}

	@Test
	public void spikesKillFromAboveWhenLandedOn() {
		startGame();
		reachedLevel(7);
		playLevel(7);
		holdKeysUntil(120, () -> level().isTransitioningFromPlayerDeath, RIGHT);
		assertTrue(level().isTransitioningFromPlayerDeath);
		// The death comes in the first five columns.
		assertTrue(column() <= 5);
	}

	@Test
	public void hangingSpikesKillOnlyWhatJumpsIntoThem() {
		startGame();
		reachedLevel(9);
		playLevel(9);
		hold(RIGHT, 100);
		assertFalse("walking beneath them is safe", level().isTransitioningFromPlayerDeath);
		holdKeysUntil(30, () -> level().isTransitioningFromPlayerDeath, JUMP);
		assertTrue(level().isTransitioningFromPlayerDeath);
	}

	@Test
	public void aSpringThrowsThePlayerHigherThanAJump() {
		startGame();
		reachedLevel(6);
		playLevel(6);
		float floorY = level().player.y;
		// An array, so the lambda can update it. The supplier always answers false, so all 160
		// frames run while it keeps the smallest y.
		float[] highest = {floorY};
		holdKeysUntil(160, () -> {
			highest[0] = Math.min(highest[0], level().player.y);
			return false;
		}, RIGHT);
		// Higher than two tiles, which no jump clears according to the wall test.
		assertTrue(highest[0] < floorY - 2 * TILE);
	}

	@Test
	public void aMovingPlatformCarriesThePlayerStandingOnIt() {
		startGame();
		reachedLevel(8);
		playLevel(8);
		GameObject platform = level().entities.stream().filter(go -> go.hasProperty("movingPlatform"))
				.findFirst().get();
		hold(RIGHT, 56);
		// Waits until the platform has come back within six tiles of the left, so the player can
		// step on.
		for (int i = 0; i < 400 && platform.x > 6 * TILE; i++) device.frame();
		hold(RIGHT, 13);
		float boardedX = level().player.x;
		device.frames(100);
		// 100 frames carry the player 100 units, within 2.
		assertEquals(boardedX + 100, level().player.x, 2f);
		// Waits for the platform to reach the far side before walking to the exit.
		for (int i = 0; i < 400 && platform.x < 11 * TILE - 2; i++) device.frame();
		walkToExit(RIGHT, 400);
	}
}
