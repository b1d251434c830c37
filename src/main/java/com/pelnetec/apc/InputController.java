/*
 * Tracks which logical game actions are currently held and turns them into menu navigation,
 * game-state changes and player actions. Input sources call the paired *Pressed and *Released
 * methods, which flip a flag in a static map shared by every instance. Each update reads the
 * Game's state and hands control to the handler for the current screen, or to gameplay handling
 * when no menu is showing. Menu handlers clear a key once they act on it, while gameplay keeps
 * movement, climbing and jumping active for as long as those keys stay held. Handlers write
 * selections and new states straight into the Game and Level they were given, and play a chirp on
 * most menu actions.
 */
package com.pelnetec.apc;

import com.badlogic.gdx.Gdx;
import com.pelnetec.apc.screens.MenuItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Game and Level whose state the handlers change. The key flags are static, so a press
 * reported through any instance is seen by every other one.
 */
public class InputController {

    /**
     * The ten logical actions that input sources report; each one also needs an entry in keys.
     */
    enum AvailableKeys {
        UP, DOWN, LEFT, RIGHT, JUMP, FIRE, CANCEL, PAUSE, SAVESTATE, LOADSTATE
    }

    /**
     * Maps each action to whether it is currently held. A flag becomes true on the matching
     * *Pressed call and false on the *Released call, on releaseAllKeys, or when a handler consumes
     * it.
     */
    static Map<AvailableKeys, Boolean> keys = new HashMap<AvailableKeys, Boolean>();
    static {
        // Every constant starts at false here. pressedKey unboxes the looked-up Boolean, so an
        // action added to the enum without a line here would throw a NullPointerException the
        // first time it is checked.
        keys.put(AvailableKeys.UP, false);
        keys.put(AvailableKeys.DOWN, false);
        keys.put(AvailableKeys.LEFT, false);
        keys.put(AvailableKeys.RIGHT, false);
        keys.put(AvailableKeys.JUMP, false);
        keys.put(AvailableKeys.FIRE, false);
        keys.put(AvailableKeys.CANCEL, false);
        keys.put(AvailableKeys.PAUSE, false);
        keys.put(AvailableKeys.SAVESTATE, false);
        keys.put(AvailableKeys.LOADSTATE, false);
    }

    /**
     * Reset to null in processRemapControlsInput each time remapping of a single control begins.
     */
    public GamepadButton remappedControlButton = null;
    public Level _level;
    public Game _game;

    /**
     * update dereferences _game on every call, and gameplay and several menu handlers dereference
     * _level, so neither may be null by the time update runs.
     */
    public InputController(Game game, Level level) {
        _level = level;
        _game = game;

    }

    /**
     * Each *Pressed method only raises its action's flag. Nothing reacts until the next update
     * reads it, and a repeated call before release has no further effect.
     */
    public void saveStatePressed() {
        keys.put(AvailableKeys.SAVESTATE, true);
    }
    public void loadStatePressed() {
        keys.put(AvailableKeys.LOADSTATE, true);
    }


    public void cancelPressed() {
        keys.put(AvailableKeys.CANCEL, true);
    }

    public void pausePressed() {
        keys.put(AvailableKeys.PAUSE, true);
    }

    public void upPressed() {
        keys.put(AvailableKeys.UP, true);
    }

    public void downPressed() {
        keys.put(AvailableKeys.DOWN, true);
    }

    public void leftPressed() {
        keys.put(AvailableKeys.LEFT, true);
    }

    public void rightPressed() {
        keys.put(AvailableKeys.RIGHT, true);
    }

    public void jumpPressed() {
        keys.put(AvailableKeys.JUMP, true);
    }

    public void firePressed() {
        keys.put(AvailableKeys.FIRE, true);
    }


    /**
     * Each *Released method lowers its flag. Handlers also call these themselves to consume a
     * press, so a menu acts once on a press unless the input source reports it again.
     */
    public void saveStateReleased() {
        keys.put(AvailableKeys.SAVESTATE, false);
    }
    public void loadStateReleased() {
        keys.put(AvailableKeys.LOADSTATE, false);
    }

    public void cancelReleased() {
        keys.put(AvailableKeys.CANCEL, false);
    }

    public void pauseReleased() {
        keys.put(AvailableKeys.PAUSE, false);
    }

    public void upReleased() {
        keys.put(AvailableKeys.UP, false);
    }

