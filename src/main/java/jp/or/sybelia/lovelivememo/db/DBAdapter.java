/*
 * Opens memo.db through one process-wide SQLiteOpenHelper. On first creation it hands table
 * creation to DBAdapter_Trash.onCreate, so both databases get the same schema.
 */
package jp.or.sybelia.lovelivememo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The memo database. Its table is the trash's, made by DBAdapter_Trash.onCreate, so rows move
 * between the two unchanged.
 */
public class DBAdapter extends SQLiteOpenHelper {

	/**
	 * The tests close this helper and set the field back to null, so each test gets a fresh one.
	 */
	private static DBAdapter adapter = null;

	/**
	 * Returns one shared helper for the whole process, like DBAdapter_Trash.getAdapter.
	 */
	public static DBAdapter getAdapter(Context context){
		if(adapter == null){
			adapter = new DBAdapter(context);
		}
		return adapter;
	}

	private final Context context;

	/**
	 * The Context is kept only so onCreate can reach DBAdapter_Trash.
	 */
	private DBAdapter(Context context){
		super(context, "memo.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		DBAdapter_Trash.getAdapter(context).onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	}
}
