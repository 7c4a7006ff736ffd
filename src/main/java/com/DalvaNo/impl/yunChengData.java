/*
 * Mutable bean of four String properties with plain accessors. Nothing is checked or defaulted, so
 * a value that was never set reads back as null.
 */
package com.DalvaNo.impl;

public class yunChengData {

	private String year;
	private String siZhu;
	private String zhuXing;
	private String diShi;
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getSiZhu() {
		return siZhu;
	}
	public void setSiZhu(String siZhu) {
		this.siZhu = siZhu;
	}
	public String getZhuXing() {
		return zhuXing;
	}
	public void setZhuXing(String zhuXing) {
		this.zhuXing = zhuXing;
	}
	public String getDiShi() {
		return diShi;
	}
	public void setDiShi(String diShi) {
		this.diShi = diShi;
	}


}
