/*
 * Turns raw keyboard, button, axis and POV events into game actions on the InputController, using
 * GamepadButton bindings built from platform defaults plus per-control overrides kept in
 * preferences. initButtons applies the OUYA or generic defaults first. If a remap has been
 * recorded, it then replaces bindings from the REMAP_100 to REMAP_109 entries. processInputEvent
 * either hands the event to processRemapInput while the game waits to capture a control, or tests
 * it against every binding and fires press or release calls, keeping per-axis state so a held
 * stick fires once. processRemapInput saves the new binding and calls initButtons so it applies at
 * once, while processInputEvent_old decodes fixed Xbox indices and feeds d-pad directions back
 * into processInputEvent as axis events.
 */
package com.pelnetec.apc;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.pelnetec.apc.screens.MenuItem;

public class GamePadHandler {

    // xbox 360 button allocations on Android

    public static final int TYPE_KEYBOARD = 1;
    /**
     * TYPE_BUTTON has the same value as TYPE_KEYBOARD, so any comparison against either constant
     * matches both; keys and pad buttons differ only by their index.
     */
    public static final int TYPE_BUTTON = 1;
    public static final int TYPE_AXIS = 2;
    public static final int TYPE_POV = 3;

    /**
     * Action bindings, each replaced wholesale by the initButtons* methods and by remapping; all
     * ten are set by every defaults method, which matters because processInputEvent calls
     * respondsTo on each of them.
     */
    private GamepadButton buttonSave;
    private GamepadButton buttonLoad;
    private GamepadButton buttonJump;
    private GamepadButton buttonFire;
    private GamepadButton buttonCancel;
    private GamepadButton buttonPause;
    private GamepadButton buttonUp;
    private GamepadButton buttonRight;
    private GamepadButton buttonDown;
    private GamepadButton buttonLeft;

    /**
     * Stick bindings for the four directions, kept apart from the button bindings so a direction
     * can be driven by an axis; the GENERIC and KEYBOARD defaults leave these untouched.
     */
    private GamepadButton axisUp;
    private GamepadButton axisDown;
    private GamepadButton axisLeft;
    private GamepadButton axisRight;

    /**
     * Android BACK key binding, honoured as an extra cancel input only when the game reports a
     * phone or tablet.
     */
    private GamepadButton hardwareBack;

    /**
     * Fixed Xbox button indices, read only by processInputEvent_old.
     */
    int XBOX_BUTTON_A = 0;
    int XBOX_BUTTON_X = 2;
    int XBOX_BUTTON_Y = 3;
    int XBOX_BUTTON_B = 1;
    int XBOX_BUTTON_START = 7;
    int XBOX_BUTTON_BACK = 6;

    // xbox 360 axis allocations on Android

    int XBOX_AXIS_UP_DOWN = 0;
    /**
     * These axis indices route stick events in processInputEvent_old and also serve as the index
     * of the synthetic axis events it builds from the d-pad.
     */
    int XBOX_AXIS_LEFT_RIGHT = 1;


    // xbox pov allocations

    int XBOX_POV_DPAD = 0;

    /**
     * Direction strings compared with sval through equals in processInputEvent_old; any other
     * string is ignored there.
     */
    String XBOX_POV_NONE = "center";
    String XBOX_POV_UP = "north";
    String XBOX_POV_LEFT = "west";
    String XBOX_POV_UP_LEFT = "northWest";
    String XBOX_POV_RIGHT = "east";
    String XBOX_POV_UP_RIGHT = "northEast";
    String XBOX_POV_DOWN = "south";
    String XBOX_POV_DOWN_LEFT = "southWest";
    String XBOX_POV_DOWN_RIGHT = "southEast";


    // -1 = negative direction, 1 = positive direction, 0 = center
    private int[] xboxLastAxisValue = new int[20];
    /**
     * Last consumed polarity per axis index for processInputEvent, using the same -1, 0, 1 code as
     * xboxLastAxisValue; an index of 999 or more here, or 20 or more in xboxLastAxisValue, throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] lastAxisValue = new int[999];

    /**
     * Receives every resolved action; its _game field also supplies preferences, platform flags,
     * game state and the control being remapped.
     */
    private InputController inputController;
    /**
     * Only its isXboxController flag is read, to gate processInputEvent_old.
     */
    private GamepadAndInputListener _gamepadListener;

