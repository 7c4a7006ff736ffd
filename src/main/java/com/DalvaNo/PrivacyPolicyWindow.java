/*
 * Shows the user agreement and privacy terms and reports the user's choice to the activity that
 * started it. Agree sets result code 401 with "data" = "agree", and Cancel sets 402 with "data" =
 * "exit"; both then finish. Only these two buttons get the click listener.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class PrivacyPolicyWindow extends Activity
{


	private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
	private TextView head_textview_public;
	private Button btn_ok,btn_cancel;
	private View.OnClickListener myOnClickListener;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy_layout);
		initData();
		initMainUIListener();//主界面点监听事件
	}


	private void initData()
	{
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);//获取控件ID
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);//显示的左侧按钮
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		btn_ok= (Button)findViewById(R.id.btn_ok);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);


		// INVISIBLE hides the button but keeps its space, so the header layout does not shift.
		head_btn_showLeft_public.setVisibility(View.INVISIBLE);
		head_textview_public.setText("天机应用 用户协议及隐私条款");


	}

	//初始化事件处理
	private void initMainUIListener()
	{
		myOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int iBtnId = v.getId();
				if (iBtnId == R.id.head_btn_showLeft_public)
				{
					finish();
				}
				else if (iBtnId == R.id.head_btn_showRight_public)
				{
				}
				else if (iBtnId == R.id.btn_ok) //同意
				{
					// The launching intent is reused as the result, so any extras it already
					// carried go back to the caller along with "data".
					Intent intent = PrivacyPolicyWindow.this.getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("data", "agree");//向当前intent添加Bundle数据包
					intent.putExtras(bundle);//将数据包加入intent
					// The caller tells the choices apart by this code, 401, or 402 below, as well
					// as by the "data" string.
					PrivacyPolicyWindow.this.setResult(401, intent);//返回结果码及带有返回数据的intent
					finish();
				}
				else  if (iBtnId == R.id.btn_cancel) //不允许，退出
				{
					Intent intent = PrivacyPolicyWindow.this.getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("data", "exit");//向当前intent添加Bundle数据包
					intent.putExtras(bundle);//将数据包加入intent
					PrivacyPolicyWindow.this.setResult(402, intent);//返回结果码及带有返回数据的intent
					finish();
				}
			}
		};

		// Guards against layouts that lack one of the buttons; a missing button simply gets no
		// listener.
		if (btn_ok != null)
		{
			this.btn_ok.setOnClickListener(myOnClickListener);
		}
		if (btn_cancel != null)
		{
			this.btn_cancel.setOnClickListener(myOnClickListener);
		}

	}




}
