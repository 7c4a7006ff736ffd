/*
 * Receives WeChat callbacks through MyApplication.mWxApi.handleIntent. On a successful login
 * authorization, it exchanges the returned code with the server. WX_Auth posts the code from a
 * worker thread and hands the result to a Handler on the main thread. That Handler saves the login
 * info, shows a toast and finishes the activity.
 */
package com.DalvaNo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.DalvaNo.MyApplication;
import com.DalvaNo.R;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.util.SharedPClass;
import com.DalvaNo.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Compared with resp.getType() inside the ERR_OK branch to choose between the login and share
	 * paths.
	 */
	private static final int RETURN_MSG_TYPE_LOGIN = 1; 	//微信登录操作
	private static final int RETURN_MSG_TYPE_SHARE = 2; 	//微信分享操作
	private MyApplication myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		myApp = (MyApplication)this.getApplication();
		// 如果没回调onResp，八成是这句没有写
		MyApplication.mWxApi.handleIntent(getIntent(), this);
	}

	/**
	 * Only shows the request's openId; the activity stays open.
	 */
	@Override
	//微信发送请求到第三方应用时，会回调到该方法
	public void onReq(BaseReq req) {
		Toast.makeText(this, 
				"openid = " + req.openId, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	//第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	public void onResp(BaseResp resp) {
		// Only authorization responses are handled; any other type, and any error code other than
		// those listed below, leaves the activity open with no feedback.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			switch (resp.errCode) {
			// Denied or cancelled authorization only shows a toast with the auth code field; no
			// request is sent.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			case BaseResp.ErrCode.ERR_USER_CANCEL:

				if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
					Toast.makeText(this, 
							"code = " + ((SendAuth.Resp) resp).code, Toast.LENGTH_SHORT)
							.show();

				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				switch (resp.getType()) {
				case RETURN_MSG_TYPE_LOGIN:
					//拿到了微信返回的code,立马再去请求access_token
					String code = ((SendAuth.Resp) resp).code;
					WX_Auth(code);
					break;
				case RETURN_MSG_TYPE_SHARE:
					ToastUtil.showMessageShort(this,"微信分享成功");
					finish();
					break;
				}
				break;
			}
		}
	}
	
	private void WX_Auth(final String code) {
		/**
		 * 处理UI
		 */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what is 1 only when the reply was not "0" and its code was 0; data is then
				// handed to saveLoginInfo.
				if (msg.what==1) {
					String data = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(data);
						SharedPClass.saveLoginInfo(json, WXEntryActivity.this);//登录信息保存到本地
						Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(WXEntryActivity.this, "登录失败，发生异常", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				}
				// Every outcome, including a failure, closes this activity.
				finish();
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				try {
					Looper.prepare();
					String url = https.url1_1;
					
		    		int versionCode=myApp.getVersionCode();
		    		String versionName=myApp.getVersionName();
					
					JSONObject json = new JSONObject();
					json.put("type", "wx_auth");
					json.put("registor_type", "1");//注册方式1、微信
					json.put("code", code);
					json.put("versionCode", versionCode);
					json.put("versionName", versionName);
					// Unlike the token refresh, the JSON is URL-encoded as UTF-8 before being
					// placed in the data field.
					String data = URLEncoder.encode(json.toString(),"utf-8");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("data", data));
					http.getHttpClient();
					String reply = http.doPost(url, params,WXEntryActivity.this);
					System.out.println(url);
					msg.obj = reply;
					// A reply of "0" or a non-zero code leaves what at 0.
					if (!reply.equals("0")) {
						JSONObject replyJson = new JSONObject(reply);
						if (replyJson.getInt("code") == 0) {
							msg.obj = replyJson.getString("data");
							msg.what = 1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Always sent, so the handler runs and finishes the activity even after an
				// exception.
				handler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();// 让消息开始执行
			}
		}.start();
	}
}
