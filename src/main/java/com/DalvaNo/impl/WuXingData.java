/*
 * Pairs one five-element name with a float ratio; the ratio is unchecked and is 0.0 until set.
 */
package com.DalvaNo.impl;

public class WuXingData {
	private String wuxing;//五行
	private float fRatio;//比率
	public String getWuxing() {
		return wuxing;
	}
	public void setWuxing(String wuxing) {
		this.wuxing = wuxing;
	}
	public float getfRatio() {
		return fRatio;
	}
	public void setfRatio(float fRatio) {
		this.fRatio = fRatio;
	}
}