    /**
     * Axis bindings start blank because the generic defaults never set them; inputController must
     * be assigned before initButtons, which reaches the game and its preferences through it.
     */
    public GamePadHandler(GamepadAndInputListener gp, InputController ic) {
        _gamepadListener = gp;
        inputController = ic;
        axisUp = new GamepadButton();
        axisDown = new GamepadButton();
        axisLeft = new GamepadButton();
        axisRight = new GamepadButton();
        hardwareBack = new GamepadButton(TYPE_KEYBOARD,  Input.Keys.BACK);
        initButtons();

    }

    /**
     * Rebuilds all bindings, defaults first and overrides second, so any REMAP_ entry that is
     * empty or absent keeps its platform default; passing false keeps the defaults from being
     * written to preferences.
     */
    public void initButtons()
    {
        // isOnOuya is the only platform test here; initButtons never chooses the Xbox or keyboard
        // sets.
        if (inputController._game.isOnOuya) {
            initButtonsOUYA(false);
        } else {
            initButtonsGENERIC(false);
        }

        // Overrides load only after a remap has set DID_REMAP_KEYS to YES; the defaults methods
        // write the entries when given true but set the flag to NO, so saved defaults take effect
        // only once a later remap flips it.
        if (inputController._game.prefs.getString("DID_REMAP_KEYS", "").equals("YES"))
        {
            // Keys 100 to 109 match the REMAP_ numbers written by the defaults methods; each
            // number is compared with the MenuItem REMAP_ constants to pick the binding it
            // replaces.
            for (int t = 100; t < 110; t++)
            {
                String valFromPref = inputController._game.prefs.getString("REMAP_" + t, "");
                if (!valFromPref.equals("")) {
                    GamepadButton gb = new GamepadButton();
                    // gb starts blank and takes its type, index and trigger settings from the
                    // stored string that getDataString produced.
                    gb.loadFromDataString(valFromPref);
                    if (t == MenuItem.REMAP_UP) {
                        // Both the axis and the button binding for the direction are blanked, then
                        // only the one matching the stored type is filled, so a remapped direction
                        // answers to exactly one input; e.g. a stored axis entry leaves buttonUp
                        // blank and the d-pad no longer moves up.
                        axisUp = buttonUp = new GamepadButton();
                        if (gb.buttonType == GamePadHandler.TYPE_AXIS) axisUp = gb;
                        else buttonUp = gb;
                    }
                    // Same either-axis-or-button reset as for up.
                    if (t == MenuItem.REMAP_DOWN) {
                        axisDown = new GamepadButton();
                        buttonDown = new GamepadButton();
                        if (gb.buttonType == GamePadHandler.TYPE_AXIS) axisDown = gb;
                        else buttonDown = gb;
                    }
                    if (t == MenuItem.REMAP_LEFT) {
                        axisLeft = new GamepadButton();
                        buttonLeft = new GamepadButton();
                        if (gb.buttonType == GamePadHandler.TYPE_AXIS) axisLeft = gb;
                        else buttonLeft = gb;
                    }
                    if (t == MenuItem.REMAP_RIGHT) {
                        axisRight = new GamepadButton();
                        buttonRight = new GamepadButton();
                        if (gb.buttonType == GamePadHandler.TYPE_AXIS) axisRight = gb;
                        else buttonRight = gb;
                    }
                    // Action controls have no axis counterpart, so the loaded binding simply
                    // replaces the default whatever its type.
                    if (t == MenuItem.REMAP_LIFT) buttonFire = gb;
                    if (t == MenuItem.REMAP_JUMP) buttonJump = gb;
                    if (t == MenuItem.REMAP_PAUSE) buttonPause = gb;
                    if (t == MenuItem.REMAP_CANCEL) buttonCancel = gb;
                    if (t == MenuItem.REMAP_SAVE) buttonSave = gb;
                    if (t == MenuItem.REMAP_LOAD) buttonLoad = gb;
                }
            }
        }
    }

