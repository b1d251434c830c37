/*
 * Base for the game's screens, holding the Game they act on. Subclasses build their content in
 * createScreen and advance by dt in update, and the lifecycle hooks have defaults here.
 */
package com.pelnetec.apc;

/**
 * Base of the game's screens. Game builds one in setScreen and AlienGame hands the application
 * lifecycle on to it.
 */
public abstract class Screen {

	protected Game _game;

	public Screen(Game game) {
		_game = game;
	}

	public abstract void createScreen();

	public abstract void update(float dt);

	/**
	 * Called when another screen replaces this one.
	 */
	public void destroy() {
	}

	/**
	 * Called when the application closes: the audio is released.
	 */
	public void dispose() {
		// AudioCache is static, so this releases the audio of every screen, not only this one.
		AudioCache.dispose();
	}

	/**
	 * A level in play goes to the pause menu; the backend pauses the music itself.
	 */
	public void pause() {
		// Only a level in play changes state, so pausing from a menu leaves the menu as it is.
		if (_game.gameState == Game.GAME_STATE_RUNNING) {
			_game.switchToNewState(Game.GAME_STATE_PAUSED);
		}
	}

	/**
	 * The backend resumes the music that was playing; the player resumes from the pause menu.
	 */
	public void resume() {
	}
}
