/*
 * Holds one person's chart in a marriage match: sex, solar and lunar date strings, and four
 * ZhuData pillars for year, month, day and hour. Pillars are kept by reference exactly as set and
 * stay null until assigned. HeHunRetData carries a list of these, one per partner.
 */
package com.DalvaNo.impl;

/**
 * 合婚中一方的命盘
 */
public class HeHunData {
	private String sex;
	private String solarDate;		//公历
	private String lunarDate;		//农历
	private ZhuData yearData;		//年柱
	private ZhuData monData;		//月柱
	private ZhuData dayData;		//日柱
	private ZhuData hourData;		//时柱
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSolarDate() {
		return solarDate;
	}
	public void setSolarDate(String solarDate) {
		this.solarDate = solarDate;
	}
	public String getLunarDate() {
		return lunarDate;
	}
	public void setLunarDate(String lunarDate) {
		this.lunarDate = lunarDate;
	}
	public ZhuData getYearData() {
		return yearData;
	}
	public void setYearData(ZhuData yearData) {
		this.yearData = yearData;
	}
	public ZhuData getMonData() {
		return monData;
	}
	public void setMonData(ZhuData monData) {
		this.monData = monData;
	}
	public ZhuData getDayData() {
		return dayData;
	}
	public void setDayData(ZhuData dayData) {
		this.dayData = dayData;
	}
	public ZhuData getHourData() {
		return hourData;
	}
	public void setHourData(ZhuData hourData) {
		this.hourData = hourData;
	}
}
