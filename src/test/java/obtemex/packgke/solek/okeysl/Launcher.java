package obtemex.packgke.solek.okeysl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, at its launcher activity, under Robolectric (the Android host
 * here), and prints what the menu shows: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		// setup() runs create, start and resume, as a launch does.
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("MainActivity menu:");
		print(menu.getWindow().getDecorView());
	}

	/**
	 * Prints each Button's label in tree order; other views are walked but not printed.
	 */
	private static void print(View v) {
		if (v instanceof Button) System.out.println("  [" + ((Button) v).getText() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
