/*
 * Opens a SQLite database file through one shared helper instance. On first creation it builds a
 * single table whose name and text columns come from DB_Info.
 */
package jp.or.sybelia.lovelivememo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.or.sybelia.lovelivememo.info.DB_Info;

public class DBAdapter_Trash extends SQLiteOpenHelper {

		
	/**
	 * Created lazily by getAdapter and reused by every later call, so the helper keeps the Context
	 * of the first caller.
	 */
	private static DBAdapter_Trash adapter = null;
	
	public static DBAdapter_Trash getAdapter(Context context){
		
		if(adapter == null){
			adapter = new DBAdapter_Trash(context);
		}
		

		return adapter;
	}
	
	private static final String DB_NAME ="trash.db";
	
	private DBAdapter_Trash(Context context){
		
		// Version 1 with no cursor factory. onCreate runs only when the database file does not
		// exist yet.
		super(context, DB_NAME, null, 1);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db){
		
		// Apart from the autoincrement _id, the time, note and day columns are all stored as text.
		String sql = "create table " + DB_Info.table_name + "(_id integer primary key autoincrement, " + DB_Info.time + " text, " + DB_Info.note + " text, "+
						DB_Info.day + " text)";
		
		
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		
		
	}
}
