/*
 * Collects a man's and a woman's names and birth times, typed in, picked in a birthday popup or
 * filled from a record list, and passes them as one JSON array to HeHunPayActivity. At creation a
 * background thread posts a queryOrderType request. Its Handler, on the main thread, stores the
 * parsed order types in the application object and enables the submit button bt_temp3 only when
 * the server answers code 0. One click listener serves the header and all form views. The popup
 * callback writes its result into the birth field named by the shared flag, in the text format the
 * submit branch later slices apart.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.MyApplication;
import com.DalvaNo.R;
import com.DalvaNo.RecordsListActivity;
import com.DalvaNo.SelectBirthdayPopupWindow;
import com.DalvaNo.impl.OrderTypeData;
import com.DalvaNo.impl.User;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 合婚
 */

public class HeHunActivity extends Activity {

	 private ImageButton head_btn_showLeft_public,head_btn_showRight_public;
	 private TextView  head_textview_public,tx_temp1,tx_temp2;
	 private Button bt_temp1,bt_temp2,bt_temp3;
	 private EditText ed_temp1,ed_temp2,ed_temp3,ed_temp4;
	 private MyApplication myApp;
	 private SelectBirthdayPopupWindow birthdaySelWindow;
	 /**
	  * hour keeps the last converted popup hour, starting at 0; flag names the field the open
	  * popup fills: 1 for the man's tx_temp1, 0 for the woman's tx_temp2, -1 for none.
	  */
	 private int hour=0,flag=-1;

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savInstance) {
		super.onCreate(savInstance);
		this.setContentView(R.layout.activity_hehun);
		
		myApp = (MyApplication) getApplication();
    	// The request starts before initData, but its Handler is bound to the main looper and runs
    	// only after onCreate returns, so bt_temp3 is already looked up when the reply touches it.
    	getOrderTypeList();
    	initData();
    	initMainUIListener();
		
	}
	
	private void initData() {
		head_textview_public=(TextView) this.findViewById(R.id.head_textview_public);
		
		head_btn_showLeft_public=(ImageButton)this.findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public=(ImageButton)this.findViewById(R.id.head_btn_showRight_public);
		
		// The left header button is hidden; the right one stays visible, but its click branch does
		// nothing.
		head_btn_showLeft_public.setVisibility(View.INVISIBLE);
		head_textview_public.setText("八字合婚");

		//初始界面	
		ed_temp1=(EditText) this.findViewById(R.id.edit_temp1);
		ed_temp2=(EditText) this.findViewById(R.id.edit_temp2);
		ed_temp3=(EditText) this.findViewById(R.id.edit_temp3);
		ed_temp4=(EditText) this.findViewById(R.id.edit_temp4);
		
		tx_temp1 = (TextView) this.findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView) this.findViewById(R.id.tx_temp2);
		
		bt_temp1= (Button) this.findViewById(R.id.bt_temp1);
		bt_temp2= (Button) this.findViewById(R.id.bt_temp2);
		bt_temp3= (Button) this.findViewById(R.id.bt_temp3);

	}
	// 事件处理
    private OnClickListener myOnClickListener ;
    /**
     * Builds one listener that branches on the clicked view id, then attaches it to each looked-up
     * view; the null checks skip any view the layout lacks.
     */
    private void initMainUIListener() {
    	
    	myOnClickListener = new OnClickListener() {

			public void onClick(View v) {
				
				int id = v.getId();
				if (id == R.id.head_btn_showLeft_public) {//返回
					finish();
				}else if (id == R.id.head_btn_showRight_public) {

				}else if (id == R.id.tx_temp1) {// 选择生日
					// Sets flag before opening the popup so hourButtonsOnClick writes into
					// tx_temp1; the popup is seeded with the field's current text.
					flag = 1;
					birthdaySelWindow = new SelectBirthdayPopupWindow(
							HeHunActivity.this, hourButtonsOnClick);
					birthdaySelWindow.init(tx_temp1.getText().toString().trim(),true);
					birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else if (id == R.id.tx_temp2) {// 选择生日
					flag = 0;
					birthdaySelWindow = new SelectBirthdayPopupWindow(
							HeHunActivity.this, hourButtonsOnClick);
					birthdaySelWindow.init(tx_temp2.getText().toString().trim(),true);
					birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else if (id == R.id.bt_temp1) {// 男方选择记录
					
					Intent intent = new Intent(HeHunActivity.this, RecordsListActivity.class); 
					// Request code 300 marks the man's pick and 301 the woman's; onActivityResult
					// matches each together with result code 301.
					HeHunActivity.this.startActivityForResult(intent, 300);
					HeHunActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					
				}else if (id == R.id.bt_temp2) {// 女方选择记录
					
					Intent intent = new Intent(HeHunActivity.this, RecordsListActivity.class); 
					HeHunActivity.this.startActivityForResult(intent, 301);
					HeHunActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					
				}else if (id == R.id.bt_temp3) {
					
					String data = "";  //订单数据，组合格式传给下一界面
					
					// The checks run in order and stop at the first empty field, so each click
					// shows at most one toast.
					if(ed_temp1.getText().toString().isEmpty()){
						Toast.makeText(HeHunActivity.this, "请输入男方姓名", Toast.LENGTH_SHORT).show();
						return;
					}
					if(ed_temp2.getText().toString().isEmpty()){
						Toast.makeText(HeHunActivity.this, "请输入女方姓名", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(tx_temp1.getText().toString().isEmpty()){  //男
						Toast.makeText(HeHunActivity.this, "请输入男方生辰时间", Toast.LENGTH_SHORT).show();
						return;
					}
					if(tx_temp2.getText().toString().isEmpty()){  //女
						Toast.makeText(HeHunActivity.this, "请输入女方生辰时间", Toast.LENGTH_SHORT).show();
						return;
					}
					
					List<User> users = new ArrayList<User>(); //组合订单对象
					User user1 = new User();
					user1.setFirstname(ed_temp1.getText().toString());
					user1.setSex("男");
					String manBirthText = tx_temp1.getText().toString();
					// Relies on the text built by hourButtonsOnClick: a three-character calendar
					// prefix, then the date ending in 日, then the hour ending in 时. For
					// 公历:1990年5月12日8时 this gives birthday 1990年5月12日, hour 8 and date type 公历. If
					// 日 or 时 is absent, indexOf returns -1 and substring throws.
					String manBirthday = manBirthText.substring(3,manBirthText.indexOf("日")+1);  //年月日
					String manHour = manBirthText.substring(manBirthText.indexOf("日")+1,manBirthText.indexOf("时")); //小时
					user1.setDateType(manBirthText.substring(0,2));
					user1.setBirthday(manBirthday);
					user1.setHour(manHour);
					users.add(user1);
					
					String womanBirthText = tx_temp2.getText().toString();
					String womanBirthday = womanBirthText.substring(3,womanBirthText.indexOf("日")+1);  //年月日
					String womanHour = womanBirthText.substring(womanBirthText.indexOf("日")+1,womanBirthText.indexOf("时")); //小时
					User user2 = new User();
					user2.setDateType(womanBirthText.substring(0,2));
					user2.setFirstname(ed_temp2.getText().toString());
					user2.setSex("女");
					user2.setBirthday(womanBirthday);
					user2.setHour(womanHour);
					users.add(user2);
					
					// Serialises both users, man first, into one JSON array string, which the
					// payment screen receives as the data extra.
					data = JSON.toJSONString(users);
					
					Intent intent = new Intent(HeHunActivity.this, HeHunPayActivity.class);
					Bundle bundle= new  Bundle();   
			        bundle.putString("data", data);  
					intent.putExtras(bundle);          
					HeHunActivity.this.startActivity(intent);
					HeHunActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					
				}
			}

    	};

    	//判断控件是否为空
		if (head_btn_showLeft_public != null) {
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (head_btn_showRight_public != null) {
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if (tx_temp1 != null) {
			tx_temp1.setOnClickListener(myOnClickListener);
		}
		if (tx_temp2 != null) {
			tx_temp2.setOnClickListener(myOnClickListener);
		}
		if (bt_temp1 != null) {
			bt_temp1.setOnClickListener(myOnClickListener);
		}
		if (bt_temp2 != null) {
			bt_temp2.setOnClickListener(myOnClickListener);
		}
		if (bt_temp3 != null) {
			bt_temp3.setOnClickListener(myOnClickListener);
		}
	}
    
    // 记录列表返回回来的数据
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		// Data is read only when the result code is 301; any other result code leaves the form
 		// unchanged.
 		if (requestCode == 300 && resultCode == 301) {  //男
 			String record = data.getStringExtra("data");  //接收数据 
 			System.out.println(record);
 			User manRecord = JSON.parseObject(record, User.class); //类解析
 			//初始界面赋值
 			ed_temp1.setText(manRecord.getFirstname()+manRecord.getLastname());
 			// The record's birthday and hour are joined directly after the prefix, so the submit
 			// branch can slice this text only if those values carry the 日 and 时 markers.
 			tx_temp1.setText("公历:"+manRecord.getBirthday()+manRecord.getHour());
 			
 		}else if (requestCode == 301 && resultCode == 301) {  //女
 			String record = data.getStringExtra("data");  //接收数据 
 			System.out.println(record);
 			User womanRecord = JSON.parseObject(record, User.class); //类解析 
 			ed_temp2.setText(womanRecord.getFirstname()+womanRecord.getLastname());
 			tx_temp2.setText("公历:"+womanRecord.getBirthday()+womanRecord.getHour());
 		}
 	}
	
	// 选择出生时间的监听器
	private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			String res = "";

			// The popup closes for every button, but only btn_ok builds a result; any other button
			// leaves res empty, so no field changes and flag stays set.
			birthdaySelWindow.dismiss();
			int id = v.getId();
			if (id == R.id.btn_ok) {

				// getType true gives the solar calendar prefix 公历, false the lunar prefix 农历.
				res = birthdaySelWindow.getType() ? "公历:" : "农历:"; // 公历农历
				
				
				res += birthdaySelWindow.getYear() + "年"; // 加年月日
				res += birthdaySelWindow.getMonth() + "月";
				res += birthdaySelWindow.getDay() + "日";
				
				String tempHour = birthdaySelWindow.getHour();
				
				// Maps the twelve periods to the even hours 0 through 22 in steps of two, so 辰时
				// gives 8 and the text ends in 8时; text matching none keeps the previous pick's
				// hour, 0 at first.
				if (tempHour.contains("子时")) {
					hour = 0;
				} else if (tempHour.contains("丑时")) {
					hour = 2;
				} else if (tempHour.contains("寅时")) {
					hour = 4;
				} else if (tempHour.contains("卯时")) {
					hour = 6;
				} else if (tempHour.contains("辰时")) {
					hour = 8;
				} else if (tempHour.contains("巳时")) {
					hour = 10;
				} else if (tempHour.contains("午时")) {
					hour = 12;
				} else if (tempHour.contains("未时")) {
					hour = 14;
				} else if (tempHour.contains("申时")) {
					hour = 16;
				} else if (tempHour.contains("酉时")) {
					hour = 18;
				} else if (tempHour.contains("戌时")) {
					hour = 20;
				} else if (tempHour.contains("亥时")) {
					hour = 22;
				}

				res += hour+"时";
			}

			if (!res.isEmpty()) {
				

				if (flag == 1) {
					tx_temp1.setText(res);
				} else if (flag == 0) {
					tx_temp2.setText(res);
				}
				
				// With flag reset, a later callback that is not preceded by a fresh tap on a birth
				// field writes nothing.
				flag = -1;
			}
		}
	};
	
	//读取八字测算类型参数
	public void getOrderTypeList(){

		// Created on the main thread, so handleMessage runs there and may touch views; what 1
		// carries the order-type JSON array, and any other value means failure.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == 1) {  //数据正确返回
					
					String strResult = (String) msg.obj; // json字符串

					try {
						List<OrderTypeData> list = new ArrayList<OrderTypeData>();
						// A malformed array throws here and falls into the catch, which disables
						// submit just like a network failure.
						list = JSON.parseArray(strResult,OrderTypeData.class);
						myApp.setOrderTypeList(list);
						bt_temp3.setEnabled(true);
					} catch (Exception e) {
						bt_temp3.setEnabled(false);
						Toast.makeText(HeHunActivity.this,"网络访问失败，请稍后重试", Toast.LENGTH_LONG).show();
					}
				} else {
					/* 结果码出错 */
					bt_temp3.setEnabled(false);
					Toast.makeText(HeHunActivity.this, "网络错误，请连网后再试",Toast.LENGTH_LONG).show();
				}
			}
		};



		Thread thd = new Thread() {

			public void run() {

				Message msg = new Message();
				// what starts at 0 and becomes 1 only after full success, so an early exception
				// still sends a failure message.
				msg.what = 0;

				try {

					Looper.prepare();

					// 网络请求地址
					String url = https.url6_1;

					int versionCode = myApp.getVersionCode();
					String versionName = myApp.getVersionName();
					
					// 包装Json
					JSONObject object = new JSONObject();
					object.put("type", "queryOrderType");
					object.put("versionCode", versionCode);
					object.put("versionName", versionName);

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The request JSON, type plus the app's version code and name, is URL-encoded
					// as UTF-8 and sent as the single form field data.
					params.add(new BasicNameValuePair("data", URLEncoder.encode(object.toString(), "utf-8")));

					// 获得一个客服端实例
					http.getHttpClient();
					// 传递一个地址给客服端
					String result = http.doPost(url, params, HeHunActivity.this);

					System.out.println(url + "  " + params.toString());

					// 放一个String字符串到obj中
					msg.obj = result;

					// 处理返回的结果码
					if (!result.equals("0")) {
						// Reached only when the reply is not the string 0; the reply must then be
						// a JSON object whose code is 0, and its data string becomes the payload.
						JSONObject jsonout = new JSONObject(result);
						if (jsonout.getInt("code") == 0) {
							msg.obj = jsonout.getString("data"); // 结果数据
							msg.what = 1; // 网络连接正确
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the try, whether it succeeded or caught an exception, so the Handler
				// gets one message per request.
				handler.sendMessage(msg);
				// Looper.loop() returns once the queue is empty, as the looper is quit first, so this
				// thread ends after the message is sent.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		};

		thd.start();
	
	}

}
