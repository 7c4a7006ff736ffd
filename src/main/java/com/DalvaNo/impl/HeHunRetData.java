/*
 * Wraps a marriage-match result: the HeHunData charts of both partners and one comment text. The
 * list is stored and returned as given, with no copy and no size check.
 */
package com.DalvaNo.impl;

import java.util.List;

/**
 * 八字合婚结果
 */
public class HeHunRetData {
	private List<HeHunData> list;		//双方命盘
	private String comment;		//合婚评语
	public List<HeHunData> getList() {
		return list;
	}
	public void setList(List<HeHunData> list) {
		this.list = list;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}
