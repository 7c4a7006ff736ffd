/*
 * Mutable bean carrying four String values and a list of WuXingData entries through plain getters
 * and setters. The list setter stores the reference as given, so later changes the caller makes to
 * that list show through getWuxingList.
 */
package com.DalvaNo.impl;

import java.util.List;

public class WuXingRatio {

	private String jishen;
	private String rizhuWuxing;
	private String wangshuai;
	private List<WuXingData> wuxingList;
	private String xiyongshen;
	public String getWangshuai() {
		return wangshuai;
	}
	public void setWangshuai(String wangshuai) {
		this.wangshuai = wangshuai;
	}
	public String getXiyongshen() {
		return xiyongshen;
	}
	public void setXiyongshen(String xiyongshen) {
		this.xiyongshen = xiyongshen;
	}
	public String getJishen() {
		return jishen;
	}
	public void setJishen(String jishen) {
		this.jishen = jishen;
	}
	public List<WuXingData> getWuxingList() {
		return wuxingList;
	}
	public void setWuxingList(List<WuXingData> wuxingList) {
		this.wuxingList = wuxingList;
	}
	public String getRizhuWuxing() {
		return rizhuWuxing;
	}
	public void setRizhuWuxing(String rizhuWuxing) {
		this.rizhuWuxing = rizhuWuxing;
	}

}
