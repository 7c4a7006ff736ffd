/* Stand-in for the app's backend (not the real server): app settings (version, share links) and the articles. */
package com.DalvaNo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.DalvaNo.server.Server.refuse;
import static com.DalvaNo.server.Server.s;

class Content {

	static Object appInfo(JSONObject req) {
		JSONArray list = Store.appInfo.getJSONArray(s(req, "key"));
		if (list == null)
			throw refuse("没有该项设置");
		return list;
	}

	/** 文章按日期从新到旧，分页 */
	static Object article(JSONObject req) {
		List<JSONObject> list = new ArrayList<JSONObject>(Store.articles);
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("date").compareTo(a.getString("date"));
			}
		});
		List<JSONObject> page = Server.page(list, s(req, "data"));
		//翻过最后一页时回空串，客户端据此提示"没有更多的记录"
		return page.isEmpty() ? "" : page;
	}

	static Object updateReadcount(JSONObject req) {
		for (JSONObject a : Store.articles)
			if (a.getString("id").equals(s(req, "data"))) {
				a.put("readcount", Integer.toString(a.getIntValue("readcount") + 1));
				return a.getString("readcount");
			}
		throw refuse("文章不存在");
	}
}
