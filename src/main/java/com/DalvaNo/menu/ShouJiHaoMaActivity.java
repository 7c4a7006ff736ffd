/*
 * Collects a name, sex, birth time, phone number and remark for the order type with id "5", then
 * starts an order. initData takes the price and name for that id from the application's order-type
 * list. Clicking the birth-time field opens a SelectBirthdayPopupWindow, and hourButtonsOnClick
 * writes the chosen date back as text such as "公历:1990年5月3日6时". bt_temp1 opens RecordsListActivity
 * to prefill the form through onActivityResult. On submit, bt_temp2 checks the required fields and
 * the stored login flag. A logged-in user's data goes as JSON to PaymentActivity; otherwise
 * LoginActivity is started.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.DalvaNo.MyApplication;
import com.DalvaNo.R;
import com.DalvaNo.RecordsListActivity;
import com.DalvaNo.SelectBirthdayPopupWindow;
import com.DalvaNo.impl.OrderCommitData;
import com.DalvaNo.impl.OrderTypeData;
import com.DalvaNo.impl.User;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShouJiHaoMaActivity extends Activity {

	private View.OnClickListener myOnClickListener;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;

	private EditText ed_temp1;
	private RadioButton rdbt_temp1, rdbt_temp2;
	private RadioGroup rdGroup;
	private TextView tx_temp1;
	private TextView tx_temp2;
	private TextView tx_temp3;
	private Button bt_temp1;
	private Button bt_temp2;

	private MyApplication myApp;
	/**
	 * Defaults to male and changes only through the radio group listener or a record picked in
	 * onActivityResult.
	 */
	private String strSex="男";


	private SelectBirthdayPopupWindow birthdaySelWindow;
	/**
	 * Keeps its value between popups, so an hour name that matches no branch reuses the previous
	 * hour.
	 */
	private int hour=0;
	/**
	 * Key matched against getStrOrderType() in the application's order-type list.
	 */
	private String strTypeId="5";
	private String strType="手机号码测算";
	/**
	 * Fallback price and name, kept when the list holds no entry with id "5".
	 */
	private String strPrice="108";
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoujihaoma);
		initData();
		initMainUIListener();
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		head_btn_showLeft_public.setVisibility(View.VISIBLE);
		head_textview_public.setText("手机号码测算");
		ed_temp1 = (EditText) findViewById(R.id.edit_temp1);
		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
		tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
		bt_temp1= (Button) findViewById(R.id.bt_temp1);
		bt_temp2= (Button) findViewById(R.id.bt_temp2);

		rdbt_temp1 = (RadioButton) findViewById(R.id.radio1);
		rdbt_temp2 = (RadioButton) findViewById(R.id.radio2);
		rdGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (rdbt_temp1.getId()==checkedId){
					strSex="男";
				}else if (rdbt_temp2.getId()==checkedId){
					strSex="女";
				} 
			}});
		
		myApp=(MyApplication) getApplication();
		List<OrderTypeData> mData=new ArrayList<OrderTypeData>();
		mData=myApp.getOrderTypeList();
		// The first entry whose type equals strTypeId wins. The button text changes only on a
		// match, so a non-empty list without id "5" leaves the defaults and the layout's text in
		// place.
		if(mData.size()>0){
			for(int i=0;i<mData.size();i++){
				if(mData.get(i).getStrOrderType().equals(strTypeId)){
					strPrice=mData.get(i).getStrPrice();		
					strType=mData.get(i).getStrOrderName();		
					bt_temp2.setText("提交分析");	
					break;
				}
			}
		}else{   
			// Shown only when the list is empty; the form stays usable with the fallback price.
			Toast.makeText(ShouJiHaoMaActivity.this, "获取订单基础数据失败！", Toast.LENGTH_LONG).show();

		}


	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewId = view.getId();
				if (viewId == R.id.head_btn_showLeft_public) {
					finish();
				} else if (viewId == R.id.head_btn_showRight_public) {

				} else if (viewId == R.id.tx_temp1) {
					// A new popup is built on each click and initialised with the current birth
					// text, so it opens at the last chosen value.
					birthdaySelWindow = new SelectBirthdayPopupWindow(
							ShouJiHaoMaActivity.this, hourButtonsOnClick);
					birthdaySelWindow.init(tx_temp1.getText().toString().trim(),true);
					birthdaySelWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
							0); 

				} else if (viewId == R.id.bt_temp1) {

					Intent intent = new Intent(ShouJiHaoMaActivity.this, RecordsListActivity.class);
					// The record picker's reply is recognised by result code 301 in
					// onActivityResult, not by this request code.
					startActivityForResult(intent, 300);

					overridePendingTransition(R.anim.right_to_left_activity,
							R.anim.left_to_left_activity);

				} 
				else if (viewId == R.id.bt_temp2) {// 跳转
					// Checks run in on-screen order and stop at the first empty field. Login is
					// checked only after all three fields are filled.
					if(ed_temp1.getText().toString().trim().isEmpty()){
						Toast.makeText(ShouJiHaoMaActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
						return;
					}
					if(tx_temp1.getText().toString().trim().isEmpty()){
						Toast.makeText(ShouJiHaoMaActivity.this, "请输入生辰时间", Toast.LENGTH_SHORT).show();
						return;
					}
					if(tx_temp2.getText().toString().trim().isEmpty()){
						Toast.makeText(ShouJiHaoMaActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
						return;
					}
					// Login state is read as a stored string, and only the value "1" counts as
					// logged in.
					boolean flag=SharedPClass.getParam("login", ShouJiHaoMaActivity.this).equals("1");
					if(flag){
						String userId=SharedPClass.getParam("id", ShouJiHaoMaActivity.this);
						OrderCommitData o=new OrderCommitData();
						o.setUserId(userId);
						o.setOrderTypeId(strTypeId);
						o.setOrderContent(strType);
						o.setAmount(strPrice);
						User u=new User();
						u.setFirstname(ed_temp1.getText().toString());
						u.setSex(strSex);
						// Parsing expects the popup's format. For "公历:1990年5月3日6时", dateType is
						// "公历" (0–2), the birthday is "1990年5月3日" (from index 3 through "日") and
						// the hour is "6" (between "日" and "时").
						String tempStr=tx_temp1.getText().toString().trim();
						u.setDateType(tempStr.substring(0, 2));
						u.setBirthday(tempStr.substring(3, tempStr.indexOf("日")+1));
						u.setHour(tempStr.substring(tempStr.indexOf("日")+1, tempStr.indexOf("时")));
						u.setPhoneNo(tx_temp2.getText().toString());
						o.setCommitData(JSON.toJSONString(u));
						o.setMasterUserId("7");
						o.setOrderRemark(tx_temp3.getText().toString());
						Intent intent = new Intent(ShouJiHaoMaActivity.this, PaymentActivity.class);
						Bundle bundle = new Bundle(); 
						bundle.putString("data", JSON.toJSONString(o)); 
						intent.putExtras(bundle); 
						// Request 100; PaymentActivity's reply reaches onActivityResult, where
						// result code 101 closes this form.
						startActivityForResult(intent, 100);
						overridePendingTransition(R.anim.right_to_left_activity,
								R.anim.left_to_left_activity);
					}else{
						// Started without a result, so the user must press submit again after
						// logging in.
						Intent intent = new Intent(ShouJiHaoMaActivity.this, LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_to_left_activity,
								R.anim.left_to_left_activity);
					
					}
					
					
					
				} 
			}};
			if (head_btn_showLeft_public != null) {
				head_btn_showLeft_public
				.setOnClickListener(myOnClickListener);
			}
			if (head_btn_showRight_public != null) {
				head_btn_showRight_public
				.setOnClickListener(myOnClickListener);
			}

			if (tx_temp1 != null) {
				tx_temp1.setOnClickListener(myOnClickListener);
			}
			if (bt_temp1 != null) {
				bt_temp1.setOnClickListener(myOnClickListener);
			}
			if (bt_temp2 != null) {
				bt_temp2.setOnClickListener(myOnClickListener);
			}

		}

		// 为弹出窗口实现监听类
		private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The window is dismissed for every button, OK or not, before the result is read.
				birthdaySelWindow.dismiss();
				String hourStr="";
				String birthText="";
				if(v.getId()==R.id.btn_ok){
					// getType() true selects the solar prefix "公历", false the lunar prefix "农历".
					if(birthdaySelWindow.getType()){
						birthText="公历:"+birthdaySelWindow.getYear()+"年";
					}else{
						birthText="农历:"+birthdaySelWindow.getYear()+"年";	
					}
					birthText+=birthdaySelWindow.getMonth()+"月";
					birthText+=birthdaySelWindow.getDay()+"日";
					hourStr=birthdaySelWindow.getHour();
					// Each two-hour period name maps to an even hour from 0 to 22, e.g. "卯时" gives
					// 6 and the text ends "6时".
					if(hourStr.contains("子时")){
						hour=0;
					}else if(hourStr.contains("丑时")){
						hour=2;
					}else if(hourStr.contains("寅时")){
						hour=4;
					}else if(hourStr.contains("卯时")){
						hour=6;
					}else if(hourStr.contains("辰时")){
						hour=8;
					}else if(hourStr.contains("巳时")){
						hour=10;
					}else if(hourStr.contains("午时")){
						hour=12;
					}else if(hourStr.contains("未时")){
						hour=14;
					}else if(hourStr.contains("申时")){
						hour=16;
					}else if(hourStr.contains("酉时")){
						hour=18;
					}else if(hourStr.contains("戌时")){
						hour=20;
					}else if(hourStr.contains("亥时")){
						hour=22;
					}
					birthText+=Integer.toString(hour)+"时";
				}else{
					birthText="";
				}

				// Any button other than btn_ok leaves birthText empty, so the field keeps its old
				// value.
				if(!birthText.isEmpty()){
					tx_temp1.setText(birthText);
				}

			}

		};

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			// Handled by result code only. 301 means a saved record was picked and prefills the
			// form from its JSON; 101 comes back from payment and closes this screen.
			if(resultCode==301){
				String userJson = data.getStringExtra("data");  
				System.out.println(userJson);
				User user=JSON.parseObject(userJson, User.class);
				ed_temp1.setText(user.getFirstname()+user.getLastname());
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy年M月d日H时");
				// The saved birthday and hour are joined after a fixed solar prefix, whatever
				// calendar the record was entered with.
				tx_temp1.setText("公历:"+user.getBirthday()+user.getHour());
				// Any sex other than "男" checks the female button.
				if(user.getSex().equals("男")){
					rdbt_temp1.setChecked(true);
					rdbt_temp2.setChecked(false);
				}else{
					rdbt_temp1.setChecked(false);
					rdbt_temp2.setChecked(true);
				}
			}else if(resultCode==101){
				finish();
			}
		}

	}
