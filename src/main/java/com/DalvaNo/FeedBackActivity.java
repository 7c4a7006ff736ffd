/*
 * Shows the feedback screen with its header title set; of the header buttons, only the left one
 * acts, by closing the activity.
 */
package com.DalvaNo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class FeedBackActivity extends Activity {
	
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;
	private View.OnClickListener myOnClickListener;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initData();
		initMainUIListener();
		}
	private void initData(){
		head_textview_public=(TextView)findViewById(R.id.head_textview_public);
		head_btn_showLeft_public=(ImageButton)findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public=(ImageButton)findViewById(R.id.head_btn_showRight_public);
		
		head_textview_public.setText("意见反馈");// 设置page title
	}
	//监听器重写
	private void initMainUIListener() {
		// Only the head_btn_showLeft_public case does anything. It calls finish without setting a
		// transition animation, so the default one is used.
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.head_btn_showLeft_public:
					FeedBackActivity.this.finish();
					break;
				case R.id.head_btn_left:
					break;
				case R.id.head_btn_showRight_public:
					break;
					
				default:
					break;
				}
			}

		};

		// The null checks let setup run even if the layout lacks a header button. The second if
		// has no braces and guards the statement after the blank line.
		if (head_btn_showLeft_public != null)
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		if (head_btn_showRight_public != null)
		
		head_btn_showRight_public.setOnClickListener(myOnClickListener);
	
	}

}
