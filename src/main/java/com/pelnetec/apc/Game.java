/*
 * Base ApplicationListener holding the state that the game and its screens share: platform flags,
 * camera, batches, fonts, level names, preferences, the current screen, and an integer state
 * machine for menus, pauses and sequences. Subclasses fill these fields in create and override the
 * empty lifecycle methods. switchToNewState changes the state and resets menu selection and touch
 * regions, while getIsPaused and getIsInMainMenu group the states for callers. setScreen swaps in
 * a new GameScreen and destroys the previous one.
 */
package com.pelnetec.apc;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.pelnetec.apc.screens.GameScreen;
import com.pelnetec.apc.screens.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Game implements ApplicationListener {
	public boolean isPhoneOrTablet = true;
	public boolean isOnTelevision = false;
	public boolean isOnOuya = false;

	public boolean isTouchscreenOnly = true;
	
    public OrthographicCamera camera;
    
    public SpriteBatch spriteBatch;
    public SpriteBatch stationaryBatch;
    public SpriteBatch backgroundBatch;
    public BitmapFont titleFont;
    public BitmapFont titleFontBig;
    public BitmapFont introFont;
    public BitmapFont introFontBig;
    public BitmapFont introFontSmall;
    public BitmapFont introFontMedium;
    public BitmapFont plainFontSmall;
	public String[] levelNames;
	public Sequence sequence;
	public GamepadAndInputListener gamepadListener;

	/**
	 * Current screen, null until setScreen runs; AlienGame forwards update, pause, resume and
	 * dispose to it.
	 */
	public Screen screen;

	public boolean boolDisplayUI = false;
	public long currentTimeMillis = 0L;
	/**
	 * Reset to 0 on every state switch.
	 */
	public long timeToDisplayUIUntil = 0L;

	public static final int GAME_STATE_MAIN_MENU = 0;
	public static final int GAME_STATE_RUNNING = 1;
	public static final int GAME_STATE_PAUSED = 2;
	public static final int GAME_STATE_GAME_OVER = 3;
	public static final int GAME_STATE_CONFIRM_RESTART_LEVEL = 4;
	public static final int GAME_STATE_CONFIRM_QUIT_LEVEL = 5;
	public static final int GAME_STATE_CONFIRM_QUIT_GAME = 6;
	public static final int GAME_STATE_MENU_LOAD_LEVEL = 7;
	public static final int GAME_STATE_PLAYING_SEQUENCE = 8;
	public static final int GAME_STATE_AFTER_INTRO_START_NEW_GAME = 9;
	public static final int GAME_STATE_AFTER_ENDING_GO_TO_MAIN_MENU = 10;
	public static final int GAME_STATE_HOW_TO_PLAY = 11;
	public static final int GAME_STATE_AFTER_SPLASH_GO_TO_MAIN_MENU = 12;
	public static final int GAME_STATE_TRIAL_LOCK_OUT_SCREEN = 13;
	public static final int GAME_STATE_CONFIRM_LOAD_STATE = 14;

	public static final int GAME_STATE_REMAP_CONTROLS = 15;
	public static final int GAME_STATE_REMAP_SPECIFIC_CONTROL = 16;
	public static final int GAME_STATE_RETURN_TO_REMAP_CONTROLS = 17;
	public static final int GAME_STATE_REMAP_SELECT_DEFAULT = 18;
	
	/**
	 * Holds one of the GAME_STATE values above.
	 */
	public int gameState = GAME_STATE_MAIN_MENU;

	public static final int PAUSE_SELECTION_RESUME = 0;
	public static final int PAUSE_SELECTION_RESTART = 1;
	
	/**
	 * Values 0 and 1 overlap the PAUSE_SELECTION constants, so each set only has meaning in its
	 * own field.
	 */
	public static final int PAUSE_SLECTION_CONFIRM_YES = 0;
	public static final int PAUSE_SLECTION_CONFIRM_NO = 1;
	public static final int PAUSE_SLECTION_QUIT = 2;
	
	public int pauseSelection = PAUSE_SELECTION_RESUME;
	public int pauseConfirmSelection = PAUSE_SLECTION_CONFIRM_YES;
	public int mainMenuSelection = 0;

	/**
	 * Order matters, because switchToNewState selects index 0 by default.
	 */
	public ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	public MenuItem selectedMenuItem = null;
	public boolean boolReinitMainMenuControls;

	public ArrayList<MenuItem> menuItemsControls = new ArrayList<MenuItem>();
	public MenuItem selectedMenuItemControls = null;
	public MenuItem remapThisControl = null;
	public long remapControlTimeout;

	// touch constants
    public static final int GAME_TOUCH_UP = 1001;
    public static final int GAME_TOUCH_DOWN = 1002;
    public static final int GAME_TOUCH_LEFT = 1003;
    public static final int GAME_TOUCH_RIGHT = 1004;
    public static final int GAME_TOUCH_BUTTON1 = 1005;
    public static final int GAME_TOUCH_BUTTON2 = 1006;
    public static final int GAME_TOUCH_PAUSE = 1007;
    public static final int GAME_TOUCH_SAVE = 1008;
    public static final int GAME_TOUCH_LOAD = 1009;

	// defaults for when detecting input
	public static final int DEFAULT_SELECTION_GENERIC = 0;
	public static final int DEFAULT_SELECTION_XBOX    = 1;
	public static final int DEFAULT_SELECTION_KEYBOARD = 2;
	public static final int DEFAULT_SELECTION_CANCEL  = 3;

	public int highestTrialLevel = 6;
	public boolean isTrialMode = true;
	public int highestLevel = 21;
	/**
	 * Starts at 1 and is replaced in create by the saved preference.
	 */
	public int highestLevelReached = 1;

	public int levelMenuSelection = 1;
	public int endingLevel = 21;

	public Preferences prefs;
	
	// menu regions, keyed by id
    public HashMap<Integer, Rectangle> menuRegionsHashMap = new HashMap<Integer, Rectangle>();

	/**
	 * Virtual size, which stays 0 until the subclass's create sets it.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
	/**
	 * Virtual units per device pixel, computed in the subclass's resize.
	 */
	public float screenScale = 1f;
	protected HashMap<String, Screen> _screens;

    public PaymentApiInterface paymentApi;

    @Override
    public void create () {
    	// Only builds the screen map; subclasses call this and then do their own setup.
    	_screens = new HashMap<String, Screen>();
    }
    
    public void enlargeMenuRegions() {
    	
    	// Each region grows 15 units on both vertical sides while its x and width stay the same;
    	// for y 100 and height 40 the result is y 85 and height 70. The rectangles change in place
    	// and put reuses existing keys, so the loop never alters the map's structure. A second
    	// call enlarges the regions again.
    	int heightMod = 15;
		for (Map.Entry<Integer,Rectangle> i : this.menuRegionsHashMap.entrySet()) {
    		int regionName = i.getKey();
    		Rectangle regionToEnlarge = i.getValue();
    		regionToEnlarge.y -= heightMod;
    		regionToEnlarge.height += (heightMod*2);
    		this.menuRegionsHashMap.put(regionName, regionToEnlarge);
    	}
    	
    }

	/**
	 * Sequence playback and the trial lock-out count as paused, along with the pause and confirm
	 * states.
	 */
	public boolean getIsPaused() {
		return (gameState == Game.GAME_STATE_PAUSED ||
			    gameState == Game.GAME_STATE_CONFIRM_RESTART_LEVEL ||
			    gameState == Game.GAME_STATE_CONFIRM_QUIT_LEVEL ||
				gameState == Game.GAME_STATE_TRIAL_LOCK_OUT_SCREEN ||
				gameState == Game.GAME_STATE_CONFIRM_LOAD_STATE ||
				gameState == Game.GAME_STATE_PLAYING_SEQUENCE );

	}

	/**
	 * Covers the main menu and its sub-states: quit confirm, level select, control remapping and
	 * how-to-play.
	 */
	public boolean getIsInMainMenu() {

		return (gameState == Game.GAME_STATE_MAIN_MENU ||
			      gameState == Game.GAME_STATE_CONFIRM_QUIT_GAME ||
				  gameState == Game.GAME_STATE_MENU_LOAD_LEVEL ||
				  gameState == Game.GAME_STATE_REMAP_CONTROLS ||
				  gameState == Game.GAME_STATE_RETURN_TO_REMAP_CONTROLS ||
				  gameState == Game.GAME_STATE_REMAP_SPECIFIC_CONTROL ||
				  gameState == Game.GAME_STATE_REMAP_SELECT_DEFAULT ||
				  gameState == Game.GAME_STATE_HOW_TO_PLAY);

	}

	/**
	 * Besides setting the state, resets the UI timer and selects the first menu item when the list
	 * is non-empty. mainMenuSelection becomes the id of whatever item is selected, or 0 if none
	 * is, and all touch regions are dropped.
	 */
	public void switchToNewState(int newState) {
		gameState = newState;
		timeToDisplayUIUntil = 0L;
		if (menuItems != null && menuItems.size() > 0) {
			selectedMenuItem = menuItems.get(0);
		}
		mainMenuSelection = 0;
		if (selectedMenuItem != null) {
			mainMenuSelection = selectedMenuItem.id;
		}
		menuRegionsHashMap.clear();
	}

	/**
	 * screenName is never read, and a GameScreen is always built. It is constructed before the old
	 * screen is destroyed, and createScreen runs only after the field points to it.
	 */
	public void setScreen(String screenName) {
		Screen screen = new GameScreen(this);

		if ( this.screen != null ) {
			this.screen.destroy();
		}

		this.screen = screen;
		this.screen.createScreen();
	}

    /**
     * Empty per-frame hook for subclasses.
     */
    public void update (float d) {
    }

	/**
	 * Empty defaults; AlienGame overrides dispose, pause, render, resize and resume.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}
}
