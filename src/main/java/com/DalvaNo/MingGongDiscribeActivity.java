/*
 * Shows a 命宫 detail page: the name from the starting Intent is turned into a query name and posted
 * as JSON to a server on a worker thread. The fields of the reply are then shown in text views.
 * onCreate starts the request before initData binds the views. That order works because the
 * Handler is built on the main thread, so its handleMessage cannot run until onCreate has returned
 * and the views are bound. A dialog that cannot be cancelled stays up until the worker finishes.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MingGongDiscribeActivity extends Activity {

	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	TextView head_textview_public;
	TextView tx_temp1;
	TextView tx_temp2;
	TextView tx_temp3;
	TextView tx_temp4;
	TextView tx_temp5;
	TextView tx_temp6;
	
	/**
	 * These are filled by the Handler from the reply's data object. They are null until a reply
	 * arrives, so initData can show only the name line with content.
	 */
	private String name;
	private String shiju;
	private String discribe;
	private String status;
	private String job;
	private String health;

	//事件监听器
	private OnClickListener myOnClickListener; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minggong_discribe_view);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		
		// 去掉首字并加上“宫”作为查询名
		String mingGongName = name;
		// For example, a name "ABC" becomes "BC" here and then "BC宫" on the next line.
		mingGongName = mingGongName.substring(1,mingGongName.length());
		mingGongName = mingGongName + "宫";
		getMingGongDiscribe(mingGongName);
		
		//初始化界面控件与显示数据
		initData();
		//加载界面控件相关事件监听器
		initMainUIListener();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
	//初始化界面控件与显示数据
	private void initData()
	{
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);//标题
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);//左上角返回按钮
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);//右上角按钮	
		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);//命宫名称
		tx_temp2 = (TextView) findViewById(R.id.tx_temp2);//诗句
		tx_temp3 = (TextView) findViewById(R.id.tx_temp3);//描述
		tx_temp4 = (TextView) findViewById(R.id.tx_temp4);//状态
		tx_temp5 = (TextView) findViewById(R.id.tx_temp5);//事业
		tx_temp6 = (TextView) findViewById(R.id.tx_temp6);//健康
		
		head_textview_public.setText("命宫信息");
		String showtext = "命宫：【"+name+"】";
		tx_temp1.setText(showtext);
		if (shiju != null && !shiju.isEmpty()) {
			shiju.replace("#", "\n");
		}
		tx_temp2.setText(shiju);
		if (discribe != null && !discribe.isEmpty()) {
			discribe.replace("#", "\n");
		}
		tx_temp3.setText(discribe);
	}

	//主界面事件监听器初始化
	private void initMainUIListener()
	{
		myOnClickListener = new OnClickListener(){
			public void onClick(View v) {
				int id = v.getId();
				if(id == R.id.head_btn_showLeft_public)
				{//返回
					finish();
				}else if(id == R.id.head_btn_showRight_public)
				{
					//响应右上角
				}
			}
		};
		//事件监听器
		if (head_btn_showLeft_public != null)
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		if (head_btn_showRight_public != null)
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
	}
	
	private void getMingGongDiscribe(String mingGongName) {
		if (mingGongName.trim().isEmpty()) {
			return;
		}
		// Runs on the main thread. A what of 1 carries the reply's data JSON string; any other
		// value means the request or the reply check failed, and only a toast is shown.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what==1){
					String data = (String) msg.obj;
					try {
						JSONObject discribeJson = new JSONObject(data);
						
						// getString throws on a missing key, and the empty catch then skips the
						// remaining reads. Fields read before the failing key keep their new
						// values, later fields keep their old ones (null on first load), and all
						// five views are still refreshed.
						shiju = discribeJson.getString("shiju");
						if (shiju != null && !shiju.isEmpty()) {
							// A # in the text marks a line break, so "A#B" shows as two lines.
							shiju = shiju.replace("#", "\n");
						}
						discribe = discribeJson.getString("description");
						if (discribe != null && !discribe.isEmpty()) {
							discribe = discribe.replace("#", "\n");
						}
						status = discribeJson.getString("status");
						job = discribeJson.getString("job");
						health = discribeJson.getString("health");
					} catch (Exception e) {
					} 
					tx_temp2.setText(shiju);
					tx_temp3.setText(discribe);
					tx_temp4.setText(status);
					tx_temp5.setText(job);
					tx_temp6.setText(health);
				}else{
					Toast.makeText(MingGongDiscribeActivity.this, "获取数据失败！" , Toast.LENGTH_LONG).show();
				}
			}
		};
		final NoButtonDialog myDialog = new NoButtonDialog(this,R.style.MyDialog);
		myDialog.show();   //显示
		myDialog.setCancelable(false);   //不可以点击


		new Thread() {
			@Override
			public void run() {
				// what stays 0 unless the reply parses and its code is 0, so any exception or
				// rejected reply reaches the Handler as a failure.
				Message msg = new Message();
				msg.what = 0;
				String resultstring = "0";
				try {
					// The thread gets its own Looper; loop() at the end handles what is queued and
					// returns, as the looper is quit just before it.
					Looper.prepare();
					String url = https.url5_1;

					// The request body is a single form field, params, which holds the JSON {type,
					// data} URL-encoded as UTF-8.
					JSONObject jsonParam = new JSONObject();
					jsonParam.put("type", "minggong");
					jsonParam.put("data", mingGongName.trim());

					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("params", URLEncoder.encode(jsonParam.toString(),"utf-8")));

					http.getHttpClient();
					resultstring = http.doPost(url, parameters,
							MingGongDiscribeActivity.this);
					System.out.println(url + "  " + parameters.toString());
					msg.obj = resultstring;

					// A doPost result of "0" is treated as no reply. Otherwise the reply must be
					// JSON whose code is 0, and only its data string goes on to the Handler.
					if (!resultstring.equals("0")) {

						JSONObject reply = new JSONObject(resultstring);
						if (reply.getInt("code") == 0) {
							resultstring = reply.getString("data");
							msg.what = 1;
							msg.obj = resultstring;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs both on success and on any exception, so the dialog is dismissed before
					// the message is sent.
					myDialog.dismiss();
				}
				handler.sendMessage(msg); 
				Looper.myLooper().quitSafely();
				Looper.loop();

			}
		}.start();
	}

}
