package com.pelnetec.apc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.pelnetec.apc.screens.MenuItem;

import java.util.Map;

/**
 * Feeds gamepad, keyboard and touch input into InputController through GamePadHandler.
 * usingGamepad and usingTouchscreen record which kind of device produced the latest input.
 */
public class GamepadAndInputListener implements ControllerListener, InputProcessor {
	boolean usingAxisForMovement = true;
	public boolean usingGamepad = true;
	public boolean usingTouchscreen = false;
	public boolean isXboxController = false;
	public boolean isOuyaController = true;
	Controller lastUsedController;
	InputController inputController;
	public GamePadHandler gamePadHandler;
	//Polled directly to read multiple touch pointers
	private Input gdxTouchInput;
	
	//Simulated buttons
	private boolean boolTouchingDown;
	/**
	 * Simulated buttons are rebuilt from scratch on each updateGameTouching call. The
	 * boolLongTouching flags remember that a press was already sent, so a held touch fires only
	 * once.
	 */
	private boolean boolTouchingLeft;
	private boolean boolTouchingRight;
	private boolean boolTouchingUp;
	private boolean boolTouchingFire;
	private boolean boolTouchingJump;
	private boolean boolTouchingPause;
	private boolean boolTouchingSave;
	private boolean boolTouchingLoad;
	
	private boolean boolLongTouchingFire;
	private boolean boolLongTouchingPause;
	private boolean boolLongTouchingSave;
	private boolean boolLongTouchingLoad;


	/**
	 * Sets up the gamePadHandler to call the necessary button events in the
	 * InputController class.
	 *
	 * @param ic
	 *            The InputController we use to call the action methods.
	 */
	public GamepadAndInputListener(InputController ic) {
		inputController = ic;
		gamePadHandler = new GamePadHandler(this, ic);
		gdxTouchInput = Gdx.app.getInput();
	}


