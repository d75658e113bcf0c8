/*
 * Lists Load_item entries as check boxes. The row_load layout's root is itself the CheckBox, which
 * is why convertView is cast directly and returned as the row. Each binding shows the file name,
 * sets the box from the item, and writes later toggles back to that item.
 */
package jp.or.sybelia.lovelivememo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import jp.or.sybelia.lovelivememo.R;
import jp.or.sybelia.lovelivememo.info.Load_item;

/**
 * File rows: a check box with the file's name; checking one sets that Load_item's check.
 */
public class LoadAdapter extends BaseAdapter {

	private final ArrayList<Load_item> list;

	public LoadAdapter(ArrayList<Load_item> list){
		this.list = list;
	}

	@Override
	public int getCount(){
		return list.size();
	}

	@Override
	public Object getItem(int position){
		return list.get(position);
	}

	@Override
	public long getItemId(int position){
		// Ids are plain positions, so they only describe the list as it is now.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		CheckBox check = (CheckBox)convertView;
		if(check == null){
			check = (CheckBox)LayoutInflater.from(parent.getContext()).inflate(R.layout.row_load, parent, false);
		}
		final Load_item item = list.get(position);
		// Cleared before setChecked so that binding a reused box does not fire the previous item's
		// listener and overwrite that item's check.
		check.setOnCheckedChangeListener(null);
		check.setText(item.get_txt_name());
		check.setChecked(item.get_Check());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked){
				item.set_Check(isChecked);
			}
		});
		return check;
	}
}
