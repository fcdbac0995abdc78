/*
 * Robolectric tests of the main menu, the help pages and the settings screen, driven through their
 * own buttons. Before each test the shared singletons are reset and the default locale is set to
 * US, because the banner and More apps take a different path in an Israeli locale. After each test
 * the JVM's own locale is restored. Helpers open the shared "MyPrefs" file, launch the menu fully
 * set up, and click a view and return the next activity intent it started.
 */
package obtemex.packgke.solek.okeysl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appbrain.AppBrainBanner;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The main menu, help and settings, driven through their own buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final Locale locale = Locale.getDefault();

	@Before
	public void freshProcess() {
		Singletone.instance = null;
		Sounds.instance = null;
		// US keeps the menu on its non-Israel path.
		Locale.setDefault(Locale.US);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	static SharedPreferences prefs() {
		// The same private file the app writes, reached through the test application.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns null when the click started no activity.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void theMenuShowsItsButtons() {
		MainActivity menu = launch();
		String words = "";
		for (int id : new int[] { R.id.btn_one_player, R.id.btn_settings, R.id.btn_help, R.id.btn_rate, R.id.btn_more_apps, R.id.btn_exit })
			words += ((Button) menu.findViewById(id)).getText() + ";";
		// The order of the ids fixes the order of the words.
		assertEquals("One player;Settings;Help;Rate;More apps;Exit;", words);
	}

	@Test
	public void firstLaunchWipesPrefsOnceAndStoresLevel() {
		// SoundOnKey is stored first. The first launch's wipe removes it, stores FirstUpdate and
		// LevelKey 3, and leaves sound on.
		prefs().edit().putBoolean("SoundOnKey", false).commit();
		launch();
		assertFalse(prefs().contains("SoundOnKey"));
		assertTrue(prefs().contains("FirstUpdate"));
		assertEquals(3, prefs().getInt("LevelKey", 0));
		assertEquals(3, Singletone.getClientInstance().gameLevel);
		assertTrue(Singletone.getClientInstance().isSoundOn);
	}

	@Test
	public void laterLaunchReadsStoredSwitchesAndShowsBanner() {
		// With FirstUpdate stored, the launch keeps the file and reads the stored switches and
		// level into the singleton.
		prefs().edit().putBoolean("FirstUpdate", false).putBoolean("SoundOnKey", false)
				.putBoolean("AutoArrangeKey", false).putInt("LevelKey", 5).commit();
		MainActivity menu = launch();
		Singletone s = Singletone.getClientInstance();
		assertFalse(s.isSoundOn);
		assertFalse(s.isAutoArrangeOn);
		assertEquals(5, s.gameLevel);
		FrameLayout frame = menu.findViewById(R.id.frame1);
		// The banner frame holds exactly one view, the AppBrain banner.
		assertEquals(1, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof AppBrainBanner);
	}

	@Test
	public void inIsraelNoBannerAndMoreAppsSearchesTheMarket() {
		// In a Hebrew-Israel locale no banner is added, and More apps starts a market search
		// intent.
		Locale.setDefault(new Locale("iw", "IL"));
		MainActivity menu = launch();
		assertEquals(0, ((FrameLayout) menu.findViewById(R.id.frame1)).getChildCount());
		Intent i = click(menu, R.id.btn_more_apps);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getData().toString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void moreAppsOutsideIsraelShowsTheOfferWall() {
		MainActivity menu = launch();
		// Outside that locale More apps starts no activity and logs its offer-wall message under
		// the AppBrain tag.
		assertNull(click(menu, R.id.btn_more_apps));
		assertEquals("offer wall (stand-in, no ad)", ShadowLog.getLogsForTag("AppBrain").get(0).msg);
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MainActivity menu = launch();
		assertEquals(GameActivity.class.getName(), click(menu, R.id.btn_one_player).getComponent().getClassName());
		assertEquals(OptionsActivity.class.getName(), click(menu, R.id.btn_settings).getComponent().getClassName());
		assertEquals(HelpActiviy.class.getName(), click(menu, R.id.btn_help).getComponent().getClassName());
	}

	@Test
	public void rateOpensTheMarketPageAndCancelOpensNothing() {
		MainActivity menu = launch();
		menu.findViewById(R.id.btn_rate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The main looper must run before checking, because the dialog's click handlers are posted
		// to it.
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());

		menu.findViewById(R.id.btn_rate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=obtemex.packgke.solek.okeysl",
				shadowOf(menu).getNextStartedActivity().getData().toString());
	}

	@Test
	public void exitAndBackFinishTheMenu() {
		MainActivity menu = launch();
		menu.findViewById(R.id.btn_exit).performClick();
		// The Exit button finishes the menu at once.
		assertTrue(menu.isFinishing());

		MainActivity again = launch();
		again.onBackPressed();
		assertTrue(again.isFinishing());
		// Back also finishes the menu, and the first AppBrain log of this test is the interstitial
		// message.
		assertEquals("interstitial (stand-in, no ad)", ShadowLog.getLogsForTag("AppBrain").get(0).msg);
	}

	@Test
	public void helpPagesWrapBothWaysAndExit() {
		HelpActiviy help = Robolectric.buildActivity(HelpActiviy.class).setup().get();
		LinearLayout page = help.findViewById(R.id.ln_v);
		// Help opens on page 1. Prev wraps page 1 to page 5, and two Nexts from page 5 go to 1 and
		// then to 2.
		assertEquals(R.drawable.help1, shadowOf(page.getBackground()).getCreatedFromResId());
		help.findViewById(R.id.btn_prev).performClick();
		assertEquals(R.drawable.help5, shadowOf(page.getBackground()).getCreatedFromResId());
		help.findViewById(R.id.btn_next).performClick();
		help.findViewById(R.id.btn_next).performClick();
		assertEquals(R.drawable.help2, shadowOf(page.getBackground()).getCreatedFromResId());
		help.findViewById(R.id.btn_exit).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void settingsSwitchesReachTheGameAndTheNextLaunch() {
		MainActivity menu = launch();
		Intent toSettings = click(menu, R.id.btn_settings);
		// The options screen is built from the intent the menu started, just as Android would
		// build it.
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, toSettings).setup().get();
		CheckBox sound = options.findViewById(R.id.cb_sound);
		CheckBox arrange = options.findViewById(R.id.cb_auto_arrange);
		// Both boxes start checked, because the first launch left both switches on.
		assertTrue(sound.isChecked());
		assertTrue(arrange.isChecked());
		sound.performClick();
		arrange.performClick();

		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals(R.drawable.btn_snd_off, shadowOf(game.findViewById(R.id.btn_snd).getBackground()).getCreatedFromResId());
		// dealt, not arranged: no groups, the 15 tiles from cell 23 backwards in the order dealt
		assertTrue(game.players[0].groups.isEmpty());
		for (int i = 0; i < 15; i++)
			assertEquals(game.board[23 - i].getChildAt(0), game.players[0].items.get(i).item);

		// Clearing the singleton makes the next launch rebuild the switches from "MyPrefs" only,
		// which proves the values were stored.
		Singletone.instance = null;
		launch();
		assertFalse(Singletone.getClientInstance().isSoundOn);
		assertFalse(Singletone.getClientInstance().isAutoArrangeOn);
	}
}
