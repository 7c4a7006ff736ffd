/*
 * Flat record of eight String fields with paired getters and setters and no validation or defaults
 * beyond null.
 */
package com.DalvaNo.impl;

public class DaShiData {
	/**
	 * Fields start with a capital letter, so setters assign without this; the lowercase parameter
	 * names keep them apart.
	 */
	private String No;
	private String Name;
	private String Type;
	private String Tag1;
	private String Tag2;
	private String Tag3;
	private String SrvCount;
	private String Discrib;
	public void setNo(String no) {
		No = no;
	}
	public String getNo() {
		return No;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getName() {
		return Name;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getType() {
		return Type;
	}
	public void setTag1(String tag1) {
		Tag1 = tag1;
	}
	public String getTag1() {
		return Tag1;
	}
	public void setTag2(String tag2) {
		Tag2 = tag2;
	}
	public String getTag2() {
		return Tag2;
	}
	public void setTag3(String tag3) {
		Tag3 = tag3;
	}
	public String getTag3() {
		return Tag3;
	}
	/**
	 * The count is stored as text, so numeric sorting or comparing needs parsing by the caller.
	 */
	public void setSrvCount(String srvCount) {
		SrvCount = srvCount;
	}
	public String getSrvCount() {
		return SrvCount;
	}
	public void setDiscrib(String discrib) {
		Discrib = discrib;
	}
	public String getDiscrib() {
		return Discrib;
	}
}
