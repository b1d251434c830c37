/*
 * Each call to drawPauseScreen draws one frame: a dimming layer over the whole screen, then a
 * title, text and options chosen by the current game state. The currently selected option is
 * offset by a sine wave driven by a per-call tick counter, so it sways. A private flag records
 * whether the options' rectangles are already in the map. That flag is cleared only when the map
 * is seen empty, so the map must be emptied when switching between these states for the new
 * options' regions to be recorded.
 */
package com.pelnetec.apc.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.pelnetec.apc.Game;
import com.pelnetec.apc.ImageCache;
import com.pelnetec.apc.Level;

/**
 * Draws the overlay for the paused, confirm and trial lock out states. It records each option's
 * touch region once, in the shared menu region map.
 */
public class PauseScreenDisplay {

	Game _game;
	Level _level;
	/**
	 * Becomes true once some state's option rectangles have been stored and enlarged; one flag is
	 * shared by all the states below, not kept per state.
	 */
	private boolean alreadySetUpMenuOptions;
	/**
	 * Counts calls, not time, so the sway speed follows the frame rate.
	 */
	private long numberOfTicks = 0;
	
	public PauseScreenDisplay(Game game, Level level) {
		_game = game;
		_level = level;
	}
	
	public void drawPauseScreen() {
		
		numberOfTicks++;
		
		TextureRegion dimSquare = ImageCache.getTexture("dim_square");		
		// Reaches 10 units past every edge of the screen.
		_game.stationaryBatch.draw(dimSquare, -10, -10, _game.screenWidth+20, _game.screenHeight+20);
		
		// Equals 10*sin(ticks*pi/20), which swings between -10 and +10 with a period of 40 calls;
		// for example, tick 10 gives +10 and tick 30 gives -10.
		float floatingModifier = (float) (10*Math.sin((numberOfTicks*0.5f*Math.PI)/10d));
		
		// An empty map means the stored rectangles are gone, so they are recorded again this
		// frame.
		if(_game.menuRegionsHashMap.size() == 0) {
			alreadySetUpMenuOptions = false;
		}
		
		// Any state other than the five below draws only the dim layer, and the tick counter still
		// advances.
		if(_game.gameState == Game.GAME_STATE_PAUSED) {
		
			String title = "Paused!";
			// Headings use the big font and get no touch region.
			BitmapFont.TextBounds titleBounds = _game.titleFontBig.getBounds(title);
			// Centres the text: with a screen width of 1280 and text 400 wide, titleX is 640 - 200
			// = 440.
			float titleX = _game.screenWidth/2 - titleBounds.width/2;
			float titleY = 75;
			_game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);
			
			
			title = "Return to Game";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = _game.screenWidth/2 - titleBounds.width/2;
			titleY = 350;
			// Only the selected option moves, and here it moves sideways; the confirm screens move
			// theirs vertically instead.
			if(_game.pauseSelection == Game.PAUSE_SELECTION_RESUME) titleX += floatingModifier; 
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				// The rectangle uses the position drawn this frame, so if this option is selected
				// it includes that frame's sway offset.
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(Game.PAUSE_SELECTION_RESUME, r);
			}
			
