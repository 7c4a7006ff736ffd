/*
 * Shows the day-pillar reading for the JSON passed in the "data" extra. Query posts that JSON to a
 * server on a background thread while a non-cancelable NoButtonDialog is shown. It then sends a
 * Message to a Handler on the main thread, which fills the result text views. Only a reply with
 * code 0 counts as success; any other outcome shows a failure toast. Of the header buttons, only
 * the left one does anything: it closes the screen.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class RiZhuLunMingDisplayActivity extends Activity {
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private View.OnClickListener myOnClickListener;
	private TextView tx_temp1,tx_temp2,tx_temp3,tx_temp4,tx_temp5,tx_temp6;
	private TextView tx_temp7,tx_temp8,tx_temp9,tx_temp10;
	private TextView tx_temp11,tx_temp12,tx_temp13,tx_temp14;
	private TextView tx_temp15,tx_temp16,tx_temp17,tx_temp18;
	private EditText edit_temp1,edit_temp2;
	private Button bt_temp1;
	private String name;
	private String discribe;
	private String health;
	private String job;
	private String status;
	private String shiju;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rizhulunming_display);
		// Query runs before initData, but the handler bound to the main thread handles its message
		// only after onCreate returns, so the views are set by then.
		Query(getIntent().getStringExtra("data"));
		initData();
		initMainUIListener();
	}
	protected void onResume() {
		super.onResume();
	}
	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		tx_temp1 = (TextView)findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView)findViewById(R.id.tx_temp2);
		tx_temp3 = (TextView)findViewById(R.id.tx_temp3);
		tx_temp4 = (TextView)findViewById(R.id.tx_temp4);
		tx_temp5 = (TextView)findViewById(R.id.tx_temp5);
		tx_temp6 = (TextView)findViewById(R.id.tx_temp6);
		tx_temp7 = (TextView)findViewById(R.id.tx_temp7);
		tx_temp8 = (TextView)findViewById(R.id.tx_temp8);
		tx_temp9 = (TextView)findViewById(R.id.tx_temp9);
		tx_temp10 = (TextView)findViewById(R.id.tx_temp10);
		tx_temp11 = (TextView)findViewById(R.id.tx_temp11);
		tx_temp12 = (TextView)findViewById(R.id.tx_temp12);
		tx_temp13 = (TextView)findViewById(R.id.tx_temp13);		
		head_textview_public.setText("日柱算命结果");
	}
	//初始化主界面监听器
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.head_btn_showLeft_public) {
					finish();
				} else if (id == R.id.head_btn_showRight_public) {

				} 
			}
		};
		//set on click
		if (head_btn_showLeft_public != null){
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (head_btn_showRight_public != null){
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		
	}
	private void Query(String data) {
		// Blank data returns without showing the dialog or sending a request.
		if(data.trim().isEmpty()) return;
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what is 1 only when the server replied with code 0; then obj holds the reply's
				// data string.
				if (msg.what == 1) {
					String data = (String)msg.obj;
					try {
						JSONObject object = new JSONObject(data);
						String year = object.getString("year");
						// Each pillar is a two-character value shown as two stacked lines, so "AB"
						// becomes "A", a newline, then "B".
						year = year.substring(0, 1) + "\n" + year.substring(1, 2);
						tx_temp1.setText(year);
						String mon = object.getString("mon");
						mon = mon.substring(0, 1) + "\n" + mon.substring(1, 2);
						tx_temp2.setText(mon);
						String day = object.getString("day");
						day = day.substring(0, 1) + "\n" + day.substring(1, 2);
						tx_temp3.setText(day);
						String hour = object.getString("hour");
						hour = hour.substring(0, 1) + "\n" + hour.substring(1, 2);
						tx_temp4.setText(hour);
						tx_temp6.setText(object.getString("name"));
						tx_temp9.setText(object.getString("discrib"));
						tx_temp10.setText(object.getString("shiju"));
						tx_temp12.setText(object.getString("judge"));
						tx_temp13.setText(object.getString("remark"));
					} catch (Exception e) {
						return;
					}
				} else {
					Toast.makeText(RiZhuLunMingDisplayActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
				}				
			}
		};
		//waiting...		
		final NoButtonDialog myDialog = new NoButtonDialog(RiZhuLunMingDisplayActivity.this,R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		// 建立子线程
		new Thread() {
			public void run() {
				Message msg = new Message();
				// The message starts as a failure and becomes a success only when every step below
				// succeeds.
				msg.what = 0;
				try {
					// Gives this worker thread a looper of its own before the request is made.
					Looper.prepare();
					String url = https.url7_1;
					JSONObject object=new JSONObject();
					object.put("type", "rizhulunming");
					object.put("data", data);
					// 创建参数队列
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// 添加请求参数
					params.add(new BasicNameValuePair("params", URLEncoder.encode(object.toString(), HTTP.UTF_8)));
					http.getHttpClient();
					// A result of "0" means the server could not be reached; in that case msg
					// keeps what 0 with the raw result.
					String result = http.doPost(url, params,RiZhuLunMingDisplayActivity.this);
					System.out.println(url + "  " + params.toString());
					msg.obj = result;
					if(result.equals("0")) {
						//链接服务器错误
					}else {
						JSONObject json = new JSONObject(result);
						// A non-zero code leaves what at 0, so the handler shows the failure
						// toast.
						if (json.getInt("code") == 0) {
							msg.obj = json.getString("data");
							msg.what = 1;
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					// The dialog closes on success and on any exception, before the result is
					// delivered.
					myDialog.dismiss();
				}
				// 发送结果消息
				handler.sendMessage(msg);
				// quitSafely runs before loop, so loop returns at once and the thread ends after
				// sending its one message.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();		
	}
}
