/*
 * Draws the game's menu-style screens onto the shared stationary batch: the main menu, quit
 * confirmation, level picker, instructions, control remapping, waiting-for-key and default-mapping
 * choice. The screen is picked from _game.gameState on each frame. The two init methods build
 * MenuItem lists and their neighbour links into lists held on the Game object, and the draw method
 * reads those lists back along with selection fields that other code updates. On the first frame
 * of a screen, each selectable label's rectangle is stored in _game.menuRegionsHashMap under an
 * integer key; a flag gates this and is reset whenever the map is found empty. The highlighted
 * option bobs up and down on a sine wave driven by a frame counter.
 */
package com.pelnetec.apc.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.pelnetec.apc.Debug;
import com.pelnetec.apc.Game;
import com.pelnetec.apc.ImageCache;
import com.pelnetec.apc.Level;
import com.pelnetec.apc.gameobjects.ExitBlock;
import com.pelnetec.apc.gameobjects.GameObject;

public class MainMenuScreenDisplay {

    /**
     * Scratch text reused for every label drawn in a frame, and set to empty at the start of each
     * drawMainMenuScreen call.
     */
    private String title;
    /**
     * Measured size of the most recent label. It is used both to centre text and as the width and
     * height of the stored hit rectangles.
     */
    BitmapFont.TextBounds titleBounds;
    /**
     * Frames drawn so far, increased once per drawMainMenuScreen call; it feeds the sine wobble of
     * the highlighted option.
     */
    private long numberOfTicks = 0;
    /**
     * True once the current screen's rectangles are in _game.menuRegionsHashMap. While it is true,
     * frames draw without re-recording, so each rectangle keeps its first-frame position,
     * including any wobble offset it had then.
     */
    boolean alreadySetUpMenuOptions = false;

    /**
     * Fonts, batch, screen size, menu lists, selection fields, preferences and the region map all
     * live on this object and are read or written here.
     */
    Game _game;
    Level _level;

    /**
     * Kept so the instructions screen can draw an exit block's texture in its current tint.
     */
    ExitBlock sampleExitBlock;

    TextureRegion dimSquare;
    TextureRegion menuBackground;

    /**
     * Builds both menu lists before any drawing, then loads the background and dimming overlay.
     * The controls selection is taken from index 0, which works because
     * initMenuItemsForRemapControls always adds twelve items.
     */
    public MainMenuScreenDisplay(Game g, Level l) {
        _game = g;
        _level = l;
        sampleExitBlock = new ExitBlock(); // used for getting some basic images
        initMenuItems();
        initMenuItemsForRemapControls();
        _game.selectedMenuItemControls = _game.menuItemsControls.get(0);
        dimSquare = ImageCache.getTexture("dim_square");
        menuBackground = ImageCache.getFrame("menu_back",1);
    }


