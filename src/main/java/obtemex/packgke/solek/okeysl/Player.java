/*
 * Data holder with no behavior: a name, the player's items, and several item and group lists.
 */
package obtemex.packgke.solek.okeysl;

import java.util.ArrayList;

public class Player {
	String name;
	ArrayList<GameItemsGroup> groups;
	ArrayList<GameItem> items;
	ArrayList<GameItem> dropList;
	ArrayList<GameItem> notInGroupsList;
	ArrayList<GameItemsGroup> groupsJustValues;
	ArrayList<GameItemsGroup> groupsJustColors;
	ArrayList<GameItemsGroup> groupsValuesAndThenColors;
	ArrayList<GameItemsGroup> groupsColorsAndThenValues;
}
