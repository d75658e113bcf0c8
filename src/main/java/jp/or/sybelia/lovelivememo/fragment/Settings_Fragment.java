/*
 * Builds the settings screen from the setting XML resource and wires up its entries. The text-size
 * list shows its current choice as its summary and refreshes it whenever preferences change. The
 * widget text-size list is disabled. One entry opens the password screen, and another opens a
 * chooser for sending a contact email.
 */
package jp.or.sybelia.lovelivememo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import jp.or.sybelia.lovelivememo.Password_Set_Activity;
import jp.or.sybelia.lovelivememo.R;

@SuppressLint("NewApi") public class Settings_Fragment extends PreferenceFragment {
	
	private ListPreference listPreference;
	private ListPreference listwidget;
	// Preferences hold their listeners weakly, so the fragment keeps this one.
	private SharedPreferences.OnSharedPreferenceChangeListener listener;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		
		

		listPreference = (ListPreference) findPreference("textsize");
		// Shows the label of the chosen entry as the summary, so the screen displays the current
		// choice.
		listPreference.setSummary(listPreference.getEntry());
		
		
		// The listener ignores the key, so any change to these shared preferences refreshes the
		// text-size summary, even a change to an unrelated key.
		listPreference.getSharedPreferences().registerOnSharedPreferenceChangeListener(listener = new SharedPreferences.OnSharedPreferenceChangeListener(){
			
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				
			
				listPreference.setSummary(listPreference.getEntry());
				
									
			}
		});
		
		listwidget = (ListPreference) findPreference("widgettextsize");
		// Disabled here, so the entry is visible but cannot be changed.
		listwidget.setEnabled(false);
		
		Preference preference = findPreference("pass_set");
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				Intent intent = new Intent(getActivity(), Password_Set_Activity.class);
				startActivity(intent);
		
				// Returning false reports that the click was not consumed by this listener.
				return false;
			}
		});
		
		Preference conPreference = findPreference("contact");
		conPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// A send intent with the recipient array and the app name as subject already
				// filled in. The body is left for the user to write.
				Intent contactIntent = new Intent(Intent.ACTION_SEND);
				
				String[] Email = new String[1];
				Email[0] = "support@mail.example";
				
				contactIntent.putExtra(Intent.EXTRA_EMAIL, Email);
				contactIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				contactIntent.setType("plain/text");
				// Wrapped in a chooser titled with the Contact_Us string, so the user picks the
				// sending app.
				startActivity(Intent.createChooser(contactIntent, getString(R.string.Contact_Us)));
				
				return false;
			}
		});
		
		
	}
}