    /**
     * Rebuilds the twelve items of the remapping screen and replaces the contents of
     * _game.menuItemsControls with them in drawing order. The ten remappable items read their
     * current binding into their extra text. Clearing the list first keeps repeated calls from
     * duplicating entries.
     */
    public void initMenuItemsForRemapControls() {


        // First we initialise just the things the user can click on
        MenuItem miRemapUp = new MenuItem(MenuItem.REMAP_UP, "Up");
        MenuItem miRemapDown = new MenuItem(MenuItem.REMAP_DOWN, "Down");
        MenuItem miRemapLeft = new MenuItem(MenuItem.REMAP_LEFT, "Left");
        MenuItem miRemapRight = new MenuItem(MenuItem.REMAP_RIGHT, "Right");
        MenuItem miRemapPause = new MenuItem(MenuItem.REMAP_PAUSE, "Pause");
        MenuItem miRemapCancel = new MenuItem(MenuItem.REMAP_CANCEL, "Cancel");
        MenuItem miRemapLift = new MenuItem(MenuItem.REMAP_LIFT, "Lift");
        MenuItem miRemapJump = new MenuItem(MenuItem.REMAP_JUMP, "Jump");
        MenuItem miRemapSave = new MenuItem(MenuItem.REMAP_SAVE, "Save state");
        MenuItem miRemapLoad = new MenuItem(MenuItem.REMAP_LOAD, "Load state");
        MenuItem miRemapReturnToMainMenu = new MenuItem(MenuItem.REMAP_RETURN_TO_MAIN_MENU, "Return");
        MenuItem miRemapSelectDefault = new MenuItem(MenuItem.REMAP_SELECT_DEFAULT, "Choose defaults");

        // These are just the currently mapped settings. We load them for next to the item so user knows
        miRemapUp.loadExtraFromPrefs(_game);
        miRemapDown.loadExtraFromPrefs(_game);
        miRemapLeft.loadExtraFromPrefs(_game);
        miRemapRight.loadExtraFromPrefs(_game);
        miRemapPause.loadExtraFromPrefs(_game);
        miRemapCancel.loadExtraFromPrefs(_game);
        miRemapLift.loadExtraFromPrefs(_game);
        miRemapJump.loadExtraFromPrefs(_game);
        miRemapSave.loadExtraFromPrefs(_game);
        miRemapLoad.loadExtraFromPrefs(_game);

        // Right-hand links run left to right along each row. Row one ends at Jump and row two at
        // Load, and neither wraps back to the start of its row.
        miRemapUp.setRight(miRemapDown);
        miRemapDown.setRight(miRemapLeft);
        miRemapLeft.setRight(miRemapRight);
        miRemapRight.setRight(miRemapLift);
        miRemapLift.setRight(miRemapJump);

        // Row one has six items and row two four, so some pairs share a downward target: Up goes
        // to Pause and Down to Cancel, Left and Right both go to Save, and Lift and Jump both go
        // to Load.
        miRemapUp.setBottom(miRemapPause);
        miRemapDown.setBottom(miRemapCancel);
        miRemapRight.setBottom(miRemapSave);
        miRemapLeft.setBottom(miRemapSave);
        miRemapJump.setBottom(miRemapLoad);
        miRemapLift.setBottom(miRemapLoad);

        miRemapPause.setRight(miRemapCancel);
        miRemapCancel.setRight(miRemapSave);
        miRemapSave.setRight(miRemapLoad);

        // Row two drops to row three in pairs: Pause and Cancel lead to Return, while Save and
        // Load lead to Choose defaults.
        miRemapCancel.setBottom(miRemapReturnToMainMenu);
        miRemapPause.setBottom(miRemapReturnToMainMenu);
        miRemapLoad.setBottom(miRemapSelectDefault);
        miRemapSave.setBottom(miRemapSelectDefault);
        miRemapReturnToMainMenu.setRight(miRemapSelectDefault);

        // Rows are 125 pixels apart, at y 325, 450 and 575. The draw loop passes these x and y
        // values straight to the font, so changing them also moves the recorded hit rectangles.
        int row1Y = 325;
        int row2Y = row1Y + 125;
        int row3Y = row2Y + 125;

        miRemapUp.x = 100;
        miRemapUp.y = row1Y;

        miRemapDown.x = 250;
        miRemapDown.y = row1Y;

        miRemapLeft.x = 450;
        miRemapLeft.y = row1Y;

        miRemapRight.x = 650;
        miRemapRight.y = row1Y;

        miRemapLift.x = 850;
        miRemapLift.y = row1Y;

        miRemapJump.x = 1050;
        miRemapJump.y = row1Y;

        miRemapPause.x = 100;
        miRemapPause.y = row2Y;

        miRemapCancel.x = 300;
        miRemapCancel.y = row2Y;

        miRemapSave.x = 525;
        miRemapSave.y = row2Y;

        miRemapLoad.x = 850;
        miRemapLoad.y = row2Y;

        miRemapReturnToMainMenu.x = 200;
        miRemapReturnToMainMenu.y = row3Y;
        // Set to empty because the draw loop calls extra.equals on every item and skips the
        // binding line only for an empty string.
        miRemapReturnToMainMenu.extra = "";

        miRemapSelectDefault.x = 450;
        miRemapSelectDefault.y = row3Y;
        miRemapSelectDefault.extra = "";


        _game.menuItemsControls.clear();

        _game.menuItemsControls.add(miRemapUp);
        _game.menuItemsControls.add(miRemapDown);
        _game.menuItemsControls.add(miRemapLeft);
        _game.menuItemsControls.add(miRemapRight);
        _game.menuItemsControls.add(miRemapLift);
        _game.menuItemsControls.add(miRemapJump);

        _game.menuItemsControls.add(miRemapPause);
        _game.menuItemsControls.add(miRemapCancel);
        _game.menuItemsControls.add(miRemapSave);
        _game.menuItemsControls.add(miRemapLoad);

        _game.menuItemsControls.add(miRemapReturnToMainMenu);
        _game.menuItemsControls.add(miRemapSelectDefault);

        _game.selectedMenuItemControls = _game.menuItemsControls.get(0);

    }

