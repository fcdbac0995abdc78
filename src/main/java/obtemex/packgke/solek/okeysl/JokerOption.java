/*
 * Data holder with no behavior: two value-and-color pairs plus one integer field.
 */
package obtemex.packgke.solek.okeysl;

public class JokerOption {
	int value_joker1;
	GameItem.ItemColor color_joker1;
	int value_joker2;
	GameItem.ItemColor color_joker2;	
	int sumItemsOfGroupsOfAtleast3Items;
}
