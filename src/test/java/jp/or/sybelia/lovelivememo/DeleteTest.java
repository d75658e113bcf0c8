/*
 * Tests moving memos to the trash and back, and deleting them for good, through the real menus.
 * Rows are inserted straight into the databases and the screens are opened as a user would. Rows
 * are checked by their boxes, and results are read back from both databases and the latest toast.
 * The id assertions show that rows keep their _id when they move between databases.
 */
package jp.or.sybelia.lovelivememo;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeleteTest extends MemoTest {

	private static void memos(String... notes) {
		for (String note : notes) {
			// In a fresh database these rows get ids 1, 2, ... in argument order, which the id
			// assertions rely on.
			insert(memos(), note);
		}
	}

	private static DeleteActivity openDelete() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The menu item starts DeleteActivity. Robolectric launches nothing itself, so the started
		// Intent is replayed to build the screen.
		shadowOf(main).clickMenuItem(R.id.action_delete);
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(DeleteActivity.class, next).setup().get();
	}

	/** Section 3 of a new MainActivity, with the trash holding the given rows under ids 1, 2, ... */
	private static MainActivity openTrash(String... notes) {
		for (String note : notes) {
			insert(trash(), note);
		}
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Index 2 is the trash section, the one MainActivityTest expects to be titled Trash.
		section(main, 2);
		return main;
	}

	private static ListView rows(android.app.Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	@Test
	public void checkedMemosMoveToTheTrash() {
		memos("one", "two", "three");
		DeleteActivity delete = openDelete();
		// Rows 0 and 2 are "one" and "three", leaving "two" unchecked.
		check(rows(delete), 0);
		check(rows(delete), 2);

		shadowOf(delete).clickMenuItem(R.id.action_delete);

		assertEquals(Collections.singletonList("two"), notes(memos()));
		assertEquals(Arrays.asList("one", "three"), notes(trash()));
		// Ids 1 and 3 show that the moved rows kept the _id they had among the memos.
		assertEquals(Arrays.asList("1", "3"), ids(trash()));
		assertEquals("2 deleted", ShadowToast.getTextOfLatestToast());
		// Runs pending main-looper work before the shown rows are counted.
		idle();
		// One child is left: only "two" is still listed.
		assertEquals(1, rows(delete).getChildCount());
	}

	@Test
	public void deleteAllMovesEveryMemoAndCloses() {
		memos("one", "two");
		DeleteActivity delete = openDelete();

		shadowOf(delete).clickMenuItem(R.id.action_alldelete);

		assertEquals(Collections.emptyList(), notes(memos()));
		assertEquals(Arrays.asList("one", "two"), notes(trash()));
		assertEquals("All deleted", ShadowToast.getTextOfLatestToast());
		// Deleting all memos also closes the delete screen.
		assertTrue(delete.isFinishing());
	}

	@Test
	public void nothingCheckedChangesNothing() {
		memos("one");
		DeleteActivity delete = openDelete();
		// With nothing checked, delete on both screens and restore on the trash must each do
		// nothing: no row moves, no toast appears and the delete screen stays open.
		shadowOf(delete).clickMenuItem(R.id.action_delete);
		MainActivity main = openTrash("old");
		shadowOf(main).clickMenuItem(R.id.action_delete);
		shadowOf(main).clickMenuItem(R.id.action_return);

		assertEquals(Collections.singletonList("one"), notes(memos()));
		assertEquals(Collections.singletonList("old"), notes(trash()));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(delete.isFinishing());
	}

	@Test
	public void trashDeletesCheckedRowsForGood() {
		MainActivity main = openTrash("one", "two");
		// The trash section adds a restore item to the toolbar's menu.
		Toolbar bar = (Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertNotNull(bar.getMenu().findItem(R.id.action_return));
		check(rows(main), 1);

		shadowOf(main).clickMenuItem(R.id.action_delete);
		idle();

		assertEquals(Collections.singletonList("one"), notes(trash()));
		assertEquals(Collections.emptyList(), notes(memos()));
		assertEquals("1 deleted", ShadowToast.getTextOfLatestToast());
		// One row is left listed in the trash after the refresh.
		assertEquals(1, rows(main).getChildCount());
	}

	@Test
	public void trashDeleteAllEmptiesIt() {
		MainActivity main = openTrash("one", "two");

		shadowOf(main).clickMenuItem(R.id.action_alldelete);

		assertEquals(Collections.emptyList(), notes(trash()));
		assertEquals("All deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restoreReturnsCheckedRowsUnderTheirIds() {
		MainActivity main = openTrash("one", "two", "three");
		check(rows(main), 1);

		shadowOf(main).clickMenuItem(R.id.action_return);
		idle();

		// Checked row 1, "two", comes back to the memos under its old id 2.
		assertEquals(Collections.singletonList("2"), ids(memos()));
		assertEquals(Arrays.asList("one", "three"), notes(trash()));
		assertEquals("1 restored", ShadowToast.getTextOfLatestToast());
		// Two rows, "one" and "three", stay listed in the trash.
		assertEquals(2, rows(main).getChildCount());
	}

	@Test
	public void restoreAllReturnsEveryRow() {
		MainActivity main = openTrash("one", "two");

		shadowOf(main).clickMenuItem(R.id.action_allreturn);

		assertEquals(Arrays.asList("one", "two"), notes(memos()));
		assertEquals(Collections.emptyList(), notes(trash()));
		assertEquals("All restored", ShadowToast.getTextOfLatestToast());
	}
}
