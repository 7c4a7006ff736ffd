/*
 * Signs a user in, either with a username and password or through a WeChat authorization request.
 * Both routes first require the agreement radio button to be checked, and the privacy screen's
 * result can check or clear it. A password login builds a JSON request and posts it on a
 * background thread while a non-cancelable wait dialog is shown. The reply is handed back as a
 * Message to a Handler created on the UI thread. That Handler saves the login info and closes the
 * screen on success, or shows the error text otherwise.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.SharedPClass;
import com.DalvaNo.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private TextView
		head_textview_public,tx_temp0,tx_temp1,tx_temp2;
	private ImageButton
		head_btn_showLeft_public,head_btn_showRight_public;
	private Button
		bt_temp1;
	private EditText
		edit_temp1,edit_temp2;
	private ImageView
		im_temp1;
	private RadioButton
		radio1;
	
	/**
	 * Supplies the app's version code and name, which are sent with each login request.
	 */
	private MyApplication myApp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		myApp = (MyApplication)getApplication();
		// Must run before initMainUIListener, because the listeners are attached to the view
		// fields looked up here.
		initData();
		initMainUIListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initData() {
		head_textview_public = (TextView)findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton)findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton)findViewById(R.id.head_btn_showRight_public);
		bt_temp1 = (Button)findViewById(R.id.bt_temp1);
		edit_temp1 = (EditText)findViewById(R.id.edit_temp1);
		edit_temp2 = (EditText)findViewById(R.id.edit_temp2);
		tx_temp0 = (TextView)findViewById(R.id.tx_temp0);
		tx_temp1 = (TextView)findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView)findViewById(R.id.tx_temp2);
		im_temp1 = (ImageView)findViewById(R.id.im_temp1);
		radio1 = (RadioButton)findViewById(R.id.radio1);
		head_textview_public.setText("用户登录");
	}
	private void initMainUIListener() {
		// Any view missing from the layout comes back null from findViewById and is simply left
		// without a listener.
		if(head_btn_showLeft_public!=null)
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		if(head_btn_showRight_public!=null)
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		if(bt_temp1!=null)
			bt_temp1.setOnClickListener(myOnClickListener);
		if(tx_temp0!=null)
			tx_temp0.setOnClickListener(myOnClickListener);
		if(tx_temp1!=null)
			tx_temp1.setOnClickListener(myOnClickListener);
		if(tx_temp2!=null)
			tx_temp2.setOnClickListener(myOnClickListener);
		if(im_temp1!=null)
			im_temp1.setOnClickListener(myOnClickListener);
		if(radio1!=null)
			radio1.setOnClickListener(myOnClickListener);
	}
	
	/**
	 * One shared listener handles every clickable view here and chooses its action by view id.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id==R.id.head_btn_showLeft_public){
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				// Finishing here removes the login screen, so pressing back from the main screen
				// does not return to it.
				LoginActivity.this.finish();
			}else if(id==R.id.head_btn_showRight_public){
				
			}else if(id==R.id.bt_temp1){
				loginIn();
			}else if(id==R.id.tx_temp0){
				Intent intent = new Intent(LoginActivity.this, RegistorActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
			}else if(id==R.id.tx_temp1){
				Intent intent = new Intent(LoginActivity.this, ForgetKeyActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
			}else if(id==R.id.tx_temp2){
				Intent intent = new Intent(LoginActivity.this,PrivacyPolicyWindow.class);
				// The privacy screen's answer comes back through onActivityResult, which reacts
				// only to its result code.
				startActivityForResult(intent, 400);
				overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
			}else if(id==R.id.im_temp1){
				wxLogin();
			}
		}
	};
	
	/**
	 * 微信登录
	 */
	public void wxLogin(){
		// The installed-client check comes before the agreement check, so a missing WeChat client
		// is reported even when the box is unchecked.
		if(!MyApplication.mWxApi.isWXAppInstalled()){ //微信未安装
			ToastUtil.showMessageLong(LoginActivity.this, "您还未安装微信客户端");
			return;
		}
		if(!radio1.isChecked()){
			Toast.makeText(LoginActivity.this, "请先阅读并同意《用户协议及隐私条款》后再进行登录！", Toast.LENGTH_LONG).show();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo"; 
		req.state = "dalvano_wx_login";
		MyApplication.mWxApi.sendReq(req);
		// The activity closes as soon as the auth request is sent; no WeChat response is handled
		// in this class.
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked. Result 401 checks the box, 402 clears it, and any other
		// code, such as a plain back press, leaves it as it was.
		if(resultCode==401){//同意隐私协议
			radio1.setChecked(true);
		}else if(resultCode==402){
			radio1.setChecked(false);
		}
	}
	
	/**
	 * 登录方法
	 */
	private void loginIn(){
		// Checks run in order: username, password, then agreement. The first one that fails shows
		// a toast and stops the login. Input that is only whitespace counts as empty because it is
		// trimmed.
		if(edit_temp1.getText().toString().trim().equals("")){
			Toast.makeText(LoginActivity.this, "用户名为空请您输入", Toast.LENGTH_LONG).show();
			return;
		}
		if(edit_temp2.getText().toString().trim().equals("")){
			Toast.makeText(LoginActivity.this, "密码为空请您输入", Toast.LENGTH_LONG).show();
			return;
		}
		if(!radio1.isChecked()){
			Toast.makeText(LoginActivity.this, "请先阅读并同意《用户协议及隐私条款》后再进行登录！", Toast.LENGTH_LONG).show();
			return;
		}
		// loginIn runs from a click on the UI thread, so this Handler belongs to the main looper
		// and handleMessage can safely touch views. A what of 1 means obj holds the server's data
		// string.
		final Handler handler = new Handler(){//接收线程
			public void handleMessage(android.os.Message msg) {
				if(msg.what==1){//成功
					//保存登录信息
					String jsonStr = (String)msg.obj;
					try {
						// If the data string is not a JSON object, the exception path shows a
						// failure toast and the screen stays open.
						SharedPClass.saveLoginInfo(new JSONObject(jsonStr), LoginActivity.this);
						Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
						LoginActivity.this.finish();
					} catch (Exception e) {
						Toast.makeText(LoginActivity.this, "登录失败，发生异常", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					String errorInfo = (String)msg.obj;
					Toast.makeText(LoginActivity.this, "登录失败！"+errorInfo, Toast.LENGTH_SHORT).show();
				}
			}
		};
		//显示等待
		final NoButtonDialog myDialog = new NoButtonDialog(this,R.style.MyDialog);
		myDialog.show();
		// Making the dialog non-cancelable stops the user from dismissing it while the request
		// runs. The worker thread's finally block closes it.
		myDialog.setCancelable(false);
		
		new Thread(){//发送线程
			public void run() {
				Message rmsg = new Message();//新建一个消息，给handler
				// Starting at 0 means every early exit or exception is reported as a failure.
				rmsg.what = 0;
				try {
					Looper.prepare();
					String uri = https.url1_1;
					int versionCode = myApp.getVersionCode();
					String versionName = myApp.getVersionName();
					JSONObject request = new JSONObject();
					request.put("type", "login");				//登录：login
					request.put("registor_type", "0");
					request.put("username", edit_temp1.getText().toString().trim());
					request.put("password", edit_temp2.getText().toString().trim());
					request.put("versionCode", versionCode);
					request.put("versionName", versionName);
					// The JSON text is URL-encoded and sent as a single form field named data.
					String dataStr = URLEncoder.encode(request.toString(),"utf-8");
					List<NameValuePair> params = new ArrayList<NameValuePair>(); // 封装参数
					params.add(new BasicNameValuePair("data",dataStr));
					http.getHttpClient();
					String jsonStr = http.doPost(uri, params, LoginActivity.this);
					System.out.println(uri);
					rmsg.obj = jsonStr;
					// A reply of "0" is treated as no answer, so obj stays "0". For a reply of
					// {"code":0,"data":"{...}"}, what becomes 1 and obj becomes the inner data
					// string. With a non-zero code, that data string is shown as the error text.
					if(!jsonStr.equals("0")){
						JSONObject reply = new JSONObject(jsonStr);
						int code = reply.getInt("code");
						String data = reply.getString("data");
						rmsg.obj = data;
						if(code==0){
							rmsg.what = 1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					myDialog.dismiss();
				}
				// The message is sent only after finally has closed the dialog, so the result
				// toast appears once the wait dialog is gone.
				handler.sendMessage(rmsg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			};
		}.start();
	}
}
