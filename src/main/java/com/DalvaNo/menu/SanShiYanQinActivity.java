/*
 * Collects a name, a sex and a birth date and hour, either entered by hand or loaded from a saved
 * record, and passes them to SanShiYanQinDisplayActivity as a User encoded in JSON. Tapping the
 * date text opens SelectBirthdayPopupWindow. Its OK handler writes a string such as
 * "公历:1990年5月12日8时" into tx_temp1, and the submit button later cuts that same string apart, so
 * both must keep the same layout. The radio group keeps strSex in step with the checked button. A
 * record picked in RecordsListActivity comes back through onActivityResult and refills the name,
 * date and sex inputs.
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

public class SanShiYanQinActivity extends Activity{

	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	
	private TextView tx_temp1;
	private EditText ed_temp1;
	private Button bt_temp1;
	private Button bt_temp2;
	
	private RadioGroup rdGroup;
	private RadioButton rdbt_temp1;
	private RadioButton rdbt_temp2;
	
	private View.OnClickListener myOnClickListener;
	
	/**
	 * Starts as "男" to match radio1. The radio group listener is what changes it.
	 */
	private String strSex = "男";
	
	/**
	 * Start hour of the last chosen 时辰, one of 0, 2, …, 22. It is kept between popups, so an hour
	 * name that matches no case reuses the previous value.
	 */
	private int hour = 0;
	/**
	 * A new popup is created on each tap of tx_temp1, and hourButtonsOnClick reads the chosen
	 * values from it. The date text must therefore be tapped before that listener can run.
	 */
	private SelectBirthdayPopupWindow birthdaySelWindow;
	
	@Override
    protected void onResume() {		
		super.onResume();
		
	}		
	
    @Override
     public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_sanshiyanqin);
       
       initData();
       initMainUIListener();
     }   
    
    private void initData()
    {
    	head_textview_public = (TextView) findViewById(R.id.head_textview_public);
    	head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
    	head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
    	head_btn_showLeft_public.setVisibility(View.VISIBLE);
    	head_textview_public.setText("三世演禽算命");
    	
    	ed_temp1 = (EditText) findViewById(R.id.edit_temp1);    	
    	tx_temp1 = (TextView) findViewById(R.id.tx_temp1);  
    	bt_temp1 = (Button) findViewById(R.id.bt_temp1);
    	bt_temp2 = (Button) findViewById(R.id.bt_temp2);
    	rdbt_temp1 = (RadioButton) findViewById(R.id.radio1);
    	rdbt_temp2 = (RadioButton) findViewById(R.id.radio2);
    	
    	rdGroup = (RadioGroup) findViewById(R.id.radioGroup1);
    	// Any checked id other than radio1 or radio2 leaves strSex unchanged.
    	rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    	{
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
        	  if(rdbt_temp1.getId() == checkedId)
        		  strSex = "男";
        	  else if(rdbt_temp2.getId() == checkedId)
        		  strSex ="女";
           }

    	});
    	
    }
    
    /**
     * 设置主页面监听器同时处理具体业务逻辑
     */
    private void initMainUIListener()
    {
    	// One listener serves every clickable view and switches on its id. Views not wired below
    	// fall to the empty default case.
    	myOnClickListener = new View.OnClickListener()
    	{
		    @Override
		    public void onClick(View v) {
		    	switch(v.getId()){
					//公共部分
					case R.id.head_btn_showLeft_public:
						SanShiYanQinActivity.this.finish();
					break;
					case R.id.head_btn_showRight_public:
					break;
					case R.id.tx_temp1:	
						birthdaySelWindow = new SelectBirthdayPopupWindow(SanShiYanQinActivity.this, hourButtonsOnClick);
						birthdaySelWindow.init(tx_temp1.getText().toString().trim(),true);
						birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
					case R.id.bt_temp1: //获取保存的用户记录
						// Request code 300 is never checked on return. onActivityResult reacts
						// only to result code 301.
						SanShiYanQinActivity.this.startActivityForResult(new Intent(SanShiYanQinActivity.this,
		                   RecordsListActivity.class), 300);
						SanShiYanQinActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
					break;
					case R.id.bt_temp2: //跳转并返回算命结果
					
						String strName = ed_temp1.getText().toString();
				    	if(strName.isEmpty())
				    	{
				    		Toast.makeText(SanShiYanQinActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
				    		return;
				    	}
				    	
				    	// The strName variable is reused to check the date text. That text is
				    	// empty until a date has been picked or loaded.
				    	strName = tx_temp1.getText().toString();
				    	if(strName.isEmpty())
				    	{
				    		Toast.makeText(SanShiYanQinActivity.this, "请输入生辰时间", Toast.LENGTH_SHORT).show();
				    		return;
				    	}
				    	
				    	User user = new User();
				    	user.setFirstname(ed_temp1.getText().toString());
				    	user.setSex(strSex);
				    	String str = tx_temp1.getText().toString();
				    	// Worked example: for "公历:1990年5月12日8时", skipping the 3-character prefix
				    	// gives birthday "1990年5月12日", the text between 日 and 时 gives hour "8",
				    	// and the first two characters give type "公历".
				    	String str_birthday = str.substring(3,str.indexOf("日") + 1);
				    	String str_hour = str.substring(str.indexOf("日") + 1,str.indexOf("时"));
				    	String str_type = str.substring(0,2); //是公历还是农历
				    	user.setDateType(str_type);
				    	user.setBirthday(str_birthday);
				    	user.setHour(str_hour);
				    	
						//以JSON字符串传递用户对象
				    	String jsonUser = JSON.toJSONString(user);

						Intent intent=new Intent(SanShiYanQinActivity.this,SanShiYanQinDisplayActivity.class);

						Bundle bundle=new Bundle();
						bundle.putString("data", jsonUser);

						intent.putExtras(bundle);

						startActivity(intent);

						SanShiYanQinActivity.this.overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
										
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
         if(tx_temp1 !=null) 	//设置生辰时间
        	 tx_temp1.setOnClickListener(myOnClickListener);   
         if(bt_temp1 !=null) 	//获取记录
        	 bt_temp1.setOnClickListener(myOnClickListener); 
         if(bt_temp2 !=null) 	//跳转并得到算命结果
        	 bt_temp2.setOnClickListener(myOnClickListener);
    }
    
    /**
     * Builds the date text from the popup's type, year, month, day and hour name. The layout must
     * stay "公历:/农历:" followed by 年, 月, 日 and 时, because bt_temp2 parses it by those characters.
     */
    private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	String strBirthdate = "";
        	// The popup closes whichever of its buttons was pressed. Only btn_ok produces new
        	// text.
        	birthdaySelWindow.dismiss();
            if (v.getId() == R.id.btn_ok) {
            	String str_AD = birthdaySelWindow.getType() ? "公历:" : "农历:";
            	str_AD += birthdaySelWindow.getYear() + "年";
            	strBirthdate = str_AD;
            	str_AD += birthdaySelWindow.getMonth() + "月";
            	strBirthdate = str_AD;
            	str_AD += birthdaySelWindow.getDay() + "日";
            	strBirthdate = str_AD;
            	
            	String hourName = birthdaySelWindow.getHour();
            	
            	// 时辰转换为起始小时，未匹配时保留上次的值
            	if( hourName.contains("子时"))hour = 0;
            	else if( hourName.contains("丑时"))hour = 2;
            	else if( hourName.contains("寅时"))hour = 4;
            	else if( hourName.contains("卯时"))hour = 6;
            	else if( hourName.contains("辰时"))hour = 8;
            	else if( hourName.contains("巳时"))hour = 10;
            	else if( hourName.contains("午时"))hour = 12;
            	else if( hourName.contains("未时"))hour = 14;
            	else if( hourName.contains("申时"))hour = 16;
            	else if( hourName.contains("酉时"))hour = 18;
            	else if( hourName.contains("戌时"))hour = 20;
            	else if( hourName.contains("亥时"))hour = 22;
            	// Worked example: type true, 1990, 5, 12 and hour name "丑时" give
            	// "公历:1990年5月12日2时".
            	strBirthdate = str_AD + Integer.toString(hour) + "时" ;
            }

            // When any button other than btn_ok is pressed, strBirthdate stays empty and the shown
            // date is left as it was.
            if(!strBirthdate.isEmpty())tx_temp1.setText(strBirthdate); //更新UI信息
        }
    };


    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 301 is the only one handled, whatever the request code. In that case data
        // must carry a "data" extra that holds a User as JSON.
        if(resultCode == 301) {
            String strInfo_Jsons = data.getStringExtra("data");
            System.out.println(strInfo_Jsons);         
            User user = JSON.parseObject(strInfo_Jsons, User.class);
            // The first and last names are joined with no separator.
            ed_temp1.setText(user.getFirstname() + user.getLastname());    
            
            SimpleDateFormat dateMaker = new SimpleDateFormat("yyyy年M月d日H时");
            // The text is always labelled 公历, whatever the record's own date type. The stored hour
            // is appended as it is.
            String time = "公历:" + user.getBirthday() + user.getHour();
        	tx_temp1.setText(time); 	
        	
        	// Any sex other than exactly "男" checks radio2.
        	if(user.getSex().equals("男"))
        	{
        		rdbt_temp1.setChecked(true);
        		rdbt_temp2.setChecked(false);
        	}
        	else
        	{
        		rdbt_temp1.setChecked(false);
        		rdbt_temp2.setChecked(true);
        	}
        	
        	Log.i("TJJ","三世演禽 onActivityResult successful!（201）");
        }
    }
    
}