    /**
     * Rebuilds _game.menuItems as four or five items whose downward links wrap from Quit back to
     * New Game. In trial mode the link chain passes through Purchase, but the list includes that
     * item only when the second flag checked below is also set. It ends by selecting New Game and
     * emptying the region map, so the next frame records rectangles for the new list.
     */
    public void initMenuItems() {
        MenuItem miNewGame = new MenuItem(MenuItem.MAIN_MENU_SELECTION_NEW, "New Game");
        MenuItem miPurchase = new MenuItem(MenuItem.MAIN_MENU_SELECTION_PURCHASE, "Purchase Full Version");
        MenuItem miQuit = new MenuItem(MenuItem.MAIN_MENU_SELECTION_QUIT_GAME, "Quit Game");
        MenuItem miLoadLevel = new MenuItem(MenuItem.MAIN_MENU_SELECTION_LOAD_LEVEL, "Load Level");
        MenuItem miHowTo = new MenuItem(MenuItem.MAIN_MENU_SELECTION_HOW_TO_PLAY, "How to Play  and  Controls");

        miNewGame.setBottom(miLoadLevel);
        miLoadLevel.setBottom(miHowTo);
        if (_game.isTrialMode) {
            miHowTo.setBottom(miPurchase);
            miPurchase.setBottom(miQuit);
        } else {
            miHowTo.setBottom(miQuit);
        }
        miQuit.setBottom(miNewGame);

        _game.menuItems.clear();
        _game.menuItems.add(miNewGame);
        _game.menuItems.add(miLoadLevel);
        _game.menuItems.add(miHowTo);
        if (_game.isOnOuya && _game.isTrialMode) {
            Debug.p("Adding purchase");
            _game.menuItems.add(miPurchase);
        }
        _game.menuItems.add(miQuit);
        _game.selectedMenuItem = miNewGame;
        _game.mainMenuSelection = miNewGame.id;
        alreadySetUpMenuOptions = false;
        _game.menuRegionsHashMap.clear();
    }

