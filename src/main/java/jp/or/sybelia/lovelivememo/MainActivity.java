/*
 * Hosts a drawer with four sections: memos from the main database, text files loaded from a
 * folder, the trash database, and settings. State lives in static fields shared with the nested
 * PlaceholderFragment. newInstance sets the static section, and onCreateView, the menu code and
 * getList all branch on it. getList refills the one static list that both the memo and trash
 * adapters display. Fragments call getList from onResume, so context must already be set by
 * onCreate. Trash actions rebuild the section 3 fragment so its views and list are loaded again.
 */
package jp.or.sybelia.lovelivememo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.or.sybelia.lovelivememo.adapter.Adapter;
import jp.or.sybelia.lovelivememo.adapter.LoadAdapter;
import jp.or.sybelia.lovelivememo.adapter.TrashAdapter;
import jp.or.sybelia.lovelivememo.db.DBAdapter;
import jp.or.sybelia.lovelivememo.db.DBAdapter_Trash;
import jp.or.sybelia.lovelivememo.floatingbutton.FloatingActionButton;
import jp.or.sybelia.lovelivememo.fragment.NavigationDrawerFragment;
import jp.or.sybelia.lovelivememo.fragment.Settings_Fragment;
import jp.or.sybelia.lovelivememo.info.DB_Info;
import jp.or.sybelia.lovelivememo.info.Info;
import jp.or.sybelia.lovelivememo.info.Item;
import jp.or.sybelia.lovelivememo.info.Load_item;

