package com.pelnetec.apc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.pelnetec.apc.gameobjects.ExitBlock;
import com.pelnetec.apc.gameobjects.GameObject;
import com.pelnetec.apc.screens.MainMenuScreenDisplay;
import com.pelnetec.apc.screens.PauseScreenDisplay;

/**
 * handles drawing the level
 */

public class LevelRenderer
{
	/**
	 * Frame delta read at the start of each gameplay frame; entity and player animation times
	 * advance by it only while they are drawn.
	 */
	float gdxStateTimeDelta=0; // time passed since the last rendered frame
	boolean debugMode=false;
	ShapeRenderer debugRenderer=new ShapeRenderer();
	Game _game;
	Level _level;

	private float pixelPerMeter=GameObject.defaultWidth; // one tile is a meter
	private TextureRegion dpadTexture,button1Texture,button2Texture,buttonPauseTexture,buttonSaveTexture,buttonLoadTexture;
	private PauseScreenDisplay pauseScreenDisplay;
	private MainMenuScreenDisplay mainMenuScreenDisplay;
	
	/**
	 * Builds the menu and pause displays once. The stationary batch gets the camera projection as
	 * it is at construction, and nothing here updates it again, so stationary UI never scrolls
	 * with the map.
	 */
	public LevelRenderer(Game game, Level level)
	{
		_game=game;
		_level=level;
		// init UI elements
		dpadTexture=ImageCache.getFrame("dpad",1);
		button1Texture=ImageCache.getFrame("button",1);
		button2Texture=ImageCache.getFrame("button",2);
		buttonPauseTexture=ImageCache.getFrame("button_pause",-1);
		buttonSaveTexture=ImageCache.getFrame("button_save",-1);
		buttonLoadTexture=ImageCache.getFrame("button_load",-1);
		pauseScreenDisplay=new PauseScreenDisplay(_game,_level);
		mainMenuScreenDisplay=new MainMenuScreenDisplay(_game,_level);
		// setup projection to use for "stationary" rendering
		_game.stationaryBatch.setProjectionMatrix(_game.camera.combined);
	}