    /**
     * Draws one frame of the screen named by _game.gameState. Only one branch draws, because every
     * branch compares that same single state value. Each screen draws a centred heading and its
     * options, and on its first frame stores the option rectangles, then calls
     * _game.enlargeMenuRegions once.
     */
    public void drawMainMenuScreen() {
        numberOfTicks++;

        // Background and overlay both cover (screenWidth+20) by (screenHeight+20) pixels starting
        // at (-10,-10), reaching 10 pixels past each edge. The overlay is drawn second so it sits
        // on top.
        _game.stationaryBatch.draw(menuBackground, -10, -10,_game.screenWidth + 20, _game.screenHeight + 20);
        _game.stationaryBatch.draw(dimSquare, -10, -10, _game.screenWidth + 20, _game.screenHeight + 20);


        // This is 10·sin(ticks·π/20), which repeats every 40 frames and ranges from -10 to 10:
        // tick 10 gives +10, tick 20 gives 0 and tick 30 gives -10. Only the selected option's y
        // receives it.
        float floatingModifier = (float) (10.0 * Math.sin(numberOfTicks * .5f * Math.PI / 10));  // how much wiggle to the options
        // Touch-only devices get no wobble, so the selected label and its recorded rectangle stay
        // at their base y.
        if (_game.isTouchscreenOnly) floatingModifier = 0;

        title = "";

        // If we are supposed to draw, but our menuRegionsHashMap is empty, we are in a new screen and should redraw them!
        if (_game.menuRegionsHashMap.size() == 0) {
            alreadySetUpMenuOptions = false;
        }


        if (_game.gameState == Game.GAME_STATE_MAIN_MENU) {
            // check if we have purchased the full version, and rebuild the menu if need be!
            if (_game.isTrialMode && _game.paymentApi != null && _game.paymentApi.hasPurchasedFullVersion()) {
                // Clearing trial mode before rebuilding drops Purchase from the list and its
                // links. initMenuItems also empties the region map, so the loop below records
                // rectangles for the new list in this same frame.
                _game.isTrialMode = false;
                initMenuItems();
            }

            title = "Alex the Alien";
            titleBounds = _game.titleFontBig.getBounds(title);
            // Centres the heading: half the screen width minus half the text width.
            float titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            float titleY = 65;
            _game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);

            title = "and the mummy's pyramid";
            titleBounds = _game.introFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 135;
            _game.introFont.draw(_game.stationaryBatch, title, titleX, titleY);

            // draw the options... we draw them with touchable regions incase the user is on a touchscreen device
            int mis = _game.menuItems.size();
            // Four or fewer items are spaced 110 apart and five are spaced 80 apart. With four,
            // rows sit at y 250, 360, 470 and 580; with five, at 250, 330, 410, 490 and 570.
            int yMultiplier = 80;
            if (mis < 5) yMultiplier = 110; // more spaces apart for nicer view

            int s = _game.menuItems.size();
            for (int t = 0; t < s; t++) {
                MenuItem mi = _game.menuItems.get(t);
                int id = mi.id;
                title = mi.title;
                titleBounds = _game.titleFont.getBounds(title);
                float titleX1 = 150;
                float titleY1 = t * yMultiplier + 250;
                // This is an identity comparison, so the selection must be the same MenuItem
                // object held in the list, as initMenuItems arranges by assigning miNewGame
                // itself.
                if (_game.selectedMenuItem == mi) titleY1 += floatingModifier;

                _game.titleFont.draw(_game.stationaryBatch, title, titleX1, titleY1);

                // The purchase option also draws a note 500 pixels right of its label. Its
                // recorded rectangle is widened by 300 pixels toward that note, and the change
                // affects only the rectangle built just below.
                if (mi.id == MenuItem.MAIN_MENU_SELECTION_PURCHASE) {
                    _game.introFontMedium.draw(_game.stationaryBatch, "  - just $0.99!", 500 + titleX1, titleY1 - 10);
                    titleBounds.width += 300;
                }
                // Rectangles are keyed by MenuItem id and use the label's drawn position on the
                // recording frame.
                if (!alreadySetUpMenuOptions) {
                    Rectangle r = new Rectangle(titleX1, titleY1, titleBounds.width, titleBounds.height);
                    _game.menuRegionsHashMap.put(id, r);
                }
            }
            // Runs once per screen, after every rectangle of that screen is in the map.
            if (!alreadySetUpMenuOptions) _game.enlargeMenuRegions();
            alreadySetUpMenuOptions = true;
        }

        // Both rectangles are keyed by Game's confirm constants, the same values compared with
        // pauseConfirmSelection to choose which label wobbles.
        if (_game.gameState == Game.GAME_STATE_CONFIRM_QUIT_GAME) {
            title = "Quit the game?";
            titleBounds = _game.titleFontBig.getBounds(title);
            float titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            float titleY = 75;
            _game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);


            title = "Yes!";
            titleBounds = _game.titleFont.getBounds(title);