    public void downReleased() {
        keys.put(AvailableKeys.DOWN, false);
    }

    public void leftReleased() {
        keys.put(AvailableKeys.LEFT, false);
    }

    public void rightReleased() {
        keys.put(AvailableKeys.RIGHT, false);
    }

    public void jumpReleased() {
        keys.put(AvailableKeys.JUMP, false);
    }

    public void fireReleased() {
        keys.put(AvailableKeys.FIRE, false);
    }


    /**
     * Lowers every flag at once. Handlers call this before switching screens so a key that
     * confirmed one screen is not read again by the next. Putting a new value for a key already in
     * the map does not change the map's structure, so the loop can write while iterating the entry
     * set.
     */
    public void releaseAllKeys() {
        for (Map.Entry<AvailableKeys, Boolean> e : keys.entrySet()) {
            keys.put(e.getKey(), false);
        }
    }


    /**
     * The paused and main-menu checks come first, and any other state is treated as gameplay.
     */
    public void update(float delta) {


        if (_game.getIsPaused()) {

            // The restart, quit-level and load-state confirmations share one handler, which reads
            // gameState again to decide what to do.
            if (_game.gameState == Game.GAME_STATE_PAUSED) {
                processPausedInput();
            } else if (_game.gameState == Game.GAME_STATE_CONFIRM_RESTART_LEVEL || _game.gameState == Game.GAME_STATE_CONFIRM_QUIT_LEVEL || _game.gameState == Game.GAME_STATE_CONFIRM_LOAD_STATE) {

                processPausedConfirmInput();
            } else if (_game.gameState == Game.GAME_STATE_TRIAL_LOCK_OUT_SCREEN) {
                // The trial lock-out screen reuses the how-to-play handler, so it offers the same
                // two choices: back to the main menu, or the controls remap screen.
                processHowToPlayInput();
            }
        } else if (_game.getIsInMainMenu()) {
            // These are separate ifs, not else-ifs, and each rereads gameState. When one handler
            // switches state, a later handler whose state now matches runs in the same update.
            if (_game.gameState == Game.GAME_STATE_MAIN_MENU)
                processMainMenuInput();
            if (_game.gameState == Game.GAME_STATE_MENU_LOAD_LEVEL)
                processMenuLoadLevelInput();
            if (_game.gameState == Game.GAME_STATE_CONFIRM_QUIT_GAME) {
                // same as pause confirm
                processPausedConfirmInput();
            }
            if (_game.gameState == Game.GAME_STATE_HOW_TO_PLAY) {
                processHowToPlayInput();
            }
            if (_game.gameState == Game.GAME_STATE_REMAP_CONTROLS) {
                processRemapControlsInput();
            }
            if (_game.gameState == Game.GAME_STATE_REMAP_SELECT_DEFAULT) {
                processRemapSelectDefaultInput();
            }

        } else {

            // processMainMenuInput enters the sequence state when it starts the intro; gameplay
            // keys are ignored there.
            if (_game.gameState != Game.GAME_STATE_PLAYING_SEQUENCE) {
                processInput();
            }

        }

    }


    /**
     * mainMenuSelection toggles here between 0 (back to the main menu) and 1 (remap controls).
     * LEFT from 0 gives -1, which wraps to 1, and RIGHT from 1 gives 2, which wraps to 0.
     */
    private void processHowToPlayInput() {
        if (pressedKey(AvailableKeys.LEFT)) {
            leftReleased();
            AudioCache.play(AudioCache.chirp);
            _game.mainMenuSelection--;
            if (_game.mainMenuSelection < 0) _game.mainMenuSelection = 1;
        }

        if (pressedKey(AvailableKeys.RIGHT)) {
            rightReleased();
            AudioCache.play(AudioCache.chirp);
            _game.mainMenuSelection++;
            if (_game.mainMenuSelection > 1) _game.mainMenuSelection = 0;
        }

        // CANCEL and a confirm on selection 0 both lead back to the main menu.
        if (pressedKey(AvailableKeys.CANCEL)) {
            releaseAllKeys();
            _game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
            AudioCache.play(AudioCache.chirp);
        }

        if (pressedKey(AvailableKeys.FIRE) || pressedKey(AvailableKeys.JUMP) || pressedKey(AvailableKeys.PAUSE)) {
            releaseAllKeys();

            if (_game.mainMenuSelection == 0) {
                _game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
                AudioCache.play(AudioCache.chirp);

            } else if (_game.mainMenuSelection == 1) {
                AudioCache.play(AudioCache.chirp);
                // The remap screen's navigation and confirm both read selectedMenuItemControls, so
                // it is set to the first controls item before the switch.
                _game.selectedMenuItemControls = _game.menuItemsControls.get(0);
                _game.switchToNewState(Game.GAME_STATE_REMAP_CONTROLS);
            }
        }

    }

