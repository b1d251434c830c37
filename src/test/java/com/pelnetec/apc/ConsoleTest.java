/*
 * Starts the game as console hardware or as a phone and checks trial mode. It checks the Purchase
 * menu item, the lock-out past level six, and that a purchase recorded in the store facade ends
 * trial mode. The record can be made before the start or before Purchase is chosen.
 */
package com.pelnetec.apc;

import com.pelnetec.apc.screens.MenuItem;

import org.junit.Test;

import tv.ouya.console.api.OuyaFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The console's trial mode and the purchase of the full version (job 12).
 */
public class ConsoleTest extends GameTest {

	static final String PURCHASE = "Purchase Full Version";

	@Test
	public void onTheConsoleTheGameIsInTrialModeAndTheStoreAnswersUnpaid() {
		startGame(true);
		assertTrue(game.isOnOuya);
		assertTrue(game.isTrialMode);
		assertTrue(screen().contains(PURCHASE));
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_PURCHASE);
		// The facade has no record here, so the purchase request fails and the menu keeps its
		// item.
		device.frames(2);
		assertTrue(game.isTrialMode);
		assertTrue(screen().contains(PURCHASE));
	}

	@Test
	public void trialModeLocksOutLevelsPastSix() {
		startGame(true);
		reachedLevel(7);
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL);
		// At most seven presses, stopping once level 7 is selected.
		for (int i = 0; i < 7 && game.levelMenuSelection != 7; i++) press(RIGHT);
		press(CONFIRM);
		device.frames(2);
		assertEquals(Game.GAME_STATE_TRIAL_LOCK_OUT_SCREEN, game.gameState);
		assertTrue(screen().contains("Trial Mode Over!"));
		press(CONFIRM);
		assertEquals(Game.GAME_STATE_MAIN_MENU, game.gameState);
		// The lock-out never loaded level 7, so the level still in place is level 1.
		assertEquals(1, level().currentLevel);
	}

	@Test
	public void aPhoneHasNoTrial() {
		startGame(false);
		assertFalse(game.isTrialMode);
		assertFalse(screen().contains(PURCHASE));
		reachedLevel(7);
		playLevel(7);
		device.frames(2);
		assertEquals(Game.GAME_STATE_RUNNING, game.gameState);
	}

	@Test
	public void aPastPurchaseEndsTrialModeAtTheStart() {
		// Recorded before the start, so the receipts asked for while starting already contain it.
		OuyaFacade.getInstance().recordPurchase(OuyaPaymentApi.FULL_VERSION_PRODUCT_ID);
		startGame(true);
		assertFalse(game.isTrialMode);
		assertFalse(screen().contains(PURCHASE));
	}

	@Test
	public void aCompletedPurchaseEndsTrialModeAndDropsTheMenuItem() {
		startGame(true);
		// Recorded after the start, so the receipts held none and only the purchase request
		// succeeds.
		OuyaFacade.getInstance().recordPurchase(OuyaPaymentApi.FULL_VERSION_PRODUCT_ID);
		chooseMenuItem(MenuItem.MAIN_MENU_SELECTION_PURCHASE);
		device.frames(2);
		assertFalse(game.isTrialMode);
		assertFalse(screen().contains(PURCHASE));
	}
}
