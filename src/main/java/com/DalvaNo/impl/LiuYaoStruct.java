package com.DalvaNo.impl;

public class LiuYaoStruct {
	public String strIndex;		//卦序号地址
	public String strNo;			//卦序号
	public String strGuaName;		//卦名
	public String strGongWei;		//宫位
	public String strWuXing;		//五行
	public String strLiuQin;		//六亲
	public String strIndexShiYao;	//世爻
	/**
	 * Fields without public are package-private and reachable only inside com.DalvaNo.impl.
	 */
	String strIndexYingYao;			//应爻
	public String strNaZhi;		//纳支
	String strNaGanNeiGua;		//内卦纳干
    String strNaGanWeiGua;		//外卦纳干
    String strHeChongGua;		//合冲卦代号
}
