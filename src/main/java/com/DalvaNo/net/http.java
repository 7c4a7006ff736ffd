/*
 * Posts form data over HttpURLConnection and returns the response body as text. doPost URL-encodes
 * each name and value as UTF-8, joins them with '&', sends them with connect and read timeouts,
 * and returns the body only for status 200. Every error path returns "0", which is what callers
 * test for. getHttpClient is called before each request, as in UsersListActivity; it sets the
 * keep-alive property once and otherwise does nothing.
 */
package com.DalvaNo.net;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求：以表单方式POST，返回服务器的回复；任何失败都返回"0"。
 */
public class http {
	private static boolean ready;

	/** 共享的连接设置，每次请求前调用 */
	public static synchronized boolean getHttpClient() {
		// The ready flag plus synchronized means the property is set by the first caller only.
		// Later calls just return true.
		if (!ready) {
			System.setProperty("http.keepAlive", "true");
			ready = true;
		}
		return ready;
	}

	public static String doPost(String url, List<? extends NameValuePair> params, Context context) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair p : params) {
				// A '&' goes before every pair except the first, giving for example
				// type=userList&userId=5.
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect timeout is 10 s and the read timeout is 20 s. A timeout throws and is
			// turned into "0" by the catch.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns "0" without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "0";
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			in.close();
			// All bytes are collected before decoding, so a UTF-8 character split across two
			// 4096-byte reads still decodes correctly.
			return buf.toString("UTF-8");
		} catch (Exception e) {
			// Any exception, whether in encoding, connecting, writing or reading, becomes "0".
			return "0";
		}
	}
}
