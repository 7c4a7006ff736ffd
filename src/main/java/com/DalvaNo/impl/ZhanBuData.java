/*
 * Plain holder with six public String fields and no methods; callers read and write the fields
 * directly.
 */
package com.DalvaNo.impl;

public class ZhanBuData {

	public String orderType;
	public String strNo1;
	public String strNo2;
	public String strPrj;
	public String strQuestion;
	public String strTime;
}
