/*
 * Holds one news article as plain strings: id, title, excerpt, date, read count and page address.
 * The date and read count are kept as text, so code that sorts or counts must parse them first. No
 * field is checked, and unset ones stay null.
 */
package com.DalvaNo.impl;

/**
 * 资讯文章
 */
public class ArticleData {
	private String id;
	private String title;
	private String excerpt;		//摘要
	private String date;		//yyyy-MM-dd HH:mm:ss
	private String readcount;		//阅读数
	private String address;		//页面地址
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getExcerpt() {
		return excerpt;
	}
	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getReadcount() {
		return readcount;
	}
	public void setReadcount(String readcount) {
		this.readcount = readcount;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
