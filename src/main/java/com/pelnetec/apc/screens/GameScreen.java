/*
 * Runs one frame of the in-game screen. It passes input to the shared controller, then either
 * advances the level or makes a one-frame state change, depending on the game state, and finally
 * draws the level. The level, renderer and input controller all share one Level instance. The
 * gamepad listener is installed as both the input processor and the controller listener. On-screen
 * touch regions are kept in the game's shared menu region map, and this screen refills that map
 * whenever it finds it empty during play.
 */
package com.pelnetec.apc.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.math.Rectangle;
import com.pelnetec.apc.AudioCache;
import com.pelnetec.apc.Debug;
import com.pelnetec.apc.Game;
import com.pelnetec.apc.GamepadAndInputListener;
import com.pelnetec.apc.InputController;
import com.pelnetec.apc.Level;
import com.pelnetec.apc.LevelRenderer;
import com.pelnetec.apc.Screen;

public class GameScreen extends Screen {
	
	/**
	 * Millisecond timestamps taken from the game clock: lastFrameTime is the previous rendered
	 * frame, and lastFrameCheck is the last time the FPS was printed.
	 */
	long lastFrameTime = 0;
	long lastFrameCheck = 0;
	long currentTimeMillis = 0;
	boolean debugFPS = false;

	Level currentLevel;
	LevelRenderer renderer;
	InputController controller;
	GamepadAndInputListener gamepadListener;
	
	public GameScreen(Game game) {
		super(game);
		currentLevel = new Level(game);
		renderer = new LevelRenderer(game, currentLevel);
		
		controller = new InputController(game, currentLevel);
		gamepadListener = new GamepadAndInputListener(controller);
		_game.gamepadListener = gamepadListener;
		
		// Catching the back key sends it to the listener registered below, so the platform does
		// not handle it.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(gamepadListener);
		Controllers.addListener(gamepadListener);
	}
	
	public void createScreen() {
		
	}
	
	public void update(float dt) {		

		currentTimeMillis = _game.currentTimeMillis;
		
		// The input controller is not updated while a sequence plays.
		if(_game.gameState != Game.GAME_STATE_PLAYING_SEQUENCE) {
			controller.update(dt);
		}
		
		// The remap states show the controls until the remap timeout passes
		if((_game.gameState != Game.GAME_STATE_REMAP_SPECIFIC_CONTROL && _game.gameState != Game.GAME_STATE_RETURN_TO_REMAP_CONTROLS) || _game.currentTimeMillis <= _game.remapControlTimeout) {
			if(_game.gameState == Game.GAME_STATE_RUNNING) {
				currentLevel.update(dt);
				
				// Regions are rebuilt whenever the map is empty, so any code that clears it gets
				// the on-screen controls back on the next running frame.
				if(_game.menuRegionsHashMap.isEmpty()) {
					initMenuRegionsHashMap();
				}
				
				gamepadListener.updateGameTouching();
			}
			else if(_game.gameState == Game.GAME_STATE_AFTER_INTRO_START_NEW_GAME) {
				controller.releaseAllKeys();
				currentLevel.loadLevelFromFile(1, true, true);
				currentLevel.isDisplayingLevelIntro = true;
				_game.switchToNewState(Game.GAME_STATE_RUNNING);
			}
			else if(_game.gameState == Game.GAME_STATE_AFTER_ENDING_GO_TO_MAIN_MENU) {
				
				controller.releaseAllKeys();
				_game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
				AudioCache.endingMusic.stop();
				AudioCache.backgroundMusic.play();
			}
			else if(_game.gameState == Game.GAME_STATE_AFTER_SPLASH_GO_TO_MAIN_MENU) {
				controller.releaseAllKeys();
				_game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
			}
			
			// This runs before render(), so the frame that enters the trial lock out is already drawn with
			// its emptied region map.
			if(_game.isTrialMode && currentLevel.currentLevel > _game.highestTrialLevel) {
				_game.gameState = Game.GAME_STATE_TRIAL_LOCK_OUT_SCREEN;
				_game.menuRegionsHashMap.clear();
				currentLevel.currentLevel = 1;
			}
			
			renderer.render();
		
			if(debugFPS) {
				if(currentTimeMillis > (lastFrameCheck + 2000)) {
				
					// The rate comes from the last frame interval alone, not an average: a 16 ms
					// gap gives 1/16*1000 = 62.5. A zero gap gives Infinity, because this is
					// double division.
					double t = 1d/(currentTimeMillis - lastFrameTime)*1000d;
					Debug.p("FPS: " + t);
					lastFrameCheck = currentTimeMillis;
				}
			}
			
			lastFrameTime = currentTimeMillis;
		}
		else {
			// When the remap timeout has expired, this returns to the remap controls list without
			// rendering and without updating lastFrameTime.
			_game.switchToNewState(Game.GAME_STATE_REMAP_CONTROLS);
		}

	}
	
	/**
	 * Fixed rectangles for the on-screen controls under the GAME_TOUCH_ keys. Clearing first removes
	 * any pause-menu entries under keys 0 to 2.
	 */
	public void initMenuRegionsHashMap() {
		
		// Each rectangle is x, y, width, height in fixed screen units. Up and Left overlap in the
		// strip x 130 to 155, y 500 to 515.
		Rectangle rUp = new Rectangle(130, 400, 130, 115);
		Rectangle rDown = new Rectangle(130, 600, 130, 115);
		Rectangle rLeft = new Rectangle(25, 500, 130, 115);
		Rectangle rRight = new Rectangle(230, 500, 130, 115);
		Rectangle rButton1 = new Rectangle(710, 610, 140, 115);		
		Rectangle rButton2 = new Rectangle(1010, 610, 140, 115);
		Rectangle rPause = new Rectangle(1140, 0, 110, 110);
		Rectangle rSave = new Rectangle(0, 0, 110, 110);
		Rectangle rLoad = new Rectangle(190, 0, 110, 110);
		
		_game.menuRegionsHashMap.clear();
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_UP, rUp);
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_DOWN, rDown);
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_LEFT, rLeft);
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_RIGHT, rRight);
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_BUTTON1, rButton1);
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_BUTTON2, rButton2);
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_PAUSE, rPause);
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_SAVE, rSave);
		_game.menuRegionsHashMap.put(Game.GAME_TOUCH_LOAD, rLoad);
		
	}
	
	
	
}
