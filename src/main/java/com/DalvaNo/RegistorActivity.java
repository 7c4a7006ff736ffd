/*
 * Runs a registration screen where the user enters a name, a password twice and an email, picks a
 * sex with a radio group, and picks a birth date and hour in a popup picker. onCreate looks up the
 * views and binds the listeners, and one shared click listener handles the header buttons, the
 * submit button and the birthday label. On submit the birthday label is split back into calendar
 * type, date and hour, and the user is serialized to JSON with fastjson and posted on a worker
 * thread. Each worker thread reports back to a main-thread Handler through a message code. The
 * same worker-thread pattern posts a phone number to request an SMS verification code.
 */
package com.DalvaNo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.User;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.OperateStr;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegistorActivity extends Activity {

	private MyApplication myApp;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	TextView head_textview_public;
	private EditText edit_temp1,edit_temp2,edit_temp3,edit_temp4;
	private TextView tx_temp1;
	private Button bt_temp1,bt_temp2;
	private RadioButton rdbt_temp1,rdbt_temp2;
	private RadioGroup rdGroup;
	private SelectBirthdayPopupWindow birthdaySelWindow;
	/**
	 * Last hour chosen in the picker, stored as the even clock hour that starts a two-hour Chinese
	 * period; it keeps its previous value if the picked text matches no period.
	 */
	private int hour=0;
	private int flag=-1;
	
	/**
	 * Sex sent with the registration; it starts as male ("男") and changes only when the radio
	 * group listener sees another button checked.
	 */
	private String strSex="男";
	
	/**
	 * Dismisses the popup on any button. For OK it builds a label such as "公历:1990年5月3日4时" from a
	 * solar or lunar prefix, the year, month, day and mapped hour, and the submit code later
	 * parses that label by position.
	 */
	private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			birthdaySelWindow.dismiss();

			String birthdayText = "";
			switch (v.getId()) {
			case R.id.btn_ok:
				birthdayText = birthdaySelWindow.getType() ? "公历:" : "农历:";
				birthdayText += birthdaySelWindow.getYear() + "年";
				birthdayText += birthdaySelWindow.getMonth() + "月";
				birthdayText += birthdaySelWindow.getDay() + "日";
				String strHour = birthdaySelWindow.getHour();
				// Maps each period name to its starting hour, e.g. a pick containing "寅时" yields 4
				// and one containing "亥时" yields 22.
				if(strHour.contains("子时")){
					hour = 0;
				}else if(strHour.contains("丑时")){
					hour = 2;
				}else if(strHour.contains("寅时")){
					hour = 4;
				}else if(strHour.contains("卯时")){
					hour = 6;
				}else if(strHour.contains("辰时")){
					hour = 8;
				}else if(strHour.contains("巳时")){
					hour = 10;
				}else if(strHour.contains("午时")){
					hour = 12;
				}else if(strHour.contains("未时")){
					hour = 14;
				}else if(strHour.contains("申时")){
					hour = 16;
				}else if(strHour.contains("酉时")){
					hour = 18;
				}else if(strHour.contains("戌时")){
					hour = 20;
				}else if(strHour.contains("亥时")){
					hour = 22;
				}
				birthdayText += Integer.toString(hour)+"时";
				break;
			default:
				break;
			}

			// birthdayText stays empty for any button other than btn_ok, so dismissing the picker another
			// way leaves the label unchanged.
			if (!birthdayText.isEmpty()) {
				tx_temp1.setText(birthdayText);
			}
		}
	};

		
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registor_view);
		
		myApp = (MyApplication) getApplication();
		
		// initData must run before initMainUIListener, because the listener setup null-checks and
		// binds the view fields that initData fills.
		initData();
		initView(); 
		initMainUIListener();
	}
	
	private void initData(){

		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public= (ImageButton) findViewById(R.id.head_btn_showRight_public);
	
		edit_temp1 = (EditText) findViewById(R.id.edit_temp1);
		edit_temp2= (EditText) findViewById(R.id.edit_temp2);
		edit_temp3 = (EditText) findViewById(R.id.edit_temp3);
		edit_temp4= (EditText) findViewById(R.id.edit_temp4);
	
		tx_temp1= (TextView) findViewById(R.id.tx_temp1);
		
		bt_temp1= (Button) findViewById(R.id.bt_temp1);
		
		//设置标题
		head_textview_public.setText("用户注册");

		rdbt_temp1 = (RadioButton) findViewById(R.id.radio1);
        rdbt_temp2 = (RadioButton) findViewById(R.id.radio2);
        rdGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        // Keeps strSex in step with the checked button; an id that matches neither button leaves
        // it unchanged.
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){  
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(rdbt_temp1.getId() == checkedId) {
                	strSex= "男";
                }else if(rdbt_temp2.getId() == checkedId) {
                	strSex= "女";
                }
			} 
        });  
	}
	

	
	private View.OnClickListener myOnClickListener;
	private void initMainUIListener(){
		// One listener serves every clickable view and dispatches on the view id.
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				int viewId = v.getId();
				if(viewId == R.id.head_btn_left){//左上角返回键
					finish();
				}else if(viewId == R.id.bt_temp1){//访问服务器注册
					// Checks run in order and stop at the first failure with a toast, so each tap
					// reports only one problem.
					if(edit_temp1.getText().toString().length()<2){
						 Toast.makeText(RegistorActivity.this, "请输入4位以上的用户名",
								 Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(edit_temp2.getText().toString().length()<6){
						 Toast.makeText(RegistorActivity.this, "请输入6位或以上的密码",
								 Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Both passwords are compared after trimming, and the trimmed value is what
					// gets stored, so surrounding spaces never cause a mismatch.
					if (!edit_temp2.getText().toString().trim()
							.equals(edit_temp3.getText().toString().trim())) {
						Toast.makeText(RegistorActivity.this,"两次输入密码不一致，请重新输入",
								 Toast.LENGTH_SHORT).show();
						return;
					} 
					
					if (!OperateStr.checkEamil(edit_temp4
							.getText().toString().trim())) {
						Toast.makeText(RegistorActivity.this,"请输入正确的邮箱地址",
								 Toast.LENGTH_SHORT).show();
						return;
					} 
					User user = new User();
					user.setUsername(edit_temp1.getText()
							.toString().trim());
					user.setPassword(edit_temp2.getText()
							.toString().trim());
					user.setEmail(edit_temp4.getText()
							.toString().trim());
					user.setSex(strSex);
					
					// Parses the picker label by position: for "公历:1990年5月3日4时" the birthday is
					// "1990年5月3日", the hour is "4" and the kind is "公历". The first three
					// characters are the calendar prefix and colon, so this relies on the label
					// already having that shape.
					String birthdayText = tx_temp1.getText().toString();
					String strBirthday = birthdayText.substring(3,
							birthdayText.indexOf("日") + 1);
					String strHour = birthdayText.substring(
							birthdayText.indexOf("日") + 1,
							birthdayText.indexOf("时"));
					String strKind = birthdayText.substring(0, 2);
					user.setDateType(strKind);
					user.setBirthday(strBirthday);
					user.setHour(strHour);
					
					String jsonUser = JSON.toJSONString(user);
					regUser(jsonUser);
				}else if(viewId == R.id.head_btn_showLeft_public){//返回
					finish();
		     	    overridePendingTransition(R.anim.left_to_right_activity,R.anim.right_to_right_activity);
		    	}else if(viewId == R.id.tx_temp1){
					flag=1;
					// Each tap builds a new picker seeded with the current label text and shows it
					// at the bottom centre of the screen.
					birthdaySelWindow = new SelectBirthdayPopupWindow(
							RegistorActivity.this, hourButtonsOnClick);
					birthdaySelWindow.init(tx_temp1.getText()
							.toString().trim(),
							true);
					birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0, 0);
				}
			}
		};

		// Views absent from the layout are skipped rather than bound.
		if(head_btn_showLeft_public!=null){
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if(head_btn_showRight_public!=null){
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if(bt_temp1!=null){
			bt_temp1.setOnClickListener(myOnClickListener);
		}
		if(tx_temp1!=null){
			tx_temp1.setOnClickListener(myOnClickListener);
		}

	}
	
	/**
	 * Requires the name field to pass the phone check, then locks the name and password fields. It
	 * posts the number with reset_password set to 0 on a worker thread while a non-cancelable
	 * dialog covers the wait.
	 */
	private void getIphoneId(){
		if(edit_temp1.getText().toString().length()==0) {
			Toast.makeText(RegistorActivity.this, "请输入用户名",
			 Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(!OperateStr.checkPhone(edit_temp1.getText().toString())) {
			Toast.makeText(RegistorActivity.this, "请输入密码"
			,Toast.LENGTH_SHORT).show();
			return;
		}
		edit_temp1.setEnabled(false);
		edit_temp2.setEnabled(false);
		
		
		
		// Created on the calling main thread, so handleMessage runs there. Code 1 means the
		// request was accepted, code 2 carries the server's message text, and anything else is a
		// generic failure; every case re-enables the inputs.
		final Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Toast.makeText(RegistorActivity.this,
							"请耐心等待手机验证码短信", Toast.LENGTH_SHORT).show();
	            } else if(msg.what == 2){
	            	Toast.makeText(RegistorActivity.this,
	            			msg.obj.toString(), Toast.LENGTH_SHORT).show();
	            }else {
					Toast.makeText(RegistorActivity.this,
							"获取验证码失败", Toast.LENGTH_SHORT).show();
				}
				bt_temp2.setEnabled(true);
				edit_temp1.setEnabled(true);
				edit_temp2.setEnabled(true);
			}
		};
		final NoButtonDialog myDialog = new NoButtonDialog(this,R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		
		new Thread() {
	        public void run() {
	        	Message message = new Message();
                // Starts at 0, so an exception or a "0" response both end in the generic failure
                // branch.
                message.what = 0;
                try{
	                Looper.prepare();
	                String url = https.url1_3;
	            	int reset_password=0;
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();  
					params.add(new BasicNameValuePair("phone",edit_temp1.getText().toString()));  
					params.add(new BasicNameValuePair("reset_password",Integer.toString(reset_password)));  
					http.getHttpClient();
					String response = http.doPost(url, params,RegistorActivity.this);//将参数和url传进行请求  
					System.out.println(url+"  "+params.toString());//请求的地址和参数
					// A response of "0" is treated as no reply. Otherwise the JSON "error" field
					// picks the code, and values other than "0" or "1" also fall to the generic
					// branch.
					if(!response.equals("0")){
						JSONObject jsonObj = new JSONObject(response);
						if(jsonObj.getString("error").equals("0")){
							message.what = 1;
						}else if(jsonObj.getString("error").equals("1")){
							message.what = 2;
							message.obj = jsonObj.getString("message");
						}
					}
                 }catch(Exception ex){
                	 ex.printStackTrace();
                 }finally{
                	 // Dismissing in finally closes the dialog whether the request returns or
                	 // throws.
                	 myDialog.dismiss();
                 }
				myHandler.sendMessage(message);
				// quitSafely is called before loop, so loop returns once pending messages are
				// handled and the thread can end.
				Looper.myLooper().quitSafely();
				Looper.loop(); 
	        }
	    }.start();
	}
	
	/**
	 * Posts the serialized user together with the app's version code and name. The submit button
	 * stays disabled until the result arrives, which blocks repeated submissions.
	 */
	private void regUser(final String userInfo) {
		bt_temp1.setEnabled(false);

		final Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Success shows a toast and closes the screen. A code-2 failure adds the server's
				// msg to its toast, and the button is re-enabled in every case.
				if (msg.what == 1) {
					Toast.makeText(RegistorActivity.this,
							"注册成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if(msg.what == 2){
					Toast.makeText(
							RegistorActivity.this,
							"注册失败:"
									+ msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegistorActivity.this,
							"注册失败", Toast.LENGTH_SHORT).show();
				}
				bt_temp1.setEnabled(true);
			}
		};
		final NoButtonDialog myDialog = new NoButtonDialog(this,R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		
		new Thread() {
			public void run() {
				Message message = new Message();
                // Starts at 0, so an exception or a "0" response produces the plain failure toast.
                message.what = 0;
                try{
                Looper.prepare();
				String url = https.url1_2;
				int versionCode = myApp.getVersionCode();
				String versionName = myApp.getVersionName();
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();  
				params.add(new BasicNameValuePair("type","registor"));  
				params.add(new BasicNameValuePair("data",userInfo));
				params.add(new BasicNameValuePair("versionCode",Integer.toString(versionCode)));
				params.add(new BasicNameValuePair("versionName",versionName));
				http.getHttpClient();
				String response = http.doPost(url, params,RegistorActivity.this);//将参数和url传进行请求  
				System.out.println(url);//请求的地址（参数含密码，不输出）

				if(!response.equals("0")){
				JSONObject jsonObj = new JSONObject(response);
				// A numeric "code" of 0 means success; any other code stores the server's "msg"
				// for the failure toast.
				if(jsonObj.getInt("code") == 0){
					message.what = 1;
				}else{
					message.obj = jsonObj.get("msg");
					message.what = 2;
				}
				}
                }catch(Exception ex){
                	ex.printStackTrace();
               }finally{
               	 myDialog.dismiss();
               }
				myHandler.sendMessage(message);
				Looper.myLooper().quitSafely();
				Looper.loop(); 
			}
		}.start();
	}
	
	/**
	 * Has no body; onCreate calls it between initData and initMainUIListener.
	 */
	private void initView() {
		
    }

}
