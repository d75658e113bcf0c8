/*
 * Pairs a piece of text content with a name and a check flag. Only the flag can change after
 * construction.
 */
package jp.or.sybelia.lovelivememo.info;

public class Load_item {

	private String contents;
	private String txt_name;
	private boolean check;
	
	public Load_item(String contents, String txt_name, boolean check){
		this.contents = contents;
		this.txt_name = txt_name;
		this.check = check;
	}
	
	public String get_contents(){
		return contents;
	}
	
	public String get_txt_name(){
		return txt_name;
	}
	
	public boolean get_Check(){
		return check;
	}
	
	public void set_Check(boolean check){
		this.check = check;
	}

}
