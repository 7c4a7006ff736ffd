/*
 * Lets the user set up a divination. It reads a numeric topic code from the launching intent and
 * shows its label, a default time, a question field and a choice of two casting methods. The time
 * button opens SelectBirthdayPopupWindow, seeded with the shown time text, and its OK button
 * writes a rebuilt solar or lunar time string back into the same TextView. That TextView is the
 * only store of the chosen time and is shared by the popup, its callback and the submit path.
 * Submit checks that a question and a method were chosen, packs the topic code, time text and
 * question into a ZhanBuData serialized as JSON, and starts AutoYaoGuaActivity or
 * ShouGongYaoGuaActivity by method.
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

import com.DalvaNo.AutoYaoGuaActivity;
import com.DalvaNo.R;
import com.DalvaNo.SelectBirthdayPopupWindow;
import com.DalvaNo.impl.ZhanBuData;
import com.alibaba.fastjson.JSON;

import java.util.Calendar;

public class YaoGuaSelectActivity extends Activity {
	
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;
	
	private Button bt_temp1;
	private Button bt_temp2;
	
	private EditText ed_temp1;
	private TextView tx_temp1;
	private TextView tx_temp2;
	
	private RadioGroup rdGroup;
	private RadioButton rdbt_temp10;
	private RadioButton rdbt_temp11;
	
	/**
	 * Topic code parsed from the intent; 1 to 8 pick a label in initData, and it is sent on as a
	 * string in ZhanBuData.strPrj.
	 */
	private int selectType = 0;
	
	/**
	 * Casting method from the radio group: 0 for none, 1 for the AutoYaoGuaActivity path, 2 for
	 * the ShouGongYaoGuaActivity path; submit refuses 0.
	 */
	private int typeZhanBu = 0;
	
	/**
	 * Last hour decoded from the popup, from 0 to 22. Because it is a field, a label that matches
	 * none of the twelve names reuses the previous pick, or 0 before any pick.
	 */
	private int hour = 0;
	
	/**
	 * Created anew on each time-button press and read by hourButtonsOnClick, which only that popup
	 * triggers, so it is set whenever the callback runs.
	 */
	private SelectBirthdayPopupWindow birthdaySelWindow;
	
	protected void onResume() {  
	    super.onResume();  
	}  

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_yaogua_select);
		
		// Integer.parseInt throws NumberFormatException if the "data" extra is missing or not
		// numeric, so callers must pass the topic code as a numeric string.
		selectType = Integer.parseInt(this.getIntent().getStringExtra("data"));
		
    	// initData must run first because it binds the buttons that initMainUIListener null-checks
    	// before attaching listeners.
    	initData();
        
        initMainUIListener();
	}
	
	private void initData() {
		
		head_textview_public = (TextView)findViewById(R.id.head_textview_public);
 		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
 		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
 		
 		head_textview_public.setText("起卦方式");
 		
 		ed_temp1 = (EditText)findViewById(R.id.edit_temp1);
 		
 		tx_temp1 = (TextView)findViewById(R.id.tx_temp1);
 		tx_temp2 = (TextView)findViewById(R.id.tx_temp2);
 		
 		bt_temp1 = (Button)findViewById(R.id.bt_temp1);
 		bt_temp2 = (Button)findViewById(R.id.bt_temp2);
 		
 		String strText = "";
 		
 		// Maps the topic code to its label, e.g. 3 gives 男问感情; with no default case, an unknown
 		// code shows an empty label.
 		switch(selectType) {
 		
 		case 1:
 			
 			strText = "事业";
 			break;
 			
 		case 2:
 			
 			strText = "财运";
 			break;
 			
 		case 3:
 			
 			strText = "男问感情";
 			break;
 			
 		case 4:
 			
 			strText = "女问感情";
 			break;
 		
 		case 5:
 			
 			strText = "学业";
 			break;
 			
 		case 6:
 			
 			strText = "健康";
 			break;
 			
 		case 7:
 			
 			strText = "出行";
 			break;
 			
 		case 8:
 			
 			strText = "其他";
 			break;
 		
 		}
 		
    	Calendar calendar = Calendar.getInstance();
		// Rounds odd hours up so the default time uses the same even-hour form as the popup, e.g.
		// 13 becomes 14, and 23 becomes 0 of the next day.
		calendar.add(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) % 2);
    	int nYear = calendar.get(Calendar.YEAR);
    	// Calendar.MONTH is zero-based, so one is added for display and January reads 1.
    	int nMonth = calendar.get(Calendar.MONTH)+1;
		int nDay = calendar.get(Calendar.DAY_OF_MONTH);
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		
		// The default text is the solar prefix, then year, month, day and hour, each with its unit
		// character. This exact text seeds the popup's init and becomes ZhanBuData.strTime, so
		// changing the format changes what both receive.
		String strDate = "公历:"+Integer.toString(nYear)+"年";
		strDate += Integer.toString(nMonth)+"月";
		strDate += Integer.toString(nDay)+"日";
		strDate += Integer.toString(nHour)+"时";
		
 		tx_temp1.setText(strText);
 		tx_temp2.setText(strDate);
 		
 		rdbt_temp10 = (RadioButton)findViewById(R.id.radio10);
 		rdbt_temp11 = (RadioButton)findViewById(R.id.radio11);
 		
 		rdGroup = (RadioGroup)findViewById(R.id.radioGroup2);
		
		// checkedId is -1 when the group is cleared, which falls to the last branch and resets
		// typeZhanBu to 0.
		rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if(rdbt_temp10.getId() == checkedId) {
					
					typeZhanBu = 1;
				} else if(rdbt_temp11.getId() == checkedId) {
					
					typeZhanBu = 2;
				} else {
					
					typeZhanBu = 0;
				}
			}
			
		});

	}
	
    private void initMainUIListener() {
    	
        View.OnClickListener myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                
                case R.id.head_btn_showLeft_public:
                	
                	finish();
					break;
					
				case R.id.head_btn_showRight_public:
					
					break;

				case R.id.bt_temp1:
					
					// A new popup is built on each press with hourButtonsOnClick as its button
					// callback. Its init gets the shown time text, which is either the default or
					// the last OK result.
					birthdaySelWindow = new SelectBirthdayPopupWindow(YaoGuaSelectActivity.this, hourButtonsOnClick);
					birthdaySelWindow.init(tx_temp2.getText().toString().trim(), false);
					
					birthdaySelWindow.showAtLocation(v, 
							  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
					
					break;
				
				case R.id.bt_temp2:
					
					// The question is sent untrimmed, and trimming only serves the blank check, so
					// a question of only spaces is rejected.
					String strQuestion = ed_temp1.getText().toString();
					
					if(strQuestion.trim().isEmpty()) {
						
						Toast.makeText(YaoGuaSelectActivity.this, "请填写占问事宜！", Toast.LENGTH_SHORT).show();
						
						return;
					}
					
					// This is checked after the question, so a blank question shows its toast
					// first even when no method is chosen.
					if(typeZhanBu == 0) {
						
						Toast.makeText(YaoGuaSelectActivity.this, "请填占卜起卦的方式！", Toast.LENGTH_SHORT).show();
						return;
					} 
					
					Bundle bundle = new Bundle();
    	       		
    	       		ZhanBuData zhanBuData = new ZhanBuData();
    	       		
    	       		// The topic code goes as its decimal string, e.g. 5 becomes "5", and the time
    	       		// is the displayed text with its solar or lunar prefix.
    	       		zhanBuData.strPrj = Integer.toString(selectType);
    	       		zhanBuData.strTime = tx_temp2.getText().toString();
    	       		zhanBuData.strQuestion = strQuestion;
    	       		
    	       		String strData = JSON.toJSONString(zhanBuData);
   				
   					bundle.putString("data", strData);
    	          
    	       	    Intent intent;
    	       	    
    	       		// typeZhanBu is 1 or 2 here because 0 returned above, so exactly one branch
    	       		// starts an activity, and this screen stays on the back stack.
    	       		if(typeZhanBu == 1) {
    	       			
    	       			intent = new Intent(YaoGuaSelectActivity.this, AutoYaoGuaActivity.class);
    	       			intent.putExtras(bundle);
    	       			YaoGuaSelectActivity.this.startActivity(intent);
    	       			YaoGuaSelectActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
    	       		} else if(typeZhanBu == 2) {
    	       			
    	       			intent = new Intent(YaoGuaSelectActivity.this, ShouGongYaoGuaActivity.class);
    	       			intent.putExtras(bundle);
    	       			YaoGuaSelectActivity.this.startActivity(intent);
    	       			YaoGuaSelectActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
    	       		}

					break;
                }
            }
        };
        
        if (head_btn_showLeft_public != null) {
        	
        	head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        
        if(head_btn_showRight_public != null) {
        	
        	head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
        
        if(bt_temp1 != null) {
        	
        	bt_temp1.setOnClickListener(myOnClickListener);
        }
        
        if(bt_temp2 != null) {
        	
        	bt_temp2.setOnClickListener(myOnClickListener);
        }
    }
    
    private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			
			// The popup is dismissed before the id check, so any of its buttons closes it.
			birthdaySelWindow.dismiss();
			
			int id = v.getId();
			String timeText = "";
			// Only the OK button rebuilds the text. Other buttons leave timeText empty, so the
			// shown time stays unchanged.
			if (id == R.id.btn_ok) {
				
				// getType true picks the 公历 prefix and false picks 农历, matching the prefix form of
				// the default text.
				boolean isSolar = birthdaySelWindow.getType();
				
				if(isSolar) {
					
					timeText = "公历:";
				} else {
					
					timeText = "农历:";
				}
				
				timeText += birthdaySelWindow.getYear() + "年";
				timeText += birthdaySelWindow.getMonth() + "月";
				timeText += birthdaySelWindow.getDay() + "日";
				
				// The hour label is matched by substring against the twelve branch names, each
				// mapped to an even hour in steps of two, e.g. 寅时 gives 4 and 亥时 gives 22.
				String strHour = birthdaySelWindow.getHour();
				
				if(strHour.contains("子时")) {
					
					hour = 0;
				} else if(strHour.contains("丑时")) {
					
					hour = 2;
				} else if(strHour.contains("寅时")) {
					
					hour = 4;
				} else if(strHour.contains("卯时")) {
					
					hour = 6;
				} else if(strHour.contains("辰时")) {
					
					hour = 8;
				} else if(strHour.contains("巳时")) {
					
					hour = 10;
				} else if(strHour.contains("午时")) {
					
					hour = 12;
				} else if(strHour.contains("未时")) {
					
					hour = 14;
				} else if(strHour.contains("申时")) {
					
					hour = 16;
				} else if(strHour.contains("酉时")) {
					
					hour = 18;
				} else if(strHour.contains("戌时")) {
					
					hour = 20;
				} else if(strHour.contains("亥时")) {
					
					hour = 22;
				}
				
				// The hour is appended without padding, so 4 reads as 4时, the same form as the
				// default text.
				timeText += Integer.toString(hour) + "时";
			}
			
			if(!timeText.isEmpty())
				tx_temp2.setText(timeText);
		}
 	};
    
}
