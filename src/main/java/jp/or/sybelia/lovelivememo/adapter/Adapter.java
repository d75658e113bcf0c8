/*
 * Binds memo Items to list rows. getView inflates the layout only when no row is offered for
 * reuse, then fills the time, note and day views from the Item at that position. Subclasses pass
 * their own layout, which must hold those three ids. Row ids are the Items' get_id values, not
 * positions.
 */
package jp.or.sybelia.lovelivememo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.or.sybelia.lovelivememo.R;
import jp.or.sybelia.lovelivememo.info.Item;

/**
 * Memo rows: time, note and day. It holds the caller's list itself, so notifyDataSetChanged shows
 * what the caller refilled.
 */
public class Adapter extends BaseAdapter {

	protected final ArrayList<Item> list;
	private final int layout;

	public Adapter(ArrayList<Item> list){
		this(list, R.layout.row);
	}

	/**
	 * The layout must contain TextViews with the ids time, note and day, since getView looks each
	 * one up and casts it without a null check.
	 */
	protected Adapter(ArrayList<Item> list, int layout){
		this.list = list;
		this.layout = layout;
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
		// Item click listeners receive this value as their id, so it stays tied to the Item even
		// after the list is reordered.
		return list.get(position).get_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A reused row keeps its old texts until the three setText calls below overwrite them, so
		// every bound field must be set on every call.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		}
		Item item = list.get(position);
		((TextView)convertView.findViewById(R.id.time)).setText(item.time());
		((TextView)convertView.findViewById(R.id.note)).setText(item.note());
		((TextView)convertView.findViewById(R.id.day)).setText(item.get_Day());
		return convertView;
	}
}
