/*
 * Holds one saved memo: row id, list position, text, reminder time and day, and a check flag. Only
 * the check flag can change after construction.
 */
package jp.or.sybelia.lovelivememo.info;

//保存されたメモの情報の構成
public class Item {
	
	//_idはデータベースのidを管理、list_positionはListViewのポジションを管理
	private int _id;
	private int list_position;
	
	//noteはメモ本文、timeとdayはリマインダーをセットしたときの時間と日付
	private String note;
	private String day;
	private String time;
	
	//リマインダーのチェックボックスの状態を管理
	private boolean check;
	
	/**
	 * Time comes before day in the arguments, unlike the field order, so callers must pass them in
	 * this order.
	 */
	public Item(int _id, int list_position, String note, String time, String day, boolean check){
		this._id = _id;
		this.list_position = list_position;
		this.note = note;
		this.day = day;
		this.time = time;
		this.check = check;
	}
	
	public int get_id(){
		
		return _id;
	}
	
	public int get_position(){
		
		return list_position;
	}

	public String note(){
		return note;
	}
	
	public String get_Day(){
		
		return day;
	}
	
	public String time(){
		return time;
	}
	
	public void set_Check(boolean check){
		this.check = check;
	}
	
	public boolean get_check(){
		return check;
	}
}
