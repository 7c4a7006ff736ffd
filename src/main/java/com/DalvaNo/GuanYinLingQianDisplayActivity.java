/*
 * Shows the reading for one drawn stick. initView takes the number from the "index" extra and
 * passes it to jieQian. jieQian shows a non-cancelable dialog, sends the request from a worker
 * thread, dismisses the dialog and hands the outcome to a Handler by message code: 1 carries the
 * reading JSON, 2 the server's message, and 0 any other failure. For code 1, UpdateView fills a
 * header line, four text blocks cleaned by processTxt and fifteen labeled entries from the nested
 * "xianji" object.
 */
package com.DalvaNo;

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

import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GuanYinLingQianDisplayActivity extends Activity {
	private String lingqianData;
	
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;

	private TextView tx_temp0,tx_temp1,tx_temp2,tx_temp3,tx_temp4;
	private TextView tx_temp11,tx_temp12,tx_temp13;
	private TextView tx_temp21,tx_temp22,tx_temp23;
	private TextView tx_temp31,tx_temp32,tx_temp33;
	private TextView tx_temp41,tx_temp42,tx_temp43;
	private TextView tx_temp51,tx_temp52,tx_temp53;
	
	private View.OnClickListener myOnClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyinlingqian_display);
		initData();
		initView();
		initMainUIListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		head_textview_public=(TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		
		tx_temp0=(TextView)findViewById(R.id.tx_temp0);
		tx_temp1=(TextView)findViewById(R.id.tx_temp1);
		tx_temp2=(TextView)findViewById(R.id.tx_temp2);
		tx_temp3=(TextView)findViewById(R.id.tx_temp3);
		tx_temp4=(TextView)findViewById(R.id.tx_temp4);
		
		tx_temp11=(TextView)findViewById(R.id.tx_temp11);
		tx_temp12=(TextView)findViewById(R.id.tx_temp12);
		tx_temp13=(TextView)findViewById(R.id.tx_temp13);

		tx_temp21=(TextView)findViewById(R.id.tx_temp21);
		tx_temp22=(TextView)findViewById(R.id.tx_temp22);
		tx_temp23=(TextView)findViewById(R.id.tx_temp23);

		tx_temp31=(TextView)findViewById(R.id.tx_temp31);
		tx_temp32=(TextView)findViewById(R.id.tx_temp32);
		tx_temp33=(TextView)findViewById(R.id.tx_temp33);
		
		tx_temp41=(TextView)findViewById(R.id.tx_temp41);
		tx_temp42=(TextView)findViewById(R.id.tx_temp42);
		tx_temp43=(TextView)findViewById(R.id.tx_temp43);
		
		tx_temp51=(TextView)findViewById(R.id.tx_temp51);
		tx_temp52=(TextView)findViewById(R.id.tx_temp52);
		tx_temp53=(TextView)findViewById(R.id.tx_temp53);
		
		head_textview_public.setText("观音灵签-解签");
		
	}

	private void initView() {
		Intent myintent = getIntent();
		String myIndex=myintent.getStringExtra("index");
		tx_temp0.setText("第"+myIndex+"签");
		
		// Integer.parseInt throws NumberFormatException if the extra is missing or is not a
		// decimal integer.
		jieQian(Integer.parseInt(myIndex));
	}

	//更新view显示
	private void UpdateView(String json){
		try {
			JSONObject reading=new JSONObject(json);
			// Every key read here must be present; getString throws JSONException on a missing
			// key.
			tx_temp0.setText(reading.getString("index")+"   "+reading.getString("name")+"   "+reading.getString("status"));
			String mystr;
			mystr=reading.getString("poem");
			tx_temp1.setText(processTxt(mystr));
			mystr=reading.getString("jieyue");
			tx_temp2.setText(processTxt(mystr));
			mystr=reading.getString("qianyu");
			tx_temp3.setText(processTxt(mystr));
			mystr=reading.getString("diangu");
			tx_temp4.setText(processTxt(mystr));
			
			// Each of the fifteen entries is shown as its own key followed by "：" and the value.
			JSONObject xianji=reading.getJSONObject("xianji");
			
			tx_temp11.setText("家宅："+xianji.getString("家宅"));
			tx_temp12.setText("自身："+xianji.getString("自身"));
			tx_temp13.setText("求财："+xianji.getString("求财"));

			tx_temp21.setText("交易："+xianji.getString("交易"));
			tx_temp22.setText("婚姻："+xianji.getString("婚姻"));
			tx_temp23.setText("六甲："+xianji.getString("六甲"));

			tx_temp31.setText("行人："+xianji.getString("行人"));
			tx_temp32.setText("讼："+xianji.getString("讼"));
			tx_temp33.setText("寻人："+xianji.getString("寻人"));
			
			tx_temp41.setText("移徙："+xianji.getString("移徙"));
			tx_temp42.setText("失物："+xianji.getString("失物"));
			tx_temp43.setText("病："+xianji.getString("病"));
			
			tx_temp51.setText("山坟："+xianji.getString("山坟"));
			tx_temp52.setText("田蚕："+xianji.getString("田蚕"));
			tx_temp53.setText("六畜："+xianji.getString("六畜"));
		} catch (Exception e) {
			e.getStackTrace(); 
		}
	}

	//去掉签文中的[ ]和引号，逗号换行
	private String processTxt(String mystr){
		// Example: ["a","b"] loses its brackets, then its commas become newlines and its quotes
		// are removed, giving a and b on two lines. Commas inside the text are turned into line
		// breaks too.
		mystr=mystr.replace("[", "");
		mystr=mystr.replace("]", "");
		mystr=mystr.replace(",", "\n");
		mystr=mystr.replace("\"", "");
		return mystr;
	}
	
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Only the left header button has a branch, and it closes this screen.
				if (id == R.id.head_btn_showLeft_public) {
					finish();
				}
			}
		};
		
		if (null != head_btn_showLeft_public) {
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (null != head_btn_showRight_public) {
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
	}
	
	/** 灵签查询 */   
    private void jieQian(final int index) {
		// Created on the calling thread, which is the main thread during onCreate, so
		// handleMessage can update views and show toasts.
		final Handler handler = new Handler() { 
			public void handleMessage(Message msg) { 
				if(msg.what==1){
					UpdateView(msg.obj.toString());
				}else if(msg.what==2){
					Toast toast = Toast.makeText(GuanYinLingQianDisplayActivity.this, msg.obj.toString(),  
							Toast.LENGTH_SHORT);
					toast.show();	//判断时间为short
				}else{
					Toast toast = Toast.makeText(GuanYinLingQianDisplayActivity.this, "请求数据失败",  
							Toast.LENGTH_SHORT);
					toast.show();	//判断时间为short
				};
			} 
		}; 
		
		final NoButtonDialog shakeDialog = new NoButtonDialog(this, R.style.MyDialog);
		shakeDialog.show();
		// With cancel disabled, the dialog stays up until the worker thread's finally block
		// dismisses it.
		shakeDialog.setCancelable(false);
		
		new Thread(){
			public void run(){
				Message msg=new Message();
				// Code 0 is the default, so any path that does not reach what=1 or what=2 ends in
				// the generic "请求数据失败" toast.
				msg.what=0;
				try {
					Looper.prepare();
					try { 
						String strUrl=https.url4_1;//获取请求的Url
						JSONObject mjsonPram = new JSONObject();
						mjsonPram.put("type", "guanyinlingqian");
						mjsonPram.put("data",""+index);
						List<NameValuePair> mParams = new ArrayList<NameValuePair>(); 
						// The request is the JSON {"type":"guanyinlingqian","data":"<index>"},
						// URL-encoded as UTF-8 and sent as the single form field "params".
						mParams.add(new BasicNameValuePair("params", URLEncoder.encode(mjsonPram.toString(),"utf-8")));  
						//提交表单并获取服务器反馈信息    
						http.getHttpClient();  
						String myData=http.doPost(strUrl, mParams, GuanYinLingQianDisplayActivity.this);  
						System.out.println(strUrl+"  "+mParams.toString());  
						// A reply of exactly "0" is treated as failure and leaves the code at 0.
						if(!myData.equals("0")){
							//json解析
							JSONObject jsonObject =new JSONObject(myData);
							// On code 0 the "data" value is itself parsed as a JSON object. The
							// handler turns it back into text and UpdateView parses it again.
							if(jsonObject.getInt("code")==0){
								myData=jsonObject.getString("data");
								msg.obj = new JSONObject(myData);
								msg.what=1;
								try { 
									// On success the dialog stays up for another 500 ms, because
									// the dismiss in finally runs after this sleep.
									Thread.sleep(500);
								} catch (Exception e) { 
								} 
							}else{
								// For a nonzero code, the server's "msg" value is passed on and
								// shown as the toast text.
								msg.obj=jsonObject.get("msg");
								msg.what=2;
							}
						}
					} catch (Exception e) { 
						// Any exception from encoding, posting or parsing leaves the code at 0.
						e.printStackTrace(); 
					} 
				} catch (Exception e) { 
					e.printStackTrace(); 
				}finally{
					shakeDialog.dismiss();
				}
				
				handler.sendMessage(msg); 
				// Quitting before loop() makes loop() return at once, so the worker thread ends
				// after posting its one message.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
    }
}
