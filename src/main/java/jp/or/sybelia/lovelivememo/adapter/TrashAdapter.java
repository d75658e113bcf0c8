/*
 * Same check-box rows as DeleteAdapter, under a separate type for the trash screen.
 */
package jp.or.sybelia.lovelivememo.adapter;

import java.util.ArrayList;

import jp.or.sybelia.lovelivememo.info.Item;

/**
 * The trash's rows, which are checked like those of DeleteAdapter.
 */
public class TrashAdapter extends DeleteAdapter {

	public TrashAdapter(ArrayList<Item> list){
		super(list);
	}
}
