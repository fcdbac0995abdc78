/*
 * Settings screen whose two checkboxes mirror the shared Singletone switches. onCreate sets each
 * box from the singleton. Each click handler copies the box's new state into the singleton and
 * then into the private "MyPrefs" file, so an open game sees the change at once and a later launch
 * can read it back.
 */
package obtemex.packgke.solek.okeysl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Settings screen: sound and auto-arrange switches, kept in Singletone and in "MyPrefs" under the
 * keys MainActivity reads back on launch.
 */
public class OptionsActivity extends Activity {

	/**
	 * Fetched once for each activity instance, and both click handlers write through this same
	 * reference.
	 */
	Singletone s = Singletone.getClientInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		((CheckBox) findViewById(R.id.cb_sound)).setChecked(s.isSoundOn);
		((CheckBox) findViewById(R.id.cb_auto_arrange)).setChecked(s.isAutoArrangeOn);
	}

	public void soundClicked(View v) {
		s.isSoundOn = ((CheckBox) v).isChecked();
		save("SoundOnKey", s.isSoundOn);
	}

	public void autoArrangeClicked(View v) {
		s.isAutoArrangeOn = ((CheckBox) v).isChecked();
		save("AutoArrangeKey", s.isAutoArrangeOn);
	}

	private void save(String key, boolean value) {
		// Both switches share this one private file, which MainActivity and the game read.
		SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		// commit() writes synchronously, so the value is stored before the click handler returns.
		editor.commit();
	}
}
