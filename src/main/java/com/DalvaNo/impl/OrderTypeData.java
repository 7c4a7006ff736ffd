/*
 * Plain record describing one order type by name, code, price and main-order flag, all stored as
 * Strings.
 */
package com.DalvaNo.impl;

public class OrderTypeData {
	private String strOrderName;			//订单名称
	private String strOrderType;			//订单标号	
	/**
	 * Text, not a number; no format or range is checked.
	 */
	private String strPrice;				//订单价格
	/**
	 * A String rather than a boolean, so callers decide which values mean true.
	 */
	private String isMain;					//是否是主订单
	public String getStrOrderName() {
		return strOrderName;
	}
	public void setStrOrderName(String strOrderName) {
		this.strOrderName = strOrderName;
	}
	public String getStrOrderType() {
		return strOrderType;
	}
	public void setStrOrderType(String strOrderType) {
		this.strOrderType = strOrderType;
	}
	public String getStrPrice() {
		return strPrice;
	}
	public void setStrPrice(String strPrice) {
		this.strPrice = strPrice;
	}
	public String getIsMain() {
		return isMain;
	}
	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}
}
