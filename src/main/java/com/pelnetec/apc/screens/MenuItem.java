/*
 * Describes one entry of a menu laid out as a grid, with links to its four neighbours so
 * directional input can move between entries. Its id comes from the constants below: main menu ids
 * run 0 to 6 and control remap ids run 100 to 111. Remap entries can show their saved binding in
 * extra.
 */
package com.pelnetec.apc.screens;

import com.pelnetec.apc.Game;
import com.pelnetec.apc.GamepadButton;

public class MenuItem {
	
	public static final int MAIN_MENU_SELECTION_NEW = 0;
	public static final int MAIN_MENU_SELECTION_LOAD_LEVEL = 1;
	public static final int MAIN_MENU_SELECTION_SETTINGS = 2;
	public static final int MAIN_MENU_SELECTION_PURCHASE = 3;
	public static final int MAIN_MENU_SELECTION_QUIT_GAME = 4;
	public static final int MENU_SELECTION_RETURN_TO_MAIN_MENU = 5;
	
	public static final int MAIN_MENU_SELECTION_HOW_TO_PLAY = 6;
	
	public static final int REMAP_UP = 100;
	public static final int REMAP_DOWN = 101;
	public static final int REMAP_LEFT = 102;
	public static final int REMAP_RIGHT = 103;
	public static final int REMAP_PAUSE = 104;
	public static final int REMAP_CANCEL = 105;
	public static final int REMAP_LIFT = 106;
	public static final int REMAP_JUMP = 107;
	public static final int REMAP_SAVE = 108;
	public static final int REMAP_LOAD = 109;
	public static final int REMAP_RETURN_TO_MAIN_MENU = 110;	
	public static final int REMAP_SELECT_DEFAULT = 111;
	
	/**
	 * Null where there is no neighbour in that direction.
	 */
	public MenuItem topItem = null;
	public MenuItem leftItem = null;
	public MenuItem rightItem = null;
	public MenuItem bottomItem = null;
	
	public int x = 0;
	public int y = 0;
	
	public String title = "";
	public String extra = "";
	
	public int id = -1;
	
	public MenuItem(int theId, String theTitle) {
		id = theId;
		title = theTitle;
	}
	
	/**
	 * Links both ways, so connecting two entries takes one call. The item must be non-null, or
	 * setting the back link throws NullPointerException. A neighbour linked earlier keeps its own
	 * back link.
	 */
	public void setBottom(MenuItem item) {
		bottomItem = item;
		item.topItem = this;
	}
	
	public void setRight(MenuItem item) {
		rightItem = item;
		item.leftItem = this;
	}
	
	/**
	 * Reads the binding saved under "REMAP_" plus the id, for example "REMAP_107" for jump, and
	 * stores it as text. If nothing is saved, extra keeps its current text.
	 */
	public void loadExtraFromPrefs(Game _game) {
		String temp = _game.prefs.getString("REMAP_" + id, "");
		if(!temp.equals("")) {
			GamepadButton gb = new GamepadButton();
			gb.loadFromDataString(temp);
			this.extra = gb.toString();
		}
		
	}
	
	/**
	 * Any id not listed here, including REMAP_RETURN_TO_MAIN_MENU, REMAP_SELECT_DEFAULT and all
	 * the main menu ids, returns an empty string.
	 */
	public static String getTitleForConst(int constant) {
		return constant == REMAP_UP ? "Up" : constant == REMAP_DOWN ? "Down" : 
				constant == REMAP_LEFT ? "Left" : constant == REMAP_RIGHT ? "Right" : 
				constant == REMAP_PAUSE ? "Pause" : constant == REMAP_CANCEL ? "Cancel" : constant == REMAP_LIFT ? "Lift" :
				constant == REMAP_JUMP ? "Jump" : constant == REMAP_SAVE ? "Save State" : constant == REMAP_LOAD ? "Load State" : "";
	}

}