            titleX = 400;
            titleY = 350;
            if (_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_YES) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_CONFIRM_YES, r); // yes i want to quit
            }
            title = "No, Cancel";
            titleBounds = _game.titleFont.getBounds(title);

            titleX = 700;
            titleY = 350;
            if (_game.pauseConfirmSelection == Game.PAUSE_SLECTION_CONFIRM_NO) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(Game.PAUSE_SLECTION_CONFIRM_NO, r); // cancel ie no i don't want to quit
            }

            if (!alreadySetUpMenuOptions) _game.enlargeMenuRegions();
            alreadySetUpMenuOptions = true;
        } else if (_game.gameState == Game.GAME_STATE_MENU_LOAD_LEVEL) {
            title = "Select a level";
            titleBounds = _game.titleFontBig.getBounds(title);
            float titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            float titleY = 75;
            _game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);

            String explain = "Hey! Press either < LEFT or RIGHT > to load a previously played level!";
            // Phones and tablets get wording that mentions touching the level name.
            if (_game.isPhoneOrTablet)
                explain = "Hey!  Press on the level name (or move left or right on a gamepad) to load a previously played level!";
            _game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
            _game.introFont.drawWrapped(_game.stationaryBatch, explain, 320, 200, 800);

            int displayLevelSelection = _game.levelMenuSelection;
            // When Cancel is selected (0), the name row still shows level 1, so levelNames is read
            // from index 1 upward. levelMenuSelection must stay below levelNames.length.
            if (displayLevelSelection < 1) displayLevelSelection = 1;
            title = displayLevelSelection + ". " + _game.levelNames[displayLevelSelection];

            titleBounds = _game.titleFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 350;
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(-1, r); // -1 = cycle levels
            }

            // The arrows sit 70 pixels left of the name and 30 pixels past its end, 3 pixels
            // higher. They are only drawn and get no rectangle of their own.
            _game.introFontMedium.draw(_game.stationaryBatch, "<", titleX - 70, titleY - 3);
            _game.introFontMedium.draw(_game.stationaryBatch, ">", titleBounds.width + titleX + 30, titleY - 3);

            title = "Play!";
            titleBounds = _game.titleFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 460;
            if (_game.levelMenuSelection > 0) {
                titleY += floatingModifier;
            }

            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(1, r); // 1 = yes load the level
            }

            title = "Cancel";
            titleBounds = _game.titleFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 560;
            if (_game.levelMenuSelection == 0) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(0, r); // 0 = cancel ie no i don't want to load a level
            }

            if (!alreadySetUpMenuOptions) _game.enlargeMenuRegions();
            alreadySetUpMenuOptions = true;

        } else if (_game.gameState == Game.GAME_STATE_HOW_TO_PLAY) {
            title = "How to Play";
            titleBounds = _game.titleFontBig.getBounds(title);
            float titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            float titleY = 75;
            _game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);

            String explain = "In this game, you play Alex, a friendly alien who has crashed into my pyramid!  You'll need to pick up the limestone blocks you see laying around each level, and stack them in order to form steps to get to the exit.";
            // Control help depends on flags checked in order: the first platform flag wins, then
            // phone or tablet, otherwise a generic remapping note.
            if (_game.isOnOuya) {
                explain += "\n\nControls:\n ____U - Lift/Drop block\n ____O - Jump\n ____L1 - Save state\n ____R1 - Restore state (won't work if you've died!)";
            } else if (_game.isPhoneOrTablet)
                explain += "\n\nControls:\n\nUse the 'Remap Controls' option below to configure a gamepad or keyboard, or just touch the screen from within a level to bring up the on-screen controls!";
            else
                explain += "\n\nControls:\n\nUse the 'Remap Controls' option below to configure a gamepad or keyboard!";

            explain += "\n\nCredits: Lead Programmer - Sam Carter.  Music - CC-BY Jo Miller.  Example Games (examplegames.example)";
            _game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
            _game.introFontSmall.drawWrapped(_game.stationaryBatch, explain, 320, 175, 800);

            // Draws a sample scene from block frames 1, 2 and 4: two blocks side by side at y 380,
            // one stacked a default height above the second, and the exit block two default widths
            // right of the start.
            int blockX = 150;
            int blockY = 380;
            _game.stationaryBatch.draw(ImageCache.getFrame("block2", 1), blockX, blockY);
            _game.stationaryBatch.draw(ImageCache.getFrame("block2", 2), GameObject.defaultWidth + blockX, blockY);
            _game.stationaryBatch.draw(ImageCache.getFrame("block2", 4), GameObject.defaultWidth + blockX, blockY - GameObject.defaultHeight);
            // The batch colour is saved, set to the exit block's current tint for one draw, then
            // restored so later draws are not tinted.
            Color c = _game.stationaryBatch.getColor();
            _game.stationaryBatch.setColor(sampleExitBlock.colorChangeHandler.getColor());
            _game.stationaryBatch.draw(sampleExitBlock.texture, GameObject.defaultWidth * 2 + blockX, blockY);
            _game.stationaryBatch.setColor(c);

            title = "Return";
            titleBounds = _game.titleFont.getBounds(title);
            titleX = 400;
            titleY = 600;
            // mainMenuSelection is reused here as a two-way choice: 0 highlights Return and 1
            // highlights Remap Controls, matching the region keys.
            if (_game.mainMenuSelection == 0) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(0, r); // 0 = return
            }
            title = "Remap Controls";
            titleBounds = _game.titleFont.getBounds(title);

            titleX = 700;
            titleY = 600;
            if (_game.mainMenuSelection == 1) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(1, r); // 1 = remap controls
            }

            if (!alreadySetUpMenuOptions) _game.enlargeMenuRegions();
            alreadySetUpMenuOptions = true;
        }

        if (_game.gameState == Game.GAME_STATE_REMAP_CONTROLS) {
            title = "Remap Controls";
            titleBounds = _game.titleFontBig.getBounds(title);
            float titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            float titleY = 75;
            _game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);

            String explain = "Touch/Click/Select the control you wish to remap...";
            // A non-empty REMAP_DEFAULT preference adds a line naming the stored default set; the
            // empty fallback adds nothing.
            String def = _game.prefs.getString("REMAP_DEFAULT", "");
            if (!def.equals("")) {
                explain += "\n Set to default for: " + def;
            }
            _game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
            _game.introFont.drawWrapped(_game.stationaryBatch, explain, 320, 200, 800);
            MenuItem mi;

            // Items are drawn at the x and y set in initMenuItemsForRemapControls rather than at a
            // computed layout.
            for (int t = 0; t < _game.menuItemsControls.size(); t++) {


                mi = _game.menuItemsControls.get(t);
                int id = mi.id;
                title = mi.title;
                titleBounds = _game.titleFont.getBounds(title);
                titleX = mi.x;
                titleY = mi.y;

                if (_game.selectedMenuItemControls == mi) titleY += floatingModifier;

                _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);

                if (!mi.extra.equals("")) {
                    // The binding line is tinted pale yellow for this one draw, then the font is
                    // set back to white because introFontSmall is also used by other screens.
                    _game.introFontSmall.setColor(1, 1, .8f, 1);
                    _game.introFontSmall.draw(_game.stationaryBatch, mi.extra, titleX, 45 + titleY);  // slighty below option we draw
                    _game.introFontSmall.setColor(1, 1, 1, 1);
                }

                if (!alreadySetUpMenuOptions) {
                    Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                    _game.menuRegionsHashMap.put(id, r); // control screen item ids start at 100
                }
            }

            if (!alreadySetUpMenuOptions) _game.enlargeMenuRegions();
            alreadySetUpMenuOptions = true;
        }

        // Both states draw this screen. It reads _game.remapThisControl, which must be set before
        // either state is entered.
        if (_game.gameState == Game.GAME_STATE_REMAP_SPECIFIC_CONTROL || _game.gameState == Game.GAME_STATE_RETURN_TO_REMAP_CONTROLS) {
            title = "Remap Control";
            titleBounds = _game.titleFontBig.getBounds(title);
            float titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            float titleY = 75;
            _game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);

            String explain = "Remap control for: \"" + _game.remapThisControl.title + "\"\n\n" +
                    "Press the keyboard key or gamepad button to remap this control!\n\n\n ... Waiting for input ...";
            _game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
            _game.introFont.drawWrapped(_game.stationaryBatch, explain, 320, 175, 800);


            // Whole seconds of (timeout − now) are truncated and then increased by one: 4500 ms
            // left shows 5 and 300 ms left shows 1. Once the timeout has passed by 1000 ms or
            // more, the value is 0 or below.
            int sec = Math.round((_game.remapControlTimeout - System.currentTimeMillis()) / 1000) + 1;
            title = "Auto cancel in " + sec + " seconds";
            // Returning to the remap controls reuses this screen but replaces the countdown with a
            // saving notice.
            if (_game.gameState == Game.GAME_STATE_RETURN_TO_REMAP_CONTROLS) title = ".. Saving! ..";

            titleBounds = _game.titleFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 600;
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);

            // No rectangles are stored for this screen; the enlarge call still runs once, and the
            // screen is then marked as set up.
            if (!alreadySetUpMenuOptions) _game.enlargeMenuRegions();
            alreadySetUpMenuOptions = true;
        }

        // Four centred options sit 100 pixels apart from y 300 to 600. Each is keyed and
        // highlighted by one of Game's DEFAULT_SELECTION constants compared with
        // mainMenuSelection.
        if (_game.gameState == Game.GAME_STATE_REMAP_SELECT_DEFAULT) {
            title = "Remap to Default";
            titleBounds = _game.titleFontBig.getBounds(title);
            float titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            float titleY = 75;
            _game.titleFontBig.draw(_game.stationaryBatch, title, titleX, titleY);

            String explain = "You can remap the controls for this game to a default configuration.  Just select below!";
            _game.stationaryBatch.draw(ImageCache.getFrame("mummy2", -1), 150, 150);
            _game.introFont.drawWrapped(_game.stationaryBatch, explain, 320, 175, 800);

            title = "Generic Xperia style Gamepad";
            titleBounds = _game.titleFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 300;
            if (_game.mainMenuSelection == Game.DEFAULT_SELECTION_GENERIC) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(Game.DEFAULT_SELECTION_GENERIC, r); /// Xperia style gamepad defaults
            }

            title = "XBOX 360 Gamepad";
            titleBounds = _game.titleFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 400;
            if (_game.mainMenuSelection == Game.DEFAULT_SELECTION_XBOX) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(Game.DEFAULT_SELECTION_XBOX, r); /// XBOX 360 gamepad defaults
            }

            title = "Keyboard";
            titleBounds = _game.titleFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 500;
            if (_game.mainMenuSelection == Game.DEFAULT_SELECTION_KEYBOARD) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(Game.DEFAULT_SELECTION_KEYBOARD, r); /// keyboard defaults
            }

            title = "Cancel";
            titleBounds = _game.titleFont.getBounds(title);
            titleX = _game.screenWidth / 2 - titleBounds.width / 2;
            titleY = 600;
            if (_game.mainMenuSelection == Game.DEFAULT_SELECTION_CANCEL) {
                titleY += floatingModifier;
            }
            _game.titleFont.draw(_game.stationaryBatch, title, titleX, titleY);
            if (!alreadySetUpMenuOptions) {
                Rectangle r = new Rectangle(titleX, titleY, titleBounds.width, titleBounds.height);
                _game.menuRegionsHashMap.put(Game.DEFAULT_SELECTION_CANCEL, r); /// cancel
            }

            if (!alreadySetUpMenuOptions) _game.enlargeMenuRegions();
            alreadySetUpMenuOptions = true;

        } // end if ... remap controls to default

    }  // end main menu screen
}
