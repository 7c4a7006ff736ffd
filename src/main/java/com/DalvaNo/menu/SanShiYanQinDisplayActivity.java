/*
 * Shows the reading for a User passed as JSON in the "data" extra: the name, the birth date in
 * both calendars, the four pillars, and three result texts from SanShiYanQinData. onCreate parses
 * the user first, then initData binds the views, and only after that can initView fill them.
 * Whichever calendar the date came in, it is turned into a solar date. GetBaziBySolar, given that
 * date and the hour, supplies the month and hour branches that choose the result.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.impl.SanShiYanQinData;
import com.DalvaNo.impl.SiZhu;
import com.DalvaNo.impl.User;
import com.DalvaNo.util.LunarUtil;
import com.alibaba.fastjson.JSON;

public class SanShiYanQinDisplayActivity extends Activity {
    private View.OnClickListener myOnClickListener;	
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	
	private TextView tx_temp1;
	private TextView tx_temp2;
	private TextView tx_temp3;
	private TextView tx_temp4;
	private TextView tx_temp5;
	private TextView tx_temp6;
	private TextView tx_temp7;
	
	/**
	 * This default is replaced in onCreate by the user parsed from the intent.
	 */
	private User userObj = new User();
	
	@Override
    protected void onResume() {
		super.onResume();
		
	}		
	
    @Override
     public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_sanshiyanqin_display);
       
       String userJson = getIntent().getStringExtra("data");
       
       // The birthday is expected as text such as "1990年5月12日", and the hour as a plain integer
       // string, because initView parses both that way.
       userObj = JSON.parseObject(userJson, User.class);
       
       initData();
       initView();
       initMainUIListener();
     }   
    
    private void initData()
    {
    	head_textview_public = (TextView) findViewById(R.id.head_textview_public);
    	head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
    	head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
    	
    	tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
    	tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
    	tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
    	tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
    	tx_temp5 = (TextView) findViewById(R.id.tx_temp5);
    	tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
    	tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
    	
    	head_textview_public.setText("三世演禽算命结果");
    }
    
    private void initView()
    {
    	LunarUtil calendarUtil = new LunarUtil();
    	SiZhu szResult;
    	
    	tx_temp1.setText(userObj.getFirstname()); //姓名
    	 
    	// Any date type other than "公历" takes the lunar branch.
    	if(userObj.getDateType().equals("公历")) //是公历
    	{
        	tx_temp2.setText(userObj.getBirthday()+userObj.getHour()+"时"); //用户的出生日期公历部分
        	
        	String str_birthday = userObj.getBirthday();
        	// Worked example: "1990年5月12日" splits into year "1990", month "5" and day "12" at the
        	// 年, 月 and 日 characters.
        	String str_year = str_birthday.substring(0,str_birthday.indexOf("年"));
        	String str_mon = str_birthday.substring(str_birthday.indexOf("年") + 1,str_birthday.indexOf("月"));
        	String str_day = str_birthday.substring(str_birthday.indexOf("月") + 1,str_birthday.indexOf("日"));
                	
        	// The lunar text returned here is shown as it is, with the hour and 时 appended.
        	str_birthday = calendarUtil.getLunarDate(Integer.parseInt(str_year),
       				Integer.parseInt(str_mon),
       				Integer.parseInt(str_day));
        	
        	tx_temp3.setText(str_birthday + userObj.getHour() + "时"); //用户的出生日期农历部分
            
        	szResult = calendarUtil.GetBaziBySolar(Integer.parseInt(str_year),
   				Integer.parseInt(str_mon),
   				Integer.parseInt(str_day),
                Integer.parseInt(userObj.getHour())
                );
    	}
    	else //是农历
    	{
        	String str_birthday = userObj.getBirthday();
        	String str_year = str_birthday.substring(0,str_birthday.indexOf("年"));
        	String str_mon = str_birthday.substring(str_birthday.indexOf("年") + 1,str_birthday.indexOf("月"));
        	String str_day = str_birthday.substring(str_birthday.indexOf("月") + 1,str_birthday.indexOf("日"));
        	
            //闰月标识判断
        	boolean bLeap = false;
            // Worked example: "2020年闰4月1日" gives month "闰4". It becomes "4" with bLeap true, so
            // Integer.parseInt gets plain digits.
            if(str_mon.contains("闰"))
            {
            	str_mon = str_mon.substring(str_mon.indexOf("闰") + 1, str_mon.length());
                bLeap = true;
            }
        	tx_temp3.setText(userObj.getBirthday() + userObj.getHour() + "时"); //用户的出生日期农历部分        
        	
            // If LunarToSolar throws, the lunar date does not exist: a toast says so, and the solar
            // date, the pillars and the reading stay empty.
            try
            {
            	str_birthday = calendarUtil.LunarToSolar(Integer.parseInt(str_year),
            			Integer.parseInt(str_mon),
            			Integer.parseInt(str_day),
                        Integer.parseInt(userObj.getHour()),
                        bLeap
                        );
                
            	tx_temp2.setText(str_birthday+userObj.getHour()+"时"); //用户的出生日期公历部分
            }
            catch(Exception ex)
            {
                Toast.makeText(SanShiYanQinDisplayActivity.this, "农历日期不存在", Toast.LENGTH_LONG).show();
                return;
            }
            
        	// The solar text returned by LunarToSolar must use the same 年/月/日 layout, or these
        	// substrings and the parsing below fail.
        	str_year = str_birthday.substring(0,str_birthday.indexOf("年"));
        	str_mon = str_birthday.substring(str_birthday.indexOf("年") + 1,str_birthday.indexOf("月"));
        	str_day = str_birthday.substring(str_birthday.indexOf("月") + 1,str_birthday.indexOf("日"));
                        	
        	szResult = calendarUtil.GetBaziBySolar(Integer.parseInt(str_year),
   				Integer.parseInt(str_mon),
   				Integer.parseInt(str_day),
                Integer.parseInt(userObj.getHour())
                );            
    	}        	

    	// The year, month, day and hour pillars are shown in that order, separated by two spaces.
    	tx_temp4.setText(szResult.getGanZhiYear()+"  "+szResult.getGanZhiMon()+"  "+szResult.getGanZhiDay()+"  "+szResult.getGanZhiHour());
    	
    	SanShiYanQinData ysData = new SanShiYanQinData();
    	// Only the month and hour branches choose the result. Index 0 is shown as the bird star, 1
    	// as the heavenly timing, and 2 as the verdict.
    	String result[] = ysData.GetYanQinRslt(szResult.getZhiMon(), szResult.getZhiHour());
    	
    	tx_temp5.setText(result[0]); //禽星
    	
    	// Puts a line break after every full stop, so each sentence of 天时 gets its own line.
    	// The shared table row itself is left as it is.
    	tx_temp6.setText(result[1].replace("。", "。\n")); //天时   	
    	
    	// The verdict text is shown without the line-break rewrite applied to index 1.
    	tx_temp7.setText(result[2]); //断语    	
    }
    
    /**
     * 设置主页面监听器同时处理具体业务逻辑
     */
    private void initMainUIListener()
    {
    	// Only the left header button acts, by closing this screen. The right button and any other
    	// id do nothing.
    	myOnClickListener = new View.OnClickListener()
    	{
			@Override
		    public void onClick(View v) {
		    	switch(v.getId()){
					//公共部分
					case R.id.head_btn_showLeft_public:
						SanShiYanQinDisplayActivity.this.finish();	
					break;
					case R.id.head_btn_showRight_public:

					break;
					//默认区域	
					default:
					break;
		    	}            	            	 
		    }	
         };
         if(head_btn_showLeft_public != null)
     		head_btn_showLeft_public.setOnClickListener(myOnClickListener);    
         if(head_btn_showRight_public != null)
    		head_btn_showRight_public.setOnClickListener(myOnClickListener);
    }
  
    
}
