package com.DalvaNo.impl;

/**
 * Each pillar string is read as stem then branch, one character each.
 */
public class SiZhu {
	/**
	 * 年柱干支
	 */
	private String ganZhiYear;
	
	/**
	 * 月柱干支
	 */
	private String ganZhiMon;
	
	/**
	 * 日柱干支
	 */
	private String ganZhiDay;
	
	
	/**
	 * 时柱干支
	 */
	private String ganZhiHour;

	/**
	 * @param ganZhiYear the ganZhiYear to set
	 */
	public void setGanZhiYear(String ganZhiYear) {
		this.ganZhiYear = ganZhiYear;
	}

	/**
	 * @return the ganZhiYear
	 */
	public String getGanZhiYear() {
		return ganZhiYear;
	}
	
	/**
	 * @return the Gan
	 */
	public String getGanYear() {
		// ganZhiYear must be non-null and at least two characters long, or substring throws. For
		// "甲子" this returns "甲" and getZhiYear returns "子".
		return ganZhiYear.substring(0, 1);
	}
	
	/**
	 * @return the Zhi
	 */
	public String getZhiYear() {
		return ganZhiYear.substring(1, 2);
	}

	/**
	 * @param ganZhiMon the ganZhiMon to set
	 */
	public void setGanZhiMon(String ganZhiMon) {
		this.ganZhiMon = ganZhiMon;
	}

	/**
	 * @return the ganZhiMon
	 */
	public String getGanZhiMon() {
		return ganZhiMon;
	}

	/**
	 * @return the gan
	 */
	public String getGanMon() {
		// Same two-character rule for the month pillar, with the stem at index 0.
		return ganZhiMon.substring(0, 1);
	}

	/**
	 * @return the zhi
	 */
	public String getZhiMon() {
		return ganZhiMon.substring(1, 2);
	}
	
	/**
	 * @param ganZhiDay the ganZhiDay to set
	 */
	public void setGanZhiDay(String ganZhiDay) {
		this.ganZhiDay = ganZhiDay;
	}

	/**
	 * @return the ganZhiDay
	 */
	public String getGanZhiDay() {
		return ganZhiDay;
	}
	
	/**
	 * @return the gan
	 */
	public String getGanDay() {
		// Same two-character rule for the day pillar.
		return ganZhiDay.substring(0, 1);
	}

	/**
	 * @return the zhi
	 */
	public String getZhiDay() {
		return ganZhiDay.substring(1, 2);
	}

	/**
	 * @param ganZhiHour the ganZhiHour to set
	 */
	public void setGanZhiHour(String ganZhiHour) {
		this.ganZhiHour = ganZhiHour;
	}

	/**
	 * @return the ganZhiHour
	 */
	public String getGanZhiHour() {
		return ganZhiHour;
	}
	
	public String getGanHour() {
		// Same two-character rule for the hour pillar. Any characters after the second are
		// ignored.
		return ganZhiHour.substring(0, 1);
	}
	
	public String getZhiHour() {
		return ganZhiHour.substring(1, 2);
	}

}
