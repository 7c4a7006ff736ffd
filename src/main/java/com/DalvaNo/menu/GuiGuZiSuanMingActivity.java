/*
 * Collects a name, a sex and a birth date with its two-hour period, then passes them as JSON to
 * the result screen once the user is logged in. The birth time is stored only as the text of
 * tx_temp1. The popup writes it as a "公历:" or "农历:" prefix, the date up to "日", then an hour
 * number and "时", and the query step cuts that same text apart again, so both sides must keep this
 * layout. strSex follows the radio group, and a record picked on the list screen refills all three
 * inputs through onActivityResult.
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

public class GuiGuZiSuanMingActivity extends Activity {

    private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
    private TextView head_textview_public;
    private View.OnClickListener myOnClickListener;

    //主界面
    private EditText ed_temp1;
    private TextView tx_temp1;  //生辰时间

    private Button bt_temp1,bt_temp2;

    private RadioGroup rdGroup;
    private RadioButton rdbt_temp1,rdbt_temp2;

    //性别
    private String strSex="男";

    /**
     * A new popup is created on each tap of tx_temp1, and hourButtonsOnClick reads the chosen
     * values from it, so it must be set before that listener runs.
     */
    private SelectBirthdayPopupWindow birthdaySelWindow;

    @Override
    protected void onResume() {
        super.onResume();

    }
    //================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guiguzisuanming);

        // initData must run first because it looks up the views that initMainUIListener attaches
        // the click listener to; each attach is skipped when its view is null.
        initData();
        initMainUIListener();
    }

    /**
     * 初始化控件 引用代码
     */
    private void initData() {
        //获取控件 显示页头
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        head_btn_showLeft_public.setVisibility(View.VISIBLE);

        head_textview_public.setText("鬼谷子算命");

        ed_temp1 = (EditText) findViewById(R.id.edit_temp1);
        tx_temp1=(TextView)findViewById(R.id.tx_temp1);//生日
        bt_temp1=(Button)findViewById(R.id.bt_temp1);
        bt_temp2=(Button)findViewById(R.id.bt_temp2);
        rdbt_temp1=(RadioButton)findViewById(R.id.radio1);//性别
        rdbt_temp2=(RadioButton)findViewById(R.id.radio2);

        rdGroup = (RadioGroup) findViewById(R.id.radioGroup1);

        /*性别*/
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio 1 gives "男" and radio 2 gives "女"; any other id leaves strSex unchanged,
                // and until the group reports a change it keeps its default "男".
                if (rdbt_temp1.getId() == checkedId) {
                    strSex="男";
                }else if(rdbt_temp2.getId() == checkedId) {
                    strSex="女";
                }
            }
        });
    }

    //生辰的小时数（按时辰换算）
    private int hour=0;

    private void initMainUIListener() {
        //点击事件
        myOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.head_btn_showLeft_public: {
                        finish();
                        break;
                    }
                    case R.id.head_btn_showRight_public: {

                        break;
                    }
                    case R.id.tx_temp1: {
                        // A fresh popup is built on each tap and given the shown birth-time text;
                        // its buttons report to hourButtonsOnClick, which writes the result back
                        // into tx_temp1.
                        birthdaySelWindow = new SelectBirthdayPopupWindow(GuiGuZiSuanMingActivity.this, hourButtonsOnClick);
                        birthdaySelWindow.init(tx_temp1.getText().toString().trim(), true);
                        birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                    }

                    //记录列表
                    case R.id.bt_temp1:
                    {
                        Intent mIntent = new Intent(GuiGuZiSuanMingActivity.this,RecordsListActivity.class);
                        // Request code 300 opens the records list; onActivityResult reacts only to
                        // result code 301, not to this request code.
                        startActivityForResult(mIntent,300);
                        overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);

                        break;
                    }
                    //查询
                    case R.id.bt_temp2:
                    {
                        // The name is checked before the birth time, so with both empty only the
                        // name prompt shows; a name of spaces passes because the text isn't
                        // trimmed here.
                        if (ed_temp1.getText().toString().isEmpty()) {
                            Toast.makeText(GuiGuZiSuanMingActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                        } else if(tx_temp1.getText().toString().isEmpty()){
                            Toast.makeText(GuiGuZiSuanMingActivity.this, "请输入生辰时间", Toast.LENGTH_SHORT).show();
                        }else{
                            // Only a stored "login" value of "1" lets the query go on; anything
                            // else opens the login screen, and the form keeps its input.
                            if(SharedPClass.getParam("login",GuiGuZiSuanMingActivity.this).equals("1")){
                                //是否登入，进行查询
                                User myUser=new User();
                                myUser.setFirstname(ed_temp1.getText().toString());
                                myUser.setSex(strSex);

                                String birthdayText=tx_temp1.getText().toString();

                                // Index 3 skips the three-character prefix such as "公历:". For
                                // "公历:1990年5月12日4时" the date becomes "1990年5月12日", the hour "4"
                                // and the date type "公历". The text must hold "日" followed later by
                                // "时", or substring throws.
                                String birthday=birthdayText.substring(3,birthdayText.indexOf("日")+1);
                                String birthHour=birthdayText.substring(birthdayText.indexOf("日")+1,birthdayText.indexOf("时"));

                                myUser.setDateType(birthdayText.substring(0,2));
                                myUser.setBirthday(birthday);
                                myUser.setHour(birthHour);
                                // The whole User is passed as one JSON string under the "data"
                                // extra, which the display screen reads and posts unchanged.
                                String userJson = JSON.toJSONString(myUser);

                                Intent mIntent = new Intent(GuiGuZiSuanMingActivity.this,GuiGuZiSuanMingDisplayActivity.class);
                                //把数据存入Intent
                                Bundle bundle=new Bundle();

                                bundle.putString("data",userJson);

                                mIntent.putExtras(bundle);
                                startActivity(mIntent);
                                overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);

                            }else{
                                Intent intent = new Intent(GuiGuZiSuanMingActivity.this, LoginActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_to_left_activity,R.anim.left_to_left_activity);
                            }
                        }

                        break;
                    }

                }
            }
        };

        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }

        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }

        if (tx_temp1 != null) {
            tx_temp1.setOnClickListener(myOnClickListener);
        }
        if (bt_temp1!= null) {
            bt_temp1.setOnClickListener(myOnClickListener);
        }
        if (bt_temp2!= null) {
            bt_temp2.setOnClickListener(myOnClickListener);
        }
    }
    /**
     * Every popup button closes the popup. Only btn_ok builds new text; for any other button
     * birthdayText stays empty and the shown birth time is kept.
     */
    private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            birthdaySelWindow.dismiss();
            String birthdayText="";
            if (v.getId() == R.id.btn_ok) {

                birthdayText=(birthdaySelWindow.getType()?"公历:":"农历:")+birthdaySelWindow.getYear()+"年"+
                        birthdaySelWindow.getMonth()+"月"+
                        birthdaySelWindow.getDay()+"日";

                // Each period name maps to an even hour in steps of 2, from 0 for 子时 up to 22 for
                // 亥时; a name that matches none leaves hour at its value from the previous pick.
                String strHour=birthdaySelWindow.getHour();
                if(strHour.contains("子时")){
                    hour=0;
                }else if(strHour.contains("丑时")){
                    hour=2;
                }else if(strHour.contains("寅时")){
                    hour=4;
                }else if(strHour.contains("卯时")){
                    hour=6;
                }else if(strHour.contains("辰时")){
                    hour=8;
                }else if(strHour.contains("巳时")){
                    hour=10;
                }else if(strHour.contains("午时")){
                    hour=12;
                }else if(strHour.contains("未时")){
                    hour=14;
                }else if(strHour.contains("申时")){
                    hour=16;
                }else if(strHour.contains("酉时")){
                    hour=18;
                }else if(strHour.contains("戌时")){
                    hour=20;
                }else if(strHour.contains("亥时")){
                    hour=22;
                }
                // Example: 农历, 1990, 5, 12 and "寅时" give "农历:1990年5月12日4时".
                birthdayText=birthdayText+Integer.toString(hour)+"时";
            }
            if(!birthdayText.isEmpty())
            {
                tx_temp1.setText(birthdayText);
            }
        }
    };
    //================================================================================================

    /**
     * Activity之间的回调函数。
     * 流程 requestCode:请求码 "300";->"301"
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 301 is handled, whatever the request code was, and its "data" extra
        // must hold a User as JSON.
        if(resultCode==301)
        {
            //接收回传的数据
            String dataStr=data.getStringExtra("data");
            System.out.println(dataStr);

            //json字符串转成实体对象
            User myUser=JSON.parseObject(dataStr,User.class);

            // First and last name are joined with no space between them; checking the radio
            // buttons below also updates strSex through the group listener.
            ed_temp1.setText(myUser.getFirstname()+myUser.getLastname());

            // The date type is always written as "公历" here, and the stored hour text is appended
            // directly after the date.
            tx_temp1.setText("公历:"+myUser.getBirthday()+myUser.getHour());

            if(myUser.getSex().equals("男"))
            {
                rdbt_temp1.setChecked(true);
                rdbt_temp2.setChecked(false);
            }else{
                rdbt_temp1.setChecked(false);
                rdbt_temp2.setChecked(true);
            }

            Log.i("TJJ", "鬼谷子两头钳算命 onActivityResult successful!（201）");
        }
    }
}
