/*
 * Robolectric tests of the game screen, played through its rack cells, kupa, drop piles and
 * buttons. Each test starts a new GameActivity and drives it with Play's touch and click helpers.
 * It advances simulated time with idle so the computer players' posted turns and the slide
 * animation run. The asserts compare the model lists (hands, kupa, drop piles, groups) with the
 * views in the 24 rack cells, where a tile's cell is read from its view tag. The rule and the
 * @Before reset keep one random deal, or one test's shared objects, from deciding another run's
 * result.
 */
package obtemex.packgke.solek.okeysl;

import static obtemex.packgke.solek.okeysl.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game screen's jobs, played through its rack cells, kupa, drop piles and buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The rack has 24 cells and 15 tiles. Four melds fill cells 0 to 16: r1-r3, e5-e7, a set of
	 * 9s, and the run k10-k13-k1, which wraps 13 to 1. That is 14 tiles, and y7 alone in cell 23
	 * is the tile thrown onto the kupa to finish.
	 */
	static final String WINNING = "r1 r2 r3 . e5 e6 e7 . k9 y9 r9 . k10 k11 k12 k13 k1 . . . . . . y7";

	@Rule
	public AgainIfAComputerWon newDealIfAComputerWon = new AgainIfAComputerWon();

	@Before
	public void freshProcess() {
		Singletone.instance = null;
		Sounds.instance = null;
	}

	/**
	 * Child 0 of a cell is the tile, and child 1 is the glow overlay. This returns the resource id
	 * the glow was built from, and it throws when the cell has no overlay.
	 */
	static int glowOn(RelativeLayout cell) {
		return shadowOf(cell.getChildAt(1).getBackground()).getCreatedFromResId();
	}

	@Test
	public void newGameDealsTheTiles() {
		GameActivity g = start();
		// 106 = kupa + all hands + all drop piles + 1 for the indicator, counted by tilesInPlay.
		assertEquals(106, tilesInPlay(g));
		assertEquals(15, g.players[0].items.size());
		for (int p = 1; p < 4; p++) assertEquals(14, g.players[p].items.size());
		// The kupa counter shows the list's size as plain text.
		assertEquals("" + g.kupa.size(), g.tvKupa.getText().toString());
		assertEquals(15, tilesShown(g));
		for (GameItem gi : g.players[0].items) assertSame(gi.item, g.board[cellOf(gi)].getChildAt(0));
		// auto-arrange lays each group in cells side by side
		for (GameItemsGroup group : g.players[0].groups)
			for (int j = 1; j < group.list.size(); j++)
				assertEquals(cellOf(group.list.get(j - 1)) + 1, cellOf(group.list.get(j)));

		// Indicator values run from 1 to 13. The false joker is the next value with 13 wrapping to
		// 1, so an indicator of 5 gives 6 and an indicator of 13 gives 13 % 13 + 1 = 1.
		assertTrue(g.indicatorValue >= 1 && g.indicatorValue <= 13);
		int falseJoker = g.indicatorValue % 13 + 1, falseJokers = 0;
		ArrayList<GameItem> all = new ArrayList<GameItem>(g.kupa);
		for (Player p : g.players) all.addAll(p.items);
		for (GameItem gi : all)
			if (gi.value == falseJoker && gi.itemColor == g.indicatorColor) {
				assertEquals(R.drawable.zz_joker_false, gi.resID);
				falseJokers++;
			}
		// Exactly two tiles of that value and colour exist among the kupa and the hands, and each
		// is drawn with zz_joker_false.
		assertEquals(2, falseJokers);
		assertNotNull(g.ivLastItem.getBackground());

		// Seat index 1 shows player 1's name in upper case and the picture resolved from "player"
		// plus that name.
		String shown = ((TextView) g.findViewById(R.id.tv_playerIndex1)).getText().toString();
		assertEquals(g.players[1].name.toUpperCase(), shown);
		int picture = g.getResources().getIdentifier("player" + g.players[1].name, "drawable", g.getPackageName());
		assertEquals(picture, shadowOf(g.findViewById(R.id.iv_playerIndex1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void discardLetsTheComputersPlayAndTheTurnComesBack() {
		GameActivity g = start();
		int kupaBefore = g.kupa.size();
		// with no tile selected, pressing your pile passes no turn
		g.findViewById(R.id.ln_drop_playerindex0).performClick();
		// 10000 ms is long enough for any posted turns, so an unchanged kupa and turn 0 show that
		// none were posted.
		idle(10000);
		assertEquals(kupaBefore, g.kupa.size());
		assertEquals(0, g.turn);
		GameItem gi = discard(g, g.players[0].items.get(0));
		// A discard saves the game state to "MyPrefs" straight away.
		assertTrue(g.getSharedPreferences("MyPrefs", 0).contains("GameStateKey_kupa_values"));
		assertSame(gi, g.players[0].dropList.get(0));
		assertSame(gi.item, ((RelativeLayout) g.findViewById(R.id.ln_drop_playerindex0)).getChildAt(0));
		// The turn passes to player 1 once the tile lies on your pile.
		assertEquals(1, g.turn);

		idle(10000);
		assertEquals(0, g.turn);
		assertEquals(14, g.players[0].items.size());
		int discards = 0;
		for (int p = 1; p < 4; p++) assertEquals(14, g.players[p].items.size());
		for (Player p : g.players) discards += p.dropList.size();
		// each computer player drew once, from the kupa or the pile before it, and discarded once
		assertEquals(discards - 1, kupaBefore - g.kupa.size());
		assertEquals("" + g.kupa.size(), g.tvKupa.getText().toString());
		assertEquals(106, tilesInPlay(g));
		// With the turn back at you, the take-from-kupa glow hangs on the kupa layout.
		assertSame(g.ln_Kupa, g.ivGlowTakeFromKupa.getParent());
	}

	@Test
	public void drawFromTheKupaAndFromPlayer3sPile() {
		GameActivity g = start();
		discardAndLetThemPlay(g, g.players[0].items.get(0));
		// The kupa's first tile is drawn into the first empty cell.
		GameItem drawn = drawFromKupa(g);
		assertEquals(15, g.players[0].items.size());
		assertTrue(g.players[0].items.contains(drawn));
		assertSame(drawn.item, g.board[cellOf(drawn)].getChildAt(0));
		// The glow is detached once you have drawn.
		assertNull(g.ivGlowTakeFromKupa.getParent());

		discardAndLetThemPlay(g, drawn);
		ArrayList<GameItem> pile = g.players[3].dropList;
		GameItem top = pile.get(pile.size() - 1);
		// Touching player 3's pile and then an empty cell takes that pile's top tile, and player 3
		// is the player who discards just before you.
		touch(g.findViewById(R.id.ln_drop_playerindex3));
		int cell = emptyCell(g);
		touch(g.board[cell]);
		assertTrue(g.players[0].items.contains(top));
		assertFalse(pile.contains(top));
		assertSame(top.item, g.board[cell].getChildAt(0));
	}

	@Test
	public void moveATileAndSeeItSlide() {
		GameActivity g = start();
		GameItem gi = g.players[0].items.get(0);
		int from = cellOf(gi), to = emptyCell(g);
		// before any move the slide view has nothing to draw
		g.ourDrawView.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		// The first touch on a filled cell selects its tile.
		touch(g.board[from]);
		// player 3's empty pile takes no tile of yours
		touch(g.findViewById(R.id.ln_drop_playerindex3));
		assertEquals(from, cellOf(gi));
		assertEquals(15, tilesShown(g));
		// A touch on an empty cell moves the selected tile there, and both the cell views and the
		// tile's tag follow.
		touch(g.board[to]);
		assertEquals(0, g.board[from].getChildCount());
		assertSame(gi.item, g.board[to].getChildAt(0));
		assertEquals(to, cellOf(gi));

		// the tile slides over the screen, then shows in its cell
		assertEquals(View.VISIBLE, g.ourDrawView.getVisibility());
		assertEquals(gi.resID, g.ourDrawView.resID);
		// While the slide runs, the tile's own view is hidden and ourDrawView paints its image
		// instead.
		assertEquals(View.INVISIBLE, gi.item.getVisibility());
		g.ourDrawView.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		// 500 ms lets the slide finish, which hides the overlay and shows the tile again.
		idle(500);
		assertEquals(View.INVISIBLE, g.ourDrawView.getVisibility());
		assertEquals(View.VISIBLE, gi.item.getVisibility());
	}

	@Test
	public void finishWithAGoodHandOpensTheWinDialog() {
		GameActivity g = start();
		rack(g, WINNING);
		// Selecting y7 in cell 23 and then touching the kupa finishes the hand.
		touch(g.board[23]);
		touch(g.ln_Kupa);
		assertTrue(g.isWin);
		DialogWin dialog = (DialogWin) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("YOU WIN!!!", dialog.tvWinner.getText().toString());
		for (GameItem gi : g.players[0].items)
			assertSame(gi.item, Singletone.getClientInstance().board[cellOf(gi)].getChildAt(0));
		// OK deals a new game, which restores 15 tiles on the rack.
		dialog.findViewById(R.id.b_ok1).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(15, g.players[0].items.size());
		assertEquals(15, tilesShown(g));
	}

	@Test
	public void finishWithABadHandGlowsBadAndTheTileComesBack() {
		GameActivity g = start();
		// Turning r3 into r4 breaks the first meld (r1 r2 r4), and the other melds stay valid.
		rack(g, WINNING.replace("r3", "r4"));
		GameItem extra = null;
		for (GameItem gi : g.players[0].items) if (cellOf(gi) == 23) extra = gi;
		touch(g.board[23]);
		touch(g.ln_Kupa);
		assertFalse(g.isWin);
		assertEquals(R.drawable.glow_bad, glowOn(g.board[0]));
		assertEquals(R.drawable.glow_good, glowOn(g.board[4]));
		// 500 ms later the thrown tile has returned to cell 23 and you still hold 15 tiles.
		idle(500);
		assertEquals(15, g.players[0].items.size());
		assertSame(extra.item, g.board[23].getChildAt(0));
	}

	@Test
	public void checkGlowsEachMeld() {
		GameActivity g = start();
		// After the round you hold 14 tiles, the same as the 14 faces given below, so rack
		// repaints every tile.
		discardAndLetThemPlay(g, g.players[0].items.get(0));
		rack(g, "r1 r2 r3 . e5 e6 e7 . k9 y9 k9 . k10 k11 k12 k13 k1");
		g.findViewById(R.id.btn_check).performClick();
		assertEquals(R.drawable.glow_good, glowOn(g.board[0]));
		assertEquals(R.drawable.glow_good, glowOn(g.board[6]));
		// k9 y9 k9 repeats black, so that set glows bad from its first cell, 8.
		assertEquals(R.drawable.glow_bad, glowOn(g.board[8]));
		// The wrapped run k10 to k1 glows good.
		assertEquals(R.drawable.glow_good, glowOn(g.board[16]));
	}

	@Test
	public void sortRegroupsTheRackAndDropsTheSelection() {
		GameActivity g = start();
		// The tiles are scattered across the rack, and touching cell 1 leaves r1 selected.
		rack(g, ". r1 . e5 r2 . . e6 . r3 e7 k9 y9 r9 k10 k11 k12 k13 k1 . . . . y7");
		touch(g.board[1]);
		// Sort regroups the rack, so each group's tiles sit in adjacent cells, and the selection
		// is cleared.
		g.findViewById(R.id.btn_sort).performClick();
		for (GameItemsGroup group : g.players[0].groups)
			for (int j = 1; j < group.list.size(); j++)
				assertEquals(cellOf(group.list.get(j - 1)) + 1, cellOf(group.list.get(j)));
		// a touch on an empty cell now moves nothing
		touch(g.board[emptyCell(g)]);
		assertEquals(15, tilesShown(g));
	}

	@Test
	public void undoInTheFirstRoundGoesBackToTheSavedGame() {
		GameActivity g = start();
		String[] before = hand(g);
		discardAndLetThemPlay(g, g.players[0].items.get(0));
		// Undo in the first round restores the game saved at the deal, so the hand, the piles and
		// the pile views all return.
		g.findViewById(R.id.btn_undo).performClick();
		assertEquals(Arrays.toString(before), Arrays.toString(hand(g)));
		assertEquals(106, tilesInPlay(g));
		for (Player p : g.players) assertEquals(0, p.dropList.size());
		assertEquals(0, ((RelativeLayout) g.findViewById(R.id.ln_drop_playerindex1)).getChildCount());
		assertEquals(15, tilesShown(g));

		// Undo while the computer players move: they stop, and the turn is yours again
		discard(g, g.players[0].items.get(0));
		// At 800 ms the computer players are mid-round. Undo must drop their pending turns, and
		// the long idle that follows shows that none run.
		idle(800);
		g.findViewById(R.id.btn_undo).performClick();
		idle(10000);
		assertEquals(Arrays.toString(before), Arrays.toString(hand(g)));
		assertEquals(0, g.turn);
		for (int p = 1; p < 4; p++) assertEquals(14, g.players[p].items.size());
		assertEquals(106, tilesInPlay(g));
	}

	/** Your rack cell by cell: value and colour, "" for an empty cell. */
	static String[] hand(GameActivity g) {
		// One string for each of the 24 rack cells. Empty cells stay "", so the array compares
		// rack layouts cell by cell.
		String[] cells = new String[24];
		Arrays.fill(cells, "");
		// Each entry is the value followed by the colour enum's name, so equal arrays mean the
		// same faces in the same cells.
		for (GameItem gi : g.players[0].items) cells[cellOf(gi)] = gi.value + "" + gi.itemColor;
		return cells;
	}

	@Test
	public void newGameWhileTheComputersMoveLeavesNothingPending() {
		GameActivity g = start();
		discard(g, g.players[0].items.get(0));
		// New game during the computers' turns must cancel their posted moves, or they would play
		// on the fresh deal.
		idle(700);
		g.findViewById(R.id.btn_new).performClick();
		idle(10000);
		assertEquals(0, g.turn);
		assertEquals(15, g.players[0].items.size());
		assertEquals(15, tilesShown(g));
		assertEquals(106, tilesInPlay(g));
	}

	@Test
	public void soundButtonTogglesAndIsStored() {
		GameActivity g = start();
		View button = g.findViewById(R.id.btn_snd);
		button.performClick();
		// One click turns sound off, swaps the button image and stores false under SoundOnKey.
		assertFalse(Singletone.getClientInstance().isSoundOn);
		assertEquals(R.drawable.btn_snd_off, shadowOf(button.getBackground()).getCreatedFromResId());
		// The default of true makes this a real check that false was stored.
		assertFalse(g.getSharedPreferences("MyPrefs", 0).getBoolean("SoundOnKey", true));
		button.performClick();
		assertTrue(Singletone.getClientInstance().isSoundOn);
		assertEquals(R.drawable.btn_snd_on, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void soundsPlayOnTouchOnlyWhileSoundIsOn() {
		// The shadow MediaPlayer needs media info for any source before it can prepare. This gives
		// every source a 100 ms length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		GameActivity g = start();
		MediaPlayer touchSound = Sounds.getInstance().mPlayerTouch;
		// With sound off, a touch leaves the touch player prepared but not started.
		g.findViewById(R.id.btn_snd).performClick();
		touch(g.board[cellOf(g.players[0].items.get(0))]);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(touchSound).getState());
		g.findViewById(R.id.btn_snd).performClick();
		touch(g.board[cellOf(g.players[0].items.get(1))]);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(touchSound).getState());
		// With a tile selected, touching an empty cell moves it, and the move sound starts.
		touch(g.board[emptyCell(g)]);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Sounds.getInstance().mPlayerMove1).getState());
	}

	@Test
	public void helpButtonOpensHelp() {
		GameActivity g = start();
		g.findViewById(R.id.btn_help).performClick();
		assertEquals(HelpActiviy.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitAsksAndYesSavesTheGameForTheNextStart() {
		GameActivity g = start();
		g.onBackPressed();
		// The negative answer keeps the game open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(g.isFinishing());

		String[] rack = hand(g);
		g.findViewById(R.id.btn_exit).performClick();
		// Yes finishes the activity after saving. The next start loads that game (isLoad), so the
		// rack and the kupa size match.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(g.isFinishing());
		GameActivity again = start();
		assertTrue(again.isLoad);
		assertEquals(Arrays.toString(rack), Arrays.toString(hand(again)));
		assertEquals(g.kupa.size(), again.kupa.size());
	}

	@Test
	public void clearEmptiesTheRackAndFillLaysItBack() {
		GameActivity g = start();
		for (int i = 0; i < 2; i++) {
			// Fill then clear, twice over, shows that both buttons can be pressed again and again.
			g.findViewById(R.id.btn_fill).performClick();
			for (GameItem gi : g.players[0].items) assertSame(gi.item, g.board[cellOf(gi)].getChildAt(0));
			assertEquals(15, tilesShown(g));
			g.findViewById(R.id.btn_clear).performClick();
			assertEquals(0, tilesShown(g));
		}
	}
}
