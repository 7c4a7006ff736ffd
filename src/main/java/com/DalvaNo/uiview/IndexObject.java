package com.DalvaNo.uiview;

/**
 * Plain public-field holder; strings stay null and resId 0 until assigned.
 */
public class IndexObject {

	public String title; //对象内容
	public String img; //对象图片存放路径
	public int resId; //对象图片资源ID
	public String excerpt; //本对象说明
	public String info; //独特加工内容区
	public String UpdateTime; //对象修订时间

}