@SuppressLint("NewApi")
public class MainActivity extends ActionBarActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	/**
	 * Files read by loadFile for section 2; the save button reads their check flags.
	 */
	static ArrayList<Load_item> load_list;
	/**
	 * One list shared by the section 1 and section 3 adapters and refilled in place by getList.
	 */
	static ArrayList<Item> list;
	/**
	 * Points at whichever database was assigned last; getList reuses it for sections other than 1
	 * and 3.
	 */
	static SQLiteDatabase db;
	private static Cursor cursor;
	private static Context context;
	/**
	 * Set by newInstance, not by the fragment arguments, so it always names the section created
	 * last.
	 */
	private static int section;
	/**
	 * Loaded once in onCreate; displayInterstitial shows it from each fragment's onResume when it
	 * is ready.
	 */
	private static InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		interstitial = new InterstitialAd(getApplicationContext());
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// When the "password" preference is true, PasswordActivity opens on top while this
		// activity goes on setting up beneath it.
		boolean password = sharedPreferences.getBoolean("password" , false);
		if(password){
			Intent intent = new Intent(getApplicationContext(), PasswordActivity.class);
			startActivity(intent);
		}
		// Must be set before any fragment's onResume calls getList, which opens the databases with
		// it.
		context = getApplicationContext();
		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		list = new ArrayList<Item>();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		Fragment fr = null;
		// Drawer positions 0 to 3 map to sections 1 to 4; each newInstance call also updates the
		// static section.
		switch (position) {
		case 0:
			fr = new PlaceholderFragment().newInstance(1);
			break;
		case 1:
			fr = new PlaceholderFragment().newInstance(2);
			break;
		case 2:
			fr = new PlaceholderFragment().newInstance(3);
			break;
		case 3:
			fr = new PlaceholderFragment().newInstance(4);
			break;
		default:
			break;
		}

		// Section 4's Settings_Fragment sits in the same container through the framework manager,
		// which the replace below does not reach.
		android.app.Fragment settings = getFragmentManager().findFragmentById(R.id.container);
		if (settings != null) getFragmentManager().beginTransaction().remove(settings).commit();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
		.replace(R.id.container, fr)
		.commit();
	}

	/**
	 * Called from the fragment's onAttach with its section argument; restoreActionBar then shows
	 * the chosen title.
	 */
	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			mTitle = getString(R.string.title_section1);
			break;
		case 2:
			mTitle = getString(R.string.title_section2);
			break;
		case 3:
			mTitle = getString(R.string.title_section3);
			break;
		case 4:
			mTitle = getString(R.string.title_section4);
			break;
		default:
			break;
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {

			// Only section 1 and section 3 get menus; sections 2 and 4 show the title alone.
			switch(section){
			case 1: getMenuInflater().inflate(R.menu.main, menu);
			break;
			case 3: getMenuInflater().inflate(R.menu.trash_delete, menu);
			break;
			default:break;
			}

			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		Intent intent;

		// Items are routed by the section created last, since both menus reuse ids such as
		// action_delete.
		switch (section) {
		case 1:
			if (id == R.id.action_delete) {
				intent = new Intent(getApplicationContext(),
						DeleteActivity.class);
				startActivity(intent);
				return true;
			}
			break;
		case 3:
			// Taken before any change, so the toasts below can report how many rows were removed
			// or restored.
			int countBefore = list.size();
			if(id == R.id.action_delete){
				// Checked rows are removed from the trash table only, so they are deleted for
				// good.
				for(int i=0; i < list.size(); i ++){
					if(list.get(i).get_check()){
						db = DBAdapter_Trash.getAdapter(getApplicationContext()).getWritableDatabase();
						db.execSQL("delete from " + DB_Info.table_name + " where _id = " + list.get(i).get_id());
					}
				}
				getList();
				int countAfter = list.size();
				if(!(countBefore == countAfter)){
					// The fragment is recreated only when something changed, so that onCreateView
					// and onResume run again and rebind the trash adapter to the reloaded list.
					Fragment fr = new PlaceholderFragment().newInstance(3);
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction()
					.replace(R.id.container, fr)
					.commit();
					Toast.makeText(getApplicationContext(), Integer.toString(Math.abs(countAfter-countBefore))+getString(R.string.delete_message_int),Toast.LENGTH_SHORT).show();
				}
				return false;
			}else if(id == R.id.action_alldelete){
				if(list.size() > 0){
					db = DBAdapter_Trash.getAdapter(getApplicationContext()).getWritableDatabase();
					// Clears the whole trash table in one statement.
					db.execSQL("delete from " + DB_Info.table_name + " where _id");
					Toast.makeText(getApplicationContext(),getString(R.string.delete_message),Toast.LENGTH_SHORT).show();
					getList();
					Fragment fr = new PlaceholderFragment().newInstance(3);
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction()
					.replace(R.id.container, fr)
					.commit();
				}
			}else if(id == R.id.action_return){
				for(int i=0; i < list.size(); i ++){
					if(list.get(i).get_check()){
						// Each checked row goes back into the main table with its original _id,
						// then leaves the trash.
						db = DBAdapter.getAdapter(getApplicationContext()).getWritableDatabase();
						db.execSQL("insert into " + DB_Info.table_name + " values (?, ?, ?, ?);",
								new Object[]{list.get(i).get_id(), String.valueOf(list.get(i).time()), String.valueOf(list.get(i).note()), String.valueOf(list.get(i).get_Day())});
						db = DBAdapter_Trash.getAdapter(getApplicationContext()).getWritableDatabase();
						db.execSQL("delete from " + DB_Info.table_name + " where _id = " + list.get(i).get_id());
					}
				}
				getList();
				int countAfter = list.size();
				if(!(countBefore == countAfter)) Toast.makeText(getApplicationContext(), Integer.toString(Math.abs(countAfter-countBefore))+getString(R.string.restore_message_int),Toast.LENGTH_SHORT).show();
				// Unlike delete, restore rebuilds the fragment even when nothing was checked.
				Fragment fr = new PlaceholderFragment().newInstance(3);
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
				.replace(R.id.container, fr)
				.commit();
			}else if(id == R.id.action_allreturn){
				if(list.size() > 0){
					// Every row is copied back first, then one statement empties the trash.
					for(int i = 0; i < list.size(); i++){
						db = DBAdapter.getAdapter(getApplicationContext()).getWritableDatabase();
						db.execSQL("insert into " + DB_Info.table_name + " values (?, ?, ?, ?);",
								new Object[]{list.get(i).get_id(), String.valueOf(list.get(i).time()), String.valueOf(list.get(i).note()), String.valueOf(list.get(i).get_Day())});
					}
					db = DBAdapter_Trash.getAdapter(getApplicationContext()).getWritableDatabase();
					db.execSQL("delete from " + DB_Info.table_name + " where _id");
					getList();
					Toast.makeText(getApplicationContext(),getString(R.string.restore_message),Toast.LENGTH_SHORT).show();
					Fragment fr = new PlaceholderFragment().newInstance(3);
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction()
					.replace(R.id.container, fr)
					.commit();
				}
			}
			break;
		default:
			break;
		}
		// Other items, and any item in sections 2 and 4, fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads a file from the app's folder in 128-byte chunks and decodes the whole as UTF-8, so a
	 * character split between chunks stays whole. If the file cannot be opened, the text passed in
	 * is returned unchanged.
	 */
	private static String readText(String text, String name, View view) throws IOException{
		byte[] buffer = new byte[128];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream inStream;
		try {
			inStream = new FileInputStream(new File("/sdcard/LoveLive_File/"+name));
			// Reset only after the file opens, so the result holds just the file's content.
			text = "";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return text;
		}

		while (true){
			try {
				int numReadedBytes = inStream.read(buffer, 0, buffer.length);
				if(numReadedBytes == -1) break;
				bytes.write(buffer, 0, numReadedBytes);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
		// An IOException from close reaches the caller; loadFile catches it.
		inStream.close();

		return bytes.toString("utf-8");
	}

	/**
	 * Refills the shared list from the main table in section 1 or the trash table in section 3.
	 * For other sections neither branch runs, and the query uses db as it was last assigned.
	 */
	private static void getList(){
		list.clear();
		if(section == 1){
			db = DBAdapter.getAdapter(context).getWritableDatabase();
		}
		if(section == 3){
			db = DBAdapter_Trash.getAdapter(context).getWritableDatabase();
		}
		cursor = db.rawQuery("select * from "+DB_Info.table_name+" _id ", null);
		while (cursor.moveToNext()) {
			int auto_id = cursor.getInt(0);
			// The 1-based position shown in the list, distinct from auto_id, the database _id that
			// deletes and restores match on.
			int id = list.size()+1;
			String time = null;
			String note = null;
			String day = null;

			// A null column makes toString throw, so that column and the ones after it stay null,
			// but the row is kept.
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

	public static void displayInterstitial(){
		if(interstitial.isLoaded()){
			interstitial.show();
		}
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	@SuppressLint("NewApi") public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		private ListView listView;
		private Adapter adapter;
		private TrashAdapter trashAdapter;
		private AdView adView;
		private TextView textview;
		private static FloatingActionButton mFloatingActionButton;

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public PlaceholderFragment newInstance(int sectionNumber) {
			// Called on a throwaway instance. Setting the static section here is what makes the
			// new fragment's onCreateView build the right section, since onCreateView never reads
			// the argument.
			PlaceholderFragment fragment = new PlaceholderFragment();
			section = sectionNumber;
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@SuppressLint({ "NewApi", "CommitTransaction" }) @Override
		public View onCreateView(final LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Stays null for a section outside 1 to 4.
			View rootView = null;

			if(section == 1){
				rootView = inflater.inflate(R.layout.fragment_list, container, false);

				adView = (AdView)rootView.findViewById(R.id.ad_view);
				AdRequest adRequest = new AdRequest.Builder().build();

				adView.loadAd(adRequest);

				textview = (TextView)rootView.findViewById(R.id.textView_list);
				listView = (ListView)rootView.findViewById(R.id.listview);
				adapter = new Adapter(list);
				listView.setAdapter(adapter);

				mFloatingActionButton = (FloatingActionButton)rootView.findViewById(R.id.mFloatingActionButton);
				mFloatingActionButton.attachToListView(listView);
				// Alpha 88 of 255 gives a white at about one third opacity, and the pressed color
				// is black at alpha 66.
				mFloatingActionButton.setColorNormal(Color.argb(88, 255, 255, 255));
				mFloatingActionButton.setColorPressed(Color.argb(66, 0, 0, 0));
				mFloatingActionButton.setImageResource(R.drawable.ic_add_2x);
				mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opening SaveActivity without an "id" extra, unlike the row click below.
						Intent intent = new Intent(getActivity().getApplicationContext(),
								SaveActivity.class);
						startActivity(intent);
					}
				});

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id){
						Intent intent = new Intent(getActivity().getApplicationContext(),
								SaveActivity.class);
						// Position indexes the shared list directly, because the adapter was built
						// on it; the database _id is passed on.
						intent.putExtra("id", list.get(position).get_id());
						startActivity(intent);
					}
				});
			}

			if(section == 2){
				rootView = inflater.inflate(R.layout.fragment_load, container, false);

				adView = (AdView)rootView.findViewById(R.id.ad_view);
				AdRequest adRequest = new AdRequest.Builder().build();

				adView.loadAd(adRequest);

				listView = (ListView)rootView.findViewById(R.id.listview);

				loadFile(rootView);

				mFloatingActionButton = (FloatingActionButton)rootView.findViewById(R.id.mFloatingActionButton);
				mFloatingActionButton.attachToListView(listView);
				mFloatingActionButton.setColorNormal(Color.argb(88, 255, 255, 255));
				mFloatingActionButton.setColorPressed(Color.argb(66, 0, 0, 0));
				mFloatingActionButton.setImageResource(R.drawable.ic_save_2x);
				mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast t = null;
						// Info.set runs once per tap, so every file saved by that tap gets the
						// same time and day text.
						Info.set();
						for(int i = 0; i < load_list.size(); i++){
							if(load_list.get(i).get_Check()){
								db = DBAdapter.getAdapter(getActivity().getApplicationContext()).getWritableDatabase();
								// A null _id lets SQLite assign a new one, so saving the same file
								// twice makes two memos.
								db.execSQL("insert into " + DB_Info.table_name + " values (null, ?, ?, ?);",
										new Object[]{String.valueOf(Info.time_Text), load_list.get(i).get_contents().toString(), String.valueOf(Info.day_Text)});
								// t serves only as a flag, so saving three checked files shows one
								// toast.
								if(t == null){
									t = new Toast(getActivity().getApplicationContext());
									Toast.makeText(getActivity().getApplicationContext(),getString(R.string.save_message),Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
			}

			if(section == 3){
				rootView = inflater.inflate(R.layout.fragment_delete, container, false);

				adView = (AdView)rootView.findViewById(R.id.ad_view);
				AdRequest adRequest = new AdRequest.Builder().build();

				adView.loadAd(adRequest);

				listView = (ListView)rootView.findViewById(R.id.listview);
				trashAdapter = new TrashAdapter(list);
				listView.setAdapter(trashAdapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id){

					}
				});
			}

			if(section == 4){
				// A placeholder layout is returned while the framework manager puts
				// Settings_Fragment into the same container.
				rootView = inflater.inflate(R.layout.fragment_main, container, false);
				Settings_Fragment fragment = new Settings_Fragment();
				getActivity().getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
			}
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// The title comes from the argument, which stays with this fragment even after the
			// static section moves on.
			super.onAttach(activity);
			((MainActivity) activity).onSectionAttached(
					getArguments().getInt(ARG_SECTION_NUMBER));
		}

		@Override
		public void onResume() {
			super.onResume();

			MainActivity.displayInterstitial();

			// Reloaded on every resume, so changes made in SaveActivity or DeleteActivity show on
			// return; the adapters share the list and only need notifying.
			MainActivity.getList();

			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			if(trashAdapter != null){
				trashAdapter.notifyDataSetChanged();
			}

			// The hint text shows only when there are no memos.
			if(section == 1){
				if(list.size() > 0){
					textview.setVisibility(View.INVISIBLE);
				}else textview.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Creates the folder if storage is mounted and it is missing. Each file becomes an
		 * unchecked Load_item holding its name and text; with no folder to list, the list is empty.
		 */
		private void loadFile(View view){
			// A new list on each call; the section 2 save button reads whichever list was built
			// last.
			load_list = new ArrayList<Load_item>();
			File dir = null;

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				dir = new File("/sdcard/LoveLive_File/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}

			// Without mounted storage dir stays null, so the loop runs zero times and the list is
			// empty.
			File[] files = dir == null ? null : dir.listFiles();
			if (files == null) files = new File[0];
			String names[] = new String[files.length];
			String text = null;

			// Files appear in the order listFiles returns them, and each file's text is read in
			// full before the next.
			for(int i= 0; i < names.length; i++){
				names[i] = files[i].getName();
				try {
					text = readText("", names[i], view);
				} catch (Exception e) {
					e.printStackTrace();
				}
				load_list.add(new Load_item(text, names[i], false));
			}

			// This adapter is local to the method, so it is reachable later only through listView.
			LoadAdapter adapter = new LoadAdapter(load_list);
			listView.setAdapter(adapter);
		}
	}

}
