/*
 * Lets the user ask the server to send a forgotten password to an email address. onCreate binds
 * the views, and one shared click listener routes the back buttons to finish, the clear button to
 * clear and the submit button to getPassword. getPassword checks the trimmed address, then
 * getPasswordByEmail posts it from a worker thread while a dialog that cannot be cancelled blocks
 * the screen. The worker hands the outcome back as a Message whose what code (1 success, 2 server
 * error, 0 anything else) picks the toast shown on the UI thread.
 */
package com.DalvaNo;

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

import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.OperateStr;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgetKeyActivity extends Activity
{
	private View.OnClickListener myOnClickListener;
	//action bar上的控件
	TextView head_textview_public;//Action bar的标题
	private ImageButton head_btn_showLeft_public;//action bar左边的按钮
	private ImageButton head_btn_showRight_public;//action bar右边的按钮
	//主界面的控件
	private Button bt_temp1,bt_temp2;//清空和提交按钮
	private EditText edit_temp1;//填写邮箱的地方
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetview);
		//加载布局和控件
		initData();
		initView();
		initMainUIListener();
    }
	
	private void initData()
	{
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public=(ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public=(ImageButton) findViewById(R.id.head_btn_showRight_public);
		bt_temp1=(Button) findViewById(R.id.bt_temp1);
		bt_temp2=(Button) findViewById(R.id.bt_temp2);
		edit_temp1=(EditText) findViewById(R.id.edit_temp1);
		
		head_textview_public.setText("找回密码");//设置文案
		
	}
	private void initView()
	{
		
	}
	/**
	 * Every wired view shares this one listener, which dispatches on the view id; an id with no
	 * branch, such as the right header button, does nothing when clicked.
	 */
	private void initMainUIListener()
	{
		myOnClickListener = new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				int id = v.getId();
				if (id == R.id.head_btn_left) 
				 {
					finish();			 
				 }
				else if(id == R.id.bt_temp1)
				 {
					clear();
				 }
				else if(id == R.id.bt_temp2)
				 {
					getPassword();
				 }
				else if(id == R.id.head_btn_showLeft_public)
				 {
					finish();	
					overridePendingTransition(R.anim.left_to_right_activity,R.anim.right_to_right_activity);//控制界面切换由左至右
				 }
			}
		};
		//为各个控件设置监听
		if(head_btn_showLeft_public!=null)
		{
		head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if(head_btn_showRight_public!=null)
		{
		head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if(bt_temp1!=null)
		{
		bt_temp1.setOnClickListener(myOnClickListener);
		}
		if(bt_temp2!=null)
		{
		bt_temp2.setOnClickListener(myOnClickListener);
		}
	}
	//用来清空邮箱输入框
	private void clear()
	{
		edit_temp1.setText("");
		
	}
	/**
	 * Each check uses the trimmed text, so input of only spaces counts as empty and the address
	 * sent never carries surrounding blanks.
	 */
	private void getPassword()
	{
		//进行邮箱表单验证
		if(edit_temp1.getText().toString().trim().length()==0)
		{
			Toast.makeText(this,"请输入邮箱地址", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!OperateStr.checkEamil(edit_temp1.getText().toString().trim()))
		{
			Toast.makeText(this,"请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
			return;
		}
		getPasswordByEmail(edit_temp1.getText().toString().trim());
	}
	/**
	 * The Handler is built here on the calling UI thread, so handleMessage runs there even though
	 * the worker thread sends the message; that is what lets it show toasts and call finish.
	 */
	private void getPasswordByEmail(final String email)
	{
		//需要一个消息阻塞弹对话框来做不可取消阻塞框
		final Handler handler =new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				if(msg.what==1)//成功找回密码
				{
					Toast.makeText(ForgetKeyActivity.this, "密码将通过邮件发送到你的邮箱", Toast.LENGTH_LONG).show();
					finish();
					return;
				 }
				else if(msg.what==2)
                 {
					Toast.makeText(ForgetKeyActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
                 }
                else
				{
					Toast.makeText(ForgetKeyActivity.this, "找回密码失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		final NoButtonDialog myDialog = new NoButtonDialog(this, R.style.MyDialog);//新建不带按钮的消息阻塞对话框
		myDialog.show();
		// Set after show so the back key cannot dismiss the dialog while the request runs; only
		// the finally block below closes it.
		myDialog.setCancelable(false);
		
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				Message msg = new Message();
				// Starts at 0 so that any path that does not reach a parsed reply, whether a "0"
				// result or an exception, ends in the generic failure toast.
				msg.what = 0;				
				try 
				{
					Looper.prepare();
					String urladdress=https.url1_2;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("type", "getPwdByEmail"));
					params.add(new BasicNameValuePair("email", email));		
					http.getHttpClient();
					String strResult = http.doPost(urladdress,params,ForgetKeyActivity.this);
					System.out.println(urladdress+"  "+params.toString());
					msg.obj=strResult;
					if(!(strResult.equals("0")))//通讯良好无0
					{
						JSONObject json = new JSONObject(strResult);
						// Code 0 marks success and carries a data field; any other code carries a
						// msg text that the UI shows unchanged.
						if(json.getInt("code")==0)
						{
							msg.obj=json.getString("data");
							msg.what=1;
						}
						else
						{
							msg.obj=json.getString("msg");//记录下错误讯息
							msg.what=2;
						}
					}					
				}
				catch (Exception e) 
				{
					e.printStackTrace();					
				}
				finally{
					// Placed in finally so the dialog closes whether the request succeeds or
					// throws, before the result is handed to the UI thread.
					myDialog.dismiss();
				}
				handler.sendMessage(msg);
				// Quitting before loop means loop finds the queue already quitting and returns, so
				// the thread ends instead of waiting on the Looper prepared above.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		};
		thread.start();
	}
	

}