    /**
     * Shared by the paused confirm states and by the quit game confirmation. Selection 1 backs
     * out the same way CANCEL does, and selection 0 confirms the action for the current state.
     */
    private void processPausedConfirmInput() {
        // PAUSE only leaves this screen while paused; when confirming quitting the game it is
        // swallowed with just a chirp.
        if (pressedKey(AvailableKeys.PAUSE)) {
            releaseAllKeys();
            AudioCache.play(AudioCache.chirp);
            if (_game.getIsPaused()) {
                _game.switchToNewState(Game.GAME_STATE_RUNNING);
                return;
            }
        }
        // CANCEL backs out to different places. The load-state confirmation goes straight back to
        // running play, the restart and quit confirmations go back to the pause menu, and the
        // quit-game confirmation goes to the main menu.
        if (pressedKey(AvailableKeys.CANCEL)) {
            releaseAllKeys();
            AudioCache.play(AudioCache.chirp);
            if (_game.getIsPaused()) {
                if (_game.gameState == Game.GAME_STATE_CONFIRM_LOAD_STATE) {
                    _game.switchToNewState(Game.GAME_STATE_RUNNING);
                    return;
                } else {
                    _game.switchToNewState(Game.GAME_STATE_PAUSED);
                    return;
                }
            } else if (_game.getIsInMainMenu()) {
                _game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
                return;
            }
        }

        // pauseConfirmSelection wraps over 0..1. LEFT from 0 gives -1, which becomes 1.
        if (pressedKey(AvailableKeys.LEFT)) {
            AudioCache.play(AudioCache.chirp);
            _game.pauseConfirmSelection--;
            if (_game.pauseConfirmSelection < 0) _game.pauseConfirmSelection = 1;
            leftReleased();
        }

        if (pressedKey(AvailableKeys.RIGHT)) {
            AudioCache.play(AudioCache.chirp);
            _game.pauseConfirmSelection++;
            if (_game.pauseConfirmSelection > 1) _game.pauseConfirmSelection = 0;
            rightReleased();
        }


        if (pressedKey(AvailableKeys.FIRE) || pressedKey(AvailableKeys.JUMP)) {
            releaseAllKeys();
            AudioCache.play(AudioCache.chirp);

            // The NO branch returns to the same place CANCEL does for each state.
            if (_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_NO) {
                Debug.p("here");
                if (_game.getIsPaused()) {
                    if (_game.gameState == Game.GAME_STATE_CONFIRM_LOAD_STATE) {
                        _game.switchToNewState(Game.GAME_STATE_RUNNING);
                    } else {
                        _game.switchToNewState(Game.GAME_STATE_PAUSED);
                    }
                } else if (_game.getIsInMainMenu()) {
                    _game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
                }
            } else if (_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_YES) {
                // On confirm, restarting resumes play and calls playerDied with the level intro
                // shown, quitting the level returns to the main menu, quitting the game exits the
                // application, and loading restores the saved state and resumes.
                if (_game.gameState == Game.GAME_STATE_CONFIRM_RESTART_LEVEL) {
                    _game.switchToNewState(Game.GAME_STATE_RUNNING);
                    _level.isDisplayingLevelIntro = true;
                    _level.playerDied();

                } else if (_game.gameState == Game.GAME_STATE_CONFIRM_QUIT_LEVEL) {
                    _game.switchToNewState(Game.GAME_STATE_MAIN_MENU);

                } else {
                    // Gdx.app.exit asks libGDX to shut the application down, but this method still
                    // returns normally. gameState is unchanged, so the load-state check below does
                    // not match.
                    if (_game.gameState == Game.GAME_STATE_CONFIRM_QUIT_GAME) {
                        Gdx.app.exit();
                    }
                    if (_game.gameState == Game.GAME_STATE_CONFIRM_LOAD_STATE) {
                        // Confirming here restores the level at once through loadState, whereas
                        // the gameplay load key goes through startToLoadState.
                        _level.loadState();
                        _game.switchToNewState(Game.GAME_STATE_RUNNING);
                    }
                }
            }
        }
    }


