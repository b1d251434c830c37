/*
 * Game subclass that sets platform flags at construction and then, in create, builds everything
 * the game draws with: saved progress, audio, images, fonts, the 21 level titles, a 1280x720
 * virtual camera and stage, a splash sequence and the game screen. After setup, render hands each
 * frame's delta time to the current screen. resize fits the virtual area to the display, and
 * pause, resume and dispose pass on to the screen. create must run before resize, because resize
 * uses the stage and batches that create builds.
 */
package com.pelnetec.apc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class AlienGame extends Game {

	/**
	 * Stage that shares the virtual camera; resize reads this camera to build the batches'
	 * projection.
	 */
	private Stage myStage;
	/**
	 * Real pixel size, read in create and passed to resize once setup ends.
	 */
	int deviceWidth;
	int deviceHeight;

    /**
     * The flags resolve two ways. With a null payment API or a false platform check, the UI is
     * shown, the device counts as phone or tablet, and trial mode is off. When the check is true,
     * the device counts as television, the UI is hidden, trial mode is on and past purchases are
     * requested.
     */
    public AlienGame (PaymentApiInterface thePaymentApi) {
    	this.paymentApi = thePaymentApi;

    	this.isPhoneOrTablet = false;
    	this.boolDisplayUI = false;
    	this.isTouchscreenOnly = false;
    	this.isOnTelevision = false;
    	this.isOnOuya = false;

    	// see if we're running on an Ouya
        if (this.paymentApi != null) {
        	this.isOnOuya = this.paymentApi.isRunningOnOuya();
        }

        // if we are on Ouya, this is a TV installation
        if (this.isOnOuya == true) {
        	this.isOnTelevision = true;
        	this.isTrialMode = true;
        }

        // set up UI
        if (this.isOnTelevision) {
        	this.boolDisplayUI = false;
        	this.isPhoneOrTablet = false;
        } else {
        	this.boolDisplayUI = true;
        	this.isPhoneOrTablet = true;
        	this.isTrialMode = false;
        }

        // if we're on the Ouya, get any existing purchases
        if ( (paymentApi != null) && 
             (this.isOnOuya == true) ) {
        	paymentApi.getPastPurchases();
        }
    }

    @Override
    public void create () {

    	// Runs Game.create, which builds the _screens map.
    	super.create();

   		Debug.p("Starting create... " + System.currentTimeMillis() );

    	// get preferences
    	prefs = Gdx.app.getPreferences("alex_alien_1_prefs");
    	// Defaults to 1 when nothing has been saved under this key.
    	highestLevelReached = prefs.getInteger("highestLevelReached", 1);

    	this.deviceWidth = Gdx.graphics.getWidth();
        this.deviceHeight = Gdx.graphics.getHeight();

        isTouchscreenOnly = false;

    	// set the game to a certain standard size
        screenWidth = 1280;
        screenHeight = 720;

        camera = new OrthographicCamera(screenWidth, screenHeight);
	    camera.position.set(screenWidth*.5f, screenHeight*.5f, 0);
	    // Y grows downward, matching the fonts below, which are loaded with flip set to true.
	    camera.setToOrtho(true);

	    myStage  = new Stage();
	    myStage.setCamera(camera);
	    myStage.setViewport(screenWidth, screenHeight, true);



		Debug.p("Loading audio...");
		// Audio must load before playBackgroundMusic reads the static tracks; level 0 selects
		// backgroundMusic.
		AudioCache.load();


    	// load image cache
    	Debug.p("Loading Images...");
    	ImageCache.load();

        // play start music
        AudioCache.playBackgroundMusic(0);

        // create sprite batch
    	spriteBatch = new SpriteBatch();
    	// These batches must exist before the resize call at the end, which sets the projection on
    	// spriteBatch and stationaryBatch.
    	stationaryBatch = new SpriteBatch();
    	backgroundBatch = new SpriteBatch();

    	// create and prepare splash
    	sequence = new Sequence(this);
    	// The splash plays as a sequence, and this state is one that getIsPaused reports as
    	// paused.
    	gameState = GAME_STATE_PLAYING_SEQUENCE;
    	sequence.loadFromFile("splash.txt");

    	// create fonts
    	Debug.p("Loading fonts");
    	titleFont = new BitmapFont(Gdx.files.internal("data/fonts/title_font_75.fnt"), Gdx.files.internal("data/fonts/title_font_75.png"), true, true);
    	titleFontBig = new BitmapFont(Gdx.files.internal("data/fonts/title_font_big_119.fnt"), Gdx.files.internal("data/fonts/title_font_big_119.png"), true, true);
    	introFont = new BitmapFont(Gdx.files.internal("data/fonts/intro_font_40.fnt"), Gdx.files.internal("data/fonts/intro_font_40.png"), true, true);
    	introFontSmall = new BitmapFont(Gdx.files.internal("data/fonts/intro_font_small_34.fnt"), Gdx.files.internal("data/fonts/intro_font_small_34.png"), true, true);
    	introFontMedium = new BitmapFont(Gdx.files.internal("data/fonts/intro_font_medium_65.fnt"), Gdx.files.internal("data/fonts/intro_font_medium_65.png"), true, true);
    	Debug.p("done loading fonts");

    	// Size 22 lets levels 1 to 21 index directly, so slot 0 stays null; one Level object is
    	// reused, and its title is read after each load.
    	levelNames = new String[22];
    	Level testLevel = new Level(this);
    	for (int c = 1; c <= 21; c++) {
    		testLevel.loadLevelFromFile(c, false, false);
    		levelNames[c] = testLevel.title;
    	}

    	// Game.setScreen does not read this name and always builds a GameScreen.
    	setScreen("GameScreen");
    	// Applies the scaling and batch projection for the display size read earlier.
    	this.resize(this.deviceWidth, this.deviceHeight);
    }
    
    @Override
    public void dispose () {
    	if ( screen != null ) {
    		screen.dispose();
    	}
    	spriteBatch.dispose();
    	stationaryBatch.dispose();
    	backgroundBatch.dispose();
    	titleFont.dispose();
    	titleFontBig.dispose();
    	introFont.dispose();
    	introFontSmall.dispose();
    	introFontMedium.dispose();
    	myStage.dispose();
    }

    @Override
    public void pause () {
    	if (screen != null) {
      		screen.pause();
      	}
    }

    @Override
    public void render () {
      	// Each frame stamps the wall-clock time into the shared field before the screen updates.
      	currentTimeMillis = System.currentTimeMillis();

      	if (screen != null) {
      		screen.update(Gdx.graphics.getDeltaTime());
      	} else {
      		// With no screen set, the frame is only cleared to black.
      		Gdx.gl.glClearColor(0, 0, 0, 1);
      		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      	}
    }

    
    @Override
    public void resize (int width, int height) {
    	// The scale is virtual units per device pixel, taken as the larger of the width and height
    	// ratios so the whole 1280x720 area fits. For 1024x768 the ratios are 1.25 and 0.9375, so
    	// the scale is 1.25 and the viewport becomes 1280x960.
    	screenScale = (float)screenWidth / width;
    	float heightScale = (float)screenHeight / height;
    	if (heightScale > screenScale) {
    		screenScale = heightScale;
    	}
    	// Rounding up keeps the viewport from falling a fraction short; for 2560x1080 the scale
    	// 0.6667 gives 1707x720.
    	float newScreenWidth = (float)Math.ceil(width * screenScale);
    	float newScreenHeight = (float)Math.ceil(height * screenScale);

    	myStage.setViewport(newScreenWidth, newScreenHeight, true);
		// The camera's size is set and updated before its combined matrix is copied, so both
		// batches draw in the rescaled units.
		myStage.getCamera().viewportHeight = newScreenHeight;
		myStage.getCamera().viewportWidth = newScreenWidth;
		myStage.getCamera().update();
		spriteBatch.setProjectionMatrix(myStage.getCamera().combined);
		stationaryBatch.setProjectionMatrix(myStage.getCamera().combined);
    }
    
    @Override
    public void resume () {
    	if (screen != null) {
      		screen.resume();
      	}
    }
}
