/*
 * Shows a full-screen splash layout for two seconds and then replaces itself with MainActivity. If
 * the stored login flag is "1", it also refreshes the login token at the same time. Both steps
 * start worker threads that post a Message to a Handler created on the main thread, so the results
 * are applied on the UI thread. The refresh may finish after the splash screen has already closed.
 */
package com.DalvaNo.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.DalvaNo.MainActivity;
import com.DalvaNo.MyApplication;
import com.DalvaNo.R;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.util.SharedPClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	AsyncTask<Void, Void, Void> mRegisterTask;
	private MyApplication myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);		    //设置全屏
		setContentView(R.layout.layout_welcome);
		myApp = (MyApplication) getApplication();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 		//获取屏幕信息
		
		RefreshLoginToken();
		
		welcome();
	}
	/**
	 * The Handler is built here on the main thread, so goToMain runs there when the worker's
	 * delayed message arrives 2000 ms later.
	 */
	public void welcome(){
	   /**
	    * 处理UI
	    */
		final Handler handler = new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		//跳转到主菜单界面
	    		goToMain();
	    	}
	    };
	    /**
	     * 延时发送消息
	     */
	    new Thread(){
	    	public void run(){
	    		try {
					Message msg = new Message();
		    		msg.what=0;
		    		Looper.prepare(); 
		    		handler.sendMessageDelayed(msg, 2000);
		    		// The worker's own looper is told to quit before loop starts, so loop returns
		    		// at once; delivery depends only on the main-thread handler.
		    		Looper.myLooper().quitSafely();
		    		Looper.loop();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
	    }.start();
	}
	public void goToMain(){
		// Finishing before starting MainActivity removes the splash from the back stack, so Back
		// does not return to it.
		this.finish();//关闭当前界面
		Intent intent=new Intent();//从欢迎页面返回
		intent.setClass(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
	}
	public void RefreshLoginToken() {
		// 查看本地是否有存储用户信息
		String login = SharedPClass.getParam("login", getApplicationContext());
		 // Returns without any request unless the stored login flag is exactly "1" after trimming.
		 if (!login.trim().equals("1")) {
			 return;
		 }
		/**
		 * 处理UI
		 */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 carries the reply's data object and 2 the server's msg text; 0 means the
				// reply was "0" or an exception occurred.
				if (msg.what==1) {
					String data = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(data);
						String token=json.getString("access_token");
						// Only access_token is saved from data; a parse failure is ignored and the
						// old token stays.
						SharedPClass.putParam("access_token", token, getApplicationContext());
					} catch (Exception e) {
					}
				}else if(msg.what==2){
					String data = (String) msg.obj;
					Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
					// Any non-zero code shows the server's msg and clears the stored login through
					// loginOut.
					SharedPClass.loginOut(getApplicationContext());
				}else{
					Toast.makeText(getApplicationContext(), "网络访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Stays 0 when an exception is thrown, which the handler shows as a network
				// failure.
				msg.what = 0;
				try {
					Looper.prepare();
					String url = https.url1_1;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String id = SharedPClass.getParam("id",getApplicationContext());
					String access_token = SharedPClass.getParam("access_token",getApplicationContext());
					String refresh_token = SharedPClass.getParam("refresh_token", getApplicationContext());
					String openid = SharedPClass.getParam("openid", getApplicationContext());
					String registor_type = SharedPClass.getParam("registor_type",getApplicationContext());
					
		    		int versionCode=myApp.getVersionCode();
		    		String versionName=myApp.getVersionName();
					
					JSONObject json = new JSONObject();
					json.put("type", "refresh_token");
					json.put("id", id);
					json.put("registor_type", registor_type);
					json.put("access_token", access_token);
					json.put("refresh_token", refresh_token);
					json.put("openid", openid);
					
					json.put("versionCode", versionCode);
					json.put("versionName", versionName);
					
					String jsonText = json.toString();
					params.add(new BasicNameValuePair("data", jsonText));
					http.getHttpClient();
					String reply = http.doPost(url, params, getApplicationContext());
					System.out.println(url);
					msg.obj = reply;
					if (!reply.equals("0")) {
						JSONObject replyJson = new JSONObject(reply);
						if (replyJson.getInt("code") == 0) {
							msg.obj = replyJson.getString("data");
							msg.what = 1;
						}else{
							msg.obj = replyJson.getString("msg");
							msg.what = 2;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the request succeeded, so the handler always receives one
				// message.
				handler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();// 让消息开始执行
			}
		}.start();
	}
	
}
