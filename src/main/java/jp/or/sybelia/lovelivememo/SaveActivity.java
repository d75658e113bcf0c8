/*
 * A note editor that starts empty, loads an existing note by its "id" extra, or is prefilled with
 * plain text shared from another app. The floating button saves by updating or inserting a row in
 * the DB_Info table, then closes the screen. The menu shares the text or exports it to a .txt file
 * under /sdcard/LoveLive_File. Info.set() is called before every use of Info.time_Text and
 * Info.day_Text, which stamp both the database row and the file name. The font size comes from the
 * "textsize" default preference.
 */
package jp.or.sybelia.lovelivememo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import jp.or.sybelia.lovelivememo.db.DBAdapter;
import jp.or.sybelia.lovelivememo.floatingbutton.FloatingActionButton;
import jp.or.sybelia.lovelivememo.info.DB_Info;
import jp.or.sybelia.lovelivememo.info.Info;

public class SaveActivity extends ActionBarActivity {
	private FloatingActionButton mfloatingButton;

	private SQLiteDatabase db;
	private EditText edittext;
	/**
	 * Row id of the note being edited. 0, which is the default when the extra is absent, means a
	 * new note is inserted on save.
	 */
	private int get_id;
	private AdView adView;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);

		// 広告
		adView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		// 設定ファイルの取得

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		// 設定された文字サイズを取得
		edittext = (EditText) findViewById(R.id.editText);
		// The preference is stored as a string and parsed to a float, so the default "12" gives
		// 12sp text.
		edittext.setTextSize(Float.valueOf(pref.getString("textsize", "12")));

		// 編集するノートのIDを取得
		Intent intent = getIntent();
		get_id = intent.getIntExtra("id", 0);

		/*
		 * 他のアプリの機能を使う時のIntent
		 */
		String action = intent.getAction();
		String type = intent.getType();

		// ウィンドウサイズの取得
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// 画面の高さの65%
		int buttonOffset = (int) (metrics.heightPixels * 0.65);

		// FloatingButton
		mfloatingButton = (FloatingActionButton) findViewById(R.id.mFloatingActionButton);
		mfloatingButton.setImageResource(R.drawable.ic_save_2x);
		// FABボタンの通常時の色
		mfloatingButton.setColorNormal(Color.argb(255, 255, 255, 255));
		// FABボタンがクリックされた際の色を半透明の黒
		mfloatingButton
				.setColorPressed(Color.argb(66, 0, 0, 0));
		// y軸の位置を画面の高さの65%分上げる
		mfloatingButton.setY(-buttonOffset);
		// Listenerの設定
		mfloatingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		if (get_id > 0) {
			load();

		}

		// Runs after load, so shared text replaces any loaded note in the editor.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				handleSendText(intent); // Handle text being sent
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// shareボタン
		if (id == R.id.action_share) {
			Shared();
			// txt形式で保存
		} else if (id == R.id.action_txtSave) {
			// Blank or whitespace-only notes are not exported.
			if (!edittext.getText().toString().trim().equals("")) {
				txtSave();
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * If the trimmed text is empty, neither branch writes anything and the screen stays open.
	 * Single quotes are doubled so the note's text stays inside the SQL string literal.
	 */
	private void save() {
		Info.set();
		db = DBAdapter.getAdapter(getApplicationContext()).getWritableDatabase();

		if (get_id > 0) {
			// 既存のノートを更新する処理
			if (!edittext.getText().toString().trim().equals("")) {
				db.execSQL("update " + DB_Info.table_name + " set "
						+ DB_Info.time + " = '" + Info.time_Text + "', "
						+ DB_Info.note + " = '"
						+ edittext.getText().toString().replace("'", "''")
						+ "', " + DB_Info.day + " = '" + Info.day_Text
						+ "' where _id = " + get_id + ";");

				Toast.makeText(getApplicationContext(),
						getText(R.string.save_message), Toast.LENGTH_SHORT)
						.show();

				finish();
			}
		} else {
			if (!edittext.getText().toString().trim().equals("")) {
				/*
				 * 通常のSaveActivityの処理
				 */

				db.execSQL("insert into " + DB_Info.table_name + " values "
						+ "(null, " + "'" + Info.time_Text + "', " + "'"
						+ edittext.getText().toString().replace("'", "''")
						+ "', " + "'" + Info.day_Text + "');");

				Toast.makeText(getApplicationContext(),
						getText(R.string.save_message), Toast.LENGTH_SHORT)
						.show();

				finish();
			}
		}

	}

	private void load() {
		db = DBAdapter.getAdapter(getApplicationContext()).getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + DB_Info.table_name
				+ " where _id=" + get_id, null);
		// moveToNext moves to the first matching row. Column 2 is the note text, following the
		// insert order.
		cursor.moveToNext();
		edittext.setText(cursor.getString(2).toString());
		cursor.close();
	}

	private void txtSave() {
		Info.set();
		// The name is the day text followed by the time text in parentheses, with a .txt suffix.
		String file_name = Info.day_Text + "(" + Info.time_Text + ").txt";
		// mkdirs creates the folder when it is missing and does nothing when it already exists.
		new File("/sdcard/LoveLive_File/").mkdirs();
		try {
			FileOutputStream outStream = new FileOutputStream(new File(
					"/sdcard/LoveLive_File/" + file_name));
			OutputStreamWriter writer = new OutputStreamWriter(outStream);
			writer.write(edittext.getText().toString());
			writer.close();
			// The toast appears only after the write and close succeed; an IOException skips it
			// silently.
			Toast.makeText(this, getString(R.string.save_message),
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
		}
	}

	/*
	 * 他のアプリからの受け取り処理
	 */
	private void handleSendText(Intent intent) {
		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		// A send intent without EXTRA_TEXT leaves the editor as it was.
		if (sharedText != null) {
			edittext.setText(sharedText);
		}
	}

	// 共有機能
	private void Shared() {
		// Blank text is not shared. The chooser asks for a target app each time instead of using a
		// default.
		if (!edittext.getText().toString().trim().equals("")) {
			// 来る文字を共有する
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(Intent.EXTRA_TEXT, edittext.getText().toString());
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
		}
	}

}
