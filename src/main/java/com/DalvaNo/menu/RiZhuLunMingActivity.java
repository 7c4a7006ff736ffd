/*
 * Collects a name, sex and birth date-and-hour, then passes them as JSON to
 * RiZhuLunMingDisplayActivity. initData binds the views and keeps strSex in step with the radio
 * group. initMainUIListener sends every click through one listener. Tapping the date field opens
 * SelectBirthdayPopupWindow, whose OK button writes text such as "公历:1990年5月3日8时" into tx_temp1,
 * and the submit branch later slices exactly that layout apart. A saved record can instead be
 * picked from RecordsListActivity, which comes back with result code 301 and a User as JSON.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.LoginActivity;
import com.DalvaNo.R;
import com.DalvaNo.RecordsListActivity;
import com.DalvaNo.SelectBirthdayPopupWindow;
import com.DalvaNo.impl.User;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

public class RiZhuLunMingActivity extends Activity {
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private View.OnClickListener myOnClickListener;
	private EditText ed_temp1;
	private TextView tx_temp1;
	private Button bt_temp1,bt_temp2;
	private RadioButton rdbt_temp1,rdbt_temp2;
	private RadioGroup rdGroup;
	/**
	 * Sex sent with the query; it stays "男" until the radio group reports a change.
	 */
	private String strSex = "男";
	private SelectBirthdayPopupWindow birthdaySelWindow;
	/**
	 * Hour from the last popup confirmation, always an even number from 0 to 22; a name that
	 * matches none of the checks keeps the previous value.
	 */
	private int hour = 0;
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rizhulunming);
		initData();
		initMainUIListener();
	}
	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		head_btn_showLeft_public.setVisibility(View.VISIBLE);
		head_textview_public.setText("日柱论命");
		ed_temp1 = (EditText)findViewById(R.id.edit_temp1);
		tx_temp1 = (TextView)findViewById(R.id.tx_temp1);
		bt_temp1 = (Button)findViewById(R.id.bt_temp1);
		bt_temp2 = (Button)findViewById(R.id.bt_temp2);
		rdbt_temp1 = (RadioButton)findViewById(R.id.radio1);
		rdbt_temp2 = (RadioButton)findViewById(R.id.radio2);
		rdGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		// radio1 sets "男" and radio2 sets "女"; any other checked id leaves strSex as it was.
		rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rdbt_temp1.getId() == checkedId){
					strSex = "男";
				}else if (rdbt_temp2.getId() == checkedId){
					strSex = "女";
				}
			}
		});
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

				} else if (id == R.id.tx_temp1) {
					birthdaySelWindow = new SelectBirthdayPopupWindow(RiZhuLunMingActivity.this, hourButtonsOnClick);
					// The current field text is handed in, so the popup receives the previous
					// choice as its input.
					birthdaySelWindow.init(tx_temp1.getText().toString().trim(),true);
					birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else if (id == R.id.bt_temp1) {				
					Intent intent = new Intent (RiZhuLunMingActivity.this, RecordsListActivity.class);
					// Request code 300 is sent, but onActivityResult checks only the result code
					// (301), not this request code.
					startActivityForResult(intent,300);
					overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);
				}  else if (id == R.id.bt_temp2) {
					// Name and birth time must both be non-empty; only the first failing check
					// shows a toast, and nothing is sent.
					if(ed_temp1.getText().toString().isEmpty()) {
						Toast.makeText(RiZhuLunMingActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
						return;
					} 
					if(tx_temp1.getText().toString().isEmpty()) {
						Toast.makeText(RiZhuLunMingActivity.this, "请输入生辰时间", Toast.LENGTH_SHORT).show();
						return;
					} 
					// A "login" preference of "1" allows the query; any other value opens
					// LoginActivity instead.
					if(SharedPClass.getParam("login",RiZhuLunMingActivity.this).equals("1")) {
						User user = new User();
						user.setFirstname(ed_temp1.getText().toString());
						user.setSex(strSex);
						String birthText = tx_temp1.getText().toString();
						// For "公历:1990年5月3日8时", birthday becomes "1990年5月3日", because the
						// 3-character "公历:" prefix is skipped, and hour becomes "8", the text
						// between "日" and "时".
						String birthday = birthText.substring(3, birthText.indexOf("日") + 1);
						String hour = birthText.substring(birthText.indexOf("日") + 1,birthText.indexOf("时"));
						// The first two characters, "公历" or "农历", record which calendar the date
						// uses.
						user.setDateType(birthText.substring(0, 2));
						user.setBirthday(birthday);
						user.setHour(hour);
						// RiZhuLunMingDisplayActivity reads this JSON from the "data" extra.
						String data = JSON.toJSONString(user);  
						Intent intent = new Intent(RiZhuLunMingActivity.this,RiZhuLunMingDisplayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("data", data);
						intent.putExtras(bundle);			
						startActivity(intent);
						overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);
					}else {
						Intent intent = new Intent(RiZhuLunMingActivity.this,LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);
					}
				}
			}
		};
		//set on click
		if (head_btn_showLeft_public != null){
			// Each view is wired only when the layout supplied it, so a missing header button is
			// skipped rather than causing a crash.
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (head_btn_showRight_public != null){
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if (tx_temp1 != null){
			tx_temp1.setOnClickListener(myOnClickListener);
		}
		if (bt_temp1 != null){
			bt_temp1.setOnClickListener(myOnClickListener);
		}
		if (bt_temp2 != null){
			bt_temp2.setOnClickListener(myOnClickListener);
		}
	}
	//生辰选择界面监听器	
	private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup closes for every button. Only btn_ok fills birthText, so any other button
			// leaves the field unchanged.
			birthdaySelWindow.dismiss();
			String birthText = "";
			int id = v.getId();
			if (id == R.id.btn_ok) {		
				// A true type writes the "公历:" prefix and false writes "农历:"; the prefix is always
				// three characters, which the submit slicing depends on.
				if (birthdaySelWindow.getType()) {
					birthText = "公历:";
				}else {
					birthText = "农历:";
				}
				birthText += birthdaySelWindow.getYear() + "年";
				birthText += birthdaySelWindow.getMonth() + "月";
				birthText += birthdaySelWindow.getDay() + "日";
				String hourName = birthdaySelWindow.getHour();
				// The twelve period names map in order to hours 0, 2, …, 22, so for example a name
				// containing "午时" gives 12.
				if(hourName.contains("子时")) {
					hour = 0;
				}
				else if(hourName.contains("丑时")) {
					hour = 2;
				}
				else if(hourName.contains("寅时")) {
					hour = 4;
				}
				else if(hourName.contains("卯时")) {
					hour = 6;
				}
				else if(hourName.contains("辰时")) {
					hour = 8;
				}
				else if(hourName.contains("巳时")) {
					hour = 10;
				}
				else if(hourName.contains("午时")) {
					hour = 12;
				}
				else if(hourName.contains("未时")) {
					hour = 14;
				}
				else if(hourName.contains("申时")) {
					hour = 16;
				}
				else if(hourName.contains("酉时")) {
					hour = 18;
				}
				else if(hourName.contains("戌时")) {
					hour = 20;
				}
				else if(hourName.contains("亥时")) {
					hour = 22;
				}
				// With 午时 chosen this appends "12时", and the "时" marks where the submit branch
				// stops reading the hour.
				birthText += Integer.toString(hour) + "时";

			}
			// birthText stays empty for any button other than btn_ok, so those buttons do not
			// overwrite the field.
			if (!birthText.isEmpty()){
				tx_temp1.setText(birthText);
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 301 carries a record; the data intent is then expected to hold a User
		// JSON string under "data".
		if(resultCode == 301){
			String info=data.getStringExtra("data");       
			System.out.println(info);
			User user = JSON.parseObject(info,User.class);
			// First and last name are joined with no separator into the single name field.
			ed_temp1.setText(user.getFirstname() + user.getLastname());
			// The "公历:" prefix is always added, so the text has the same layout the submit slicing
			// expects.
			tx_temp1.setText("公历:" + user.getBirthday() + user.getHour());
			// Any sex other than "男" checks radio2; checking a button inside the group also fires
			// its listener, which updates strSex.
			if(user.getSex().equals("男")) {
				rdbt_temp1.setChecked(true);
				rdbt_temp2.setChecked(false);
			}else {
				rdbt_temp1.setChecked(false);
				rdbt_temp2.setChecked(true);
			}			
			Log.i("TJJ","日柱论命 onActivityResult successful!（201）");
		}
	}
}
