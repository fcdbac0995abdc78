/*
 * Robolectric tests that reach the win, draw and hands-viewer dialogs through real play. Each test
 * starts a GameActivity with Play.start and advances the main looper with idle so the computer
 * players' posted turns run. It then takes the newest dialog from ShadowDialog and checks its
 * views against the players, kupa and rack cells. The rule and the @Before reset keep one random
 * deal, or one test's shared objects, from deciding another run's result.
 */
package obtemex.packgke.solek.okeysl;

import static obtemex.packgke.solek.okeysl.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The win, draw and hands dialogs, reached the way the game reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * A failure caused by a computer player winning on the random deal reruns the test on a new
	 * deal, and any other failure fails the test.
	 */
	@Rule
	public AgainIfAComputerWon newDealIfAComputerWon = new AgainIfAComputerWon();

	@Before
	public void freshProcess() {
		// Clearing the static instances makes getClientInstance and getInstance build new objects,
		// so no board, switches or sound players carry over from an earlier test in the same JVM.
		Singletone.instance = null;
		Sounds.instance = null;
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text matches exactly. It
	 * returns null when none matches, and click then fails with a NullPointerException.
	 */
	static Button button(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null) return b;
			}
		return null;
	}

	static void click(Dialog d, String text) {
		button(d.getWindow().getDecorView(), text).performClick();
		// idle(0) runs the tasks already posted to the main looper, such as the dismissal, without
		// moving the clock on.
		idle(0);
	}

	static String market(GameActivity g) {
		// Throws if no activity was started, because getNextStartedActivity then returns null.
		return shadowOf(g).getNextStartedActivity().getData().toString();
	}

	@Test
	public void aComputerPlayerThatCompletesItsHandWins() {
		GameActivity g = start();
		// Your discard hands the turn to player 1.
		GameItem mine = discard(g, g.players[0].items.get(0));
		// player 1 holds four melds; neither your discard nor the kupa's first tile fits them
		String[] hand = "r1 r2 r3 r4 e6 e7 e8 e9 y10 y11 y12 k1 k2 k3".split(" ");
		// Overwrites the faces of player 1's 14 tiles in place, so its views stay where they are.
		for (int i = 0; i < 14; i++) set(g.players[1].items.get(i), hand[i]);
		set(mine, "k8");
		set(g.kupa.get(0), "y6");
		// 2000 ms of simulated time lets player 1's posted turn run, after which its win dialog is
		// expected.
		idle(2000);

		DialogWin win = (DialogWin) ShadowDialog.getLatestDialog();
		assertTrue(win.isShowing());
		assertEquals(g.players[1].name.toUpperCase() + " WIN!!!", win.tvWinner.getText().toString());
		int picture = g.getResources().getIdentifier("player" + g.players[1].name, "drawable", g.getPackageName());
		// Compares drawable resource ids, because the shadow records the id each drawable was
		// built from.
		assertEquals(picture, shadowOf(win.findViewById(R.id.iv_dialog).getBackground()).getCreatedFromResId());
		int shown = 0;
		// The ids l1 to l24 are looked up by name. Exactly 14 filled cells means the winner's
		// whole hand is laid out.
		for (int i = 0; i < 24; i++)
			if (((RelativeLayout) win.findViewById(g.getResources().getIdentifier("l" + (i + 1), "id", g.getPackageName()))).getChildCount() > 0) shown++;
		assertEquals(14, shown);
		// Back does not close this dialog, so only its buttons can close it.
		win.onBackPressed();
		assertTrue(win.isShowing());

		// Rate both opens the market page and dismisses the dialog into a new deal, as the
		// following asserts show.
		win.findViewById(R.id.b_Rate1).performClick();
		idle(0);
		assertEquals("market://details?id=obtemex.packgke.solek.okeysl", market(g));
		assertFalse(win.isShowing());
		// a new game on the game's own rack
		assertEquals(15, g.players[0].items.size());
		// assertSame proves that the activity and the singleton hold the same rack cell view after
		// the new deal.
		assertSame(g.board[0], Singletone.getClientInstance().board[0]);
		assertEquals(15, tilesShown(g));
	}

	/** You discard, the kupa is empty when player 1 comes to draw: the draw dialog opens. */
	static Dialog runOutOfTiles(GameActivity g) {
		discard(g, g.players[0].items.get(0));
		// Emptying the kupa before the looper runs means player 1 finds nothing to draw.
		g.kupa.clear();
		// 600 ms is enough for player 1's turn to start and open the draw dialog.
		idle(600);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void refillMovesTheDropPilesIntoTheKupaAndPlayGoesOn() {
		GameActivity g = start();
		Dialog draw = runOutOfTiles(g);
		assertTrue(draw instanceof DialogDraw);
		draw.onBackPressed();
		assertTrue(draw.isShowing());
		click(draw, "RE-FILL");
		// Only your single discard lay on any pile, so the refilled kupa holds exactly one tile
		// and your pile is empty.
		assertEquals(1, g.kupa.size());
		assertEquals(0, g.players[0].dropList.size());
		assertEquals(14, tilesShown(g));
		// player 1 draws the refilled tile and discards
		idle(1600);
		assertEquals(1, g.players[1].dropList.size());
		assertEquals(14, g.players[1].items.size());
	}

	@Test
	public void newGameAndRateUsAfterADrawDealAgain() {
		GameActivity g = start();
		click(runOutOfTiles(g), "NEW GAME");
		assertEquals(15, g.players[0].items.size());
		// A fresh deal leaves 105 − 15 − 3 × 14 = 48 tiles in the kupa, because the indicator sits
		// outside these 105.
		assertEquals(105 - 15 - 3 * 14, g.kupa.size());
		// A long idle that still ends on turn 0 shows that the new deal left no computer turn
		// pending.
		idle(10000);
		assertEquals(0, g.turn);

		// Rate us on the draw dialog deals again too, so the kupa is back at 48.
		click(runOutOfTiles(g), "RATE US !!!");
		assertEquals("market://details?id=obtemex.packgke.solek.okeysl", market(g));
		assertEquals(105 - 15 - 3 * 14, g.kupa.size());
	}

	@Test
	public void theHandsViewerShowsEachPlayersTiles() {
		GameActivity g = start();
		g.findViewById(R.id.btn_hands).performClick();
		// The hands button opens a DialogWinTest. Its board starts with your rack, and each cell
		// holds the same tile view object as in the game.
		DialogWinTest hands = (DialogWinTest) ShadowDialog.getLatestDialog();
		for (GameItem gi : g.players[0].items) assertSame(gi.item, hands.board[cellOf(gi)].getChildAt(0));

		hands.findViewById(R.id.b_show2).performClick();
		// Player 2's button retitles the viewer with the player's name and "-2-".
		assertEquals(g.players[2].name + " -2- win!!!", hands.tvWinner.getText().toString());
		int shown = 0;
		for (RelativeLayout cell : hands.board)
			if (cell.getChildCount() > 0) {
				shown++;
				// Every tile the viewer shows must be one of player 2's tile views.
				assertNotNull(g.players[2].items.stream().filter(gi -> gi.item == cell.getChildAt(0)).findFirst().orElse(null));
			}
		assertTrue(shown > 0);

		// OK closes the viewer and puts your tile views back into the game's own cells.
		hands.findViewById(R.id.b_ok1).performClick();
		idle(0);
		assertFalse(hands.isShowing());
		for (GameItem gi : g.players[0].items) assertSame(gi.item, g.board[cellOf(gi)].getChildAt(0));
	}
}
