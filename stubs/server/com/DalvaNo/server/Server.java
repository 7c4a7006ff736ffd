/* Stand-in for the app's backend (not the real server): the HTTP side, serving the app's requests on the address of dalvano.server. */
package com.DalvaNo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 单独启动：mvn -q compile exec:java -Dexec.mainClass=com.DalvaNo.server.Server
 * 地址取系统属性 dalvano.server(默认 http://127.0.0.1:8080)，种子数据目录取 dalvano.data(默认 stubs/server)。
 * 预置账号(users.json)：master / master123 (id 7，大师，role_type 1)；demo / demo123 (id 8，普通用户)。
 * 回复格式 {code, msg, data}，code 0 为成功，否则 msg 是给用户看的提示。
 */
public class Server implements HttpHandler {

	static final List<String> API = Arrays.asList("/user/auth", "/user/action", "/bazi/free", "/bazi/shensha",
			"/bazi/shishen", "/lingqian", "/bazi/minggong", "/order/types", "/query", "/order/commit", "/order/comment");
	static final Pattern LIMIT = Pattern.compile("limit\\s+(\\d{1,9})\\s*,\\s*(\\d{1,9})", Pattern.CASE_INSENSITIVE);

	public static void main(String[] args) throws IOException {
		String base = System.getProperty("dalvano.server", "http://127.0.0.1:8080");
		Store.load(System.getProperty("dalvano.data", "stubs/server"), base);
		URI uri = URI.create(base);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
		server.createContext("/", new Server());
		server.start();
		System.out.println("后台替身已启动: " + base);
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		synchronized (Store.class) {
			if (path.startsWith("/site/") && !path.contains("..")) {
				File f = new File(new File(Store.dir, "pages"), path.substring("/site/".length()));
				if (f.isFile())
					send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(f.toPath()));
				else
					send(ex, 404, "text/plain; charset=utf-8", "页面不存在".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/user/avatar")) {
				send(ex, 200, "application/json; charset=utf-8", Accounts.avatar(ex.getRequestURI().getRawQuery(),
						ex.getRequestHeaders().getFirst("Content-Type"), body).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/user/avatar/") && Store.avatars.containsKey(path.substring(13))) {
				send(ex, 200, "image/jpeg", Store.avatars.get(path.substring(13)));
			} else if (path.equals("/user/sms")) {
				//短信验证码(客户端未使用)
				send(ex, 200, "application/json; charset=utf-8",
						"{\"error\":\"1\",\"message\":\"暂不提供短信验证码\"}".getBytes(StandardCharsets.UTF_8));
			} else if (API.contains(path)) {
				String reply = answer(new String(body, StandardCharsets.UTF_8));
				send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** 解析表单，按 type 分派，写成 {code, msg, data} */
	static String answer(String body) {
		JSONObject r = new JSONObject(true);
		String type = "";
		try {
			JSONObject req = request(body);
			type = s(req, "type");
			Object data = dispatch(type, req);
			r.put("code", 0);
			r.put("msg", "成功");
			r.put("data", data == null ? "" : data);
			if (type.equals("ordercommit"))
				r.put("parameterMap", ((JSONObject) data).get("parameterMap"));
		} catch (IllegalArgumentException e) {
			r.put("code", 1);
			r.put("msg", e.getMessage());
			//登录页先读 data 再看 code，失败时 data 也放提示
			r.put("data", type.equals("login") ? e.getMessage() : "");
		} catch (RuntimeException e) {
			e.printStackTrace();
			r.put("code", 1);
			r.put("msg", "服务器处理出错");
			r.put("data", "");
		}
		return JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect);
	}

	static Object dispatch(String type, JSONObject req) {
		switch (type) {
		case "login": return Accounts.login(req);
		case "wx_auth": return Accounts.wxAuth(req);
		case "refresh_token": return Accounts.refreshToken(req);
		case "registor": return Accounts.registor(req);
		case "getPwdByEmail": return Accounts.getPwdByEmail(req);
		case "changePassword": return Accounts.changePassword(req);
		case "updateEmailInfo": return Accounts.updateEmailInfo(req);
		case "userLogOff": return Accounts.userLogOff(req);
		case "userList": return Accounts.userList(req);
		case "queryOrderType": return Store.orderTypes;
		case "AppInfo": return Content.appInfo(req);
		case "article": return Content.article(req);
		case "update_readcount": return Content.updateReadcount(req);
		case "couponInfo": return Store.coupons;
		case "myCouponInfo": return Orders.myCouponInfo(req);
		case "receiveCoupon": return Orders.receiveCoupon(req);
		case "ordercommit": return Orders.commit(req);
		case "orderpayment": throw refuse("订单支付状态以微信支付结果为准，不能由客户端修改");
		case "unCommentOrderList": return Orders.list(req, false);
		case "commentOrderList": return Orders.list(req, true);
		case "ordercomment": return Orders.comment(req);
		case "update_orderSawFlag": return Orders.sawFlag(req);
		case "bazihehun": return Readings.heHun(Orders.heHunOrder(req).commitData);
		case "free": case "shensha": case "shishen_discrib": case "minggong": case "guanyinlingqian":
		case "bazihunyin": case "guiguzi": case "rizhulunming": case "sanshishu":
			return Readings.answer(type, req);
		default: throw refuse("未知的请求类型");
		}
	}

	/** 三种请求形式：表单字段 type；字段 params 或 data 中的(可能再次URL编码的) JSON */
	static JSONObject request(String body) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			f.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
		if (f.containsKey("type")) {
			JSONObject r = new JSONObject(true);
			r.putAll(f);
			return r;
		}
		if (f.containsKey("params"))
			return json(f.get("params"));
		if (f.containsKey("data"))
			return json(f.get("data"));
		return new JSONObject();
	}

	/** 先按原样解析 JSON，不行再URL解码一次 */
	static JSONObject json(String text) {
		try {
			JSONObject o = JSON.parseObject(text);
			if (o != null)
				return o;
		} catch (RuntimeException e) {
		}
		try {
			JSONObject o = JSON.parseObject(decode(text));
			if (o != null)
				return o;
		} catch (RuntimeException e) {
		}
		throw refuse("请求数据无法解析");
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 字段的文本，没有则为"" */
	static String s(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}

	static IllegalArgumentException refuse(String msg) {
		return new IllegalArgumentException(msg);
	}

	/** 按 " limit 起始,条数" 取一页；只认这种写法，数字解析后使用 */
	static <T> List<T> page(List<T> list, String limit) {
		if (limit.trim().isEmpty())
			return list;
		Matcher m = LIMIT.matcher(limit.trim());
		if (!m.matches())
			throw refuse("分页参数错误");
		int from = Math.min(Integer.parseInt(m.group(1)), list.size());
		int to = (int) Math.min((long) from + Integer.parseInt(m.group(2)), list.size());
		return list.subList(from, to);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
