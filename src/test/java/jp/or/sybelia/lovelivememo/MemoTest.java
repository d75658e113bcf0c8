/*
 * Gives every test class its runner and its shared helpers. These read and write the two memo
 * databases directly, drive the drawer and list rows the way a user would, and run the main
 * looper. Before each test, external storage is set to mounted. After each test, both helper
 * singletons are closed and cleared by reflection, so getAdapter builds new ones.
 */
package jp.or.sybelia.lovelivememo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.or.sybelia.lovelivememo.db.DBAdapter;
import jp.or.sybelia.lovelivememo.db.DBAdapter_Trash;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: each starts with empty databases (the helpers are process-wide singletons)
 * and storage mounted, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MemoTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The next test's helpers open that test's own, empty, databases. */
	@After
	public void closeDatabases() throws Exception {
		reset(DBAdapter.class);
		reset(DBAdapter_Trash.class);
	}

	private static void reset(Class<?> helper) throws Exception {
		// Reads the private static field that getAdapter fills. The name "adapter" must match that
		// field in both helper classes.
		Field field = helper.getDeclaredField("adapter");
		field.setAccessible(true);
		SQLiteOpenHelper open = (SQLiteOpenHelper) field.get(null);
		if (open != null) {
			open.close();
		}
		// Clearing the field makes the next getAdapter call build a new helper.
		field.set(null, null);
	}

	static SQLiteDatabase memos() {
		return DBAdapter.getAdapter(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	static SQLiteDatabase trash() {
		return DBAdapter_Trash.getAdapter(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	static void insert(SQLiteDatabase db, String note) {
		// A null _id lets SQLite assign the next id. Time and day are fixed, and the note is bound
		// as a parameter, so quotes in it need no escaping.
		db.execSQL("insert into memo values (null, ?, ?, ?)", new Object[]{"10.00", note, "2026-12-01"});
	}

	/** The notes of a database, in _id order. */
	static List<String> notes(SQLiteDatabase db) {
		return column(db, "note");
	}

	static List<String> ids(SQLiteDatabase db) {
		return column(db, "_id");
	}

	private static List<String> column(SQLiteDatabase db, String column) {
		List<String> notes = new ArrayList<String>();
		// The column name is pasted into the SQL, so only the fixed names passed by notes and ids
		// reach this query.
		Cursor cursor = db.rawQuery("select " + column + " from memo order by _id", null);
		while (cursor.moveToNext()) {
			notes.add(cursor.getString(0));
		}
		cursor.close();
		return notes;
	}

	static void idle() {
		// Runs the main-looper tasks due within the next second, covering posted work and short
		// delays.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** Opens drawer section i (0 to 3) as a user would. */
	static void section(MainActivity activity, int i) {
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
		// false skips the animation, so the drawer is open at once and its rows can be tapped.
		drawerLayout.openDrawer(drawer, false);
		tap(drawer, i);
		// Ends the drawer's closing slide, which Robolectric does not draw.
		drawerLayout.closeDrawer(drawer, false);
		idle();
	}

	/** Checks the box of row i. */
	static void check(ListView list, int i) {
		// Clicks the box itself, which toggles it and fires its change listener, rather than
		// tapping the row.
		list.getChildAt(i).findViewById(R.id.check).performClick();
	}

	/** Taps row i of a list as a user would. */
	static void tap(ListView list, int i) {
		// performItemClick calls the list's OnItemClickListener with the row's view, its position
		// and its adapter id.
		list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		idle();
	}
}
