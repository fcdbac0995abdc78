package obtemex.packgke.solek.okeysl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;

/** Test helper: plays GameActivity through its own views, as a user does. */
class Play {

	/**
	 * Set by start() so the retry rule can check the game a failed test left.
	 */
	static GameActivity last;

	static GameActivity start() {
		last = Robolectric.buildActivity(GameActivity.class).setup().get();
		return last;
	}

	/**
	 * The deal is random, so now and then a computer player wins before a test's play is done.
	 * Such a test runs again on a new deal, up to five times; any other failure stands.
	 */
	static class AgainIfAComputerWon implements TestRule {
		public Statement apply(final Statement test, Description description) {
			return new Statement() {
				public void evaluate() throws Throwable {
					for (int run = 1; ; run++) {
						// Cleared so a failure before start() is never taken as a computer win.
						last = null;
						try {
							test.evaluate();
							return;
						} catch (Throwable t) {
							// Only a failure on a game a computer player has won is retried, at
							// most five runs in all.
							if (run == 5 || last == null || !aComputerWon(last)) throw t;
							// Drops the old game's posted moves so they cannot run during the next
							// attempt.
							last.handler.removeCallbacksAndMessages(null);
							// Without this the next start() would load the old game instead of
							// dealing anew.
							last.getSharedPreferences("MyPrefs", 0).edit().clear().commit();
						}
					}
				}
			};
		}
	}

	static boolean aComputerWon(GameActivity g) {
		for (int p = 1; p < 4; p++)
			if (g.checkIfComputerWin(p)) return true;
		return false;
	}

	static void touch(View v) {
		// A lone ACTION_DOWN at (1, 1); no UP or MOVE follows.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		v.dispatchTouchEvent(down);
		down.recycle();
	}

	static void idle(int millis) {
		// Advances the looper's fake clock, running every task due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int cellOf(GameItem gi) {
		// A tile's cell is the tile view's tag, kept as a decimal string.
		return Integer.parseInt("" + gi.item.getTag());
	}

	static int emptyCell(GameActivity g) {
		for (int i = 0; i < 24; i++)
			if (g.board[i].getChildCount() == 0) return i;
		// -1 when all 24 cells are full; indexing the board with it throws.
		return -1;
	}

	static int tilesShown(GameActivity g) {
		int n = 0;
		for (int i = 0; i < 24; i++)
			if (g.board[i].getChildCount() > 0) n++;
		return n;
	}

	/** Tiles in play: kupa, hands, drop piles and the indicator. */
	static int tilesInPlay(GameActivity g) {
		// The +1 is the indicator, held apart from the kupa.
		int n = g.kupa.size() + 1;
		for (Player p : g.players) n += p.items.size() + p.dropList.size();
		return n;
	}

	/** Selects a rack tile and presses your drop pile. */
	static GameItem discard(GameActivity g, GameItem gi) {
		touch(g.board[cellOf(gi)]);
		g.findViewById(R.id.ln_drop_playerindex0).performClick();
		return gi;
	}

	/** Discards, then lets the computer players play. */
	static GameItem discardAndLetThemPlay(GameActivity g, GameItem gi) {
		discard(g, gi);
		idle(10000);
		return gi;
	}

	/** Draws the kupa's first tile into the first empty rack cell. */
	static GameItem drawFromKupa(GameActivity g) {
		GameItem gi = g.kupa.get(0);
		touch(g.ln_Kupa);
		touch(g.board[emptyCell(g)]);
		return gi;
	}

	static void set(GameItem gi, String tile) {
		char c = tile.charAt(0);
		gi.itemColor = c == 'k' ? GameItem.ItemColor.black : c == 'r' ? GameItem.ItemColor.red
				: c == 'e' ? GameItem.ItemColor.blue : c == 'y' ? GameItem.ItemColor.yellow : GameItem.ItemColor.joker_regular;
		// A joker gets value 100; any letter other than k, r, e or y takes the joker colour.
		gi.value = c == 'j' ? 100 : Integer.parseInt(tile.substring(1));
	}

	/**
	 * Gives your tiles the faces and cells of a rack written cell by cell, "." for an empty cell:
	 * "r1 r2 r3 . ..." (k black, r red, e blue, y yellow, j joker), then lays them out again.
	 */
	static void rack(GameActivity g, String cells) {
		String[] t = cells.trim().split("\\s+");
		int k = 0;
		for (int i = 0; i < t.length; i++) {
			if (t[i].equals(".")) continue;
			// More tiles written than you hold throws; with fewer, the rest keep their old tags.
			GameItem gi = g.players[0].items.get(k++);
			set(gi, t[i]);
			gi.item.setTag("" + i);
		}
		// Re-lays every tile in the cell its tag now names.
		g.refreshItemsOnBoard();
	}
}
