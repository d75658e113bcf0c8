/*
 * Tests the main screen at start. With two memos stored, it lists them in insertion order under
 * the Memos title, hides the empty-list text and holds a four-item drawer. A drawer tap changes
 * the section, and turning the lock preference on makes the main screen open PasswordActivity
 * first.
 */
package jp.or.sybelia.lovelivememo;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends MemoTest {

	@Test
	public void startShowsMemoListAndFourSections() {
		insert(memos(), "first");
		insert(memos(), "second");

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals("Memos", activity.getSupportActionBar().getTitle());
		ListView rows = (ListView) activity.findViewById(R.id.listview);
		assertEquals(2, rows.getChildCount());
		// Row 1 holds the second insert, so rows are listed in the order they were inserted.
		assertEquals("second", ((TextView) rows.getChildAt(1).findViewById(R.id.note)).getText().toString());
		// textView_list is hidden when the list has rows.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.textView_list).getVisibility());
		ListView drawer = (ListView) activity.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer).getView();
		assertEquals(4, drawer.getCount());
		assertEquals("Settings", drawer.getItemAtPosition(3));
		// Nothing is started when no lock is set.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void drawerTapShowsThatSection() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		section(activity, 2);

		assertEquals("Trash", activity.getSupportActionBar().getTitle());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void lockOpensPasswordFirst() {
		// Turning on the boolean "password" preference makes startup go to the lock screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("password", true).commit();

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
	}
}
