/*
 * Tests the settings section and the password screens. They cover setting a code on the keypad,
 * the settings states that follow, changing a code after checking the old one, unlocking, and
 * leaving from the lock. The stored code is read and written directly in the "passwords"
 * preferences under the key "passwards". Keypad buttons are found by id from each character of a
 * key string.
 */
package jp.or.sybelia.lovelivememo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import jp.or.sybelia.lovelivememo.fragment.Settings_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends MemoTest {

	private static String stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("passwords", Context.MODE_PRIVATE)
				.getString("passwards", null);
	}

	private static void store(String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("passwords", Context.MODE_PRIVATE)
				.edit().putString("passwards", password).commit();
	}

	/** Presses keypad keys: digits, 'b' for back, 'o' for OK. */
	private static void press(Activity keypad, String keys) {
		for (char key : keys.toCharArray()) {
			// Digit buttons are looked up by resource name at run time; for example, '7' gives the
			// id named button7.
			int id = key == 'b' ? R.id.buttonback : key == 'o' ? R.id.buttonok
					: keypad.getResources().getIdentifier("button" + key, "id", keypad.getPackageName());
			keypad.findViewById(id).performClick();
		}
	}

	private static String entry(Activity keypad) {
		return ((EditText) keypad.findViewById(R.id.passwordText)).getText().toString();
	}

	private static Preference click(PreferenceFragment fragment, String key) {
		Preference preference = fragment.findPreference(key);
		// Preference.performClick with the screen runs the preference's click handling as a tap
		// would.
		preference.performClick(fragment.getPreferenceScreen());
		return preference;
	}

	private static String started(Activity activity) {
		// Fails with a NullPointerException if no activity was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static PreferenceFragment fragment(Activity activity) {
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void settingsSection() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		section(main, 3);
		Settings_Fragment settings = (Settings_Fragment) main.getFragmentManager().findFragmentById(R.id.container);

		ListPreference size = (ListPreference) settings.findPreference("textsize");
		// The summary follows the list value: the default shows Small, and 24 shows Large.
		assertEquals("Small", size.getSummary());
		size.setValue("24");
		assertEquals("Large", size.getSummary());
		// The widget text size preference starts disabled.
		assertFalse(settings.findPreference("widgettextsize").isEnabled());
		click(settings, "pass_set");
		assertEquals(Password_Set_Activity.class.getName(), started(main));
		click(settings, "contact");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The contact preference starts a chooser that wraps an ACTION_SEND mail intent.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Another section takes the settings screen away.
		section(main, 0);
		assertNull(main.getFragmentManager().findFragmentById(R.id.container));
	}

	@Test
	public void setComesFirstThenChangeAndLock() {
		ActivityController<Password_Set_Activity> screen = Robolectric.buildActivity(Password_Set_Activity.class).setup();
		PreferenceFragment settings = fragment(screen.get());
		assertFalse(settings.findPreference("password_change").isEnabled());
		assertFalse(settings.findPreference("password").isEnabled());
		// Before a code exists only set is enabled, and it opens the keypad.
		click(settings, "password_set");
		assertEquals(PasswordSetActivity.class.getName(), started(settings.getActivity()));

		Activity set = Robolectric.setupActivity(PasswordSetActivity.class);
		// Three digits and OK do not finish the screen, while the four digits below do.
		press(set, "123o");
		assertFalse(set.isFinishing());
		// With 123 kept, 4 makes 1234, the 5 is not added, b removes the 4 and 9 gives 1239. The
		// entry therefore holds at most four digits.
		press(set, "45b9");
		assertEquals("1239", entry(set));
		press(set, "o");
		assertTrue(set.isFinishing());
		assertEquals("1239", stored());

		// Back on the settings screen, it shows the new password's states.
		screen.pause().stop().restart().start().resume();
		idle();
		settings = fragment(screen.get());
		assertFalse(settings.findPreference("password_set").isEnabled());
		assertTrue(settings.findPreference("password").isEnabled());
		click(settings, "password_change");
		Intent change = shadowOf(settings.getActivity()).getNextStartedActivity();
		// A change extra of 1 makes the lock screen check the old code for a change.
		assertEquals(1, change.getIntExtra("change", 0));
		Activity verify = Robolectric.buildActivity(PasswordActivity.class, change).setup().get();
		press(verify, "1239o");
		// The right old code opens the keypad to set a new code and closes the checking screen.
		assertEquals(PasswordSetActivity.class.getName(), started(verify));
		assertTrue(verify.isFinishing());
	}

	@Test
	public void unlockTakesOnlyTheRightCode() {
		store("2468");
		Activity lock = Robolectric.setupActivity(PasswordActivity.class);

		// OK on an empty entry asks for the password.
		press(lock, "o");
		assertEquals("Enter the password", ShadowToast.getTextOfLatestToast());
		press(lock, "1357o");
		// A wrong code clears the entry and leaves the lock open.
		assertEquals("", entry(lock));
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());
		press(lock, "2468o");
		assertTrue(lock.isFinishing());
		// The right code only finishes the lock screen; nothing new is started.
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void backOnTheLockLeavesTheApp() {
		store("2468");
		Activity lock = Robolectric.setupActivity(PasswordActivity.class);

		// Back never returns past the lock: the task moves to the back and the process is killed.
		lock.onBackPressed();

		assertTrue(shadowOf(lock).isTaskMovedToBack());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
