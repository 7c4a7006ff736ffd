/* Stand-in for the app's backend (not the real server): account requests (sign-in, registration, profile changes, log-off, staff's account list, avatar upload). */
package com.DalvaNo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import static com.DalvaNo.server.Server.refuse;
import static com.DalvaNo.server.Server.s;

class Accounts {

	//登录回复中的账号信息(SharedPClass.saveLoginInfo 保存的键)
	static final String[] LOGIN_KEYS = { "id", "username", "sex", "email", "createTime", "birthday", "registor_type",
			"role_type", "refresh_token", "openid", "headimgurl" };
	//账号列表中的字段
	static final String[] LIST_KEYS = { "id", "username", "sex", "email", "createTime", "registor_type", "headimgurl",
			"status" };

	static Object login(JSONObject req) {
		JSONObject u = Store.find("username", s(req, "username").trim());
		if (u == null || !"0".equals(u.getString("registor_type")) || !s(u, "password").equals(s(req, "password")))
			throw refuse("用户名或密码错误");
		if (!"1".equals(u.getString("status")))
			throw refuse("该账号已注销");
		return loginData(u);
	}

	/** 微信登录替身：不向微信核对，按授权码找到(或首次新建)对应的微信账号 */
	static Object wxAuth(JSONObject req) {
		String code = s(req, "code").trim();
		if (code.isEmpty())
			throw refuse("微信授权码为空");
		String openid = "o_" + code;
		JSONObject u = Store.find("openid", openid);
		if (u == null) {
			u = Store.addUser("1");
			u.put("username", "微信用户" + u.getString("id"));
			u.put("openid", openid);
		}
		if (!"1".equals(u.getString("status")))
			throw refuse("该账号已注销");
		return loginData(u);
	}

	static JSONObject loginData(JSONObject u) {
		//refresh_token 一经发出保持不变(客户端不会保存新的)
		if (s(u, "refresh_token").isEmpty())
			u.put("refresh_token", Store.random());
		JSONObject d = new JSONObject(true);
		for (String k : LOGIN_KEYS)
			d.put(k, s(u, k));
		d.put("access_token", Store.newAccessToken(u));
		return d;
	}

	static Object refreshToken(JSONObject req) {
		JSONObject u = Store.users.get(s(req, "id"));
		if (u == null || !"1".equals(u.getString("status")) || s(u, "refresh_token").isEmpty()
				|| !s(u, "refresh_token").equals(s(req, "refresh_token")))
			throw refuse("登录已失效，请重新登录");
		JSONObject d = new JSONObject();
		d.put("access_token", Store.newAccessToken(u));
		return d;
	}

	static Object registor(JSONObject req) {
		JSONObject in = Server.json(s(req, "data"));
		String name = s(in, "username").trim();
		String email = s(in, "email").trim();
		if (name.isEmpty() || s(in, "password").isEmpty())
			throw refuse("用户名和密码不能为空");
		if (Store.find("username", name) != null)
			throw refuse("用户名已存在");
		if (Store.find("email", email) != null)
			throw refuse("该邮箱已被注册");
		JSONObject u = Store.addUser("0");
		for (String k : new String[] { "password", "sex", "firstname", "lastname", "birthday", "hour", "dateType" })
			if (!s(in, k).isEmpty())
				u.put(k, s(in, k));
		u.put("username", name);
		u.put("email", email);
		return "注册成功";
	}

	static Object getPwdByEmail(JSONObject req) {
		JSONObject u = Store.find("email", s(req, "email").trim());
		if (u == null || !"1".equals(u.getString("status")))
			throw refuse("该邮箱没有对应的账号");
		//替身不发邮件，只记一笔
		System.out.println("找回密码：向 " + u.getString("email") + " 发送账号 " + u.getString("username") + " 的密码");
		return "密码已发送到邮箱";
	}

	static Object changePassword(JSONObject req) {
		JSONObject u = active(s(req, "userId"));
		if (!s(u, "password").equals(s(req, "oldPassword")))
			throw refuse("原密码不正确");
		if (s(req, "newPassword").isEmpty())
			throw refuse("新密码不能为空");
		u.put("password", s(req, "newPassword"));
		return "密码修改成功";
	}

	static Object updateEmailInfo(JSONObject req) {
		JSONObject u = active(s(req, "userId"));
		String email = s(req, "email").trim();
		if (email.isEmpty())
			throw refuse("邮箱不能为空");
		JSONObject other = Store.find("email", email);
		if (other != null && other != u)
			throw refuse("该邮箱已被其他账号使用");
		u.put("email", email);
		return "邮箱修改成功";
	}

	/** 注销：密码须是该账号的密码；大师/管理员在账号管理页注销别人时填自己的密码 */
	static Object userLogOff(JSONObject req) {
		JSONObject u = active(s(req, "userId"));
		if (!s(u, "username").equals(s(req, "userName")))
			throw refuse("用户名与账号不符");
		String pwd = s(req, "password");
		boolean ok = !pwd.isEmpty() && pwd.equals(s(u, "password"));
		for (JSONObject staff : Store.users.values())
			if (staff(staff) && !pwd.isEmpty() && pwd.equals(s(staff, "password")))
				ok = true;
		if (!ok)
			throw refuse("密码不正确");
		u.put("status", "0");
		u.put("refresh_token", "");
		Store.tokens.values().removeIf(id -> id.equals(u.getString("id")));
		return "账号已注销";
	}

	/** 账号列表，只给大师/管理员 */
	static Object userList(JSONObject req) {
		JSONObject me = Store.users.get(s(req, "userId"));
		if (me == null || !staff(me))
			throw refuse("没有查看账号列表的权限");
		JSONArray list = new JSONArray();
		for (JSONObject u : Store.users.values()) {
			JSONObject o = new JSONObject(true);
			for (String k : LIST_KEYS)
				o.put(k, s(u, k));
			list.add(o);
		}
		return list;
	}

	/** 头像上传：multipart 中第一个文件，回复 {"error":0,"result":图片地址} */
	static String avatar(String query, String contentType, byte[] body) {
		String id = query != null && query.startsWith("user_id=") ? Server.decode(query.substring(8)) : "";
		JSONObject u = Store.users.get(id);
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (u == null || b < 0)
			return "{\"error\":1,\"result\":\"\"}";
		String text = new String(body, StandardCharsets.ISO_8859_1);	//按字节对应，便于找分隔
		String boundary = "--" + contentType.substring(b + 9).trim();
		int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		if (start < 4 || end < 0)
			return "{\"error\":1,\"result\":\"\"}";
		String name = id + "_" + Store.nextSeq() + ".jpg";
		Store.avatars.put(name, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
		String url = Store.base + "/user/avatar/" + name;
		u.put("headimgurl", url);
		JSONObject r = new JSONObject(true);
		r.put("error", 0);
		r.put("result", url);
		return r.toJSONString();
	}

	/** 未注销的账号 */
	static JSONObject active(String id) {
		JSONObject u = Store.users.get(id);
		if (u == null || !"1".equals(u.getString("status")))
			throw refuse("账号不存在或已注销");
		return u;
	}

	static boolean staff(JSONObject u) {
		return "1".equals(u.getString("status")) && ("1".equals(u.getString("role_type")) || "9".equals(u.getString("role_type")));
	}
}
