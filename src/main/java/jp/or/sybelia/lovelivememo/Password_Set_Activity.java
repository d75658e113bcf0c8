/*
 * Shows the password settings as a PreferenceFragment loaded from pass_set. Which entries are
 * enabled depends on whether a PIN is already stored. The set entry launches PasswordSetActivity
 * directly. The change entry launches PasswordActivity in change mode, so the old PIN must be
 * entered before PasswordSetActivity opens.
 */
package jp.or.sybelia.lovelivememo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

/**
 * Password settings screen. It reads the stored password in onCreate so the fragment can decide
 * which entries to enable, and is rebuilt on return from the set and change screens.
 */
public class Password_Set_Activity extends Activity{
	/**
	 * Static so the static nested fragment can read it; null means no PIN is stored.
	 */
	private static String password;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_setting_prv);

		PasswordSettingsFragment fragment = new PasswordSettingsFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commit();
		// The fragment transaction commit is asynchronous, so the fragment's onCreate runs after
		// this read and sees the fresh value.
		SharedPreferences preferences = getSharedPreferences("passwords", Context.MODE_MULTI_PROCESS);
		password = preferences.getString("passwards", null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilding reruns onCreate, so a PIN set or changed on another screen updates which
		// entries are enabled.
		recreate();
	}
	
	@SuppressLint("NewApi")
	public static class PasswordSettingsFragment extends PreferenceFragment{
		private Preference password_Set, password_change;
		private SwitchPreference password_switch;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);	
			addPreferencesFromResource(R.xml.pass_set);
			//設定ファイル取得
			password_Set = findPreference("password_set");
			password_change = findPreference("password_change");
			password_switch = (SwitchPreference) findPreference("password");
			
			//setpasswordが無かった場合処理済みのものを灰色にする
			if(password ==null){
				password_change.setEnabled(false);
				password_switch.setEnabled(false);
			}else{
				password_Set.setEnabled(false);
			}
			password_Set.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(getActivity(), PasswordSetActivity.class);
					startActivity(intent);
					
					return false;
				}
			});
			password_change.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(getActivity(), PasswordActivity.class);
					// The value 1 makes PasswordActivity open PasswordSetActivity after a correct
					// PIN instead of just unlocking.
					intent.putExtra("change", 1);
					startActivity(intent);
					
					return false;
				}
			});
		}
	}
	
}