    /**
     * levelMenuSelection 0 is the back item, and 1..highestLevelReached are the levels. LEFT and
     * RIGHT first lift 0 to 1, then step and wrap within the levels. With highestLevelReached 5,
     * LEFT from 1 gives 0, which wraps to 5, and RIGHT from 5 gives 6, which wraps to 1. LEFT from
     * the back item likewise lands on 5.
     */
    private void processMenuLoadLevelInput() {
        // CANCEL clears only its own flag, so any other key held in the same update is still
        // handled below even though the state has already switched.
        if (pressedKey(AvailableKeys.CANCEL)) {
            _game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
            cancelReleased();
            AudioCache.play(AudioCache.chirp);
        }

        if (pressedKey(AvailableKeys.LEFT)) {
            leftReleased();
            if (_game.levelMenuSelection < 1) _game.levelMenuSelection = 1;
            _game.levelMenuSelection--;
            if (_game.levelMenuSelection < 1) _game.levelMenuSelection = _game.highestLevelReached;
            _game.menuRegionsHashMap.clear();
            AudioCache.play(AudioCache.chirp);
        }

        if (pressedKey(AvailableKeys.RIGHT)) {
            rightReleased();
            if (_game.levelMenuSelection < 1) _game.levelMenuSelection = 1;
            _game.levelMenuSelection++;
            if (_game.levelMenuSelection > _game.highestLevelReached) _game.levelMenuSelection = 1;
            _game.menuRegionsHashMap.clear();
            AudioCache.play(AudioCache.chirp);
        }


        // UP, DOWN and PAUSE move between the back item and the level row. Any level goes to 0,
        // and 0 goes to level 1 rather than to the level chosen before.
        if (pressedKey(AvailableKeys.UP) || pressedKey(AvailableKeys.DOWN) || pressedKey(AvailableKeys.PAUSE)) {
            upReleased();
            downReleased();
            pauseReleased();
            AudioCache.play(AudioCache.chirp);
            _game.menuRegionsHashMap.clear();
            if (_game.levelMenuSelection > 0) _game.levelMenuSelection = 0;
            else
                _game.levelMenuSelection = 1;
        }


        // Confirming on a level loads it by number, shows its intro and starts play. Confirming on
        // 0 returns to the main menu.
        if (pressedKey(AvailableKeys.FIRE) || pressedKey(AvailableKeys.JUMP)) {
            releaseAllKeys();
            AudioCache.play(AudioCache.chirp);
            if (_game.levelMenuSelection == 0) {
                _game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
            } else {
                _level.loadLevelFromFile(_game.levelMenuSelection, true, true );
                _level.isDisplayingLevelIntro = true;
                _game.switchToNewState(Game.GAME_STATE_RUNNING);
            }

        }


    }

