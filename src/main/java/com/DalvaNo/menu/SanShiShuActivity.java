/*
 * Collects a name, a sex and a birth date and hour for a wealth reading, then sends them as a
 * JSON-serialized User to SanShiShuDisplayActivity under the "data" extra. onCreate runs initData
 * before initMainUIListener, so the shared click listener is attached only to views that have
 * already been found. The birth text in tx_temp1 is built by hourButtonsOnClick as "公历:" or "农历:"
 * followed by year年month月day日hour时, and the query branch parses that exact shape back out by
 * position and marker characters. A record picked in RecordsListActivity returns through
 * onActivityResult with result code 301 and refills the form.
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

public class SanShiShuActivity  extends Activity {

    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public;
    private ImageButton head_btn_showRight_public;
    private View.OnClickListener myOnClickListener;
    private TextView tx_temp1;
    private EditText ed_temp1;
    private Button bt_temp1;
    private Button bt_temp2;
    private RadioGroup rdGroup;
    private RadioButton rdbt_temp1;
    private RadioButton rdbt_temp2;
    /**
     * Starts as "男", so a query sent before any radio change still carries a sex; only the radio
     * group listener changes it afterwards.
     */
    private String strSex = "男";
    /**
     * Last hour mapped from the popup's branch name; when no branch name matches, the previous
     * value is reused, which is 0 before any match.
     */
    private int hour=0;
    /**
     * Created anew on each tap of tx_temp1; hourButtonsOnClick reads it back, so that callback
     * assumes a popup was opened first.
     */
    private SelectBirthdayPopupWindow birthdaySelWindow;//生日弹出框对象

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanshishu);

        initData();
        initMainUIListener();//UI界面监听
    }

    /**
     * 获取或另始化数据
     */
    private void initData() {
        head_textview_public = findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = findViewById(R.id.head_btn_showRight_public);
        head_btn_showLeft_public.setVisibility(View.VISIBLE);
        head_textview_public.setText("三世书财运");

        ed_temp1 = findViewById(R.id.edit_temp1);
        tx_temp1 = findViewById(R.id.tx_temp1);
        bt_temp1 = findViewById(R.id.bt_temp1);
        bt_temp2 = findViewById(R.id.bt_temp2);
        rdbt_temp1 = findViewById(R.id.radio1);
        rdbt_temp2 = findViewById(R.id.radio2);

        rdGroup = findViewById(R.id.radioGroup1);
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            //参数分别是RadioGroup组件和某个单选按钮的id
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids that belong to neither button leave strSex unchanged.
                if (rdbt_temp1.getId() == checkedId) {
                    strSex = "男";
                } else if (rdbt_temp2.getId() == checkedId) {
                    strSex = "女";
                }
            }
        });
    }

    /**
     * UI界面监听
     */
    private void initMainUIListener() {
        // One listener serves the header buttons, the date text and both buttons, and branches on
        // the clicked view's id.
        myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int id = v.getId();
                if (id == R.id.head_btn_showLeft_public) {
                    finish();
                } else if (id == R.id.head_btn_showRight_public) {
                } else if (id == R.id.tx_temp1) {//选择时间
                    // Passing hourButtonsOnClick routes the popup's button clicks back here, where
                    // the chosen date is written into tx_temp1.
                    birthdaySelWindow = new SelectBirthdayPopupWindow(SanShiShuActivity.this, hourButtonsOnClick);
                    //显示生日选择对话框
                    birthdaySelWindow.init(tx_temp1.getText().toString().trim(), true);
                    birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                } else if (id == R.id.bt_temp1) {//查询记录
                    Intent intent = new Intent(SanShiShuActivity.this, RecordsListActivity.class);
                    // Request code 300 is not checked on return; onActivityResult reacts only to
                    // result code 301.
                    startActivityForResult(intent, 300);
                    overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                } else if (id == R.id.bt_temp2) {//查询
                    // Both checks guard the substring parsing below, which would throw on empty
                    // text.
                    if (ed_temp1.getText().toString().isEmpty()) {
                        Toast.makeText(SanShiShuActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (tx_temp1.getText().toString().isEmpty()) {
                        Toast.makeText(SanShiShuActivity.this, "请输入生辰时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    User user = new User();
                    user.setFirstname(ed_temp1.getText().toString());
                    user.setSex(strSex);
                    String strHour = tx_temp1.getText().toString();
                    String strDate=strHour.substring(3,strHour.indexOf("日")+1);
                    strHour =strHour.substring(strHour.indexOf("日")+1,strHour.indexOf("时"));
                    user.setDateType(tx_temp1.getText().toString().substring(0, 2));
                    user.setBirthday(strDate);
                    user.setHour(strHour);
                    // The display activity parses this JSON back into a User and also posts it
                    // unchanged to the server.
                    String json = JSON.toJSONString(user);
                    Intent intent = new Intent(SanShiShuActivity.this, SanShiShuDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", json);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                }
            }
        };

        /*************************************** 监听 ***************************************/
        if (head_btn_showLeft_public != null) {
            // Each null check lets a layout without that view still open, just without the
            // listener.
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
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
    /**
     * 时间选择事件
     */
    private View.OnClickListener hourButtonsOnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            String innerbirthday = "";
            // The popup closes on any of its buttons, but only btn_ok builds a date. Otherwise
            // innerbirthday stays empty and the check at the end leaves tx_temp1 unchanged.
            birthdaySelWindow.dismiss();
            if (v.getId() == R.id.btn_ok) {
                //选择的是公历还是农历
                boolean isSolar = birthdaySelWindow.getType();

                // The prefix is exactly three characters, which the query branch relies on when it
                // calls substring(3, …).
                innerbirthday = (isSolar ? "公历:" : "农历:");
                //选择的生日
                innerbirthday += birthdaySelWindow.getYear() +"年";
                innerbirthday += birthdaySelWindow.getMonth() +"月";
                innerbirthday += birthdaySelWindow.getDay()+"日";
                String typehour = birthdaySelWindow.getHour();
                // Maps each of the twelve branch names to an even hour, from 子时 → 0 up to 亥时 → 22
                // in steps of 2. For example, "辰时" gives 8 and the text ends in "8时".
                if (typehour.contains("子时")) {
                    hour = 0;
                } else if (typehour.contains("丑时")) {
                    hour = 2;
                }else if (typehour.contains("寅时")) {
                    hour = 4;
                }else if (typehour.contains("卯时")) {
                    hour = 6;
                }else if (typehour.contains("辰时")) {
                    hour = 8;
                }else if (typehour.contains("巳时")) {
                    hour = 10;
                }else if (typehour.contains("午时")) {
                    hour = 12;
                }else if (typehour.contains("未时")) {
                    hour = 14;
                }else if (typehour.contains("申时")) {
                    hour = 16;
                }else if (typehour.contains("酉时")) {
                    hour = 18;
                }else if (typehour.contains("戌时")) {
                    hour = 20;
                }else if (typehour.contains("亥时")) {
                    hour = 22;
                }
                // The trailing "时" is the end marker that the query branch searches for when it
                // cuts out the hour.
                innerbirthday += Integer.toString(hour)+"时";
            }

            if(!innerbirthday.isEmpty()){
                tx_temp1.setText(innerbirthday);
            }
        }

    };

    /**
     * 请求上一页返回个人信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 301 is handled. In that case the returned Intent is expected to carry
        // the "data" extra.
        if(resultCode == 301)
        {
            String strData = data.getStringExtra("data");
            System.out.println(strData);
            User user = JSON.parseObject(strData, User.class);
            // First and last name are joined with no separator.
            ed_temp1.setText(user.getFirstname()+user.getLastname());

            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年M月d日H时");
            // A reloaded record is always labelled solar. Because the query branch reads the first
            // two characters as the date type, it is sent as "公历".
            tx_temp1.setText("公历:" + user.getBirthday()+user.getHour());

            // Any sex other than "男" checks the second button. Checking a button fires the group
            // listener, so strSex follows the loaded record.
            if(user.getSex().equals("男")){
                rdbt_temp1.setChecked(true);
                rdbt_temp2.setChecked(false);
            }else{
                rdbt_temp1.setChecked(false);
                rdbt_temp2.setChecked(true);
            }
            Log.i("TJJ", "三世书 onActivityResult successful!（201）");
        }
    }


}
