/*
 * Shows a month grid of Gregorian day numbers, with the lunar day or solar-term name under each,
 * plus buttons that step the year and month. onCreate looks up the views in initData, which ends
 * by drawing the current month via initDateInfo, and then initMainUIListener attaches one shared
 * click listener. Every redraw goes through analyseDateTime, which parses a "年月日时" string, keeps
 * only its year and month, and rewrites all 42 cells. The header texts that analyseDateTime sets
 * are read back by the stepping buttons to build the next string, so those texts act as the
 * screen's shared state. Other helpers cover image download, bitmap encoding and hour-to-时辰
 * mapping.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DalvaNo.util.LunarUtil;
import com.DalvaNo.util.SharedPClass;
import com.DalvaNo.util.ZeRiUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends Activity {

	private TextView head_textview_public = null;
	private ImageButton head_btn_showRight_public = null;
	private ImageButton head_btn_showLeft_public = null;
	
	/**
	 * Holds the shown year as "Y年". The year and month buttons parse the digits before 年, so this
	 * text must keep that exact form.
	 */
	private TextView tx_temp1 = null;
	/**
	 * Holds the shown month as "M月". It is parsed up to 月 when stepping the month, and appended
	 * as-is when stepping the year.
	 */
	private TextView tx_temp2 = null;
	
	/**
	 * One listener shared by every clickable view on this screen; it is built once in
	 * initMainUIListener.
	 */
	private View.OnClickListener myOnClickListener = null;
	/**
	 * im_temp1 to im_temp4 step the year back, the year forward, the month back and the month
	 * forward, in that order.
	 */
	private ImageView im_temp1 = null;
	private ImageView im_temp2 = null;
	private ImageView im_temp3 = null;
	private ImageView im_temp4 = null;
	
	private LinearLayout linear_temp5 = null;
	/**
	 * Found by the id line_temp6. analyseDateTime shows it only when a month spills into a sixth
	 * row, and the shared click listener also treats this same view as the entry to the coupon or
	 * login screen.
	 */
	private LinearLayout linear_temp6 = null;
	
	/**
	 * Day-number cells in row-major order, seven per row, starting with Sunday, so index = row*7 +
	 * weekday. Six rows give 42 cells, the most any month can span.
	 */
	private TextView[] tx_calendar = new TextView[42];
	/**
	 * Parallel to tx_calendar: the cell at the same index shows that day's lunar day or solar-term
	 * name.
	 */
	private TextView[] tx_LunarCalendar = new TextView[42];
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		
		// initData must run first. It fills the view fields that initMainUIListener null-checks
		// before registering, and it already draws the current month.
		initData();
		
		initMainUIListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//初始化所需数据
	private void initData()
	{
		//得到基本控件
		head_textview_public = (TextView)this.findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton)this.findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton)this.findViewById(R.id.head_btn_showRight_public);
		
		head_textview_public.setText("万年历");

		this.linear_temp6 = (LinearLayout)this.findViewById(R.id.line_temp6);
		
		this.tx_temp1 = (TextView)this.findViewById(R.id.tx_temp1);
		this.tx_temp2 = (TextView)this.findViewById(R.id.tx_temp2);
	
		this.im_temp1 = (ImageView)this.findViewById(R.id.im_temp1);
		this.im_temp2 = (ImageView)this.findViewById(R.id.im_temp2);
		this.im_temp3 = (ImageView)this.findViewById(R.id.im_temp3);
		this.im_temp4 = (ImageView)this.findViewById(R.id.im_temp4);
		
		// Ids tx_10 to tx_66 name row 1-6 and column 0-6, and each maps to index (row-1)*7 +
		// column; for example tx_23 goes to index 10.
		this.tx_calendar[0] = (TextView)this.findViewById(R.id.tx_10);
		this.tx_calendar[1] = (TextView)this.findViewById(R.id.tx_11);
		this.tx_calendar[2] = (TextView)this.findViewById(R.id.tx_12);
		this.tx_calendar[3] = (TextView)this.findViewById(R.id.tx_13);
		this.tx_calendar[4] = (TextView)this.findViewById(R.id.tx_14);
		this.tx_calendar[5] = (TextView)this.findViewById(R.id.tx_15);
		this.tx_calendar[6] = (TextView)this.findViewById(R.id.tx_16);
		
		this.tx_calendar[7] = (TextView)this.findViewById(R.id.tx_20);
		this.tx_calendar[8] = (TextView)this.findViewById(R.id.tx_21);
		this.tx_calendar[9] = (TextView)this.findViewById(R.id.tx_22);
		this.tx_calendar[10] = (TextView)this.findViewById(R.id.tx_23);
		this.tx_calendar[11] = (TextView)this.findViewById(R.id.tx_24);
		this.tx_calendar[12] = (TextView)this.findViewById(R.id.tx_25);
		this.tx_calendar[13] = (TextView)this.findViewById(R.id.tx_26);
		
		this.tx_calendar[14] = (TextView)this.findViewById(R.id.tx_30);
		this.tx_calendar[15] = (TextView)this.findViewById(R.id.tx_31);
		this.tx_calendar[16] = (TextView)this.findViewById(R.id.tx_32);
		this.tx_calendar[17] = (TextView)this.findViewById(R.id.tx_33);
		this.tx_calendar[18] = (TextView)this.findViewById(R.id.tx_34);
		this.tx_calendar[19] = (TextView)this.findViewById(R.id.tx_35);
		this.tx_calendar[20] = (TextView)this.findViewById(R.id.tx_36);
		
		this.tx_calendar[21] = (TextView)this.findViewById(R.id.tx_40);
		this.tx_calendar[22] = (TextView)this.findViewById(R.id.tx_41);
		this.tx_calendar[23] = (TextView)this.findViewById(R.id.tx_42);
		this.tx_calendar[24] = (TextView)this.findViewById(R.id.tx_43);
		this.tx_calendar[25] = (TextView)this.findViewById(R.id.tx_44);
		this.tx_calendar[26] = (TextView)this.findViewById(R.id.tx_45);
		this.tx_calendar[27] = (TextView)this.findViewById(R.id.tx_46);
		
		this.tx_calendar[28] = (TextView)this.findViewById(R.id.tx_50);
		this.tx_calendar[29] = (TextView)this.findViewById(R.id.tx_51);
		this.tx_calendar[30] = (TextView)this.findViewById(R.id.tx_52);
		this.tx_calendar[31] = (TextView)this.findViewById(R.id.tx_53);
		this.tx_calendar[32] = (TextView)this.findViewById(R.id.tx_54);
		this.tx_calendar[33] = (TextView)this.findViewById(R.id.tx_55);
		this.tx_calendar[34] = (TextView)this.findViewById(R.id.tx_56);
		
		this.tx_calendar[35] = (TextView)this.findViewById(R.id.tx_60);
		this.tx_calendar[36] = (TextView)this.findViewById(R.id.tx_61);
		this.tx_calendar[37] = (TextView)this.findViewById(R.id.tx_62);
		this.tx_calendar[38] = (TextView)this.findViewById(R.id.tx_63);
		this.tx_calendar[39] = (TextView)this.findViewById(R.id.tx_64);
		this.tx_calendar[40] = (TextView)this.findViewById(R.id.tx_65);
		this.tx_calendar[41] = (TextView)this.findViewById(R.id.tx_66);
		
		// Rows A to F match grid rows 1 to 6, so tx_C4 sits under tx_34 at index 18.
		this.tx_LunarCalendar[0] = (TextView)this.findViewById(R.id.tx_A0);
		this.tx_LunarCalendar[1] = (TextView)this.findViewById(R.id.tx_A1);
		this.tx_LunarCalendar[2] = (TextView)this.findViewById(R.id.tx_A2);
		this.tx_LunarCalendar[3] = (TextView)this.findViewById(R.id.tx_A3);
		this.tx_LunarCalendar[4] = (TextView)this.findViewById(R.id.tx_A4);
		this.tx_LunarCalendar[5] = (TextView)this.findViewById(R.id.tx_A5);
		this.tx_LunarCalendar[6] = (TextView)this.findViewById(R.id.tx_A6);
		
		this.tx_LunarCalendar[7] = (TextView)this.findViewById(R.id.tx_B0);
		this.tx_LunarCalendar[8] = (TextView)this.findViewById(R.id.tx_B1);
		this.tx_LunarCalendar[9] = (TextView)this.findViewById(R.id.tx_B2);
		this.tx_LunarCalendar[10] = (TextView)this.findViewById(R.id.tx_B3);
		this.tx_LunarCalendar[11] = (TextView)this.findViewById(R.id.tx_B4);
		this.tx_LunarCalendar[12] = (TextView)this.findViewById(R.id.tx_B5);
		this.tx_LunarCalendar[13] = (TextView)this.findViewById(R.id.tx_B6);
		
		this.tx_LunarCalendar[14] = (TextView)this.findViewById(R.id.tx_C0);
		this.tx_LunarCalendar[15] = (TextView)this.findViewById(R.id.tx_C1);
		this.tx_LunarCalendar[16] = (TextView)this.findViewById(R.id.tx_C2);
		this.tx_LunarCalendar[17] = (TextView)this.findViewById(R.id.tx_C3);
		this.tx_LunarCalendar[18] = (TextView)this.findViewById(R.id.tx_C4);
		this.tx_LunarCalendar[19] = (TextView)this.findViewById(R.id.tx_C5);
		this.tx_LunarCalendar[20] = (TextView)this.findViewById(R.id.tx_C6);
		
		this.tx_LunarCalendar[21] = (TextView)this.findViewById(R.id.tx_D0);
		this.tx_LunarCalendar[22] = (TextView)this.findViewById(R.id.tx_D1);
		this.tx_LunarCalendar[23] = (TextView)this.findViewById(R.id.tx_D2);
		this.tx_LunarCalendar[24] = (TextView)this.findViewById(R.id.tx_D3);
		this.tx_LunarCalendar[25] = (TextView)this.findViewById(R.id.tx_D4);
		this.tx_LunarCalendar[26] = (TextView)this.findViewById(R.id.tx_D5);
		this.tx_LunarCalendar[27] = (TextView)this.findViewById(R.id.tx_D6);
		
		this.tx_LunarCalendar[28] = (TextView)this.findViewById(R.id.tx_E0);
		this.tx_LunarCalendar[29] = (TextView)this.findViewById(R.id.tx_E1);
		this.tx_LunarCalendar[30] = (TextView)this.findViewById(R.id.tx_E2);
		this.tx_LunarCalendar[31] = (TextView)this.findViewById(R.id.tx_E3);
		this.tx_LunarCalendar[32] = (TextView)this.findViewById(R.id.tx_E4);
		this.tx_LunarCalendar[33] = (TextView)this.findViewById(R.id.tx_E5);
		this.tx_LunarCalendar[34] = (TextView)this.findViewById(R.id.tx_E6);
		
		this.tx_LunarCalendar[35] = (TextView)this.findViewById(R.id.tx_F0);
		this.tx_LunarCalendar[36] = (TextView)this.findViewById(R.id.tx_F1);
		this.tx_LunarCalendar[37] = (TextView)this.findViewById(R.id.tx_F2);
		this.tx_LunarCalendar[38] = (TextView)this.findViewById(R.id.tx_F3);
		this.tx_LunarCalendar[39] = (TextView)this.findViewById(R.id.tx_F4);
		this.tx_LunarCalendar[40] = (TextView)this.findViewById(R.id.tx_F5);
		this.tx_LunarCalendar[41] = (TextView)this.findViewById(R.id.tx_F6);
		
		// Drawing needs every cell and header view above to be found, so it runs last.
		this.initDateInfo();
	}
	
	//初始化监听事件
	private void initMainUIListener()
	{
		myOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The branches below are tested in order; each handled id either returns early or
				// ends in the final else-if chain, and an id that matches nothing does nothing.
				int clickID = v.getId();
				
				if(clickID == R.id.head_btn_showLeft_public)
				{
					CalendarActivity.this.finish();
					return;
				}
				
				if(clickID == R.id.head_btn_showRight_public)
				{
					return;
				}
				
				//点击了上一年按钮
				if(clickID == R.id.im_temp1)
				{
					String tempStr = "";
					tempStr = CalendarActivity.this.tx_temp1.getText().toString();
					// Example: tx_temp1 "2000年" gives 2000 - 1 = 1999, and with tx_temp2 "3月" the
					// string becomes "1999年3月1日0时".
					int theYear = Integer.parseInt(tempStr.substring(0, tempStr.indexOf("年"))) - 1;
					tempStr = theYear + "年" + CalendarActivity.this.tx_temp2.getText().toString() + "1日0时";
					
					//得到了减去一年的日期
					CalendarActivity.this.analyseDateTime(tempStr);
					return;
				}
				
				if(clickID == R.id.im_temp2)
				{
					String tempStr = "";
					tempStr = CalendarActivity.this.tx_temp1.getText().toString();
					int theYear = Integer.parseInt(tempStr.substring(0, tempStr.indexOf("年"))) + 1;
					tempStr = theYear + "年" + CalendarActivity.this.tx_temp2.getText().toString() + "1日0时";
					
					//得到了加上一年的日期
					CalendarActivity.this.analyseDateTime(tempStr);
					return;
				}
				
				if(clickID == R.id.im_temp3)
				{
					String tempStr = "";
					tempStr = CalendarActivity.this.tx_temp2.getText().toString();
					String month = tempStr.substring(0, tempStr.indexOf("月"));
					// Month arithmetic relies on SimpleDateFormat's default lenient parsing:
					// "Y年0月1日0时" is read as December of year Y-1, so going back from January needs
					// no bounds check.
					tempStr = CalendarActivity.this.tx_temp1.getText().toString() + (Integer.parseInt(month) - 1) + "月1日0时";
					
					//得到了减去一个月的日期
					CalendarActivity.this.analyseDateTime(tempStr);
					return;
				}
				
				if(clickID == R.id.im_temp4)
				{
					String tempStr = "";
					tempStr = CalendarActivity.this.tx_temp2.getText().toString();
					String month = tempStr.substring(0, tempStr.indexOf("月"));
					// Likewise, month 13 rolls over to January of the next year when parsed.
					tempStr = CalendarActivity.this.tx_temp1.getText().toString() + (Integer.parseInt(month) + 1) + "月1日0时";
					
					//得到了加上一个月的日期
					CalendarActivity.this.analyseDateTime(tempStr);
					return;
				}
				
				if(v.getId() == R.id.line_temp4)
				{
					Intent intent = new Intent(CalendarActivity.this, YinsiActivity.class);
					CalendarActivity.this.startActivity(intent);
					
					// This is called right after startActivity so the new screen opens with the
					// given enter and exit animations.
					CalendarActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				}
				else if(v.getId() == R.id.line_temp5)
				{
					Intent intent = new Intent(CalendarActivity.this, AboutActivity.class);
					CalendarActivity.this.startActivity(intent);
					
					CalendarActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
				}
				else if(v.getId() == R.id.line_temp6)
				{
					// The flag stored under "login" picks the target: "1" opens the coupon screen,
					// and any other value opens the login screen.
					String isLogin = SharedPClass.getParam("login", CalendarActivity.this);
	 			   	if(isLogin.equals("1")){
	 			   		Intent intent = new Intent(CalendarActivity.this, MyCouponInfoActivity.class);
					    CalendarActivity.this.startActivity(intent);
					    //设置跳转动画
					    CalendarActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
	 			   	}
	 			   	else{
	 					Intent intent = new Intent(CalendarActivity.this, LoginActivity.class);
	 					CalendarActivity.this.startActivity(intent);
	 			    	//设置跳转动画
	 					CalendarActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
	 			   	}
				}
			}
		};
		
		// A view that is not found in the layout stays null and is simply left without a listener.
		if(head_btn_showLeft_public != null)
		{
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
			
		if(head_btn_showRight_public != null)
		{
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
			
		if(im_temp1 != null)
		{
			im_temp1.setOnClickListener(myOnClickListener);
		}
			
		if(im_temp2 != null)
		{
			im_temp2.setOnClickListener(myOnClickListener);
		}
			
		if(im_temp3 != null)
		{
			im_temp3.setOnClickListener(myOnClickListener);
		}
			
		if(im_temp4 != null)
		{
			im_temp4.setOnClickListener(myOnClickListener);
		}
		
		if(this.linear_temp5 != null)
		{
			this.linear_temp5.setOnClickListener(myOnClickListener);
		}
		
		if(this.linear_temp6 != null)
		{
			this.linear_temp6.setOnClickListener(myOnClickListener);
		}
	}
	
	/**
	 * Builds a string for the current date and hour in the form analyseDateTime parses, then draws
	 * that month.
	 */
	public void initDateInfo()
	{
		String tempStr = "";
		Calendar theCa = Calendar.getInstance();
		int iYear = theCa.get(Calendar.YEAR);
		int iMonth = theCa.get(Calendar.MONTH) + 1;
		int dateDay = theCa.get(Calendar.DATE);
		int dayH = theCa.get(Calendar.HOUR_OF_DAY);
		// Fields are not zero-padded, for example "2000年3月5日". Each number is followed by a
		// literal character, so the MM and dd patterns still read single digits.
		tempStr = iYear + "年" + iMonth + "月" + dateDay + "日";
		
		//奇数小时向上取为偶数
		if(dayH%2 != 0 && dayH < 23)	dayH = dayH + 1;
		
		// Odd hours go up by one: 13 becomes 14. 23 stays, since 24 would roll over to the next
		// day (and month). analyseDateTime later resets the day to 1, so only the year and month
		// of the parsed result are used.
		tempStr = tempStr + dayH + "时";
		
		this.analyseDateTime(tempStr);
	}
	
	private void ChangeBackColor(int currentPosition)
	{
		
		for(int i = 0; i < 8; i++)
		{
			
		}
		
		Calendar theCa = Calendar.getInstance();
		int iYear = theCa.get(Calendar.YEAR);
	}
	
	/**
	 * Draws the month that contains the date in initTime. It clears all 42 cells, fills day
	 * numbers starting from the weekday of the 1st, and puts a lunar day or solar-term name under
	 * each. Today is highlighted only when the shown month is the current one. If initTime fails
	 * to parse, theCa keeps the current time, so the current month is drawn.
	 */
	private void analyseDateTime(String initTime)
	{
		//得到那一天
		Calendar theCa = Calendar.getInstance();
		// Today's day of month is read here, before theCa is replaced below.
		int iDay = theCa.get(Calendar.DATE);		//现在的天数先得记录
		// year*12 + month turns a year/month pair into one running month number, so one equality
		// compares both. December of one year and January of the next differ by exactly 1.
		int iNowMonth = theCa.get(Calendar.YEAR) * 12 + theCa.get(Calendar.MONTH);	//今天所在的月份，只在该月标记今天
		LunarUtil lunarUtil = new LunarUtil();
		
		theCa = Calendar.getInstance();
		SimpleDateFormat match = new SimpleDateFormat("yyyy年MM月dd日HH时");
		Date d = null;
		
		try
		{
			d = match.parse(initTime);
			theCa.setTime(d);
		}
		catch(Exception err)
		{}
		
		//对于获得的日期进行处理 设置当前日期为该月的第一天,好取得该月第一天是星期几
		theCa.set(Calendar.DATE, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so this is the 0-based column of the 1st and also
		// the number of blank cells before it.
		int iFirstDay = theCa.get(Calendar.DAY_OF_WEEK) - 1;	//到第几个了
		
		//对于得到该月有几天
		int iDaysInMonth = lunarUtil.calDays(theCa.get(Calendar.YEAR), (theCa.get(Calendar.MONTH) + 1));
		
		//当月加上一号的星期开始计算，知道这个月的天数有几天，
		if((iFirstDay + iDaysInMonth) > 35)
		{
			this.linear_temp6.setVisibility(View.VISIBLE);
		}
		else
		{
			this.linear_temp6.setVisibility(View.GONE);
		}
		
		this.tx_temp1.setText(theCa.get(Calendar.YEAR) + "年");
		this.tx_temp2.setText((theCa.get(Calendar.MONTH) + 1) + "月");
		
		// Every cell is reset first so text and highlights from the month shown before do not
		// linger. Columns 0 and 6 are Sunday and Saturday and get the accent color.
		for(int k = 0; k < 42; k++)
		{
			this.tx_calendar[k].setText("");
			this.tx_LunarCalendar[k].setText("");
			this.tx_calendar[k].setBackgroundColor(Color.WHITE);
			this.tx_LunarCalendar[k].setBackgroundColor(Color.WHITE);
			
			int column = k%7;
			if(column == 0 || column == 6)
			{
				this.tx_calendar[k].setTextColor(getResources().getColor(R.color.tjj_main_yellow));
				this.tx_LunarCalendar[k].setTextColor(Color.BLACK);
				
			}
			else
			{
				this.tx_calendar[k].setTextColor(Color.BLACK);
				this.tx_LunarCalendar[k].setTextColor(Color.BLACK);
			}
		}
		
		//对于节气进行的计算 年、月
		int iSTerm = (theCa.get(Calendar.MONTH)) * 2;
		// Each month has two solar terms, so month index m uses term indexes 2m and 2m+1. sTerm
		// gives the day of the month each one falls on, which is compared against i+1 below.
		int firstTermDay = lunarUtil.sTerm(theCa.get(Calendar.YEAR), iSTerm);
		int secondTermDay = lunarUtil.sTerm(theCa.get(Calendar.YEAR), iSTerm + 1);
		
		for(int i = 0; i < iDaysInMonth; i++)
		{
			// i is the 0-based day, so day 1 lands at index iFirstDay and later days follow in
			// row-major order.
			this.tx_calendar[i + iFirstDay].setText(Integer.toString(i + 1));
			String dateStr = lunarUtil.getLunarDate(theCa.get(Calendar.YEAR), theCa.get(Calendar.MONTH) + 1, i + 1);
			// Takes the digits between 月 and 日 of the lunar date string, so getLunarDate must keep
			// the day numeric there. getChinaDayString then turns that number into the day name
			// that is shown.
			int lunarDay = Integer.parseInt(dateStr.substring(dateStr.indexOf("月") + 1, dateStr.indexOf("日")));
			dateStr = lunarUtil.getChinaDayString(lunarDay);
			
			// 每月的第几天
			if(i == (firstTermDay - 1))
			{
				// On a solar-term day the term name replaces the lunar day and is drawn green. If
				// both terms fell on the same day, the first would win.
				this.tx_LunarCalendar[i + iFirstDay].setText(lunarUtil.getSTermInfo(iSTerm));
				this.tx_LunarCalendar[i + iFirstDay].setTextColor(Color.rgb(10, 176, 95));
			}
			else
			{
				if(i == (secondTermDay - 1))
				{
					this.tx_LunarCalendar[i + iFirstDay].setText(lunarUtil.getSTermInfo(iSTerm + 1));
					this.tx_LunarCalendar[i + iFirstDay].setTextColor(Color.rgb(10, 176, 95));
				}
				else
				{
					this.tx_LunarCalendar[i + iFirstDay].setText(dateStr);
				}
			}
			
			// Both the day and the month number must match, so stepping to another month never
			// highlights its day with the same number.
			if(i == (iDay - 1) && theCa.get(Calendar.YEAR) * 12 + theCa.get(Calendar.MONTH) == iNowMonth)
			{
				this.tx_calendar[i + iFirstDay].setBackgroundColor(Color.rgb(226, 104, 19));
				this.tx_calendar[i + iFirstDay].setTextColor(Color.WHITE);
				
				this.tx_LunarCalendar[i + iFirstDay].setBackgroundColor(Color.rgb(226, 104, 19));
				this.tx_LunarCalendar[i + iFirstDay].setTextColor(Color.WHITE);
			}
		}
		
		ZeRiUtil zeRiUtil = new ZeRiUtil();
	}
	
	/**
	 * Downloads and decodes an image over HTTP. Any failure is printed and yields null, and
	 * decodeStream can also return null for data that is not an image. Android forbids network
	 * access on the main thread, so this is called from a worker thread, as LoadHeadImage does.
	 */
	public Bitmap getURLimage(String url)
	{
		Bitmap bmp = null;
		try
		{
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			// Only the connect phase is capped, at 6 seconds; reading the body uses the
			// connection's default read timeout.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn.getInputStream();

			bmp = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return bmp;
	}
	
	/**
	 * Fetches strUrl on a new thread and hands the result back to a Handler bound to the calling
	 * thread's Looper, so this must be called from a thread that has one, normally the UI thread.
	 * Message what 1 carries the bitmap. Any other value falls back to a drawable chosen by sex:
	 * "男" picks sex_man, and anything else picks sex_woman.
	 */
	void LoadHeadImage(final String sex, final String strUrl, final ImageView imgView)
	{
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					try
					{
						Bitmap bmp = (Bitmap) msg.obj;
						imgView.setImageBitmap(bmp);
						
					}
					catch (Exception ex)
					{
					}
				}
				else 
				{
					if (sex.equals("男"))
					{
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
					}
					else
					{
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
					}
				}
			}
		};

		Thread thr = new Thread()
        {
            @Override
            public void run()
            {
                Message msg = new Message();
                msg.what = 0;

                try
                {
                	Looper.prepare();
            		
                    Bitmap bmp = getURLimage(strUrl);
                    
                    msg.obj = bmp;
                    // getURLimage handles its own exceptions, so what becomes 1 whenever it
                    // returns, and obj may then be null.
                    msg.what = 1;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The Handler runs handleMessage on the thread it was created on, so imgView is
                // only touched there and never on this worker.
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };

        thr.start();
	}
	
	//build transaction
	private String buildTransaction(final String type){
		//若type为空，则返回 传递的时间大小
		//若不为空，则返回 type + 传递的时间大小
		
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	//BITMAP TO BYTES
	public byte[] Bitmap2Bytes(Bitmap bm)
	{    
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect and the bytes hold the full
		// encoded image.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		
		return baos.toByteArray();
	} 
	
	private String coverHourInfo(int iHour)
	{
		// Maps an hour to one of the two-hour 时辰 branches, each range starting on an odd hour. For
		// example, 13 or 14 gives 未时, and values below 1 or above 23 give 子时.
		if ((iHour >23) || (iHour <1))
		{
			return "子时";
		}
		else
		{
			if ((iHour >=1) && (iHour <3))
			{
				return "丑时";
			}
			else if ((iHour >=3) && (iHour <5))
			{
				return "寅时";
			}
			else if ((iHour >=5) && (iHour <7))
			{
				return "卯时";
			}
			else if ((iHour >=7) && (iHour <9))
			{
				return "辰时";
			}
			else if ((iHour >=9) && (iHour <11))
			{
				return "巳时";
			}
			else if ((iHour >=11) && (iHour <13))
			{
				return "午时";
			}
			else if ((iHour >=13) && (iHour <15))
			{
				return "未时";
			}
			else if ((iHour >=15) && (iHour <17))
			{
				return "申时";
			}
			else if ((iHour >=17) && (iHour <19))
			{
				return "酉时";
			}
			else if ((iHour >=19) && (iHour <21))
			{
				return "戌时";
			}
			else if ((iHour >=21) && (iHour <23))
			{
				return "亥时";
			}
			
			return "";
		}
	}
}
