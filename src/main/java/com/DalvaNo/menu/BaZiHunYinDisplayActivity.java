/*
 * Shows the result for the User passed as JSON in the "data" extra. onCreate first starts Query,
 * which posts that JSON to a server on a worker thread behind a non-cancelable dialog. A
 * main-thread Handler later fills the bazi, nayin and key text views from the reply. Meanwhile the
 * same JSON is parsed into userObj, and initView fills the name and both calendar dates locally,
 * converting between solar and lunar with LunarUtil. The Handler needs the views that initData
 * looks up, and they are ready because the reply can only be handled after onCreate returns.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.impl.User;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.LunarUtil;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 八字婚姻 - 结果显示窗口
 */
public class BaZiHunYinDisplayActivity extends Activity {

	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;
	private View.OnClickListener myOnClickListener;
	/**
	 * Replaced in onCreate by the parsed extra before any view reads it.
	 */
	private User userObj = new User();

	private TextView tx_temp1;
	private TextView tx_temp2;
	private TextView tx_temp3;
	private TextView tx_temp4;
	private TextView tx_temp5;
	private TextView tx_temp6;
	private TextView tx_temp7;
	private TextView tx_temp8;
	private TextView tx_temp9;
	private TextView tx_temp10;
	private TextView tx_temp11;
	private TextView tx_temp12;
	private TextView tx_temp13;
	private TextView tx_temp14;

	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bazihunyin_display);

		Intent intent = getIntent();
		String data = intent.getStringExtra("data");
		// Called before initData. This works because its Handler runs on this main thread only
		// after onCreate finishes, by which time the text views are assigned.
		Query(data);
		
		userObj = JSON.parseObject(data,User.class);
		initData();  //初始化数据
		initView();
		initMainUIListener(); //初始化监听器
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
       
		head_textview_public.setText("八字婚姻测算结果");
		//姓名
		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
		//公历、农历生辰
		tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
		tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
		tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
		//八字与纳音
		tx_temp5 = (TextView) findViewById(R.id.tx_temp5);
		tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
		tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
		tx_temp8 = (TextView) findViewById(R.id.tx_temp8);
		tx_temp9 = (TextView) findViewById(R.id.tx_temp9);
		tx_temp10 = (TextView) findViewById(R.id.tx_temp10);
		tx_temp11 = (TextView) findViewById(R.id.tx_temp11);
		tx_temp12 = (TextView) findViewById(R.id.tx_temp12);
		

		//婚姻关键字
		tx_temp13 = (TextView) findViewById(R.id.tx_temp13);
		//婚姻详情
		tx_temp14 = (TextView) findViewById(R.id.tx_temp14);

	}
    private void initView(){
    	LunarUtil lunarUtil = new LunarUtil();
    	//头部处理
    	tx_temp1.setText(userObj.getFirstname());
    	// dateType is the first two characters of the input text, so any value other than "公历"
    	// takes the lunar branch.
    	if(userObj.getDateType().equals("公历")){
    		tx_temp2.setText(userObj.getBirthday() + userObj.getHour()+ "时");
    		String solar = userObj.getBirthday();
    		// Splits at 年, 月 and 日. For example, "1990年5月20日" gives 1990, 5 and 20.
    		String strYear = solar.substring(0, solar.indexOf("年"));
    		String strMonth = solar.substring(solar.indexOf("年")+1, solar.indexOf("月"));
    		String strDate = solar.substring(solar.indexOf("月")+1, solar.indexOf("日"));
    		String Lunar = lunarUtil.getLunarDate(Integer.parseInt(strYear), Integer.parseInt(strMonth), Integer.parseInt(strDate));
    		tx_temp3.setText(Lunar + userObj.getHour()+ "时");
    		//八字时间
    		lunarUtil.GetBaziBySolar(Integer.parseInt(strYear), Integer.parseInt(strMonth), Integer.parseInt(strDate), Integer.parseInt(userObj.getHour()));
    		
    	}else{
    		String birthday = userObj.getBirthday();
    		String strYear = birthday.substring(0, birthday.indexOf("年"));
    		String strMonth = birthday.substring(birthday.indexOf("年")+1, birthday.indexOf("月"));
    		String strDate = birthday.substring(birthday.indexOf("月")+1, birthday.indexOf("日"));
    		boolean isRun = false;
    		// A leap month is written with 闰 before the number. For example, "闰4" becomes month 4
    		// with isRun true.
    		if(strMonth.contains("闰")){
    			strMonth = strMonth.substring(strMonth.indexOf("闰")+1, strMonth.length());
    			isRun = true;
    		}
    		tx_temp3.setText(birthday + userObj.getHour()+ "时");
    		
			String gregorian = birthday;
			// If conversion fails, the lunar date does not exist: a toast says so and tx_temp2 is
			// left as it was.
			try{
				gregorian = lunarUtil.LunarToSolar(Integer.parseInt(strYear), Integer.parseInt(strMonth), Integer.parseInt(strDate),Integer.parseInt(userObj.getHour()),isRun);
				tx_temp2.setText(gregorian + userObj.getHour()+ "时");
			}catch(Exception e){
				Toast.makeText(BaZiHunYinDisplayActivity.this, "农历日期不存在", Toast.LENGTH_LONG).show();
				// Returning here also skips the bazi computation below, so initView ends after the
				// toast.
				return;
			}
			
    		// The converted date is parsed with the same 年/月/日 positions, so the text from
    		// LunarToSolar is expected to use that layout.
    		strYear = gregorian.substring(0, gregorian.indexOf("年"));
    		strMonth = gregorian.substring(gregorian.indexOf("年")+1, gregorian.indexOf("月"));
    		strDate = gregorian.substring(gregorian.indexOf("月")+1, gregorian.indexOf("日"));

    		//八字时间
    		lunarUtil.GetBaziBySolar(Integer.parseInt(strYear), Integer.parseInt(strMonth), Integer.parseInt(strDate), Integer.parseInt(userObj.getHour()));
    		
    	}
    }
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.head_btn_showLeft_public:
					// 处理事件－返回
					BaZiHunYinDisplayActivity.this.finish();
					break;
				case R.id.head_btn_showRight_public:

					break;

				}

			}
		};
        
        //初始化监听器
		if (head_btn_showLeft_public != null) {  //退出键
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}

		if (head_btn_showRight_public != null) {
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}

	}
	
	private void Query(final String data) { //获得查询
		// A blank payload sends nothing and shows no dialog, leaving the result views as laid out.
		if (data.trim().isEmpty()) {
			return;
		}

		// Created on the main thread, so handleMessage runs there and may touch views. what 1
		// carries the server's "data" JSON string, and every other value shows a failure toast.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String res = (String) msg.obj;
					// A missing key or bad JSON stops the updates at that point with no message,
					// leaving the remaining views unchanged.
					try {
						JSONObject jb = new JSONObject(res);
						tx_temp5.setText(jb.getString("year"));
						tx_temp6.setText(jb.getString("mon"));
						tx_temp7.setText(jb.getString("day"));
						tx_temp8.setText(jb.getString("hour"));
						tx_temp9.setText(jb.getString("nayinYear"));
						tx_temp10.setText(jb.getString("nayinMon"));
						tx_temp11.setText(jb.getString("nayinDay"));
						tx_temp12.setText(jb.getString("nayinHour"));
						tx_temp13.setText("婚姻关键字：" + jb.getString("key"));
						tx_temp14.setText(jb.getString("content"));
					} catch (Exception e) {
					}

					break;
				default:
					Toast.makeText(BaZiHunYinDisplayActivity.this, "获取信息失败！", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};

		// The dialog is non-cancelable, so the user waits until the worker dismisses it in the
		// finally block, on success or failure.
		final NoButtonDialog myDialog = new NoButtonDialog(
				BaZiHunYinDisplayActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		// 采用线程查询
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Stays 0, the failure code, unless the reply parses and its code is 0.
				msg.what = 0;
				try {
					Looper.prepare();

					String url = https.url7_1;

					JSONObject jb = new JSONObject();
					jb.put("type", "bazihunyin");
					// The whole User JSON is nested as a string under "data". The wrapper object
					// is then URL-encoded as UTF-8 into one "params" form field.
					jb.put("data", data);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("params", URLEncoder.encode(jb.toString(), "utf-8")));

					http.getHttpClient();
					// 获取返回数据
					String res = http.doPost(url, params,
							BaZiHunYinDisplayActivity.this);

					System.out.println(url + "  " + params.toString());
					msg.obj = res;
					// A reply of exactly "0" counts as failure without being parsed. Otherwise, a
					// JSON object whose code is 0 has its data string forwarded to the handler.
					if (!res.equals("0")) {
						JSONObject json = new JSONObject(res);
						if (json.getInt("code") == 0) {
							msg.obj = json.getString("data");
							msg.what = 1;
						}
					}
				} catch (Exception e) { // 连接异常
					e.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				// 调用handler，由该handler负责更新UI.
				handler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}

}
