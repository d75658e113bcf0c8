/*
 * A screen for choosing a new four-digit PIN, built on the same keypad layout and the same digit
 * and back-key rules as PasswordActivity but with its own buffer. OK saves and closes only once
 * four digits are present. savePassword writes them under "passwards" in the "passwords"
 * preferences, where PasswordActivity and Password_Set_Activity read them. onCreate relabels the
 * shared layout's heading with the set-password prompt.
 */
package jp.or.sybelia.lovelivememo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PasswordSetActivity extends Activity implements View.OnClickListener {

	/**
	 * Digits entered for the new PIN, capped at four by the digit cases.
	 */
	StringBuffer buffer = new StringBuffer();
	TextView textView;
	EditText editText;
	Button BUTTON0, BUTTON1, BUTTON2, BUTTON3, BUTTON4, BUTTON5, BUTTON6,
	BUTTON7, BUTTON8, BUTTON9, BUTTONOK, BUTTONBACK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses PasswordActivity's layout, so the view ids below match that screen.
		setContentView(R.layout.activity_password);

		textView = (TextView) this.findViewById(R.id.Text);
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
		// Swaps the heading so the shared layout reads as setting a PIN rather than unlocking.
		textView.setText(getString(R.string.set_password_text));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// At length 4 a press is ignored, so "5678" stays "5678". Shorter input gets the digit
		// appended and the field redrawn.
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
		// With "12" the last index 1 is deleted, leaving "1". A lone digit is cleared, and an
		// empty buffer is untouched.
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
			// With fewer than four digits, such as "123", OK does nothing and the screen stays
			// open. Because the digit cases cap the buffer at four, this branch only runs for
			// exactly four.
			if (buffer.length() >= 4) {
				savePassword();
				finish();
			}
			break;
		}
	}

	/**
	 * Writes only when the buffer holds exactly four digits; trim leaves a digit-only string
	 * unchanged. commit writes synchronously, so the new PIN is stored before finish returns to
	 * the screen that reads it.
	 */
	public void savePassword() {
		if (buffer.length() == 4) {
			String string = buffer.toString();
			SharedPreferences preferences = getSharedPreferences("passwords", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("passwards", string.trim());
			editor.commit();
		}
	}
}