    /**
     * Moves the highlight across a grid of MenuItems linked by their left, right, top and bottom
     * neighbours. A missing neighbour leaves the highlight in place and plays no chirp, but the
     * key is still cleared.
     */
    private void processRemapControlsInput() {

        if (pressedKey(AvailableKeys.RIGHT)) {
            if (_game.selectedMenuItemControls != null && _game.selectedMenuItemControls.rightItem != null) {
                _game.selectedMenuItemControls = _game.selectedMenuItemControls.rightItem;
                AudioCache.play(AudioCache.chirp);
            }
            rightReleased();
        }

        if (pressedKey(AvailableKeys.LEFT)) {
            if (_game.selectedMenuItemControls != null && _game.selectedMenuItemControls.leftItem != null) {
                _game.selectedMenuItemControls = _game.selectedMenuItemControls.leftItem;
                AudioCache.play(AudioCache.chirp);
            }
            leftReleased();
        }

        if (pressedKey(AvailableKeys.DOWN)) {
            if (_game.selectedMenuItemControls != null && _game.selectedMenuItemControls.bottomItem != null) {
                _game.selectedMenuItemControls = _game.selectedMenuItemControls.bottomItem;
                AudioCache.play(AudioCache.chirp);
            }
            downReleased();
        }

        if (pressedKey(AvailableKeys.UP)) {
            if (_game.selectedMenuItemControls != null && _game.selectedMenuItemControls.topItem != null) {
                _game.selectedMenuItemControls = _game.selectedMenuItemControls.topItem;
                AudioCache.play(AudioCache.chirp);
            }
            upReleased();
        }

        // CANCEL is checked first and the confirm keys only in the else. Pressing both returns to
        // the how-to-play screen without acting on the highlighted item.
        if (pressedKey(AvailableKeys.CANCEL)) {
            _game.switchToNewState(Game.GAME_STATE_HOW_TO_PLAY);
            releaseAllKeys();
            AudioCache.play(AudioCache.chirp);
        } else if (pressedKey(AvailableKeys.JUMP) || pressedKey(AvailableKeys.FIRE) || pressedKey(AvailableKeys.PAUSE)) {
            releaseAllKeys();

            // Return goes back to the main menu and Choose defaults opens the default-preset
            // screen; any other item starts remapping that control.
            if (_game.selectedMenuItemControls.id == MenuItem.REMAP_RETURN_TO_MAIN_MENU) {
                _game.switchToNewState(Game.GAME_STATE_MAIN_MENU);
                AudioCache.play(AudioCache.chirp);
            } else if (_game.selectedMenuItemControls.id == MenuItem.REMAP_SELECT_DEFAULT) {
                _game.switchToNewState(Game.GAME_STATE_REMAP_SELECT_DEFAULT);
                AudioCache.play(AudioCache.chirp);
            } else {
                // Set this control remap to the selected btn
                _game.remapThisControl = _game.selectedMenuItemControls;
                Debug.p("Remap for constant: " + _game.selectedMenuItemControls.id);
                _game.switchToNewState(Game.GAME_STATE_REMAP_SPECIFIC_CONTROL);
                remappedControlButton = null;
                // The deadline is ten seconds (10000 ms) after the current wall-clock time, stored
                // in milliseconds since the epoch.
                _game.remapControlTimeout = System.currentTimeMillis() + 10000L;

                AudioCache.play(AudioCache.chirp);

            }
        }


    }


    /**
     * UP and DOWN follow the topItem and bottomItem links and copy the new item's id into
     * mainMenuSelection, which the confirm branch below dispatches on. Unlike the remap grid, the
     * chirp plays even when there is no neighbour to move to.
     */
    private void processMainMenuInput() {


        if (pressedKey(AvailableKeys.DOWN)) {
            if (_game.selectedMenuItem != null && _game.selectedMenuItem.bottomItem != null) {
                _game.selectedMenuItem = _game.selectedMenuItem.bottomItem;
                _game.mainMenuSelection = _game.selectedMenuItem.id;
            }
            AudioCache.play(AudioCache.chirp);
            downReleased();
        }

        if (pressedKey(AvailableKeys.UP)) {
            if (_game.selectedMenuItem != null && _game.selectedMenuItem.topItem != null) {
                _game.selectedMenuItem = _game.selectedMenuItem.topItem;
                _game.mainMenuSelection = _game.selectedMenuItem.id;
            }
            AudioCache.play(AudioCache.chirp);
            upReleased();
        }
        // CANCEL opens the exit confirmation only on a phone or tablet; elsewhere it is
        // ignored here.
        if (_game.isPhoneOrTablet && pressedKey(AvailableKeys.CANCEL)) {
            cancelReleased();
            AudioCache.play(AudioCache.chirp);
            _game.switchToNewState(Game.GAME_STATE_CONFIRM_QUIT_GAME);
        } else if (pressedKey(AvailableKeys.FIRE) || pressedKey(AvailableKeys.JUMP) || pressedKey(AvailableKeys.PAUSE)) {
            releaseAllKeys();
            AudioCache.play(AudioCache.chirp);
            // The main menu items lead to the intro, level select, how-to-play, exit confirmation
            // and purchase. Any other id only plays the chirp.
            if (_game.mainMenuSelection == MenuItem.MAIN_MENU_SELECTION_NEW) {
                _game.switchToNewState(Game.GAME_STATE_PLAYING_SEQUENCE);
                _game.sequence.loadFromFile("intro.txt");
                _game.sequence.running = true;
            } else if (_game.mainMenuSelection == MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL) {
                _game.switchToNewState(Game.GAME_STATE_MENU_LOAD_LEVEL);
            } else if (_game.mainMenuSelection == MenuItem.MAIN_MENU_SELECTION_HOW_TO_PLAY) {
                _game.switchToNewState(Game.GAME_STATE_HOW_TO_PLAY);

            }
            else if (_game.mainMenuSelection == MenuItem.MAIN_MENU_SELECTION_QUIT_GAME) {
                _game.switchToNewState(Game.GAME_STATE_CONFIRM_QUIT_GAME);

            } else if (_game.mainMenuSelection == MenuItem.MAIN_MENU_SELECTION_PURCHASE) {
                // When no payment API is set, the purchase item does nothing beyond the chirp.
                if (_game.paymentApi != null) {
                    _game.paymentApi.makePurchase(null);
                }
            }
        }

    }

