/*
 * Groups one dream category id with its entries, each a map of column values. getList returns the
 * stored list itself, so changes made through it or through addList are shared.
 */
package com.DalvaNo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 梦的分类及其下的梦境(来自dream_data.db)
 */
public class dreamTypeData {
	private String id;
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public ArrayList<Map<String, Object>> getList() {
		return list;
	}
	public void addList(Map<String, Object> map) {
		list.add(map);
	}
}
