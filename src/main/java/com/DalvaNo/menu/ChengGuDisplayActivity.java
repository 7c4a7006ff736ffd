/*
 * Shows a bone-weighing fortune result for one person whose name, sex, calendar type, birth date
 * and hour arrive as a JSON User in the "data" extra. onCreate decodes that extra, then initData
 * binds the views and fills them in order. It shows the solar and lunar dates, converting
 * whichever one was not entered, and the four pillars computed from the solar date. It then shows
 * the bone weight summed from weights looked up in ChenGuData, and the matching verse and
 * conclusion. initMainUIListener wires the header buttons last; only the left one reacts, by
 * finishing the activity.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.impl.ChenGuData;
import com.DalvaNo.impl.SiZhu;
import com.DalvaNo.impl.User;
import com.DalvaNo.util.LunarUtil;
import com.alibaba.fastjson.JSON;

public class ChengGuDisplayActivity extends Activity {

	private TextView head_textview_public ;
	
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public ;
	
	private OnClickListener myOnClickListener;
	
	private TextView tx_temp1;//姓名
	private TextView tx_temp2;//公历
	private TextView tx_temp3;//农历
	private TextView tx_temp4;//八字命盘
	private TextView tx_temp5;//称骨结果
	private TextView tx_temp6;
	private TextView tx_temp7;
	private TextView tx_temp8;
	private TextView tx_temp9;
	private TextView tx_temp10;//结论
	
	private User userObj = new User();//用户姓名与生辰
	/**
	 * Source of the per-part weights, the verses and the conclusions that initData looks up.
	 */
	private ChenGuData  cgData = new ChenGuData();

	

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chenggudisplay);
		
		//1、接收传入的参数
		Intent intent=getIntent();
		String strParam =intent.getStringExtra("data");
		// The parsed User replaces the default from the field initializer; initData calls getSex
		// and getDateType on it, so the extra must be present and carry both.
		userObj =JSON.parseObject(strParam,User.class);
		
		//2、初始化数据
		initData();
	    //3、初始化监听器，监听控件的点击事件，实现控件的功能
		initMainUIListener();
	}
	
	private void initData()
	{
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton)findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton)findViewById(R.id.head_btn_showRight_public);
        
        // Any sex value other than exactly "男" is treated as female, here and in the verse and
        // conclusion choices below.
        if(userObj.getSex().equals("男"))
        	head_textview_public.setText("称骨算命结果-男命");
        else
        	head_textview_public.setText("称骨算命结果-女命");
        
        tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
        tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
        tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
        tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
        tx_temp5 = (TextView) findViewById(R.id.tx_temp5);
        tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
        tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
        tx_temp8 = (TextView) findViewById(R.id.tx_temp8);
        tx_temp9 = (TextView) findViewById(R.id.tx_temp9);
        tx_temp10 = (TextView) findViewById(R.id.tx_temp10);
        
        LunarUtil lunarUtil =new LunarUtil();
        
        //通过用户姓名和生辰，完成展示
        //姓名
        tx_temp1.setText(userObj.getFirstname());
        
        SiZhu siZhu = null;
        // Any dateType other than exactly "公历" takes the lunar branch. Both branches cut the
        // birthday at 年, 月 and 日, so "1990年5月3日" gives year 1990, month 5 and day 3; the hour
        // string must also parse as an integer.
        if(userObj.getDateType().equals("公历"))
        {
        	//公历
        	tx_temp2.setText(userObj.getBirthday() + userObj.getHour() + "时");
        	
        	String strYear =userObj.getBirthday();
        	strYear =strYear.substring(0, strYear.indexOf("年"));
			
			String strMonth =userObj.getBirthday();
			strMonth =strMonth.substring(strMonth.indexOf("年")+1, strMonth.indexOf("月"));
			
			String strDay =userObj.getBirthday();
			strDay =strDay.substring(strDay.indexOf("月")+1, strDay.indexOf("日"));
			
			//农历
			String strOld = lunarUtil.getLunarDate(Integer.parseInt(strYear), Integer.parseInt(strMonth), Integer.parseInt(strDay));
        	// tx_temp3 is read back later to find the lunar day, so its text must contain 年, 月 and
        	// 日.
        	tx_temp3.setText(strOld + userObj.getHour() + "时");
        	
			//八字命盘
        	siZhu = lunarUtil.GetBaziBySolar(
        			Integer.parseInt(strYear), 
        			Integer.parseInt(strMonth), 
        			Integer.parseInt(strDay),
        			Integer.parseInt(userObj.getHour())
					);
        }
        else
        {
        	String strOld = userObj.getBirthday();//农历
        			
        	String strYear =userObj.getBirthday();
        	strYear =strYear.substring(0, strYear.indexOf("年"));
			
			String strMonth =userObj.getBirthday();
			strMonth =strMonth.substring(strMonth.indexOf("年")+1, strMonth.indexOf("月"));
				
			
			String strDay =userObj.getBirthday();
			strDay =strDay.substring(strDay.indexOf("月")+1, strDay.indexOf("日"));
			boolean bLeap =false;
			// A leap month such as "闰4" has its marker stripped so only 4 is parsed, and the leap
			// flag goes to LunarToSolar instead.
			if(strMonth.contains("闰"))
			{
				strMonth =strMonth.substring(strMonth.indexOf("闰")+1,strMonth.length());
				bLeap =true;
			}
			
			//农历
        	tx_temp3.setText(strOld + userObj.getHour() + "时");	
        	
        	
			//公历，转换失败时提示农历日期不存在
			String strSol = strOld;
        	// If the conversion throws, the lunar date does not exist: a toast says so, and tx_temp2,
        	// the pillars and the bone weight stay empty.
        	try
        	{
        		strSol = lunarUtil.LunarToSolar(Integer.parseInt(strYear),
	        			Integer.parseInt(strMonth), 
	        			Integer.parseInt(strDay),
	        			Integer.parseInt(userObj.getHour()),
	        			bLeap);
        		
	        	tx_temp2.setText(strSol + userObj.getHour() + "时");
        	}catch(Exception exp)
        	{
        		Toast.makeText(ChengGuDisplayActivity.this, "农历日期不存在", Toast.LENGTH_LONG).show();
        		// Returning here leaves tx_temp4 through tx_temp10 unset.
        		return;
        	}
        	
        	//八字命盘
			strYear =strSol.substring(0, strSol.indexOf("年"));
			
			strMonth =strSol.substring(strSol.indexOf("年")+1, strSol.indexOf("月"));
			
			strDay =strSol.substring(strSol.indexOf("月")+1, strSol.indexOf("日"));

			siZhu = lunarUtil.GetBaziBySolar(
        			Integer.parseInt(strYear), 
        			Integer.parseInt(strMonth), 
        			Integer.parseInt(strDay),
        			Integer.parseInt(userObj.getHour())
					);

        }

        // Both branches set siZhu before this line unless the lunar conversion failed and
        // returned.
        tx_temp4.setText(siZhu.getGanZhiYear()+"  "+siZhu.getGanZhiMon()+"  "+siZhu.getGanZhiDay()+"  "+siZhu.getGanZhiHour());
        
        //称骨程序
        String strLunar =tx_temp3.getText().toString();//农历
        
		//农历
    	String strYear =strLunar.substring(0, strLunar.indexOf("年"));//农历年
		
		String strMonth =strLunar.substring(strLunar.indexOf("年")+1, strLunar.indexOf("月"));//农历月
		
		
		String strDay =strLunar.substring(strLunar.indexOf("月")+1, strLunar.indexOf("日"));//农历日

        //年重
		int yearWeight =cgData.getYearWeight(siZhu.getGanZhiYear());
        
        //月重
		int monWeight =cgData.getMonWeight(siZhu.getZhiMon());
        
        //日重
		int dayWeight =cgData.getDayWeight(strDay);
        
        //时重
		int hourWeight =cgData.getHourWeight(siZhu.getZhiHour());

		// Weights are whole tenths: a sum of 43 gives 43 / 10 = 4 and 43 % 10 = 3, shown as
		// "4两3钱".
		int iSum = yearWeight + monWeight + dayWeight +hourWeight;
		
		int iRemainder =iSum %10;
        
		//骨重
		String strResult =iSum/10 +"两"+iRemainder+"钱";
		tx_temp5.setText(strResult);							


		//称骨评语，按"，"和"。"分段
		String strWeightResult;
		// The sum is passed as its decimal string, such as "43", to key the verse lookup.
		if(userObj.getSex().equals("男"))
			strWeightResult = cgData.getManWeightResult(Integer.toString(iSum));
		else
			strWeightResult = cgData.getWomenWeightResult(Integer.toString(iSum));

		// The verse is cut into four lines at the first three "，" and the "。" after them, so
		// "A，B，C，D。" puts A, B, C and D into tx_temp6 to tx_temp9. If any separator is missing,
		// indexOf returns -1 and substring throws.
		int iIndex1 = strWeightResult.indexOf("，");
		tx_temp6.setText(strWeightResult.substring(0, iIndex1));
		int iIndex2 = strWeightResult.indexOf("，", iIndex1 + 1);
        tx_temp7.setText(strWeightResult.substring(iIndex1 + 1, iIndex2));
		int iIndex3 = strWeightResult.indexOf("，", iIndex2 + 1);
        tx_temp8.setText(strWeightResult.substring(iIndex2 + 1, iIndex3));
		int iIndex4 = strWeightResult.indexOf("。", iIndex3 + 1);
        tx_temp9.setText(strWeightResult.substring(iIndex3 + 1, iIndex4));

        //结论描述
        if(userObj.getSex().equals("男"))
        	tx_temp10.setText(cgData.getManResultDiscrib(Integer.toString(iSum)));
        else
        	tx_temp10.setText(cgData.getWomenResultDiscrib(Integer.toString(iSum)));
	}
	
	
	private void initMainUIListener()
	{
		// The right button also gets this listener, but onClick ignores its id.
		myOnClickListener =new myOnClickListener();
		
		if(head_btn_showLeft_public != null)
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		
		if(head_btn_showRight_public != null)
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
	}

	
	private class myOnClickListener implements OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			int id = v.getId();
			if (id == R.id.head_btn_showLeft_public)//返回
			{
				finish();
			} 
		}

	};
}
