/*
 * Holds the time and day strings stamped on memos as shared static state. set fills both from one
 * Date, so they never straddle midnight.
 */
package jp.or.sybelia.lovelivememo.info;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time and day written with a memo. Each save calls set first, so they are those of the save.
 */
public class Info {
	public static String time_Text;
	// Goes into exported file names too, so it holds no '/'.
	public static String day_Text;

	public static void set(){
		Date now = new Date();
		// Locale.US keeps the digits ASCII whatever the device's locale.
		time_Text = new SimpleDateFormat("HH.mm", Locale.US).format(now);
		day_Text = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
	}
}
