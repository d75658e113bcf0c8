/*
 * Tests the memo editor. The cases are saving a new memo from the main screen's button, refusing
 * blank text, loading a tapped row by its id and updating it in place, sharing through a chooser,
 * exporting to a text file, opening from another app's shared text, and applying the text-size
 * setting. Each editor is built from the Intent the previous screen started, or from a hand-made
 * one.
 */
package jp.or.sybelia.lovelivememo;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import jp.or.sybelia.lovelivememo.info.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveActivityTest extends MemoTest {

	private static SaveActivity open(Intent intent) {
		return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
	}

	private static void type(SaveActivity save, String text) {
		((EditText) save.findViewById(R.id.editText)).setText(text);
	}

	private static void pressSave(SaveActivity save) {
		save.findViewById(R.id.mFloatingActionButton).performClick();
	}

	@Test
	public void newMemoIsSavedAndListed() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.mFloatingActionButton).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
		// Main is paused while the editor is open and resumed after it, as on a device. The new
		// row shows in the list only after that resume and an idle.
		controller.pause();

		SaveActivity save = open(next);
		type(save, "it's a memo");
		pressSave(save);

		assertTrue(save.isFinishing());
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("it's a memo"), notes(memos()));
		Cursor row = memos().rawQuery("select time, day from memo", null);
		row.moveToNext();
		// Time and day are compared with Info after the save, so the row must hold what Info.set
		// wrote for it.
		assertEquals(Info.time_Text, row.getString(0));
		assertEquals(Info.day_Text, row.getString(1));
		// The day also goes into exported file names, so it may hold no slash.
		assertFalse(Info.day_Text.contains("/"));

		controller.resume();
		idle();
		ListView rows = (ListView) main.findViewById(R.id.listview);
		assertEquals("it's a memo", ((TextView) rows.getChildAt(0).findViewById(R.id.note)).getText().toString());
	}

	@Test
	public void blankTextIsNotSavedSharedOrExported() {
		SaveActivity save = open(new Intent());
		// Text made only of spaces and newlines counts as blank.
		type(save, "  \n ");
		pressSave(save);
		shadowOf(save).clickMenuItem(R.id.action_share);
		shadowOf(save).clickMenuItem(R.id.action_txtSave);

		// Save, share and export all refuse blank text: nothing is stored, started or toasted, and
		// the editor stays open.
		assertFalse(save.isFinishing());
		assertEquals(Collections.emptyList(), notes(memos()));
		assertNull(shadowOf(save).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void tappedRowIsLoadedAndUpdated() {
		insert(memos(), "one");
		insert(memos(), "two");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap((ListView) main.findViewById(R.id.listview), 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		// The Intent carries id 2 for row 1, the second memo's _id.
		assertEquals(2, next.getIntExtra("id", 0));

		SaveActivity save = open(next);
		assertEquals("two", ((EditText) save.findViewById(R.id.editText)).getText().toString());
		type(save, "two, edited");
		pressSave(save);

		// The memo is updated in place: there are still two rows, and the second holds the new
		// text.
		assertEquals(Arrays.asList("one", "two, edited"), notes(memos()));
	}

	@Test
	public void shareSendsTheTextThroughAChooser() {
		SaveActivity save = open(new Intent());
		type(save, "shared");
		shadowOf(save).clickMenuItem(R.id.action_share);

		Intent chooser = shadowOf(save).getNextStartedActivity();
		// Share wraps an ACTION_SEND intent in a chooser, and the text travels in EXTRA_TEXT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("shared", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exportWritesDayAndTimeTxt() throws Exception {
		SaveActivity save = open(new Intent());
		type(save, "exported ラブライブ");
		shadowOf(save).clickMenuItem(R.id.action_txtSave);

		// The export is named day(time).txt inside LoveLive_File; for a time of 10.30 the name
		// ends in (10.30).txt.
		File file = new File("/sdcard/LoveLive_File/" + Info.day_Text + "(" + Info.time_Text + ").txt");
		try {
			assertEquals("exported ラブライブ", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		} finally {
			// Deleted even when an assertion fails, so later tests find no leftover file.
			file.delete();
		}
	}

	@Test
	public void sentTextOpensTheEditor() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "from another app");
		// The manifest must list SaveActivity first for plain-text ACTION_SEND.
		assertEquals(SaveActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(send, 0).get(0).activityInfo.name);

		SaveActivity save = open(send);

		assertEquals("from another app", ((EditText) save.findViewById(R.id.editText)).getText().toString());
	}

	@Test
	public void editorTakesTheTextSizeSetting() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("textsize", "24").commit();

		SaveActivity save = open(new Intent());

		// The stored textsize string 24 becomes the editor's text size.
		assertEquals(24f, ((EditText) save.findViewById(R.id.editText)).getTextSize(), 0.01f);
	}
}