	/** This is a method for dealing with multiple touches from the GDX event stream
	 * 
	 */
	public void updateGameTouching() {
		// All flags are cleared first so that a finger lifted since the last poll turns into a
		// release below.
		if (usingTouchscreen) {
			this.boolTouchingLeft = false;
			this.boolTouchingRight = false;
			this.boolTouchingUp = false;
			this.boolTouchingDown = false;
			this.boolTouchingJump = false;
			this.boolTouchingFire = false;
			this.boolTouchingPause = false;
			this.boolTouchingSave = false;
			this.boolTouchingLoad = false;

			boolean boolSomethingTouched = false;
			// Only pointers 0 to 3 are polled, so a fifth simultaneous touch is ignored.
			for (int i = 0; i < 4; i++) {
				if (gdxTouchInput.isTouched(i)) {
					boolSomethingTouched = true;
					int x = gdxTouchInput.getX(i);
					int y = gdxTouchInput.getY(i);
					// Touches at x or y equal to 0 are skipped.
					if (x>0 && y>0) {
						// The pointer index is passed as both pointer and button. touchDown also
						// switches usingTouchscreen on and usingGamepad off.
						this.touchDown(x, y, i, i);
					}
				}
			}
			if (boolSomethingTouched) {
				//Change the game to display UI since we're touching screen
				inputController._game.timeToDisplayUIUntil = (inputController._game.currentTimeMillis + 5000);
			}

			// Directions and jump are sent every frame, pressed or released. Fire, pause, save and
			// load below are edge-triggered, firing once per touch but releasing every untouched
			// frame.
			if (boolTouchingLeft) {
				inputController.leftPressed();
			} else {
				inputController.leftReleased();
			}
			if (boolTouchingRight) {
				inputController.rightPressed();
			} else {
				inputController.rightReleased();
			}
			if (boolTouchingUp) {
				inputController.upPressed();
			} else {
				inputController.upReleased();
			}
			if (boolTouchingDown) {
				inputController.downPressed();
			} else {
				inputController.downReleased();
			}
			if (boolTouchingJump) {
				inputController.jumpPressed();
			} else {
				inputController.jumpReleased();
			}
			if (boolTouchingFire && !boolLongTouchingFire) {
				this.boolLongTouchingFire = true;
				inputController.firePressed();
			} else if (!boolTouchingFire) {
				//reset the boolLongTouchingFire boolean to allow it to be pressed again
				this.boolLongTouchingFire = false;
				inputController.fireReleased();
			}
			if (boolTouchingPause && !boolLongTouchingPause) {
				this.boolLongTouchingPause = true;
				inputController.pausePressed();
			} else if (!boolTouchingPause) {
				this.boolLongTouchingPause = false;
				inputController.pauseReleased();
			}
			if (boolTouchingSave && !boolLongTouchingSave) {
				this.boolLongTouchingSave = true;
				inputController.saveStatePressed();
			} else if (!boolTouchingSave) {
				//reset the boolLongTouchingSave boolean to allow it to be pressed again
				this.boolLongTouchingSave = false;
				inputController.saveStateReleased();
			}
			if (boolTouchingLoad && !boolLongTouchingLoad) {
				this.boolLongTouchingLoad = true;
				inputController.loadStatePressed();
			} else if (!boolTouchingLoad) {
				//reset the boolLongTouchingLoad boolean to allow it to be pressed again
				this.boolLongTouchingLoad = false;
				inputController.loadStateReleased();
			}
		}
	}
	
	

	
	public void resize(int width, int height) {
	}

	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerIndex, Vector3 value) {
		return false;
	}

	/**
	 * Called anytime any joystick axis is moved.
	 */
	@Override
	public boolean axisMoved(Controller controller, int axisIndex, float value) {

		// Only a clear stick deflection switches input over to the gamepad.
		if (Math.abs(value) > GamepadButton.AXIS_THRESHOLD) {
			usingAxisForMovement = true;
			usingGamepad = true;
			usingTouchscreen = false;

			// If we arn't using the current gamePad then we switch to use this one.
			if (controller != lastUsedController) {
				switchToController(controller);
			}
		}

		// Axis events from any controller other than the last used one are dropped unless they
		// cross the threshold.
		if (usingAxisForMovement && usingGamepad && (controller == lastUsedController)) {
			gamePadHandler.processInputEvent(GamePadHandler.TYPE_AXIS, controller, axisIndex, value, "");
		}
		return false;
	}

	/**
	 * Switches the Controller if a new input is detected rather to a set new
	 * one.
	 *
	 * @param newController
	 *            The controller which had the newest input
	 */
	public void switchToController(Controller newController) {
		// Matching is on the lower-cased name, so it ignores case. This method sets
		// isXboxController but never clears it for other pads.
		lastUsedController = newController;
		// Check what kind of controller it is.
		String name = newController.getName().toLowerCase();
		if (name.contains("xbox 360")||name.contains("madcatz gamepad")) {
			isXboxController = true;
		}
	}

	/**
	 * Called anytime any joystick button is pressed.
	 */
	@Override
	public boolean buttonDown(Controller controller, int buttonIndex) {
		usingGamepad = true;
		usingTouchscreen = false;
		// If we arn't using the current gamePad then we switch to use this one.
		if (controller != lastUsedController) {
			switchToController(controller);
		}

    	// Any gamepad button dismisses the level intro before the button itself is handled.
    	inputController._level.isDisplayingLevelIntro = false;
		// Passing in 1.0f marks the button as held down
		gamePadHandler.processInputEvent(GamePadHandler.TYPE_BUTTON, controller, buttonIndex, 1.0f, "");
		return false;
	}

	/**
	 * Called anytime any joystick button is released.
	 */
	@Override
	public boolean buttonUp(Controller controller, int buttonIndex) {
		// A release is forwarded only while the gamepad is the active device. If keyboard or touch
		// took over after the press, the release is not passed on.
		if (usingGamepad) {
			gamePadHandler.processInputEvent(GamePadHandler.TYPE_BUTTON, controller, buttonIndex, 0.0f, "");
		}
		return false;
	}

	@Override
	public void connected(Controller controller) {
	}

	/**
	 * Logs the name of a controller that has been disconnected.
	 */
	@Override
	public void disconnected(Controller controller) {
		Debug.p("CONTROLLER DISCONNECTED: " + controller.getName());
	}

	@Override
	public boolean povMoved(Controller controller, int povIndex, PovDirection value) {
		return false;
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderIndex, boolean value) {
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderIndex, boolean value) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Keys go through the same handler with a null controller. Returning true consumes the
		// event.
		usingGamepad = false;
		usingTouchscreen = false;
		gamePadHandler.processInputEvent(GamePadHandler.TYPE_KEYBOARD, null, keycode, 1.0f, "");
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		gamePadHandler.processInputEvent(GamePadHandler.TYPE_KEYBOARD, null, keycode, 0.0f, "");
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/*
	 * Touch Methods
	*/

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen coordinates are scaled into the space of menuRegionsHashMap; for example,
		// screenScale 0.5 turns a touch at (801, 600) into (401, 300) after rounding.
		int x = Math.round(screenX * inputController._game.screenScale);
		int y = Math.round(screenY * inputController._game.screenScale);
		usingTouchscreen = true;
		usingGamepad = false;
		

		for (Map.Entry<Integer, Rectangle> entry : inputController._game.menuRegionsHashMap.entrySet()) {
			int i = entry.getKey();
			Rectangle r = entry.getValue();
			// stop when find the region that was touched
			if (r.contains(x,y)) {
				// Technically we could get here twice if the buttons overlapped
				// but it's taking the first we find!
				
				//We'll put buttons during main game here
				if (inputController._game.gameState == Game.GAME_STATE_RUNNING && inputController._game.boolDisplayUI) {
					// During play, every region containing the point sets its flag, with no break.
					// The menu and pause branches stop at the first match.
					if (i == Game.GAME_TOUCH_LEFT) {
						boolTouchingLeft = true;
					} 
					if (i == Game.GAME_TOUCH_RIGHT) {
						boolTouchingRight = true;
					}
					if (i == Game.GAME_TOUCH_UP) {
						boolTouchingUp = true;
					}
					if (i == Game.GAME_TOUCH_DOWN) {
						boolTouchingDown = true;
					}
					if (i == Game.GAME_TOUCH_BUTTON2) {
						boolTouchingJump = true;
					}
					if (i == Game.GAME_TOUCH_BUTTON1) {
						boolTouchingFire = true;
					}
					if (i == Game.GAME_TOUCH_PAUSE) {
						boolTouchingPause = true;
					}
					if (i == Game.GAME_TOUCH_SAVE) {
						boolTouchingSave = true;
					}
					if (i == Game.GAME_TOUCH_LOAD) {
						boolTouchingLoad = true;
					}
					
				} else if (inputController._game.getIsInMainMenu()) {					
					/** Here for Main Menu detection, etc.*/
					if (inputController._game.gameState == Game.GAME_STATE_MENU_LOAD_LEVEL) {
						// On this screen, region 1 only advances a selection of 0 to 1. Region -1
						// sends rightPressed and returns without firing or playing the chirp.
						if (i == 0) {
							inputController._game.levelMenuSelection = 0;
						} else if (i == 1) {
							if (inputController._game.levelMenuSelection == 0) {
								inputController._game.levelMenuSelection = 1;
							}
						} else if (i == -1) {
							inputController.rightPressed();
							return false;
						}
					} else if (inputController._game.gameState == Game.GAME_STATE_REMAP_CONTROLS) {
						inputController._game.selectedMenuItemControls = new MenuItem(i, MenuItem.getTitleForConst(i));
					} else if (inputController._game.gameState == Game.GAME_STATE_CONFIRM_QUIT_GAME) {
						inputController._game.pauseConfirmSelection = i;
					}
					// In every menu state the touched region key becomes the selection, and
					// firePressed then activates it.
					inputController._game.mainMenuSelection = i;
					inputController.firePressed();
					AudioCache.play(AudioCache.chirp);
					break;
				} else if (inputController._game.getIsPaused()) {
					// In these paused states the key is a confirm choice; when plainly paused it picks from
					// the pause list.
					if (inputController._game.gameState == Game.GAME_STATE_CONFIRM_LOAD_STATE || inputController._game.gameState == Game.GAME_STATE_CONFIRM_QUIT_LEVEL || inputController._game.gameState == Game.GAME_STATE_CONFIRM_RESTART_LEVEL) {
						inputController._game.pauseConfirmSelection = i;
					} else if (inputController._game.gameState == Game.GAME_STATE_PAUSED){
						inputController._game.pauseSelection = i;
					}
					inputController.firePressed();
					AudioCache.play(AudioCache.chirp);
					break;
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (inputController._game.gameState == Game.GAME_STATE_RUNNING && usingTouchscreen) {
			int x = Math.round(screenX * inputController._game.screenScale);
			int y = Math.round(screenY * inputController._game.screenScale);

			for (Map.Entry<Integer, Rectangle> entry : inputController._game.menuRegionsHashMap.entrySet()) {
				int i = entry.getKey();
				Rectangle r = entry.getValue();
				if (r.contains(x, y)) {
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	/*
	 * Mouse Methods
	 */

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

}
