/*
 * Mutable bean of nine String properties, each with a plain getter and setter. Nothing is
 * validated, trimmed or defaulted, so a property that was never set reads back as null. Callers
 * fill and read the properties in any order. No property depends on another, so each can be filled
 * or changed without touching the rest.
 */
package com.DalvaNo.impl;

public class ZhuData {

	private String zhuXing;
	private String tianGan;
	private String diZhi;
	private String cangGan;
	private String fuXing;
	private String diShi;
	private String naYin;
	private String tianGanShiShenDiscrib;
	private String diZhiShiShenDiscrib;
	public String getZhuXing() {
		return zhuXing;
	}
	public void setZhuXing(String zhuXing) {
		this.zhuXing = zhuXing;
	}
	public String getTianGan() {
		return tianGan;
	}
	public void setTianGan(String tianGan) {
		this.tianGan = tianGan;
	}
	public String getDiZhi() {
		return diZhi;
	}
	public void setDiZhi(String diZhi) {
		this.diZhi = diZhi;
	}
	public String getCangGan() {
		return cangGan;
	}
	public void setCangGan(String cangGan) {
		this.cangGan = cangGan;
	}
	public String getFuXing() {
		return fuXing;
	}
	public void setFuXing(String fuXing) {
		this.fuXing = fuXing;
	}
	public String getDiShi() {
		return diShi;
	}
	public void setDiShi(String diShi) {
		this.diShi = diShi;
	}
	public String getNaYin() {
		return naYin;
	}
	public void setNaYin(String naYin) {
		this.naYin = naYin;
	}
	public String getTianGanShiShenDiscrib() {
		return tianGanShiShenDiscrib;
	}
	public void setTianGanShiShenDiscrib(String tianGanShiShenDiscrib) {
		this.tianGanShiShenDiscrib = tianGanShiShenDiscrib;
	}
	public String getDiZhiShiShenDiscrib() {
		return diZhiShiShenDiscrib;
	}
	public void setDiZhiShiShenDiscrib(String diZhiShiShenDiscrib) {
		this.diZhiShiShenDiscrib = diZhiShiShenDiscrib;
	}



}
