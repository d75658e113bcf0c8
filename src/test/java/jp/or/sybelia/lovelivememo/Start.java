/*
 * Sets up the app's MainActivity under Robolectric and prints its screen: the action bar title,
 * each memo row's time, note and day, and the empty-list text when it is shown. main runs this
 * test through JUnit and exits with 1 on any failure.
 */
package jp.or.sybelia.lovelivememo;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start under Robolectric, the host here: builds and sets up the real MainActivity, with
 * storage mounted as on a device, and prints its screen: the title and the memo rows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// Must be set before runClasses, because Robolectric reads it when it starts.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void show() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The storage state must be set first, since setupActivity drives the activity through
		// onCreate to onResume.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		System.out.println(activity.getSupportActionBar().getTitle());
		ListView rows = (ListView) activity.findViewById(R.id.listview);
		// getChildCount counts only the row views laid out, not every adapter item.
		for (int i = 0; i < rows.getChildCount(); i++) {
			System.out.println("  " + text(rows.getChildAt(i), R.id.time) + "  "
					+ text(rows.getChildAt(i), R.id.note) + "  " + text(rows.getChildAt(i), R.id.day));
		}
		TextView empty = (TextView) activity.findViewById(R.id.textView_list);
		if (empty.getVisibility() == View.VISIBLE) {
			System.out.println("  " + empty.getText());
		}
	}

	private static CharSequence text(View row, int id) {
		// Fails with an exception if the row has no TextView with that id.
		return ((TextView) row.findViewById(id)).getText();
	}
}
