/*
 * Supplies the drawer's list of four section titles and reports the chosen index to the host
 * activity through NavigationDrawerCallbacks. The current index survives recreation in the saved
 * state bundle. onCreate reports it once before any view exists, so the host shows a section at
 * start. The host calls setUp with the drawer container's id and the DrawerLayout to wire the
 * action bar toggle. Until then isDrawerOpen returns false and selecting a row closes nothing.
 */
package jp.or.sybelia.lovelivememo.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.or.sybelia.lovelivememo.R;

/**
 * The drawer of the four sections. It selects the first at start, and each one tapped after.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * The activity that holds this drawer shows the section selected.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private static final String STATE_POSITION = "position";

	private NavigationDrawerCallbacks mCallbacks;
	private ListView mDrawerListView;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private ActionBarDrawerToggle mDrawerToggle;
	private int mCurrentSelectedPosition = 0;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement NavigationDrawerCallbacks or this cast throws
		// ClassCastException. selectItem, first run from onCreate, relies on this field being set.
		mCallbacks = (NavigationDrawerCallbacks) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		setHasOptionsMenu(true);
		// This runs before onCreateView, so only the stored index and the callback take effect
		// here. The list row is checked later, when onCreateView builds the list.
		selectItem(mCurrentSelectedPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = new ListView(getActivity());
		mDrawerListView.setBackgroundColor(Color.WHITE);
		// Single choice keeps exactly one row marked, and the activated row layout draws that
		// mark.
		mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_activated_1, new String[]{
				getString(R.string.title_section1),
				getString(R.string.title_section2),
				getString(R.string.title_section3),
				getString(R.string.title_section4)}));
		// Re-applies the index chosen in onCreate or restored from state, since the list did not
		// exist when it was chosen.
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return mDrawerListView;
	}

	/**
	 * Lets the action bar's home button open and close the drawer.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// This container view is the one that closeDrawer and isDrawerOpen address.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Invalidating the options menu on close and on open makes the host rebuild it for
				// the drawer's new state.
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Aligns the toggle's icon with whether the drawer is open right now.
		mDrawerToggle.syncState();
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	private void selectItem(int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		// Reported on every selection, including a tap on the section already shown.
		mCallbacks.onNavigationDrawerItemSelected(position);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Requires setUp to have run, since mDrawerToggle is set there. The toggle takes the home
		// button press; other items fall through to the default handling.
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
