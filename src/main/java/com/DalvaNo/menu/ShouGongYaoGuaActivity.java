/*
 * Turns six hand-set line readings into a divination request and forwards it to LiuYaoActivity.
 * onCreate parses the "data" extra as a ZhanBuData into zbDt and takes the topic number from its
 * strPrj field. initData then fills the header, time and topic label from that object. When
 * bt_temp1 is clicked, the six spinner positions are encoded into two six-character strings of '1'
 * and '0'. Those strings are stored back into zbDt, which is serialized again as the next screen's
 * "data" extra.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.SelectBirthdayPopupWindow;
import com.DalvaNo.impl.ZhanBuData;
import com.alibaba.fastjson.JSON;

public class ShouGongYaoGuaActivity extends Activity {

	private View.OnClickListener myOnClickListener;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;

	private Button bt_temp1;
	private TextView tx_temp1;
	private TextView tx_temp2;
	/**
	 * Topic number taken from zbDt.strPrj; it only picks the label shown in tx_temp2.
	 */
	private int type=0;
	/**
	 * The request received from the previous screen. It is kept for the life of the activity, so
	 * the strings and order type written on submit go out with all its original fields.
	 */
	private ZhanBuData zbDt;
	private SelectBirthdayPopupWindow birthdaySelWindow;
	// 六爻
	private Spinner spinner1, spinner2, spinner3, spinner4, spinner5, spinner6;
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shougongyaogua);
		String jsonString = getIntent().getStringExtra("data");
		zbDt=JSON.parseObject(jsonString, ZhanBuData.class);
		// Integer.parseInt throws NumberFormatException when strPrj is not a decimal integer, so
		// onCreate stops here for such input.
		type=Integer.parseInt(zbDt.strPrj);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner3 = (Spinner) findViewById(R.id.spinner3);
		spinner4 = (Spinner) findViewById(R.id.spinner4);
		spinner5 = (Spinner) findViewById(R.id.spinner5);
		spinner6 = (Spinner) findViewById(R.id.spinner6);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}} );
		// initData needs zbDt and type to be set, so it runs after parsing. The listeners are
		// bound after initData because initData is what looks up bt_temp1 and the header buttons.
		initData();
		initMainUIListener();
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);

		head_textview_public.setText("手工摇卦占卜");
		bt_temp1= (Button) findViewById(R.id.bt_temp1);
		tx_temp1= (TextView) findViewById(R.id.tx_temp1);
		tx_temp2= (TextView) findViewById(R.id.tx_temp2);
		// The time carried in the request is shown as received, without reformatting.
		tx_temp1.setText(zbDt.strTime);

		String strOrderType="";
		// The same labels as YaoGuaSelectActivity. Any type outside 1 to 8 leaves the label empty.
		switch(type){
		case 1:
			strOrderType="事业";
			break;
		case 2:
			strOrderType="财运";
			break;
		case 3:
			strOrderType="男问感情";
			break;
		case 4:
			strOrderType="女问感情";
			break;
		case 5:
			strOrderType="学业";
			break;
		case 6:
			strOrderType="健康";
			break;
		case 7:
			strOrderType="出行";
			break;
		case 8:
			strOrderType="其他";
			break;
		default:break;
		}
		tx_temp2.setText(strOrderType);

	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewId = view.getId();
				if (viewId == R.id.head_btn_showLeft_public) {
					finish();
				} else if (viewId == R.id.head_btn_showRight_public) {

				} 
				
				else if (viewId == R.id.bt_temp1) {
					// Spinner positions are read directly. Position 0 is treated as "not set", and
					// only positions 1 to 4 produce a character.
					int index1=spinner1.getSelectedItemPosition();
					int index2=spinner2.getSelectedItemPosition();
					int index3=spinner3.getSelectedItemPosition();
					int index4=spinner4.getSelectedItemPosition();
					int index5=spinner5.getSelectedItemPosition();
					int index6=spinner6.getSelectedItemPosition();
					// Each line adds one character to both strings: position 1 gives 1/1, 2 gives
					// 0/0, 3 gives 1/0 and 4 gives 0/1. The two strings differ only where position
					// 3 or 4 was chosen.
					String bigNo="",nextNo="";
					// spinner6 is read first, so it supplies the first character of each string
					// and spinner1 the last.
					switch (index6) {
					case 1:
						bigNo+="1";
						nextNo+="1";
						break;
					case 2:
						bigNo+="0";
						nextNo+="0";
						break;
					case 3:
						bigNo+="1";
						nextNo+="0";
						break;
					case 4:
						bigNo+="0";
						nextNo+="1";
						break;

					// Position 0 falls through here and appends nothing, which shortens both
					// strings.
					default:
						break;
					}

					switch (index5) {
					case 1:
						bigNo+="1";
						nextNo+="1";
						break;
					case 2:
						bigNo+="0";
						nextNo+="0";
						break;
					case 3:
						bigNo+="1";
						nextNo+="0";
						break;
					case 4:
						bigNo+="0";
						nextNo+="1";
						break;

					default:
						break;
					}

					switch (index4) {
					case 1:
						bigNo+="1";
						nextNo+="1";
						break;
					case 2:
						bigNo+="0";
						nextNo+="0";
						break;
					case 3:
						bigNo+="1";
						nextNo+="0";
						break;
					case 4:
						bigNo+="0";
						nextNo+="1";
						break;

					default:
						break;
					}

					switch (index3) {
					case 1:
						bigNo+="1";
						nextNo+="1";
						break;
					case 2:
						bigNo+="0";
						nextNo+="0";
						break;
					case 3:
						bigNo+="1";
						nextNo+="0";
						break;
					case 4:
						bigNo+="0";
						nextNo+="1";
						break;

					default:
						break;
					}

					switch (index2) {
					case 1:
						bigNo+="1";
						nextNo+="1";
						break;
					case 2:
						bigNo+="0";
						nextNo+="0";
						break;
					case 3:
						bigNo+="1";
						nextNo+="0";
						break;
					case 4:
						bigNo+="0";
						nextNo+="1";
						break;

					default:
						break;
					}

					switch (index1) {
					case 1:
						bigNo+="1";
						nextNo+="1";
						break;
					case 2:
						bigNo+="0";
						nextNo+="0";
						break;
					case 3:
						bigNo+="1";
						nextNo+="0";
						break;
					case 4:
						bigNo+="0";
						nextNo+="1";
						break;

					default:
						break;
					}
					// Any unset spinner makes the string shorter than six. For example, positions
					// (spinner6 to spinner1) 1,2,3,4,1,2 give bigNo "101010" and nextNo "100110",
					// but one spinner at 0 gives five characters and shows this toast.
					if(bigNo.length()!=6){
						Toast.makeText(ShouGongYaoGuaActivity.this, "请先设置卦爻再重试！", Toast.LENGTH_SHORT).show();
						return;
					}
					// These fields must be set before the JSON.toJSONString call below, because
					// the serialized copy is what the next screen receives.
					zbDt.orderType="手工";
					zbDt.strNo1=bigNo;
					zbDt.strNo2=nextNo;

					// This activity does not finish, so Back from LiuYaoActivity returns here with
					// the spinner choices intact.
					Intent intent = new Intent(ShouGongYaoGuaActivity.this, LiuYaoActivity.class);
					Bundle bundle = new Bundle(); 
					bundle.putString("data", JSON.toJSONString(zbDt)); 
					intent.putExtras(bundle); 
					startActivity(intent);

					overridePendingTransition(R.anim.right_to_left_activity,
							R.anim.left_to_left_activity);
				}}};
				// Each view is bound only if findViewById found it in the layout.
				if (head_btn_showLeft_public != null) {
					head_btn_showLeft_public
					.setOnClickListener(myOnClickListener);
				}
				if (head_btn_showRight_public != null) {
					head_btn_showRight_public
					.setOnClickListener(myOnClickListener);
				}

				if (bt_temp1 != null) {
					bt_temp1.setOnClickListener(myOnClickListener);
				}

			}

		}
