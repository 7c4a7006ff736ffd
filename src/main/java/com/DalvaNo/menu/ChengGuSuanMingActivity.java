/*
 * Collects a name, sex and birth date with hour, then starts ChengGuDisplayActivity with them as a
 * JSON User. The birth text in tx_temp1 is the shared state. The birthday popup writes it as "公历:"
 * or "农历:" followed by year, month, day and an even hour, and a record picked from
 * RecordsListActivity overwrites it. The calculate button parses it back into date type, date and
 * hour. strSex follows the radio group.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.RecordsListActivity;
import com.DalvaNo.SelectBirthdayPopupWindow;
import com.DalvaNo.impl.User;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;

public class ChengGuSuanMingActivity extends Activity {

	private TextView head_textview_public ;
	
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public ;
	
	private OnClickListener myOnClickListener;
	
	private EditText ed_temp1;
	private TextView tx_temp1;
	private Button bt_temp1;
	private Button bt_temp2;
	private RadioGroup rdGroup;
	private RadioButton rdbt_temp1;
	private RadioButton rdbt_temp2;
	/**
	 * Starts as "男" and changes only when the radio group reports a new check.
	 */
	private String strSex ="男";
	
	private SelectBirthdayPopupWindow birthdaySelWindow;
	
	/**
	 * Even hour from the last popup confirmation; it is kept across popups, so a label matching
	 * none of the twelve branches reuses the previous value.
	 */
	private int hour =0;

	private OnClickListener hourButtonsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup closes on any click; only btn_ok builds new text, otherwise strBirthday
			// stays empty and tx_temp1 keeps its old value.
			birthdaySelWindow.dismiss();
			int id = v.getId();
			String strBirthday = "";
			if (id == R.id.btn_ok) {
				
				strBirthday = "";
				if(birthdaySelWindow.getType()) strBirthday += "公历";
				else strBirthday += "农历";
				strBirthday += ":";
				strBirthday += birthdaySelWindow.getYear();
				strBirthday += "年";
				strBirthday += birthdaySelWindow.getMonth();
				strBirthday += "月";
				strBirthday += birthdaySelWindow.getDay();
				strBirthday += "日";
				
				//时辰从子开始到亥，0-22
				String strHour = birthdaySelWindow.getHour();
				// Each two-hour period maps to its starting even hour, from 子时 = 0 to 亥时 = 22.
				// Choosing 午时 with a solar type and year, month and day of 1990, 5 and 3 therefore
				// yields "公历:1990年5月3日12时".
				if(strHour.contains("子时")) 		hour =0;
				else if(strHour.contains("丑时")) 	hour =2;
				else if(strHour.contains("寅时")) 	hour =4;
				else if(strHour.contains("卯时")) 	hour =6;
				else if(strHour.contains("辰时")) 	hour =8;
				else if(strHour.contains("巳时")) 	hour =10;
				else if(strHour.contains("午时"))   	hour =12;
				else if(strHour.contains("未时")) 	hour =14;
				else if(strHour.contains("申时")) 	hour =16;
				else if(strHour.contains("酉时")) 	hour =18;
				else if(strHour.contains("戌时")) 	hour =20;
				else if(strHour.contains("亥时")) 	hour =22;
				
				strBirthday +=Integer.toString(hour);
				strBirthday +="时";
			}
			if (!strBirthday.isEmpty()) {
				tx_temp1.setText(strBirthday);
			}
		}};
	

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chenggusuanming);
		
		initData();
	    //3、初始化监听器，监听控件的点击事件，实现控件的功能
		initMainUIListener();
	}
	
	private void initData()
	{
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton)findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton)findViewById(R.id.head_btn_showRight_public);
        
        head_btn_showLeft_public.setVisibility(View.VISIBLE);
        head_textview_public.setText("称骨算命"); 

    	ed_temp1 = (EditText) findViewById(R.id.edit_temp1);
    	tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
    	bt_temp1 = (Button) findViewById(R.id.bt_temp1);
    	bt_temp2 = (Button) findViewById(R.id.bt_temp2);

        
        rdbt_temp1 = (RadioButton)findViewById(R.id.radio1);
        rdbt_temp2 = (RadioButton)findViewById(R.id.radio2);
        
        rdGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);
        
        // Keeps strSex in step with the selected radio button; any other id leaves it unchanged.
        rdGroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){   
        	@Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(rdbt_temp1.getId() == checkedId){
                	strSex="男";                  
                }else if(rdbt_temp2.getId() == checkedId){
                	strSex="女";

                }
            }   		
          });
	}
	
	
	private void initMainUIListener()
	{
		myOnClickListener =new myOnClickListener();
		
		if(head_btn_showLeft_public != null) 
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		
		if(head_btn_showRight_public != null)
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
	
		if(tx_temp1 != null) 
			tx_temp1.setOnClickListener(myOnClickListener);
	
		if(bt_temp1 != null) 
			bt_temp1.setOnClickListener(myOnClickListener);
		
		if(bt_temp2 != null) 
			bt_temp2.setOnClickListener(myOnClickListener);
	}

	
	private class myOnClickListener implements OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			int id = v.getId();
			if (id == R.id.head_btn_showLeft_public)//返回
				finish();
			else if (id == R.id.head_btn_showRight_public)
			{
				//不做处理
			}
			else if (id == R.id.tx_temp1)
			{
				//生辰
				birthdaySelWindow = new SelectBirthdayPopupWindow(
						ChengGuSuanMingActivity.this, hourButtonsOnClick);
				// A new popup is created on every click and given the current birth text.
				birthdaySelWindow.init(tx_temp1.getText().toString().trim(),true);//引入生日选择的窗口
				birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			} 
			else if (id == R.id.bt_temp1) //选择记录
			{
				//打开记录列表
		    	Intent intent = new Intent(ChengGuSuanMingActivity.this,RecordsListActivity.class);
		    	
		    	// onActivityResult does not check request code 300; it reacts only to result code
		    	// 301.
		    	startActivityForResult(intent,300);
		    	overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);// 两个页面切换时的动画
			}
			else if (id == R.id.bt_temp2) // 推算
			{
				// Only emptiness is checked, so a name made of spaces passes.
				if(ed_temp1.getText().toString().isEmpty())
				{
					Toast.makeText(ChengGuSuanMingActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(tx_temp1.getText().toString().isEmpty())
				{
					Toast.makeText(ChengGuSuanMingActivity.this, "请输入生辰时间", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//信息收集，并传至下一个窗口
				User userObj =new User();
				userObj.setFirstname(ed_temp1.getText().toString());
				userObj.setSex(strSex);
				
				
				//格式：公历:yyyy年M月d日H时 或 农历:yyyy年M月d日H时
				String birthdayText =tx_temp1.getText().toString();
				// The offsets rely on the popup format: characters 0-1 are the calendar type and
				// index 2 is the colon. "农历:1990年4月3日12时" gives type "农历", birthday "1990年4月3日"
				// and hour "12".
				String strBirthday=birthdayText.substring(3, birthdayText.indexOf("日")+1);
				String strTime =birthdayText.substring(birthdayText.indexOf("日") +1, birthdayText.indexOf("时"));
				String strType =birthdayText.substring(0,2);
				
				userObj.setDateType(strType);
				userObj.setBirthday(strBirthday);
				userObj.setHour(strTime);
				
				//传入用户信息
				String strData =JSON.toJSONString(userObj);

		    	Intent intent = new Intent(ChengGuSuanMingActivity.this,ChengGuDisplayActivity.class);
		    	Bundle b = new Bundle();
		    	b.putString("data", strData);
		    	intent.putExtras(b);	
		    	startActivity(intent);
		    	overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);// 两个页面切换时的动画

			}
		}

	};
	
	/**
	 * 处理从记录列表选择记录后的返回
	 * @param requestCode 请求代码
	 * @param resultCode  返回结果代码;301表示选择记录成功
	 * @param data 返回参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request code and any other result code are ignored; data must be non-null when the
		// result is 301.
		if(resultCode == 301)//选择记录后返回
		{
			String strData =data.getStringExtra("data");
			System.out.println(strData);
			
			User userObj =JSON.parseObject(strData,User.class);
			// First and last name are joined with no separator.
			ed_temp1.setText(userObj.getFirstname()+userObj.getLastname());
			
			SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy年M月d日H时");
	    	
	    	// A picked record is always shown as a solar date. The calculate button later cuts the
	    	// hour off at 时, so this text needs one after the hour for that parse to succeed.
	    	tx_temp1.setText("公历:" + userObj.getBirthday()+userObj.getHour());//时间（必填）		 

	      	// As on the display screen, any sex other than "男" selects the second button.
	      	if(userObj.getSex().equals("男"))//性别
	      	{
	      		rdbt_temp1.setChecked(true); 
	      		rdbt_temp2.setChecked(false);
	      	}
	      	else
	      	{
	      		rdbt_temp1.setChecked(false); 
	      		rdbt_temp2.setChecked(true);
	      	}
	      	
			Log.i("TJJ", "称骨算命 onActivityResult successful!（201）");
	      	
		}
	}
	
}