    /**
     * mainMenuSelection wraps over 0..3 here. DOWN from 3 gives 4, which becomes 0, and UP from 0
     * gives -1, which becomes 3. CANCEL is tested first, and the other keys are read only in its
     * else branch.
     */
    private void processRemapSelectDefaultInput() {

        if (pressedKey(AvailableKeys.CANCEL)) {
            releaseAllKeys();
            AudioCache.play(AudioCache.chirp);
            _game.switchToNewState(Game.GAME_STATE_REMAP_CONTROLS);
            // Reset so the remap screen, which reads selectedMenuItemControls, opens on its first
            // item.
            _game.selectedMenuItemControls = _game.menuItemsControls.get(0);
        } else {
            if (pressedKey(AvailableKeys.DOWN)) {
                _game.mainMenuSelection++;
                if (_game.mainMenuSelection > 3) _game.mainMenuSelection = 0;
                AudioCache.play(AudioCache.chirp);
                downReleased();
            }

            if (pressedKey(AvailableKeys.UP)) {
                _game.mainMenuSelection--;
                if (_game.mainMenuSelection < 0) _game.mainMenuSelection = 3;
                AudioCache.play(AudioCache.chirp);
                upReleased();
            }
            if (pressedKey(AvailableKeys.FIRE) || pressedKey(AvailableKeys.JUMP) || pressedKey(AvailableKeys.PAUSE)) {
                releaseAllKeys();
                AudioCache.play(AudioCache.chirp);

                if (_game.mainMenuSelection == Game.DEFAULT_SELECTION_CANCEL) {
                    _game.switchToNewState(Game.GAME_STATE_REMAP_CONTROLS);
                }
                // Each preset branch calls the gamepad handler's matching init method with true,
                // returns to the remap screen and sets boolReinitMainMenuControls. The ifs are
                // independent, so at most one acts only as long as the four selection constants
                // differ.
                if (_game.mainMenuSelection == Game.DEFAULT_SELECTION_GENERIC) {
                    _game.gamepadListener.gamePadHandler.initButtonsGENERIC(true);
                    _game.switchToNewState(Game.GAME_STATE_REMAP_CONTROLS);
                    _game.boolReinitMainMenuControls = true;
                }

                if (_game.mainMenuSelection == Game.DEFAULT_SELECTION_XBOX) {
                    _game.gamepadListener.gamePadHandler.initButtonsXBOX(true);
                    _game.switchToNewState(Game.GAME_STATE_REMAP_CONTROLS);
                    _game.boolReinitMainMenuControls = true;
                }
                if (_game.mainMenuSelection == Game.DEFAULT_SELECTION_KEYBOARD) {
                    _game.gamepadListener.gamePadHandler.initButtonsKEYBOARD(true);
                    _game.switchToNewState(Game.GAME_STATE_REMAP_CONTROLS);
                    _game.boolReinitMainMenuControls = true;
                }
            }
        }
    }

