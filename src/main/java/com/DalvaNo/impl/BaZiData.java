/*
 * Mutable holder for one person's BaZi chart result: identity fields, solar and lunar birth dates,
 * four ZhuData pillars, several derived text values, lists of yunChengData and ShenShaData, and a
 * WuXingRatio. Every member is a plain getter or setter with no checks, so any field stays null
 * until its setter runs and nothing ties fields to each other. Setters store the reference they
 * are given and getters hand back that same reference, so the Date, lists and nested objects are
 * shared with callers.
 */
package com.DalvaNo.impl;

import java.util.Date;
import java.util.List;

public class BaZiData {
	private String firstName;//姓
	private String lastName;//名
	private String sex;//性别
	
	/**
	 * Held as the caller's own Date object, so changing that Date after setBirthday also changes
	 * what getBirthday returns.
	 */
	private Date birthday;//阳历出生日期
	/**
	 * Plain text with no conversion from birthday here, so the two dates agree only if the caller
	 * keeps them in step.
	 */
	private String lunarBirthday;//阴历出生日期
	
	/**
	 * The four pillars are set one by one; any pillar not set stays null.
	 */
	private ZhuData yearData;//年柱
	private ZhuData monData;//月柱
	private ZhuData dayData;//日柱
	private ZhuData hourData;//时柱
	
	private String dayKongWang;//空亡
	private String  taiYuan;//胎元
	private String mingGong;//命宫
	private String zhaiMingGua;//宅命卦
	private String shengXiao;//生肖
	/**
	 * Kept as a String, so callers must parse it themselves to compare or add years.
	 */
	private String qiyunYear;//起运年
	
	/**
	 * The list passed to the setter is stored as is, so adding or removing entries through either
	 * reference affects both.
	 */
	private List<yunChengData> dayunList;//大运
	private List<ShenShaData> shenshaList;//神煞
	
	private WuXingRatio wuxingRatio;//五行占比
	private String ganZhiRelation;//干支关系
	
	//五行
	private String wuxingBiJie;//比劫星
	private String wuxingCai;//财
	private String wuxingShiShang;//食伤
	private String wuxingGuanSha;//官杀
	private String wuxingYinXiao;//印枭
	
	private String baziGeJu;//八字格局
	
		
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public Date getBirthday() {
		return birthday;
	}
	/**
	 * Stores the reference rather than a copy.
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public String getLunarBirthday() {
		return lunarBirthday;
	}
	public void setLunarBirthday(String lunarBirthday) {
		this.lunarBirthday = lunarBirthday;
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
	public String getDayKongWang() {
		return dayKongWang;
	}
	public void setDayKongWang(String dayKongWang) {
		this.dayKongWang = dayKongWang;
	}
	public String getTaiYuan() {
		return taiYuan;
	}
	public void setTaiYuan(String taiYuan) {
		this.taiYuan = taiYuan;
	}
	public String getMingGong() {
		return mingGong;
	}
	public void setMingGong(String mingGong) {
		this.mingGong = mingGong;
	}
	public String getZhaiMingGua() {
		return zhaiMingGua;
	}
	public void setZhaiMingGua(String zhaiMingGua) {
		this.zhaiMingGua = zhaiMingGua;
	}
	public String getShengXiao() {
		return shengXiao;
	}
	public void setShengXiao(String shengXiao) {
		this.shengXiao = shengXiao;
	}
	/**
	 * Returns the live stored list, which may be null.
	 */
	public List<yunChengData> getDayunList() {
		return dayunList;
	}
	public void setDayunList(List<yunChengData> dayunList) {
		this.dayunList = dayunList;
	}
	
	public List<ShenShaData> getShenshaList() {
		return shenshaList;
	}
	public void setShenshaList(List<ShenShaData> shenshaList) {
		this.shenshaList = shenshaList;
	}
	
	public WuXingRatio getWuxingRatio() {
		return wuxingRatio;
	}
	public void setWuxingRatio(WuXingRatio wuxingRatio) {
		this.wuxingRatio = wuxingRatio;
	}
	public String getGanZhiRelation() {
		return ganZhiRelation;
	}
	public void setGanZhiRelation(String ganZhiRelation) {
		this.ganZhiRelation = ganZhiRelation;
	}
	public String getWuxingBiJie() {
		return wuxingBiJie;
	}
	public void setWuxingBiJie(String wuxingBiJie) {
		this.wuxingBiJie = wuxingBiJie;
	}
	public String getWuxingCai() {
		return wuxingCai;
	}
	public void setWuxingCai(String wuxingCai) {
		this.wuxingCai = wuxingCai;
	}
	public String getWuxingShiShang() {
		return wuxingShiShang;
	}
	public void setWuxingShiShang(String wuxingShiShang) {
		this.wuxingShiShang = wuxingShiShang;
	}
	public String getWuxingGuanSha() {
		return wuxingGuanSha;
	}
	public void setWuxingGuanSha(String wuxingGuanSha) {
		this.wuxingGuanSha = wuxingGuanSha;
	}
	public String getWuxingYinXiao() {
		return wuxingYinXiao;
	}
	public void setWuxingYinXiao(String wuxingYinXiao) {
		this.wuxingYinXiao = wuxingYinXiao;
	}
	public String getBaziGeJu() {
		return baziGeJu;
	}
	public void setBaziGeJu(String baziGeJu) {
		this.baziGeJu = baziGeJu;
	}
	
	public String getQiyunYear() {
		return qiyunYear;
	}
	public void setQiyunYear(String qiyunYear) {
		this.qiyunYear = qiyunYear;
	}
	
}
