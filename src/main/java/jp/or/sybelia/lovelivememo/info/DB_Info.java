/*
 * Table and column names that the database code builds its SQL from.
 */
package jp.or.sybelia.lovelivememo.info;

public class DB_Info {
	public static String table_name = "memo";
	public static String time = "time";
	public static String note = "note";
	public static String day = "day";

}
