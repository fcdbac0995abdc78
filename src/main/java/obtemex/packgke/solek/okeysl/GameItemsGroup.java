/*
 * Gathers game items in a list, with a size and type kept separately.
 */
package obtemex.packgke.solek.okeysl;

import java.util.ArrayList;

public class GameItemsGroup {	
	
	char groupType;
	int size = 0;
	ArrayList<GameItem> list = new ArrayList<GameItem>();
	
	}
