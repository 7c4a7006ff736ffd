/*
 * Collects a name, a sex and a birth date-time, then opens BaZiHunYinDisplayActivity with them as
 * a JSON User. Tapping tx_temp1 opens a SelectBirthdayPopupWindow, and its OK button writes text
 * such as "公历:1990年5月20日8时" into tx_temp1. The submit button later slices that same text back into
 * date type, date and hour. A records list started for result can refill the fields. The radio
 * group listener keeps strSex in step with the checked button, and the shared hour field is
 * written by the popup handler.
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

import com.DalvaNo.R;
import com.DalvaNo.RecordsListActivity;
import com.DalvaNo.SelectBirthdayPopupWindow;
import com.DalvaNo.impl.User;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;

/**
 * 八字婚姻 - 输入窗口
 */
public class BaZiHunYinActivity extends Activity {

	private View.OnClickListener myOnClickListener;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;
    
	private EditText ed_temp1;
	private TextView tx_temp1;
	private Button bt_temp1;
	private Button bt_temp2;
	private RadioButton rdbt_temp1;
	private RadioButton rdbt_temp2;

	private RadioGroup rdGroup;
	/**
	 * Starts as "男" and changes only when the radio group reports a check change, so an untouched
	 * form submits "男".
	 */
	private String strSex = "男";
	private SelectBirthdayPopupWindow birthdaySelWindow;
	/**
	 * Holds the last hour chosen in the popup. If the hour label matches none of the twelve names,
	 * the previous value is kept, which is 0 before any choice.
	 */
	private int hour = 0;
	private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {

		// The popup is dismissed whichever button fires. Only the OK button builds text, so any
		// other button leaves date empty and tx_temp1 unchanged.
		public void onClick(View v) {

			birthdaySelWindow.dismiss();	
			String date = "";
			
			// 确定键：拼出生辰文本
			if (v.getId() == R.id.btn_ok) {
			String DateType = birthdaySelWindow.getType() ? "公历:"
			: "农历:";					
			
			
			date += DateType + birthdaySelWindow.getYear() + "年";
			date += birthdaySelWindow.getMonth() + "月";
			date += birthdaySelWindow.getDay() + "日";
			
			String strHour = birthdaySelWindow.getHour();
			// Each two-hour name maps to its starting even hour. For example, a label containing
			// 卯时 gives 6, and the text then ends in "6时".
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
			
			date += Integer.toString(hour);
			date += "时";
			
			}
			
			if (!date.isEmpty()) {
				tx_temp1.setText(date);
			}
		}
	};	
    
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bazihunyin);

		initData();  //初始化数据
		initMainUIListener();  //初始化监听器
	}
	
	private void initData() {
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		head_btn_showLeft_public.setVisibility(View.VISIBLE);
		head_textview_public.setText("八字婚姻");
       
		ed_temp1 = (EditText) findViewById(R.id.edit_temp1);
		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
		bt_temp1 = (Button) findViewById(R.id.bt_temp1);
		bt_temp2 = (Button) findViewById(R.id.bt_temp2);
		rdbt_temp1 = (RadioButton) findViewById(R.id.radio1);
		rdbt_temp2 = (RadioButton) findViewById(R.id.radio2);
		rdGroup = (RadioGroup) findViewById(R.id.radioGroup1);  //选择框group
		// setChecked calls from onActivityResult also pass through this listener, so strSex
		// follows a restored record as well as taps.
		rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(rdbt_temp1.getId() == checkedId){
					strSex = "男";
				}else if(rdbt_temp2.getId() == checkedId){
					strSex = "女";
				}
			}
			
		});

	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.head_btn_showLeft_public:
					// 处理事件－返回
					BaZiHunYinActivity.this.finish();
					break;
				case R.id.head_btn_showRight_public:
					break;
				case R.id.tx_temp1:
				    // A new popup is built on every tap and seeded with the current text, so the
				    // picker opens at the last chosen value.
				    birthdaySelWindow = new SelectBirthdayPopupWindow(
							BaZiHunYinActivity.this, hourButtonsOnClick);
					birthdaySelWindow.init(tx_temp1.getText().toString().trim(), true);
					// 显示窗口
					birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
					break;
				case R.id.bt_temp1:
					// 处理事件－ 历史记录
					Intent intent = new Intent(BaZiHunYinActivity.this,RecordsListActivity.class);
					// Uses request code 300. onActivityResult acts only on result code 301 and
					// does not look at the request code.
					startActivityForResult(intent,300);
					overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);
					
					break;
				case R.id.bt_temp2:
					//判断姓名是否为空
					if (ed_temp1.getText().toString().isEmpty()) {
						Toast.makeText(BaZiHunYinActivity.this, "请输入姓名",
								Toast.LENGTH_SHORT).show();
						return;
					}
					
                    	//计算八字婚姻
					    
						if(tx_temp1.getText().toString().isEmpty()){
							Toast.makeText(BaZiHunYinActivity.this, "请输入生辰时间", Toast.LENGTH_SHORT).show();
							return;
						}
						
					    User user = new User();
						
					    user.setFirstname(ed_temp1.getText().toString());  //姓名
					    user.setSex(strSex);
					    String birthdayTxt = tx_temp1.getText().toString();
						// Both prefixes "公历:" and "农历:" are three characters, so one offset serves
						// both. For "公历:1990年5月20日8时" this gives birthday "1990年5月20日", hour "8"
						// and dateType "公历".
						String birthday = birthdayTxt.substring("公历:".length(), birthdayTxt.indexOf("日")+1);
						String hour = birthdayTxt.substring(birthdayTxt.indexOf("日")+1, birthdayTxt.indexOf("时"));
						String dateType = birthdayTxt.substring(0, 2);
						user.setDateType(dateType);
						user.setBirthday(birthday);
						user.setHour(hour);
						// The User is serialized with fastjson and passed as the "data" extra.
						// BaZiHunYinDisplayActivity parses it back and also sends it to the
						// server.
						String data = JSON.toJSONString(user);
						
						intent = new Intent(BaZiHunYinActivity.this,
								BaZiHunYinDisplayActivity.class);
						Bundle bd = new Bundle();
						bd.putString("data",data);    //传送到下一个页面
						intent.putExtras(bd);
						startActivity(intent);
						overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);
					break;
				}

			}
		};
        
        //初始化监听器
		if (head_btn_showLeft_public != null) { // 返回键
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}

		if (head_btn_showRight_public != null) { // 右侧按键
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		if (tx_temp1 != null) {
			tx_temp1.setOnClickListener(myOnClickListener); 
		}
		if (bt_temp1 != null) {  //历史记录
			bt_temp1.setOnClickListener(myOnClickListener);                                                             
		}
		if (bt_temp2 != null) {  //确定
			bt_temp2.setOnClickListener(myOnClickListener);
		}

	}

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 301 carries a User as JSON under "data". The name shown joins first and last
		// name. The birth text is always prefixed "公历:", whatever date type the record holds.
		if(resultCode == 301){
			String datastr = data.getStringExtra("data");
			System.out.println(datastr);
			User user = JSON.parseObject(datastr, User.class);
			ed_temp1.setText(user.getFirstname() + user.getLastname());
			new SimpleDateFormat("yyyy年M月d日H时");
			tx_temp1.setText("公历:" + user.getBirthday() + user.getHour());
			// Any sex other than "男" checks the second radio button.
			if(user.getSex().equals("男")){  //单选钮
				rdbt_temp1.setChecked(true);
				rdbt_temp2.setChecked(false);
			}else{
				rdbt_temp1.setChecked(false);
				rdbt_temp2.setChecked(true);
			}
            Log.i("TJJ", "三世书婚姻 onActivityResult successful!（201）");
		}
	}
	
}
