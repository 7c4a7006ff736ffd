/* Stand-in for the app's backend (not the real server): the in-memory state (accounts, orders, coupons, articles), seeded at start from the JSON files in the data folder. */
package com.DalvaNo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

	/** 一张订单。paid 只能由服务器内部(或进程内的测试代码)设置，客户端的任何请求都改不了它。 */
	public static class Order {
		public String orderNo, userId, userName, orderTypeId, orderContent, commitData, commitTime;
		public String masterUserId, orderRemark, amount, costPrice, couponNo, discountAmount, remark;
		public String comment = "", commentTime = "", commentId = "", isSaw = "0";
		public volatile boolean paid;

		//订单列表中的一行(OrderData 的字段)
		JSONObject row() {
			JSONObject o = new JSONObject(true);
			o.put("userId", userId);
			o.put("userName", userName);
			o.put("orderNo", orderNo);
			o.put("orderTypeId", orderTypeId);
			o.put("orderContent", orderContent);
			o.put("commitData", commitData);
			o.put("commitTime", commitTime);
			o.put("masterUserId", masterUserId);
			o.put("orderStatus", paid ? "1" : "0");
			o.put("orderRemark", orderRemark);
			o.put("isSaw", isSaw);
			o.put("comment", comment);
			o.put("commentTime", commentTime);
			o.put("commentId", commentId);
			return o;
		}
	}

	static final String[] USER_KEYS = { "id", "username", "password", "email", "sex", "firstname", "lastname",
			"birthday", "hour", "dateType", "createTime", "registor_type", "role_type", "status", "openid",
			"headimgurl", "refresh_token" };

	static String dir;		//种子数据目录
	static String base;		//服务器地址，如 http://127.0.0.1:8080
	static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	static final Map<String, String> tokens = new HashMap<String, String>();	//access_token -> 用户ID
	static final List<Order> orders = new ArrayList<Order>();
	static final List<JSONObject> coupons = new ArrayList<JSONObject>();
	static final List<JSONObject> myCoupons = new ArrayList<JSONObject>();
	static final List<JSONObject> articles = new ArrayList<JSONObject>();
	static final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	static JSONArray orderTypes;
	static JSONObject appInfo;
	static int seq = 100;

	static synchronized void load(String dataDir, String serverBase) throws IOException {
		dir = dataDir;
		base = serverBase;
		for (Object o : JSON.parseObject(read("users.json")).getJSONArray("users")) {
			JSONObject u = blankUser();
			u.putAll((JSONObject) o);
			users.put(u.getString("id"), u);
		}
		orderTypes = JSON.parseArray(read("order_types.json"));
		appInfo = JSON.parseObject(read("app_info.json").replace("{base}", base));
		for (Object o : JSON.parseArray(read("coupons.json")))
			coupons.add((JSONObject) o);
		for (Object o : JSON.parseArray(read("articles.json")))
			articles.add((JSONObject) o);
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** 按订单号取订单，没有则为 null。 */
	public static synchronized Order order(String orderNo) {
		for (Order o : orders)
			if (o.orderNo.equals(orderNo))
				return o;
		return null;
	}

	static JSONObject blankUser() {
		JSONObject u = new JSONObject(true);
		for (String k : USER_KEYS)
			u.put(k, "");
		return u;
	}

	/** 新建账号：编号接着已有的最大编号 */
	static JSONObject addUser(String registorType) {
		int max = 0;
		for (String id : users.keySet())
			max = Math.max(max, Integer.parseInt(id));
		JSONObject u = blankUser();
		u.put("id", Integer.toString(max + 1));
		u.put("sex", "男");
		u.put("createTime", now());
		u.put("registor_type", registorType);
		u.put("role_type", "0");
		u.put("status", "1");
		users.put(u.getString("id"), u);
		return u;
	}

	static JSONObject find(String key, String value) {
		for (JSONObject u : users.values())
			if (!value.isEmpty() && value.equals(u.getString(key)))
				return u;
		return null;
	}

	static String newAccessToken(JSONObject u) {
		String t = random();
		tokens.put(t, u.getString("id"));
		return t;
	}

	static String random() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static int nextSeq() {
		return ++seq;
	}

	static String now() {
		return format(new Date());
	}

	static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}
}