			title = "Restart Level";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = _game.screenWidth/2 - titleBounds.width/2;
			titleY = 475;
			if(_game.pauseSelection == Game.PAUSE_SELECTION_RESTART) titleX += floatingModifier;
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(Game.PAUSE_SELECTION_RESTART, r);
			}
			
			title = "Quit to Main Menu";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = _game.screenWidth/2 - titleBounds.width/2;
			titleY = 600;
			if(_game.pauseSelection == Game.PAUSE_SLECTION_QUIT) titleX += floatingModifier;
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_QUIT, r);
			}
			
			// Runs once, in the same frame the rectangles are stored, after all of this state's
			// options are in the map.
			if(!alreadySetUpMenuOptions) {
				_game.enlargeMenuRegions();
			}
			
			alreadySetUpMenuOptions = true;
		}
		else if(_game.gameState == Game.GAME_STATE_CONFIRM_RESTART_LEVEL) {
			String title = "Restart this level?";
			BitmapFont.TextBounds titleBounds = _game.titleFontBig.getBounds(title);
			float titleX = _game.screenWidth/2 - titleBounds.width/2;
			float titleY = 75;
			_game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);
			
			String explain = "Got a little stuck, huh?  Well, it's probably for the best that you restart.  " +
					"Just be aware that any progress you've made in this level will be lost.";
			
			
			_game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
			
			// Body text wraps at 800 units starting from x 320, beside the picture drawn at 150,
			// 150.
			_game.introFont.drawWrapped(_game.stationaryBatch, explain, 320, 200, 800f);
			
			title = "Yes!";
			titleBounds = _game.titleFont.getBounds(title);
			// Yes and No sit at fixed x positions of 400 and 700 rather than being centred.
			titleX = 400;
			titleY = 350;
			if(_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_YES) titleY += floatingModifier; 
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				// All three confirm states store under the same YES and NO keys, so one state's
				// rectangles can remain in use for another state if the map is not emptied between
				// them.
				_game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_CONFIRM_YES, r);
			}
			
			title = "No, Cancel";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = 700;
			titleY = 350;
			if(_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_NO) titleY += floatingModifier;
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_CONFIRM_NO, r);
			}
			
			if(!alreadySetUpMenuOptions) {
				_game.enlargeMenuRegions();
			}
			
			alreadySetUpMenuOptions = true;
		}
		else if(_game.gameState == Game.GAME_STATE_CONFIRM_QUIT_LEVEL) {
			String title = "Quit to main menu?";
			BitmapFont.TextBounds titleBounds = _game.titleFontBig.getBounds(title);
			float titleX = _game.screenWidth/2 - titleBounds.width/2;
			float titleY = 75;
			_game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);
			
			String explain = "You sure you want to quit this level?  Any progress you've made in this level will be lost.";			
			
			_game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
			
			_game.introFont.drawWrapped(_game.stationaryBatch, explain, 320, 200, 800f);
			
			title = "Yes!";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = 400;
			titleY = 350;
			if(_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_YES) titleY += floatingModifier; 
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_CONFIRM_YES, r);
			}
			
			title = "No, Cancel";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = 700;
			titleY = 350;
			if(_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_NO) titleY += floatingModifier;
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_CONFIRM_NO, r);
			}
			
			if(!alreadySetUpMenuOptions) {
				_game.enlargeMenuRegions();
			}
			
			alreadySetUpMenuOptions = true;
		}
		else if(_game.gameState == Game.GAME_STATE_TRIAL_LOCK_OUT_SCREEN) {
			String title = "Trial Mode Over!";
			BitmapFont.TextBounds titleBounds = _game.titleFontBig.getBounds(title);
			float titleX = _game.screenWidth/2 - titleBounds.width/2;
			float titleY = 75;
			_game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);
			
			String explain = "That's all for the trial mode, folks!\n\nBut just                  gets you more levels, more " +
					"adventures, and more mummy!\n\nIf you like this game (and I hope you do!) please purchase the full version from the main menu.";
			
			_game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
			
			_game.introFont.drawWrapped(_game.stationaryBatch, explain, 320, 200, 800f);
			
			// The price is drawn on its own in green. The colour is set back to white afterwards
			// because the font object is shared and keeps its colour for later draws.
			_game.introFontMedium.setColor(0, 1, 0, 1f);
			_game.introFontMedium.draw(_game.stationaryBatch, "$0.99", 443, 270);
			_game.introFontMedium.setColor(1, 1, 1, 1);			
			
			title = "Return to Main Menu";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = _game.screenWidth/2 - titleBounds.width/2;
			titleY = 600;
			// Sways on every frame regardless of the selection, since it is the only option.
			titleX += floatingModifier; 
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(1, r);
			}
			
			if(!alreadySetUpMenuOptions) {
				_game.enlargeMenuRegions();
			}
			
			alreadySetUpMenuOptions = true;
		}
		else if(_game.gameState == Game.GAME_STATE_CONFIRM_LOAD_STATE) {
			String title = "Restore State?";
			BitmapFont.TextBounds titleBounds = _game.titleFontBig.getBounds(title);
			float titleX = _game.screenWidth/2 - titleBounds.width/2;
			float titleY = 75;
			_game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);
			
			String explain = "Are you sure you want to restore from the last time you pressed \"Save State\"?\n\n" +
					"In addition to violating all sorts of Laws of Physics, you'll also lose any progress you've made since then.";
			
			
			_game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
			
			_game.introFont.drawWrapped(_game.stationaryBatch, explain, 320, 200, 800f);
			
			title = "Yes!";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = 400;
			// Options sit at y 450 here, lower than the 350 used by the other confirm states.
			titleY = 450;
			if(_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_YES) titleY += floatingModifier; 
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_CONFIRM_YES, r);
			}
			
			title = "No, Cancel";
			titleBounds = _game.titleFont.getBounds(title);
			titleX = 700;
			titleY = 450;
			if(_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_NO) titleY += floatingModifier;
			_game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
			
			if(!alreadySetUpMenuOptions) {
				Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
				_game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_CONFIRM_NO, r);
			}
			
			if(!alreadySetUpMenuOptions) {
				_game.enlargeMenuRegions();
			}
			
			alreadySetUpMenuOptions = true;
		}
	}
	
	
}
