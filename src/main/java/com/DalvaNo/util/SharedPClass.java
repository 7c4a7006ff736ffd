/*
 * Keeps login fields, settings and a history list in one private SharedPreferences file,
 * committing each write synchronously. saveLoginInfo and loginOut share LOGIN_KEYS, so a key added
 * there is both saved on login and removed on logout, each alongside the login flag set to 1 or 0.
 * History is one fastjson string of User objects under historyData.
 */
package com.DalvaNo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.DalvaNo.impl.User;
import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储(SharedPreferences)：登录信息、设置和历史记录。
 */
public class SharedPClass {
	private static final String FILE = "dalvano";
	private static final String HISTORY = "historyData";
	//登录回复中保存到本地的账号信息
	private static final String[] LOGIN_KEYS = { "id", "username", "sex", "email", "createTime", "birthday",
			"registor_type", "role_type", "access_token", "refresh_token", "openid", "headimgurl" };

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** 未保存过的键返回"" */
	public static String getParam(String key, Context context) {
		return sp(context).getString(key, "");
	}

	public static void putParam(String key, String value, Context context) {
		sp(context).edit().putString(key, value).commit();
	}

	public static void saveLoginInfo(JSONObject data, Context context) throws JSONException {
		SharedPreferences.Editor editor = sp(context).edit();
		for (String key : LOGIN_KEYS) {
			// JSON nulls and missing keys are stored as empty strings, any other value through
			// toString.
			editor.putString(key, data.isNull(key) ? "" : data.get(key).toString());
		}
		editor.putString("login", "1").commit();
	}

	/** 退出登录：清除账号信息，保留隐私协议、忽略的版本和历史记录 */
	public static void loginOut(Context context) {
		SharedPreferences.Editor editor = sp(context).edit();
		for (String key : LOGIN_KEYS) {
			editor.remove(key);
		}
		editor.putString("login", "0").commit();
	}

	public static List<User> GetHistoryData(Context context) {
		String json = getParam(HISTORY, context);
		// An empty string means nothing has been saved yet, so parsing is skipped.
		return json.isEmpty() ? new ArrayList<User>() : JSON.parseArray(json, User.class);
	}

	public static void SaveHistoryData(List<User> list, Context context) {
		putParam(HISTORY, JSON.toJSONString(list), context);
	}

	public static void UpdateUserInfo(Context context, ArrayList<String> keys, ArrayList<String> values) {
		SharedPreferences.Editor editor = sp(context).edit();
		// Keys and values pair by index; values must be at least as long as keys.
		for (int i = 0; i < keys.size(); i++) {
			editor.putString(keys.get(i), values.get(i));
		}
		editor.commit();
	}
}
