/*
 * Tests the file-load section. It lists the files in the LoveLive_File folder on external storage
 * as check boxes and, when the floating button is pressed, saves the checked files' full text as
 * memos. The tests write files straight into the folder. removeFiles deletes those files and then
 * the folder after each test, so the next test starts clean.
 */
package jp.or.sybelia.lovelivememo;

import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoadTest extends MemoTest {

	private static final File FOLDER = new File("/sdcard/LoveLive_File/");
	private final List<File> written = new ArrayList<File>();

	@After
	public void removeFiles() {
		for (File file : written) {
			file.delete();
		}
		// File.delete removes only an empty folder, so the files go first.
		FOLDER.delete();
	}

	private void write(String name, String text) throws Exception {
		File file = new File(FOLDER, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		written.add(file);
	}

	private static ListView openLoad(MainActivity main) {
		section(main, 1);
		return (ListView) main.findViewById(R.id.listview);
	}

	@Test
	public void checkedFilesBecomeMemos() throws Exception {
		// Starting without the folder shows that opening the section creates it.
		FOLDER.delete();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		openLoad(main);
		assertTrue(FOLDER.isDirectory());
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			// Twenty lines with non-ASCII text check that the whole multi-line UTF-8 content
			// survives the import.
			longText.append("ラブライブ line ").append(i).append('\n');
		}
		write("a.txt", longText.toString());
		write("b.txt", "not taken");
		write("c.txt", "short");

		// Opening the section again re-reads the folder, so the three new files are listed.
		ListView files = openLoad(main);
		assertEquals(3, files.getChildCount());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			CheckBox box = (CheckBox) files.getChildAt(i);
			names.add(box.getText().toString());
			// The row order is not asserted, so boxes are picked by their text, and the names are
			// sorted before comparing.
			if (!box.getText().toString().equals("b.txt")) {
				box.performClick();
			}
		}
		Collections.sort(names);
		assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), names);
		main.findViewById(R.id.mFloatingActionButton).performClick();

		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// Saving two files gives one toast, not one per file.
		assertEquals(1, ShadowToast.shownToastCount());
		List<String> saved = notes(memos());
		Collections.sort(saved);
		assertEquals(Arrays.asList("short", longText.toString()), saved);
		section(main, 0);
		assertEquals(2, ((ListView) main.findViewById(R.id.listview)).getChildCount());
	}

	@Test
	public void nothingCheckedSavesNothing() throws Exception {
		FOLDER.mkdirs();
		write("a.txt", "text");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		openLoad(main);

		main.findViewById(R.id.mFloatingActionButton).performClick();

		assertEquals(Collections.emptyList(), notes(memos()));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void unmountedStorageListsNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		// With storage removed the file list is empty, and setup still completes.
		assertEquals(0, openLoad(main).getCount());
	}
}
