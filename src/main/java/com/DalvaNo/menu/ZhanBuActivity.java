/*
 * Topic menu for six-line divination. onCreate inflates the layout, initData finds the header and
 * the eight topic buttons, and initMainUIListener attaches one shared listener to all of them.
 * That listener switches on the view id: the left header button finishes with the back animation,
 * and each topic button calls selectTopic with its code. myOnClickListener is a field initializer,
 * so it already exists when onCreate attaches it.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DalvaNo.R;

/**
 * 占卜入口：选择所问之事（1 事业、2 财运、3 男问感情、4 女问感情、5 学业、6 健康、7 出行、8 其他），
 * 以类别编号（字符串）作为 "data" 打开起卦方式选择 YaoGuaSelectActivity。
 */
public class ZhanBuActivity extends Activity {

	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
	private Button bt_temp1, bt_temp2, bt_temp3, bt_temp4, bt_temp5, bt_temp6, bt_temp7, bt_temp8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhanbu);

		// initData must come first, because the next call attaches listeners to the buttons it
		// looks up.
		initData();
		initMainUIListener();
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);

		head_textview_public.setText("六爻占卜");
		// The right header button is hidden but keeps its space, so the title stays centered.
		head_btn_showRight_public.setVisibility(View.INVISIBLE);

		bt_temp1 = (Button) findViewById(R.id.bt_temp1);
		bt_temp2 = (Button) findViewById(R.id.bt_temp2);
		bt_temp3 = (Button) findViewById(R.id.bt_temp3);
		bt_temp4 = (Button) findViewById(R.id.bt_temp4);
		bt_temp5 = (Button) findViewById(R.id.bt_temp5);
		bt_temp6 = (Button) findViewById(R.id.bt_temp6);
		bt_temp7 = (Button) findViewById(R.id.bt_temp7);
		bt_temp8 = (Button) findViewById(R.id.bt_temp8);
	}

	private void initMainUIListener() {
		head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		bt_temp1.setOnClickListener(myOnClickListener);
		bt_temp2.setOnClickListener(myOnClickListener);
		bt_temp3.setOnClickListener(myOnClickListener);
		bt_temp4.setOnClickListener(myOnClickListener);
		bt_temp5.setOnClickListener(myOnClickListener);
		bt_temp6.setOnClickListener(myOnClickListener);
		bt_temp7.setOnClickListener(myOnClickListener);
		bt_temp8.setOnClickListener(myOnClickListener);
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the ids listed below react; any other id falls to default and does nothing.
			switch (v.getId()) {
				case R.id.head_btn_showLeft_public:
					finish();
					overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_right_activity);
					break;
				case R.id.bt_temp1: //事业
					selectTopic("1");
					break;
				case R.id.bt_temp2: //财运
					selectTopic("2");
					break;
				case R.id.bt_temp3: //男问感情
					selectTopic("3");
					break;
				case R.id.bt_temp4: //女问感情
					selectTopic("4");
					break;
				case R.id.bt_temp5: //学业
					selectTopic("5");
					break;
				case R.id.bt_temp6: //健康
					selectTopic("6");
					break;
				case R.id.bt_temp7: //出行
					selectTopic("7");
					break;
				case R.id.bt_temp8: //其他
					selectTopic("8");
					break;
				default:
					break;
			}
		}
	};

	// 进入起卦方式选择，本页保留，返回后可另选
	private void selectTopic(String code) {
		// This activity is not finished, so pressing back from the next screen returns here.
		Intent intent = new Intent(ZhanBuActivity.this, YaoGuaSelectActivity.class);
		// The code is passed as a String. For example, bt_temp3 sends "3".
		intent.putExtra("data", code);
		startActivity(intent);
		overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
	}
}
