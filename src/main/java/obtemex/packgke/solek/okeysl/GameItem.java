/*
 * Holds one game item's image view, drawable id, face value, color and joker flag, and turns
 * colors into numeric ranks.
 */
package obtemex.packgke.solek.okeysl;

import android.widget.ImageView;

public class GameItem {
	
	public enum ItemColor { 
		blue, 
		yellow, 
		red, 
		black, 
		joker_regular, 
		empty }
	
	
	
	boolean isJoker = false;	
	int resID;
	ImageView item; 
	ItemColor itemColor;
	int value;
	
	GameItem(){};
	
	public GameItem(int _resID, int _value, ItemColor _itemColor){
		resID = _resID;		
		itemColor = _itemColor;
		value = _value;
	}
	
	/**
	 * Black gives 1, red 2, yellow 3 and blue 4; joker_regular, empty and null all give 0.
	 */
	public int getItemColorValue(ItemColor x){
		int colorValue=0;		
		if(x==ItemColor.black) colorValue=1;
		if(x==ItemColor.red) colorValue=2;
		if(x==ItemColor.yellow) colorValue=3;
		if(x==ItemColor.blue) colorValue=4;
		return colorValue;			
		}
}
