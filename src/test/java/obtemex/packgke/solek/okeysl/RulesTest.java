package obtemex.packgke.solek.okeysl;

import static obtemex.packgke.solek.okeysl.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the game's jobs rest on: melds, the joker's choice and the save format. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Rule
	public AgainIfAComputerWon newDealIfAComputerWon = new AgainIfAComputerWon();

	@Before
	public void freshProcess() {
		Singletone.instance = null;
		Sounds.instance = null;
	}

	static String glows(GameActivity g, String rack) {
		rack(g, rack);
		g.findViewById(R.id.btn_check).performClick();
		StringBuilder s = new StringBuilder();
		for (RelativeLayout cell : g.board)
			s.append(cell.getChildCount() < 2 ? "." : shadowOf(cell.getChildAt(1).getBackground()).getCreatedFromResId() == R.drawable.glow_good ? "+" : "-");
		return s.toString();
	}

	@Test
	public void meldsWithJokersAndTheThirteenToOneWrap() {
		GameActivity g = start();
		discardAndLetThemPlay(g, g.players[0].items.get(0));
		// joker in a run's gap and in a set, 11-12-13-1; a colour twice in a set, a lone tile
		assertEquals("+++.+++.++++" + "---.-.......",
				glows(g, "r4 j r6 . k9 j e9 . e11 e12 e13 e1 k9 y9 k9 . r1"));
		// leading joker, a run of mixed colours, a set of four; 13-1-2 is no run
		assertEquals("+++.---.++++" + "---.-.......",
				glows(g, "j r2 r3 . r1 e2 r3 . k5 r5 e5 y5 k13 k1 k2 . y4"));
	}

	@Test
	public void theJokerTakesTheFaceThatGroupsTheMostTiles() {
		GameActivity g = start();
		// Fifteen tiles in cells 0-14, one of them a joker.
		rack(g, "r4 r5 r6 r7 j k9 y9 k1 y2 e3 k8 y10 e11 k12 y13");
		GameItem joker = null;
		for (GameItem gi : g.players[0].items) if (gi.value == 100) joker = gi;
		g.findViewById(R.id.btn_sort).performClick();
		// completing the 9s (4 + 3 tiles) beats a longer red run (5)
		int grouped = 0;
		for (GameItemsGroup group : g.players[0].groups) {
			// Only groups of three or more count: four red plus three 9s gives 7.
			if (group.size >= 3) grouped += group.size;
			if (group.list.contains(joker)) assertEquals(3, group.size);
		}
		assertEquals(7, grouped);
		// Grouping does not change the joker's own value or colour.
		assertEquals(100, joker.value);
		assertEquals(GameItem.ItemColor.joker_regular, joker.itemColor);
	}

	static String faces(ArrayList<GameItem> list, boolean anyOrder) {
		ArrayList<String> faces = new ArrayList<String>();
		for (GameItem gi : list) faces.add(gi.value + "" + gi.itemColor + (gi.resID == R.drawable.zz_joker_false ? "(false)" : ""));
		// Hands are compared sorted, as loading regroups them.
		if (anyOrder) faces.sort(null);
		return faces.toString();
	}

	/** The whole game as saved; hands are regrouped on loading, so their order does not count. */
	static String game(GameActivity g) {
		StringBuilder s = new StringBuilder(faces(g.kupa, false) + "|" + g.indicatorValue + g.indicatorColor);
		for (Player p : g.players) s.append("|").append(p.name).append(faces(p.items, true)).append(faces(p.dropList, false));
		return s.toString();
	}

	@Test
	public void aSavedGameComesBackWholeWithItsFalseJokers() {
		GameActivity g = start();
		discardAndLetThemPlay(g, g.players[0].items.get(0));
		int falseJoker = g.indicatorValue % 13 + 1;
		String[] kupaFaces = { "k10", "y11", "e12", "r13", "j" };
		for (int i = 0; i < kupaFaces.length; i++) {
			GameItem gi = g.kupa.get(i);
			set(gi, kupaFaces[i]);
			// The same false-joker rule the deal uses: resID only marks the face that is one above
			// the indicator.
			gi.resID = gi.value == falseJoker && gi.itemColor == g.indicatorColor ? R.drawable.zz_joker_false : 0;
		}
		// the last discard of each player shows the false joker
		for (Player p : g.players) {
			// After a full round each pile but player 3's may have been emptied by the next
			// player's draw.
			if (p.dropList.isEmpty()) continue; // taken by the next player; player 3's never is
			GameItem gi = p.dropList.get(p.dropList.size() - 1);
			gi.value = falseJoker;
			gi.itemColor = g.indicatorColor;
			gi.resID = R.drawable.zz_joker_false;
		}
		g.findViewById(R.id.btn_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);

		// The saved and the reloaded game must match: kupa order, indicator, hands and piles.
		assertEquals(game(g), game(start()));
	}
}