    /**
     * pauseSelection wraps over 0..2: 0 resumes play, 1 asks to confirm restarting the level, 2
     * asks to confirm quitting it.
     */
    private void processPausedInput() {
        // PAUSE or CANCEL resumes at once. The navigation keys are read only in the else, so a
        // resume key wins over anything else held.
        if (pressedKey(AvailableKeys.PAUSE) || pressedKey(AvailableKeys.CANCEL)) {
            releaseAllKeys();
            AudioCache.play(AudioCache.chirp);
            _game.switchToNewState(Game.GAME_STATE_RUNNING);

        } else {
            // DOWN from 2 gives 3, which wraps to 0; UP from 0 gives -1, which wraps to 2.
            if (pressedKey(AvailableKeys.DOWN)) {
                _game.pauseSelection++;
                if (_game.pauseSelection > 2) _game.pauseSelection = 0;
                AudioCache.play(AudioCache.chirp);
                downReleased();
            }

            if (pressedKey(AvailableKeys.UP)) {
                _game.pauseSelection--;
                if (_game.pauseSelection < 0) _game.pauseSelection = 2;
                AudioCache.play(AudioCache.chirp);
                upReleased();
            }
            if (pressedKey(AvailableKeys.FIRE) || pressedKey(AvailableKeys.JUMP)) {
                releaseAllKeys();
                AudioCache.play(AudioCache.chirp);

                if (_game.pauseSelection == Game.PAUSE_SELECTION_RESUME) {
                    _game.switchToNewState(Game.GAME_STATE_RUNNING);
                } else if (_game.pauseSelection == Game.PAUSE_SELECTION_RESTART) {
                    _game.switchToNewState(Game.GAME_STATE_CONFIRM_RESTART_LEVEL);
                } else if (_game.pauseSelection == Game.PAUSE_SLECTION_QUIT) {
                    _game.switchToNewState(Game.GAME_STATE_CONFIRM_QUIT_LEVEL);
                }
            }
        }
    }

    /**
     * Returns the flag without clearing it. Callers that want one action per press must release
     * the key themselves.
     */
    public boolean pressedKey(AvailableKeys k) {
        return keys.get(k);
    }


    /**
     * Gameplay input is ignored entirely while the level is moving to the next level, recovering
     * from a player death, or while the player is sliding.
     */
    private void processInput() {
        if (!_level.isTransitioningToNextLevel && !_level.isTransitioningFromPlayerDeath && !_level.player.isSliding) {
            if (pressedKey(AvailableKeys.PAUSE) || pressedKey(AvailableKeys.CANCEL)) {
                // releaseAllKeys clears PAUSE here. Otherwise the still-raised flag would be read
                // by processPausedInput on the next update and switch straight back to running.
                _game.switchToNewState(Game.GAME_STATE_PAUSED);
                releaseAllKeys();
            } else {
                if (pressedKey(AvailableKeys.LEFT)) {
                    _level.player.isFacingRight = false;
                    _level.player.isWalking = true;
                    _level.player.velocity.x = -_level.player.moveSpeed;
                }

                // RIGHT is checked after LEFT, so holding both leaves the player facing right with
                // a positive velocity.x equal to moveSpeed.
                if (pressedKey(AvailableKeys.RIGHT)) {
                    _level.player.isFacingRight = true;
                    _level.player.isWalking = true;
                    _level.player.velocity.x = _level.player.moveSpeed;
                }

                // Releasing both keys only clears isWalking; velocity.x keeps its last value here.
                if (!pressedKey(AvailableKeys.LEFT) && !pressedKey(AvailableKeys.RIGHT)) {
                    _level.player.isWalking = false;
                }


                // UP, DOWN and JUMP are not cleared, so their calls repeat on every update while
                // the key stays held, and UP and DOWN can both act in the same update.
                if (pressedKey(AvailableKeys.UP)) {
                    _level.playerClimb("up");
                }
                if (pressedKey(AvailableKeys.DOWN)) {
                    _level.playerClimb("down");
                }
                if (pressedKey(AvailableKeys.JUMP)) {
                    _level.gameObjectJump(_level.player);

                    _level.isDisplayingLevelIntro = false;
                }
                // FIRE is cleared before acting, so each press toggles once: it lifts a block when
                // the player carries none and otherwise drops the carried one. Both JUMP and FIRE
                // also end the level intro display.
                if (pressedKey(AvailableKeys.FIRE)) {
                    fireReleased();
                    _level.isDisplayingLevelIntro = false;
                    if (_level.player.carryingBlock == null) _level.playerLiftBlock();
                    else _level.playerDropBlock();
                }

                // Save-state and load-state keys are honoured only when currentLevel is above 0.
                // Each is cleared, so one press saves once or starts one load.
                if (_level != null && _level.currentLevel > 0) {
                    if (pressedKey(AvailableKeys.SAVESTATE)) {
                        saveStateReleased();

                        _level.saveState();
                    }
                    if (pressedKey(AvailableKeys.LOADSTATE)) {
                        loadStateReleased();
                        _game.menuRegionsHashMap.clear();

                        _level.startToLoadState();

                    }
                }

            }
        }
    }



}
