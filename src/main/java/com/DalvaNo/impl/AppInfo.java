/*
 * Plain holder for one app setting: name, value and the remark and discrib texts. It has getters
 * and setters, no checks and no defaults, so unset fields read as null.
 */
package com.DalvaNo.impl;

/**
 * 应用配置项
 */
public class AppInfo {
	private String name;
	private String value;
	private String remark;
	private String discrib;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getDiscrib() {
		return discrib;
	}
	public void setDiscrib(String discrib) {
		this.discrib = discrib;
	}
}