    /**
     * Xbox defaults: face, shoulder and d-pad buttons plus stick axes 0 and 1, the third argument
     * differing between the two directions of one axis; with true the bindings are also saved and
     * REMAP_DEFAULT records which set was used.
     */
    public void initButtonsXBOX(boolean boolSaveToPrefsAsDefault)
    {
        buttonJump = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_A);
        buttonFire = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_X);
        buttonCancel = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_B);
        buttonPause = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_START);
        buttonUp = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_UP);
        buttonLeft = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_LEFT);
        buttonRight = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_RIGHT);
        buttonDown = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_DOWN);
        buttonSave = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_L1);
        buttonLoad = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_R1);
        axisUp = new GamepadButton(TYPE_AXIS, 1, false);
        axisDown = new GamepadButton(TYPE_AXIS, 1, true);
        axisLeft = new GamepadButton(TYPE_AXIS, 0, false);
        axisRight = new GamepadButton(TYPE_AXIS, 0, true);

        if (boolSaveToPrefsAsDefault) {
            inputController._game.prefs.putString("REMAP_DEFAULT", "XBOX");
            // Keys 100 to 103 store the axis bindings, not the d-pad buttons, so once overrides
            // are loaded these entries give directions to the stick and blank the d-pad ones.
            inputController._game.prefs.putString("DID_REMAP_KEYS", "NO");
            inputController._game.prefs.putString("REMAP_107", buttonJump.getDataString());
            inputController._game.prefs.putString("REMAP_106", buttonFire.getDataString());
            inputController._game.prefs.putString("REMAP_105", buttonCancel.getDataString());
            inputController._game.prefs.putString("REMAP_104", buttonPause.getDataString());
            inputController._game.prefs.putString("REMAP_108", buttonSave.getDataString());
            inputController._game.prefs.putString("REMAP_109", buttonLoad.getDataString());
            inputController._game.prefs.putString("REMAP_100", axisUp.getDataString());
            inputController._game.prefs.putString("REMAP_101", axisDown.getDataString());
            inputController._game.prefs.putString("REMAP_102", axisLeft.getDataString());
            inputController._game.prefs.putString("REMAP_103", axisRight.getDataString());
            // flush persists all the puts above in one write.
            inputController._game.prefs.flush();
        }
    }

    /**
     * Keyboard defaults set only button bindings, so axis bindings keep their previous values; the
     * saved directions are the arrow keys, which on loading blank any axis direction.
     */
    public void initButtonsKEYBOARD(boolean boolSaveToPrefsAsDefault)
    {
        buttonJump = new GamepadButton(TYPE_KEYBOARD, Input.Keys.Z); //54
        buttonFire = new GamepadButton(TYPE_KEYBOARD, Input.Keys.X); //52
        // Cancel uses the Android BACK key code, the same input hardwareBack listens for.
        buttonCancel = new GamepadButton(TYPE_KEYBOARD, Input.Keys.BACK); //4
        buttonPause = new GamepadButton(TYPE_KEYBOARD, Input.Keys.P); //44
        buttonUp = new GamepadButton(TYPE_KEYBOARD, Input.Keys.UP);
        buttonLeft = new GamepadButton(TYPE_KEYBOARD, Input.Keys.LEFT);
        buttonRight = new GamepadButton(TYPE_KEYBOARD, Input.Keys.RIGHT);
        buttonDown = new GamepadButton(TYPE_KEYBOARD, Input.Keys.DOWN);
        buttonSave = new GamepadButton(TYPE_KEYBOARD, Input.Keys.S); //47
        buttonLoad = new GamepadButton(TYPE_KEYBOARD, Input.Keys.L); //40

        if (boolSaveToPrefsAsDefault) {
            inputController._game.prefs.putString("REMAP_DEFAULT", "KEYBOARD");
            inputController._game.prefs.putString("DID_REMAP_KEYS", "NO");
            inputController._game.prefs.putString("REMAP_107", buttonJump.getDataString());
            inputController._game.prefs.putString("REMAP_106", buttonFire.getDataString());
            inputController._game.prefs.putString("REMAP_105", buttonCancel.getDataString());
            inputController._game.prefs.putString("REMAP_104", buttonPause.getDataString());
            inputController._game.prefs.putString("REMAP_108", buttonSave.getDataString());
            inputController._game.prefs.putString("REMAP_109", buttonLoad.getDataString());
            inputController._game.prefs.putString("REMAP_100", buttonUp.getDataString());
            inputController._game.prefs.putString("REMAP_101", buttonDown.getDataString());
            inputController._game.prefs.putString("REMAP_102", buttonLeft.getDataString());
            inputController._game.prefs.putString("REMAP_103", buttonRight.getDataString());
            inputController._game.prefs.flush();
        }
    }




    /**
     * Same as the Xbox set except that pause is bound to MENU instead of START.
     */
    public void initButtonsOUYA(boolean boolSaveToPrefsAsDefault)
    {
        buttonJump = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_A);
        buttonFire = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_X);
        buttonCancel = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_B);
        buttonPause = new GamepadButton(TYPE_BUTTON, Input.Keys.MENU);
        buttonUp = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_UP);
        buttonLeft = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_LEFT);
        buttonRight = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_RIGHT);
        buttonDown = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_DOWN);
        buttonSave = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_L1);
        buttonLoad = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_R1);
        axisUp = new GamepadButton(TYPE_AXIS, 1, false);
        axisDown = new GamepadButton(TYPE_AXIS, 1, true);
        axisLeft = new GamepadButton(TYPE_AXIS, 0, false);
        axisRight = new GamepadButton(TYPE_AXIS, 0, true);

        if (boolSaveToPrefsAsDefault) {
            inputController._game.prefs.putString("REMAP_DEFAULT", "OUYA");
            inputController._game.prefs.putString("DID_REMAP_KEYS", "NO");
            inputController._game.prefs.putString("REMAP_107", buttonJump.getDataString());
            inputController._game.prefs.putString("REMAP_106", buttonFire.getDataString());
            inputController._game.prefs.putString("REMAP_105", buttonCancel.getDataString());
            inputController._game.prefs.putString("REMAP_104", buttonPause.getDataString());
            inputController._game.prefs.putString("REMAP_108", buttonSave.getDataString());
            inputController._game.prefs.putString("REMAP_109", buttonLoad.getDataString());
            inputController._game.prefs.putString("REMAP_100", axisUp.getDataString());
            inputController._game.prefs.putString("REMAP_101", axisDown.getDataString());
            inputController._game.prefs.putString("REMAP_102", axisLeft.getDataString());
            inputController._game.prefs.putString("REMAP_103", axisRight.getDataString());
            inputController._game.prefs.flush();
        }
    }

    /**
     * Generic pad defaults, chosen by initButtons off OUYA; jump is DPAD_CENTER rather than
     * BUTTON_A, and axis bindings keep their earlier values, blank right after construction.
     */
    public void initButtonsGENERIC(boolean boolSaveToPrefsAsDefault)
    {
        buttonJump = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_CENTER);
        buttonFire = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_X);
        buttonCancel = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_B);
        buttonPause = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_START);
        buttonUp = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_UP);
        buttonLeft = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_LEFT);
        buttonRight = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_RIGHT);
        buttonDown = new GamepadButton(TYPE_BUTTON, Input.Keys.DPAD_DOWN);
        buttonSave = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_L1);
        buttonLoad = new GamepadButton(TYPE_BUTTON, Input.Keys.BUTTON_R1);

        // Directions are saved from the d-pad buttons, since this set has no axis bindings.
        if (boolSaveToPrefsAsDefault) {
            inputController._game.prefs.putString("REMAP_DEFAULT", "GENERIC GAMEPAD");
            inputController._game.prefs.putString("DID_REMAP_KEYS", "NO");
            inputController._game.prefs.putString("REMAP_107", buttonJump.getDataString());
            inputController._game.prefs.putString("REMAP_106", buttonFire.getDataString());
            inputController._game.prefs.putString("REMAP_105", buttonCancel.getDataString());
            inputController._game.prefs.putString("REMAP_104", buttonPause.getDataString());
            inputController._game.prefs.putString("REMAP_108", buttonSave.getDataString());
            inputController._game.prefs.putString("REMAP_109", buttonLoad.getDataString());
            inputController._game.prefs.putString("REMAP_100", buttonUp.getDataString());
            inputController._game.prefs.putString("REMAP_101", buttonDown.getDataString());
            inputController._game.prefs.putString("REMAP_102", buttonLeft.getDataString());
            inputController._game.prefs.putString("REMAP_103", buttonRight.getDataString());
            inputController._game.prefs.flush();
        }
    }

    /**
     * Captures one event as the new binding for remapThisControl, stores it and returns the game
     * to the remap menu; for an axis the sign of val picks the side, e.g. -0.7 stores a negative
     * trigger and 0.7 a positive one, and for a POV the sval string is stored.
     */
    public void processRemapInput (int buttonType, int index, float val, String sval)
    {
        GamepadButton gb = new GamepadButton(buttonType, index);
        if (buttonType == TYPE_AXIS) {
            gb.triggerValueIsPositive = false;
            // A val of exactly 0 would store a negative trigger, but processInputEvent lets only
            // axis values past the threshold reach this method.
            if (val > 0) gb.triggerValueIsPositive = true;
            gb.isExpectingTriggerValue = true;
            gb.triggerValueIsBoolean = true;
        }
        if (buttonType == TYPE_POV) {
            // POV bindings match on the direction string rather than a sign, hence
            // triggerValueIsBoolean is false.
            gb.triggerValueString = sval;
            gb.isExpectingTriggerValue = true;
            gb.triggerValueIsBoolean = false;
        }
        // The control id doubles as the preference number, so it must lie in 100 to 109 for
        // initButtons to read it back.
        String prefVariable = "REMAP_" + inputController._game.remapThisControl.id;
        String prefValue = gb.getDataString();
        // clear any other control that was already mapped to the same input
        for (int t = 100; t < 110; t++)
        {
            String valFromPref = inputController._game.prefs.getString("REMAP_" + t, "");
            if (valFromPref.equals(prefValue)) {
                inputController._game.prefs.putString("REMAP_" + t, "");
            }
        }
        // Written after the clearing loop, so this control's own key keeps the value even if it
        // already held the same input.
        inputController._game.prefs.putString(prefVariable, prefValue);
        inputController._game.prefs.putString("DID_REMAP_KEYS", "YES");
        // DID_REMAP_KEYS YES makes initButtons load every stored entry; REMAP_DEFAULT is emptied
        // since the set no longer matches one of the named defaults.
        inputController._game.prefs.putString("REMAP_DEFAULT", "");
        inputController._game.prefs.flush();
        // Rebuilding here means the very next event is tested against the new mapping.
        initButtons();
        inputController._game.switchToNewState(Game.GAME_STATE_RETURN_TO_REMAP_CONTROLS);
        // Sets the timeout to one second after the game's current clock value.
        inputController._game.remapControlTimeout = inputController._game.currentTimeMillis + 1000;
        AudioCache.play(AudioCache.chirp);
        inputController._game.boolReinitMainMenuControls = true;
    }

    /**
     * A press is exactly val 1.0; any other value on a matched binding is a release. Bindings are
     * tested independently, so an input bound to several controls fires all of them, in the order
     * save, load, jump, fire, cancel, pause, then directions.
     */
    public void processInputEvent(int buttonType, Controller controller,
                                  int index, float val, String sval) {
        // While a specific control is being remapped, every qualifying event is consumed by
        // remapping and returns before any action fires. Axis events must pass 0.3 in magnitude
        // so a resting stick is not captured.
        if (inputController._game.gameState == Game.GAME_STATE_REMAP_SPECIFIC_CONTROL && ((buttonType != TYPE_AXIS) ||
                ((buttonType == TYPE_AXIS) && (Math.abs(val) > GamepadButton.AXIS_THRESHOLD))))
            // wait until input passes a certain threshold, required for real controllers
            // with weights that cant fully centre
        {
            // Key and button releases arrive with val 0 and are dropped, so capture happens on the
            // press; POV events always reach processRemapInput.
            if ((buttonType == TYPE_KEYBOARD || buttonType == TYPE_BUTTON)  && val == 0) {
                // do nothing
            } else {
                processRemapInput(buttonType, index, val, sval);
            }
            return;
        }

        // save state pressed
        if (buttonSave.respondsTo(buttonType, index, val, sval)) {
            // Any val other than exactly 1.0f, including a partial axis value, calls the release
            // method.
            if (val == 1.0f) inputController.saveStatePressed();
            else inputController.saveStateReleased();
        }

        // load state pressed
        if (buttonLoad.respondsTo(buttonType, index, val, sval)) {
            if (val == 1.0f) inputController.loadStatePressed();
            else inputController.loadStateReleased();
        }

        if (buttonJump.respondsTo(buttonType, index, val, sval)) {
            if (val == 1.0f) inputController.jumpPressed();
            else  inputController.jumpReleased();
        }

        if (buttonFire.respondsTo(buttonType, index, val, sval)) {
            if (val == 1.0f) inputController.firePressed();
            else inputController.fireReleased();
        }
        // BACK counts as cancel only on phones and tablets, in addition to whatever buttonCancel
        // is bound to.
        if (buttonCancel.respondsTo(buttonType, index, val, sval) ||
                (inputController._game.isPhoneOrTablet &&
                        hardwareBack.respondsTo(buttonType, index, val, sval))
                ) {
            if (val == 1.0f) inputController.cancelPressed();
            else  inputController.cancelReleased();
        }
        // Pause reacts only to presses; no release call is made.
        if (buttonPause.respondsTo(buttonType, index, val, sval)){
            if (val == 1.0f) inputController.pausePressed();
        }
        if (buttonUp.respondsTo(buttonType, index, val, sval))
        {
            if (val == 1.0f) inputController.upPressed();
            else inputController.upReleased();
        }
        if (buttonDown.respondsTo(buttonType, index, val, sval)) {
            if (val == 1.0f) inputController.downPressed();
            else inputController.downReleased();
        }
        if (buttonLeft.respondsTo(buttonType, index, val, sval)) {
            if (val == 1.0f) inputController.leftPressed();
            else inputController.leftReleased();
        }
        if (buttonRight.respondsTo(buttonType, index, val, sval)) {
            if (val == 1.0f) inputController.rightPressed();
            else inputController.rightReleased();
        }

        // only take care of the axis events if we havent already 'consumed'
        // this particular movement, this removes sensitivity and gives
        // a more discrete reaction
        if (buttonType != TYPE_AXIS || (
                val <= -GamepadButton.AXIS_THRESHOLD ?
                        (lastAxisValue[index] != -1)
                        :	(val > GamepadButton.AXIS_THRESHOLD ? (lastAxisValue[index] != 1) : true)
        )) {
            // Example: the stick goes to -0.8 with lastAxisValue 0, so the gate passes and axisUp,
            // if bound to that side, stores the polarity and calls upPressed; a following -0.9
            // finds -1 and is skipped, so nothing repeats; 0.1 passes, stores 0 and releases.
            if (axisUp.respondsTo(buttonType, index, val, sval)) {
                if (Math.abs(val) > GamepadButton.AXIS_THRESHOLD) {
                    // The stored polarity is what the gate above compares with -1 and 1; it is
                    // shared by every direction bound to the same axis index.
                    lastAxisValue[index] = GamepadButton.getAxisPolarity(val);
                    inputController.upPressed();
                } else {
                    // Centring releases both directions of the pair because the event does not say
                    // which side the stick came from.
                    lastAxisValue[index] = 0;
                    inputController.upReleased();
                    inputController.downReleased();
                }
            }
            if (axisDown.respondsTo(buttonType, index, val, sval)) {
                if (Math.abs(val) > GamepadButton.AXIS_THRESHOLD) {
                    lastAxisValue[index] = GamepadButton.getAxisPolarity(val);
                    inputController.downPressed();
                } else {
                    lastAxisValue[index] = 0;
                    inputController.downReleased();
                    inputController.upReleased();
                }
            }
            if (axisLeft.respondsTo(buttonType, index, val, sval)) {
                if (Math.abs(val) > GamepadButton.AXIS_THRESHOLD) {
                    lastAxisValue[index] = GamepadButton.getAxisPolarity(val);
                    inputController.leftPressed();
                } else {
                    lastAxisValue[index] = 0;
                    inputController.leftReleased();
                    inputController.rightReleased();
                }
            }
            if (axisRight.respondsTo(buttonType, index, val, sval)) {
                if (Math.abs(val) > GamepadButton.AXIS_THRESHOLD) {
                    lastAxisValue[index] = GamepadButton.getAxisPolarity(val);
                    inputController.rightPressed();
                } else {
                    lastAxisValue[index] = 0;
                    inputController.rightReleased();
                    inputController.leftReleased();
                }
            }
        }

    }

    /**
     * Hard-wired decoding for Xbox controllers: fixed button indices act directly, and d-pad
     * directions become pairs of synthetic axis events passed to processInputEvent, so they go
     * through the current bindings and its lastAxisValue gate rather than the xboxLastAxisValue
     * table here.
     */
    public void processInputEvent_old(int buttonType, Controller controller,
                                      int index, float val, String sval) {
        // check for XBOX inputs
        if (_gamepadListener.isXboxController)
        {
            // Unlike processInputEvent, pause also gets a release call here, and BACK as well as B
            // counts as cancel.
            if (buttonType == TYPE_BUTTON) {
                if (index == XBOX_BUTTON_A) {
                    if (val == 1.0f) inputController.jumpPressed();
                    else inputController.jumpReleased();
                }
                if (index == XBOX_BUTTON_X) {
                    if (val == 1.0f) inputController.firePressed();
                    else inputController.fireReleased();
                }
                if (index == XBOX_BUTTON_B || index == XBOX_BUTTON_BACK) {
                    if (val == 1.0f) inputController.cancelPressed();
                    else inputController.cancelReleased();
                }
                if (index == XBOX_BUTTON_START) {
                    if (val == 1.0f) inputController.pausePressed();
                    else inputController.pauseReleased();
                }
            }

            // translate the d-pad directions into axis events
            if (buttonType == TYPE_POV && index == XBOX_POV_DPAD) {
                if (sval.equals(XBOX_POV_NONE)) {
                    // Each direction sends both axes, so a diagonal sets both and a straight
                    // direction re-centres the other axis; e.g. northEast sends up-down -1 and
                    // left-right 1.
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, 0, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, 0, "");
                } else if (sval.equals(XBOX_POV_DOWN)) {
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, 1, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, 0, "");
                } else if (sval.equals(XBOX_POV_UP)) {
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, -1, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, 0, "");
                } else if (sval.equals(XBOX_POV_LEFT)) {
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, 0, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, -1, "");
                } else if (sval.equals(XBOX_POV_RIGHT)) {
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, 0, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, 1, "");
                } else if (sval.equals(XBOX_POV_UP_RIGHT)) {
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, -1, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, 1, "");
                } else if (sval.equals(XBOX_POV_UP_LEFT)) {
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, -1, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, -1, "");
                } else if (sval.equals(XBOX_POV_DOWN_RIGHT)) {
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, 1, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, 1, "");
                } else if (sval.equals(XBOX_POV_DOWN_LEFT)) {
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_UP_DOWN, 1, "");
                    processInputEvent(TYPE_AXIS, controller, XBOX_AXIS_LEFT_RIGHT, -1, "");
                }
            }

            // only take care of axis events if the axis position is != to the last
            // saved position
            if (buttonType == TYPE_AXIS && (
                    val < -GamepadButton.AXIS_THRESHOLD ?
                            (xboxLastAxisValue[index] != -1)
                            : (val > GamepadButton.AXIS_THRESHOLD ? (xboxLastAxisValue[index] != 1) : true)
            )) {
                // Stick events here update xboxLastAxisValue, a table separate from the one the
                // synthetic d-pad events update, so the two sources never block each other.
                if (index == XBOX_AXIS_LEFT_RIGHT) {
                    // if the absolute value is at most 0.3 we have a centred controller
                    if (Math.abs(val) <= GamepadButton.AXIS_THRESHOLD) {
                        inputController.leftReleased();
                        inputController.rightReleased();
                        // Storing 0 lets the next push to either side pass the gate; e.g. -0.9,
                        // 0.0, -0.9 fires leftPressed twice, while -0.9, -0.95 fires it once.
                        xboxLastAxisValue[index] = 0;
                    } else if (val < 0) {
                        inputController.leftPressed();
                        xboxLastAxisValue[index] = -1;
                    } else {
                        inputController.rightPressed();
                        xboxLastAxisValue[index] = 1;
                    }
                }
                // Same scheme on the other axis, negative meaning up and positive down, which
                // matches the d-pad translation where north sends -1.
                if (index == XBOX_AXIS_UP_DOWN) {
                    // if the absolute value is at most 0.3 we have a centred controller
                    if (Math.abs(val) <= GamepadButton.AXIS_THRESHOLD) {
                        inputController.upReleased();
                        inputController.downReleased();
                        xboxLastAxisValue[index] = 0;
                    } else if (val < 0) {
                        inputController.upPressed();
                        xboxLastAxisValue[index] = -1;
                    } else {
                        inputController.downPressed();
                        xboxLastAxisValue[index] = 1;
                    }
                }
            }
        }
    }
}