    /**
     * Convert gdx coordinates to box2d coordinates using size factor.
     *
     * @param x x coordinate in gdx.
     * @param y y coordinate in gdx.
     *
     * @return the vector converted to world coordinates.
     */
    public Vector2 gdxCoordinateToBox2D (float x, float y)
    {
        return new Vector2(x / pixelPerMeter, y / pixelPerMeter);
    }
	/**
	 * Three exclusive paths: main menu, normal play for any gameState other than
	 * GAME_STATE_PLAYING_SEQUENCE, and the scripted sequence for that state. Each path opens and
	 * closes its own batch.
	 */
	public void render ()
	{
		// Read once so every timer check in this frame compares against the same time.
		long currentTimeMillis=_game.currentTimeMillis;

		// clear the game screen
		GLCommon gl = Gdx.gl;
        gl.glClearColor(0,0,0,1);
		// Cleared before any path draws, so each path starts from a black screen.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if(_game.getIsInMainMenu())
		{
			// Menu items are rebuilt only once per request, because the flag is cleared right
			// after.
			if(_game.boolReinitMainMenuControls)
			{
				mainMenuScreenDisplay.initMenuItems();
				mainMenuScreenDisplay.initMenuItemsForRemapControls();
				_game.boolReinitMainMenuControls=false;
			}
			_game.stationaryBatch.begin();
			mainMenuScreenDisplay.drawMainMenuScreen();
			_game.stationaryBatch.end();
		}
		else if(_game.gameState!=Game.GAME_STATE_PLAYING_SEQUENCE)
		{
            //---------------------------------------------------------------
            // draw the rest of the game
            //---------------------------------------------------------------
            gdxStateTimeDelta = Gdx.graphics.getDeltaTime(); // how much time has passed since the last rendered frame
            // drawPlayer moves the camera only after tiles, entities and the player are queued.
            // This frame is therefore drawn with the previous frame's view.
            _game.spriteBatch.begin();
            //---------------------------------------------------------------
            // draw the tile map and other objects
            //---------------------------------------------------------------
            drawMapTiles();
            //---------------------------------------------------------------
            // draw the player at his new location
            //---------------------------------------------------------------
            drawPlayer();
            //---------------------------------------------------------------
            // now finish drawing
            //---------------------------------------------------------------
            _game.spriteBatch.end();
            //---------------------------------------------------------------
            // Draw "_intro" caption if game recently started level or other stationary UI elements
            //---------------------------------------------------------------
            boolean displayStationaryUi = false;
            // The stationary batch is only begun when at least one overlay could be drawn.
            if (currentTimeMillis < _level.timeToTitleDisappear || _level.isDisplayingLevelIntro || _level.currentLevel == _game.endingLevel || currentTimeMillis < _level.timeToSavingMessageDisappear || _game.boolDisplayUI || _game.getIsPaused()) {
                displayStationaryUi = true;
            }
            if (displayStationaryUi)
            {
                _game.stationaryBatch.begin();
                // if game is paused, display pause screen display
                if (_game.getIsPaused())
                {
                    pauseScreenDisplay.drawPauseScreen();
                }
                else // draw title info and such if not paused
                {
                    // The intro waits 750 ms after the last load and is held back during a death
                    // transition. On the ending level it is always drawn.
                    if ((_level.isDisplayingLevelIntro && currentTimeMillis > _level.timeOfLastLoad+750 && !_level.isTransitioningFromPlayerDeath) || _level.currentLevel == _game.endingLevel) {
                        drawLevelIntro();
                    }
                    if (currentTimeMillis < _level.timeToTitleDisappear) {
                        drawLevelTitle();
                    }
                    if (currentTimeMillis < _level.timeToSavingMessageDisappear) {
                        String msg = "Saving state...";
                        BitmapFont.TextBounds titleBounds = _game.introFont.getBounds(msg);
                        // Centred horizontally: a 1280-wide screen and 200-wide text give x = 640
                        // - 100 = 540.
                        _game.introFont.draw(_game.stationaryBatch, msg, _game.screenWidth / 2 - titleBounds.width / 2, 580);
                    }
                    // draw UI elements?
                    if (_game.boolDisplayUI && _game.gameState==Game.GAME_STATE_RUNNING && currentTimeMillis<_game.timeToDisplayUIUntil)
                    {
                        _game.stationaryBatch.draw(dpadTexture, 50, 400);
                        int buttonBottomY=630;
                        _game.stationaryBatch.draw(button1Texture, 700, buttonBottomY);
                        _game.stationaryBatch.draw(button2Texture, 1000, buttonBottomY);
                        _game.stationaryBatch.draw(buttonPauseTexture, 1150, 10);
                        _game.stationaryBatch.draw(buttonSaveTexture, 10, 10);
                        _game.stationaryBatch.draw(buttonLoadTexture, 200, 10);
                    }
                }
                _game.stationaryBatch.end();
            }
		}
		else
		{
			_game.stationaryBatch.begin();
			// draw text sequence based on the current frame
			_game.sequence.update(_game.stationaryBatch);
			// now finish drawing
			_game.stationaryBatch.end();
		}
	}
	public void drawLevelTitle()
	{
		// draw "_title" caption
		BitmapFont.TextBounds titleBounds = _game.titleFont.getBounds(_level.title);
		_game.titleFont.draw(_game.stationaryBatch, _level.title, _game.screenWidth/2-titleBounds.width/2, 50);
	}
 	/**
 	 * Draws the intro box with the mummy overlapping its lower-left corner. The wrapped intro text
 	 * goes on top.
 	 */
 	public void drawLevelIntro()
	{
		// draw "_intro" caption
		TextureRegion box=ImageCache.getTexture("intro-box-bigger");
		TextureRegion mummy=ImageCache.getFrame("mummy2", 150);
		// Text wraps 25 px narrower than the box so it stays inside it.
		int wrapWidth=box.getRegionWidth()-25;
		int boxX=_game.screenWidth/2-box.getRegionWidth()/2;
		int boxY=100;
		if(_level.introOnBottom)
		{
			// Keeps a 10 px margin between the box and the top edge of the screen.
			boxY=_game.screenHeight-10-box.getRegionHeight();
		}
		// draw the box
		if(_level.currentLevel!=_game.endingLevel)
		{
			_game.stationaryBatch.draw(box, boxX, boxY);
		}
		else
		{
			// The ending level draws no box, so the text wraps at a fixed 800 px instead.
			wrapWidth=800;
		}
		// draw the wrapped text
		int mummyX=(int)(boxX-mummy.getRegionWidth()*0.30F);
		int mummyY=(int)(boxY-mummy.getRegionHeight()*0.30F);
		_game.stationaryBatch.draw(mummy, mummyX, mummyY);
		int textX=boxX+20;
		int textY=boxY+10;
		// The leading underscore and spaces pad the first wrapped line.
		_game.introFont.drawWrapped(_game.stationaryBatch, "_              "+_level.intro, textX, textY, wrapWidth);
	}
	/**
	 * The debug renderer's begin and end are both guarded by debugMode, so they always pair within
	 * one call.
	 */
	public void drawMapTiles()
	{
		// draw map
		if(debugMode)
		{
			// set up the views
			debugRenderer.setProjectionMatrix(_game.camera.combined);
			debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			debugRenderer.setColor(new Color(1, 0, 0, 1));
		}
		//---------------------------------------------------------------
		// draw the tile map here
		//---------------------------------------------------------------
		for(int i=0; i < _level.map.length; i++)
		{
			for(int j=0; j < _level.map[i].length; j++)
			{
				GameObject go=_level.map[i][j];
				// NOTE: only map objects that are drawn as tiles here, else they're drawn in "entities" loop next
				if(go!=null && go.texture!=null)
				{
					_game.spriteBatch.draw(go.texture, go.x, go.y); // drawn using gdx coordinates
					if(debugMode)
					{
						debugRenderer.rect(go.x, go.y, go.width, go.height);
					}
				}
			}
		}
		//---------------------------------------------------------------
		// draw any moving/interactable objects here
		//---------------------------------------------------------------
		int esize=_level.entities.size();
		// Size captured once; entities must not be added or removed while this loop runs.
		for (int e=0; e<esize; e++)
		{
			GameObject go=_level.entities.get(e);
			// Textured entities other than the player are drawn as still images. The player is
			// drawn later by drawPlayer, on top of them.
			if(go!=_level.player && go.texture!=null)
			{
				if(go instanceof ExitBlock && ((ExitBlock)go).colorChangeHandler!=null)
				{
					// special case to make exit blocks behind the player display correctly as the player passes and changes their color to that of the liquid
					Color c=_game.spriteBatch.getColor();
					_game.spriteBatch.setColor(((ExitBlock)go).colorChangeHandler.getColor());
					_game.spriteBatch.draw(go.texture, go.x, go.y);
					_game.spriteBatch.setColor(c);
				}
				else if(go.color!=null)
				{
					Color c=_game.spriteBatch.getColor();
					_game.spriteBatch.setColor(go.color);
					_game.spriteBatch.draw(go.texture, go.x, go.y);
					_game.spriteBatch.setColor(c);
				}
				else
				{
					_game.spriteBatch.draw(go.texture, go.x, go.y);
				}
				if(debugMode)
				{
					debugRenderer.rect(go.x, go.y, go.width, go.height);
				}
			}
			else if(go!=_level.player && go.texture==null)
			{
				// An entity with no texture and no current animation is not drawn, and its
				// stateTime does not advance.
				Animation anim=go.getCurrentAnimation();
				if(anim!=null)
				{
					go.stateTime+=gdxStateTimeDelta;
					if(go.color!=null)
					{
						Color c=_game.spriteBatch.getColor();
						_game.spriteBatch.setColor(go.color);
						_game.spriteBatch.draw(anim.getKeyFrame(go.stateTime), go.x, go.y);
						_game.spriteBatch.setColor(c);
					}
					else
					{
						_game.spriteBatch.draw(anim.getKeyFrame(go.stateTime), go.x, go.y);
					}
				}
			}
		}
		if(debugMode)
		{
			debugRenderer.end();
		}
	}
	public void drawPlayer()
	{
		// Advanced before the branch, so the animation keeps running during transitions.
		_level.player.stateTime+=gdxStateTimeDelta;
		// During level transitions, death, or a level start, the player is tinted by its color
		// change handler.
		if(!_level.isTransitioningToNextLevel && !_level.isTransitioningFromPlayerDeath && !_level.isStartingNewLevel)
		{
			_game.spriteBatch.draw(_level.player.getCurrentAnimation().getKeyFrame(_level.player.stateTime), _level.player.x, _level.player.y);
		}
		else
		{
			// special case to make player current color blend with new liquid
			Color c=_game.spriteBatch.getColor();
			_game.spriteBatch.setColor(_level.player.getColorChangeHandler().getColor());
			_game.spriteBatch.draw(_level.player.getCurrentAnimation().getKeyFrame(_level.player.stateTime), _level.player.x, _level.player.y);
			_game.spriteBatch.setColor(c);
		}
		if(debugMode)
		{
			Rectangle r = _level.player.getBounds();
			// debug player
			debugRenderer.setProjectionMatrix(_game.camera.combined);
			debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			debugRenderer.setColor(Color.ORANGE);
			debugRenderer.rect(r.x, r.y, r.width, r.height);
			debugRenderer.end();
		}
		// new player-centered map scroll
		float camX=_level.player.x;
		float camY=_level.player.y;
		if(_level.player.x<0+(_game.screenWidth/2)) { camX=0+(_game.screenWidth/2); }
		if(_level.player.y<(GameObject.defaultHeight+(_game.screenHeight/2))) { camY=(GameObject.defaultHeight+(_game.screenHeight/2)); }
		// The right and top clamps run after the left and bottom ones. On a map smaller than the
		// screen they decide the final position.
		if(_level.player.x>(_level.mapWidthPixels-(_game.screenWidth/2))) { camX=(_level.mapWidthPixels-(_game.screenWidth/2)); }
		if(_level.player.y>(_level.mapHeightPixels-(_game.screenHeight/2))) { camY=(_level.mapHeightPixels-(_game.screenHeight/2)); }
		_game.camera.position.x=camX;
		_game.camera.position.y=camY;
		// update
		_game.camera.update();
		// Also flushes anything still queued, under the old matrix; the new view applies from the
		// next draw.
		_game.spriteBatch.setProjectionMatrix(_game.camera.combined);
	}
}
