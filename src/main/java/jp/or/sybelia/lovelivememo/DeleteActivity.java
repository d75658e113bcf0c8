/*
 * Lists the memos from the main database with checkboxes and moves the selected ones, or all of
 * them, into the trash database. The menu handler copies each row into the trash table, keeping
 * its id, time, note and day. It then removes the row from the main table and re-reads the list
 * through getList, so the adapter, which holds the same list object, can redraw. Both databases
 * use the table name from DB_Info, and getList reads columns 1 to 3 in the same order the inserts
 * write them.
 */
package jp.or.sybelia.lovelivememo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.or.sybelia.lovelivememo.adapter.DeleteAdapter;
import jp.or.sybelia.lovelivememo.db.DBAdapter;
import jp.or.sybelia.lovelivememo.db.DBAdapter_Trash;
import jp.or.sybelia.lovelivememo.info.DB_Info;
import jp.or.sybelia.lovelivememo.info.Item;

public class DeleteActivity extends ActionBarActivity {
	private SQLiteDatabase db;
	private Cursor cursor;
	private ArrayList<Item> list;
	private DeleteAdapter adapter;
	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete);

		list = new ArrayList<Item>();
		getList();

		listview = (ListView)findViewById(R.id.listview);
		adapter = new DeleteAdapter(list);
		listview.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.delete, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The count is taken before deleting, so the difference gives the removed count: 5 rows
		// before and 3 after shows "2" followed by the message.
		int countBefore = list.size();
		if(id == R.id.action_delete){
			// The list is not changed inside this loop; removals only show up once getList runs
			// afterwards.
			for(int i=0; i < list.size(); i ++){
				if(list.get(i).get_check()){
					// Each checked row is written to the trash table before its delete from the
					// main table runs.
					db = DBAdapter_Trash.getAdapter(getApplicationContext()).getWritableDatabase();
					db.execSQL("insert into " + DB_Info.table_name + " values (?, ?, ?, ?);",
							new Object[]{list.get(i).get_id(), String.valueOf(list.get(i).time()), String.valueOf(list.get(i).note()), String.valueOf(list.get(i).get_Day())});
					db = DBAdapter.getAdapter(getApplicationContext()).getWritableDatabase();
					db.execSQL("delete from " + DB_Info.table_name + " where _id = " + list.get(i).get_id());
				}
			}
			getList();
			adapter.notifyDataSetChanged();
			int countAfter = list.size();
			// The toast appears only when at least one row was removed.
			if(!(countBefore == countAfter)) Toast.makeText(getApplicationContext(), Integer.toString(Math.abs(countAfter-countBefore))+getString(R.string.delete_message_int),Toast.LENGTH_SHORT).show();
			return false;
		}else if(id == R.id.action_alldelete){
			// With an empty list nothing is written and the activity stays open.
			if(list.size() > 0){
				for(int i = 0; i < list.size(); i++){
					db = DBAdapter_Trash.getAdapter(getApplicationContext()).getWritableDatabase();
					db.execSQL("insert into " + DB_Info.table_name + " values (?, ?, ?, ?);",
							new Object[]{list.get(i).get_id(), String.valueOf(list.get(i).time()), String.valueOf(list.get(i).note()), String.valueOf(list.get(i).get_Day())});
				}
				db = DBAdapter.getAdapter(getApplicationContext()).getWritableDatabase();
				// After every row has been copied, one statement clears the main table, and finish
				// then closes this screen.
				db.execSQL("delete from " + DB_Info.table_name + " where _id");
				getList();
				adapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(),getString(R.string.delete_message),Toast.LENGTH_SHORT).show();
				finish();
			}
			return false;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rebuilds the shared list from the main table; each row becomes an unchecked Item.
	 */
	private void getList(){
		list.clear();
		db = DBAdapter.getAdapter(getApplicationContext()).getWritableDatabase();
		cursor = db.rawQuery("select * from "+DB_Info.table_name+" _id ", null);
		while (cursor.moveToNext()) {
			int auto_id = cursor.getInt(0);
			// The id is the 1-based position in the list, kept apart from auto_id, the database
			// _id that the deletes use.
			int id = list.size()+1;
			String time = null;
			String day = null;
			String note = null;

			// A null column makes toString throw, so the fields from that column on stay null, but
			// the row is still added.
			try{
				time = cursor.getString(1).toString();
				note = cursor.getString(2).toString();
				day = cursor.getString(3).toString();
			}catch(Exception e){

			}

			list.add(new Item(auto_id, id, note, time, day, false));
		}
		cursor.close();
	}
}
