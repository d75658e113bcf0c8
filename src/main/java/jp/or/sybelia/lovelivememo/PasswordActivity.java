/*
 * A four-digit PIN keypad screen. Each digit button appends to a buffer that the text field
 * mirrors, the back key removes the last digit, and OK compares the buffer with the string stored
 * under "passwards" in the "passwords" preferences. The "change" extra read in onCreate decides
 * what a correct entry leads to. In change mode it opens PasswordSetActivity before closing, and
 * the system back button only closes this screen instead of ending the process. onCreate must run
 * first because it wires every button to this activity as the shared click listener.
 */
package jp.or.sybelia.lovelivememo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordActivity extends Activity implements View.OnClickListener {

	/**
	 * Digits typed so far, and the value the text field shows. It never grows past four
	 * characters, because every digit case refuses to append once the length reaches 4.
	 */
	private StringBuffer buffer = new StringBuffer();
	/**
	 * 1 means the screen was opened to change the PIN, as Password_Set_Activity requests. Any
	 * other value, including 0 when the extra is absent, means plain lock mode.
	 */
	private int changeMode = 0;

	private EditText editText;
	private Button BUTTON0, BUTTON1, BUTTON2, BUTTON3, BUTTON4, BUTTON5, BUTTON6,
	BUTTON7, BUTTON8, BUTTON9, BUTTONOK, BUTTONBACK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password);
		Intent intent = getIntent();
		// The field's current 0 is passed as the default, so an intent without "change" keeps lock
		// mode.
		changeMode = intent.getIntExtra("change", changeMode);
		
		editText = (EditText) this.findViewById(R.id.passwordText);
		BUTTON0 = (Button) this.findViewById(R.id.button0);
		BUTTON1 = (Button) this.findViewById(R.id.button1);
		BUTTON2 = (Button) this.findViewById(R.id.button2);
		BUTTON3 = (Button) this.findViewById(R.id.button3);
		BUTTON4 = (Button) this.findViewById(R.id.button4);
		BUTTON5 = (Button) this.findViewById(R.id.button5);
		BUTTON6 = (Button) this.findViewById(R.id.button6);
		BUTTON7 = (Button) this.findViewById(R.id.button7);
		BUTTON8 = (Button) this.findViewById(R.id.button8);
		BUTTON9 = (Button) this.findViewById(R.id.button9);
		BUTTONOK = (Button) this.findViewById(R.id.buttonok);
		BUTTONBACK = (Button) this.findViewById(R.id.buttonback);
		// All twelve buttons share one listener; onClick tells them apart by view id.
		BUTTON0.setOnClickListener(this);
		BUTTON1.setOnClickListener(this);
		BUTTON2.setOnClickListener(this);
		BUTTON3.setOnClickListener(this);
		BUTTON4.setOnClickListener(this);
		BUTTON5.setOnClickListener(this);
		BUTTON6.setOnClickListener(this);
		BUTTON7.setOnClickListener(this);
		BUTTON8.setOnClickListener(this);
		BUTTON9.setOnClickListener(this);
		BUTTONOK.setOnClickListener(this);
		BUTTONBACK.setOnClickListener(this);
	}

	// クリック時の処理
	@Override
	public void onClick(View v) {
		// 各ボタンに対応したIDを押したらEditTextに文字や文字列に追加する処理
		// EditTextの中身を消すのが引数は(EditTextの中身の開始位置,EditTextの中身の終了位置)
		switch (v.getId()) {
		// Every digit case follows this pattern. At length 4 the press is ignored, so after "1234"
		// pressing 0 changes nothing. Below 4 the digit is appended and the field is redrawn from
		// the buffer.
		case R.id.button0:
			if (buffer.length() > 4 || buffer.length() == 4) {			
				break;
			}else{
				buffer.append("0");
				editText.setText(buffer);
				break;
			}
		case R.id.button1:
			if (buffer.length() > 4 || buffer.length() == 4) {
			
				break;
			}else{
				buffer.append("1");
				editText.setText(buffer);
				break;
			}
		case R.id.button2:
			if (buffer.length() > 4 || buffer.length() == 4) {
		
				break;
			}else{
				buffer.append("2");
				editText.setText(buffer);
				break;
			}
		case R.id.button3:
			if (buffer.length() > 4 || buffer.length() == 4) {
				
				break;
			}else{
				buffer.append("3");
				editText.setText(buffer);
				break;
			}
		case R.id.button4:
			if (buffer.length() > 4 || buffer.length() == 4) {
	
				break;
			}else{
				buffer.append("4");
				editText.setText(buffer);
				break;
			}
		case R.id.button5:
			if (buffer.length() > 4 || buffer.length() == 4) {
				break;
			}else{
				buffer.append("5");
				editText.setText(buffer);
				break;
			}
		case R.id.button6:
			if (buffer.length() > 4 || buffer.length() == 4) {
			
				break;
			}else{
				buffer.append("6");
				editText.setText(buffer);
				break;
			}
		case R.id.button7:
			if (buffer.length() > 4 || buffer.length() == 4) {
			
				break;
			}else{
				buffer.append("7");
				editText.setText(buffer);
				break;
			}
		case R.id.button8:
			if (buffer.length() > 4 || buffer.length() == 4) {
				
				break;
			}else{
				buffer.append("8");
				editText.setText(buffer);
				break;
			}
		case R.id.button9:
			if (buffer.length() > 4 || buffer.length() == 4) {
			
				break;
			}else{
				buffer.append("9");
				editText.setText(buffer);
				break;
			}
		// For "123" the length 3 gives deleteCharAt(2), leaving "12". A single digit is cleared by
		// the delete branch, and an empty buffer is left as it is.
		case R.id.buttonback:
			String editTextContent = buffer.toString();
			if (editTextContent.trim().length() >= 2) {// データ確認
				buffer.deleteCharAt(editTextContent.trim().length() - 1);// 一文字削除
				editText.setText(buffer);// このEditTextに一文字削除した文字や文字列を入れる
			} else {
				if (editTextContent.length() == 1) {
					buffer.delete(0, buffer.length());
					editText.setText(buffer);
				}
			}
			break;
		case R.id.buttonok:
			// shared_prefから読み込み
			SharedPreferences preferences = getSharedPreferences("passwords", Context.MODE_MULTI_PROCESS);
			// Reads the PIN that PasswordSetActivity.savePassword writes under the same file and
			// key; the result is null when none was saved.
			String password = preferences.getString("passwards", null);

			String enteredPassword = buffer.toString();
			// On a match, change mode first opens PasswordSetActivity so a new PIN can be chosen.
			// Both modes then finish, uncovering the screen beneath.
			if (password.equals(enteredPassword)) {
				if (changeMode == 1) {
					Intent intent = new Intent(getApplicationContext(),
							PasswordSetActivity.class);
					startActivity(intent);
				}
				finish();
			} else {
				// An empty entry only shows the password_null message; this break leaves the
				// switch without clearing anything.
				if(enteredPassword.equals("")){
					//設定してない時のエラー
					Toast.makeText(getApplicationContext(),getString(R.string.password_null),Toast.LENGTH_SHORT).show();
					break;
				}
				// A wrong non-empty entry is wiped from both the buffer and the field, so the next
				// attempt starts from nothing.
				buffer.delete(0, buffer.length());
				editText.setText("");
				Toast.makeText(getApplicationContext(),getString(R.string.password_message),Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// In lock mode the task is sent back and the process is killed, so backing out never
		// reveals the screens behind the lock. The finish below matters only in change mode.
		if(changeMode != 1){
			// 変更モード以外ではアプリを終了する
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		finish();
	}

}
