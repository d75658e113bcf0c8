/*
 * Extends the memo row with a check box bound to the Item's check flag. The parent fills the text
 * views, this sets the box from the Item, and a listener writes each toggle back to that same
 * Item. The list itself therefore records which rows are checked.
 */
package jp.or.sybelia.lovelivememo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import jp.or.sybelia.lovelivememo.R;
import jp.or.sybelia.lovelivememo.info.Item;

/**
 * Memo rows with a check box; checking one sets that Item's check.
 */
public class DeleteAdapter extends Adapter {

	public DeleteAdapter(ArrayList<Item> list){
		super(list, R.layout.row_check);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = super.getView(position, convertView, parent);
		// Final so the listener below keeps writing to this position's Item, whatever the row view
		// shows later.
		final Item item = list.get(position);
		CheckBox check = (CheckBox)view.findViewById(R.id.check);
		// A reused row still has the last item's listener: drop it before showing this item.
		check.setOnCheckedChangeListener(null);
		check.setChecked(item.get_check());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked){
				item.set_Check(isChecked);
			}
		});
		return view;
	}
}
