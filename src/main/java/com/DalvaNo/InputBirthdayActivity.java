/*
 * Collects a name, a sex and a birth date with hour, sends them to the server on a worker thread,
 * and hands the server's data back to the calling activity. The radio group keeps the strSex field
 * current. Tapping the birthday field opens SelectBirthdayPopupWindow, whose OK button writes a
 * text made of calendar type, date and hour into tx_temp7. Analyse checks both fields and shows a
 * non-cancelable dialog; on the worker thread it splits the name, parses that text back into parts
 * of a User and posts it as JSON. A Handler on the UI thread finishes with result code 101 on
 * success and shows a toast otherwise.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.User;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InputBirthdayActivity extends Activity {

    private MyApplication myApp;
    private ImageButton head_btn_showLeft_public;
    private ImageButton head_btn_showRight_public;
    private Button bt_temp1;
    private Button bt_temp2;
    private EditText edit_temp3;
    private TextView tx_temp5;
    private TextView tx_temp6;
    private TextView tx_temp7;

    /**
     * Hour of birth as an even number from 0 to 22, set when a two-hour period is picked in the
     * birthday popup. It keeps its last value if the picked text matches none of the names.
     */
    private int hour = 0;

    private RadioGroup rdGroup;
    private RadioButton rdbt_temp1;
    private RadioButton rdbt_temp2;


    /**
     * Sex label sent with the request; it starts as the first radio option's label and follows the
     * radio group.
     */
    private String strSex = "男";

    TextView head_textview_public;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_birthday);

        myApp = (MyApplication)getApplication();
        initData();
        initView();
        initMainUIListener();
    }

    private void initData() {
        head_textview_public = (TextView)findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton)findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton)findViewById(R.id.head_btn_showRight_public);

        bt_temp1 = (Button)findViewById(R.id.bt_temp1);
        edit_temp3 = (EditText)findViewById(R.id.edit_temp3);

        tx_temp7 = (TextView)findViewById(R.id.tx_temp7);

        head_textview_public.setText("输入生日");

        rdbt_temp1 = (RadioButton)findViewById(R.id.radio1);
        rdbt_temp2 = (RadioButton)findViewById(R.id.radio2);

        rdGroup = (RadioGroup)findViewById(R.id.radioGroup);
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two radio buttons falls back to the first label.
                if(rdbt_temp1.getId() == checkedId){
                    strSex = "男";
                }
                else if(rdbt_temp2.getId() == checkedId){
                    strSex = "女";
                }
                else{
                    strSex = "男";
                }
            }
        });
    }

    private View.OnClickListener myOnClickListener;
    private void initMainUIListener() {
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.head_btn_left:
                        finish();
                        break;
                    case R.id.head_btn_showLeft_public:
                        finish();
                        overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_right_activity);
                        break;
                    case R.id.bt_temp1:
                        Analyse();
                        break;
                    case R.id.tx_temp7:
                        // A new popup is built on each tap and seeded with the field's current
                        // text, with hourButtonsOnClick as its button listener.
                        birthdaySelWindow = new SelectBirthdayPopupWindow(InputBirthdayActivity.this, hourButtonsOnClick);
                        birthdaySelWindow.init(tx_temp7.getText().toString().trim(), true);
                        //设置弹出位置
                        birthdaySelWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                }
            }
        };

        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }

        if(head_btn_showRight_public != null)
        {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }

        if(bt_temp1 != null)
        {
            bt_temp1.setOnClickListener(myOnClickListener);
        }

        if(tx_temp7 != null)
        {
            tx_temp7.setOnClickListener(myOnClickListener);
        }
    }


    private SelectDatePopupWindow dateSelWindow;
    private SelectHourPopupWindow hourSelWindow;
    private SelectSexPopupWindow sexSelWindow;
    private SelectBirthdayPopupWindow dateTimeSelWindow;
    private SelectBirthdayPopupWindow birthdaySelWindow;

    /**
     * The local strSex shadows the field, so this listener only changes tx_temp5 and never the
     * value that Analyse sends. Any button other than the two sex buttons leaves the text as it
     * was.
     */
    private View.OnClickListener SexButtonsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //隐藏弹出窗口
            sexSelWindow.dismiss();
            String strSex = "";
            switch (v.getId()) {
                case R.id.btn_man:
                    strSex = "男";
                    break;
                case R.id.btn_women:
                    strSex = "女";
                    break;
            }
            if (!strSex.isEmpty())
            {
                tx_temp5.setText(strSex);
            }
        }
    };

    /**
     * Only the OK button copies the popup's date into tx_temp6; every other button just closes the
     * popup.
     */
    private View.OnClickListener dateButtonsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dateSelWindow.dismiss();
            String strDate = "";
            switch (v.getId()) {
                case R.id.btn_ok:
                    strDate = dateSelWindow.getNowDateString();
                    break;
            }
            if (!strDate.isEmpty())
            {
                tx_temp6.setText(strDate);
            }
        }
    };

    /**
     * Builds the text that Analyse later parses. It is the three-character prefix 公历: when
     * getType() is true, otherwise 农历:, then year, month and day, then the hour and 时. For
     * example, picking 辰时 with year Y, month M and day D gives 公历:Y年M月D日8时.
     */
    private View.OnClickListener hourButtonsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            birthdaySelWindow.dismiss();
            String birthdayText = "";
            switch (v.getId()) {
                case R.id.btn_ok:
                    //进行选中值的处理
                    String result = "";
                    if(birthdaySelWindow.getType()){
                        result = "公历:";
                    }
                    else {
                        result = "农历:";
                    }
                    result += birthdaySelWindow.getYear() + "年";
                    result += birthdaySelWindow.getMonth() + "月";
                    result += birthdaySelWindow.getDay() + "日";
                    birthdayText = result;

                    String strhour;
                    strhour = birthdaySelWindow.getHour();
                    // Each two-hour period name maps to an even hour: 0 for 子时, rising by 2 to 22
                    // for 亥时.
                    if(strhour.contains("子时")){
                        hour = 0;
                    }
                    else if(strhour.contains("丑时")){
                        hour = 2;
                    }
                    else if(strhour.contains("寅时")){
                        hour = 4;
                    }
                    else if(strhour.contains("卯时")){
                        hour = 6;
                    }
                    else if(strhour.contains("辰时")){
                        hour = 8;
                    }
                    else if(strhour.contains("巳时")){
                        hour = 10;
                    }
                    else if(strhour.contains("午时")){
                        hour = 12;
                    }
                    else if(strhour.contains("未时")){
                        hour = 14;
                    }
                    else if(strhour.contains("申时")){
                        hour = 16;
                    }
                    else if(strhour.contains("酉时")){
                        hour = 18;
                    }
                    else if(strhour.contains("戌时")){
                        hour = 20;
                    }
                    else if(strhour.contains("亥时")){
                        hour = 22;
                    }

                    birthdayText += Integer.toString(hour) + "时";

                    break;
            }
            // Only the OK button produces text, so cancelling leaves the field as it was.
            if (!birthdayText.isEmpty())
            {
                tx_temp7.setText(birthdayText);
            }
        }
    };

    private void Analyse() {
        // Both checks run on the UI thread before any request. The non-empty name guarantees that
        // the substring calls on the worker thread have at least one character to work with.
        if(edit_temp3.getText().toString().length() == 0){
            Toast.makeText(InputBirthdayActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        if(tx_temp7.getText().toString().length() == 0){
            Toast.makeText(InputBirthdayActivity.this, "请选择生辰", Toast.LENGTH_SHORT).show();
            return;
        }

        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // The starting intent is reused to carry the server data back; the caller sees
                    // result code 101 with the data text under the key data.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", msg.obj.toString());
                    intent.putExtras(bundle);
                    setResult(101, intent);
                    finish();
                }
                else if(msg.what == 2){
                    // The message text here comes from the server with a non-zero code.
                    Toast.makeText(InputBirthdayActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                else{
                    // Reached when what is 0: a reply of "0", a parse error or any other
                    // exception.
                    Toast.makeText(InputBirthdayActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Shown before the thread starts and not cancelable, so the user waits until the finally
        // block below dismisses it.
        final NoButtonDialog myDialog = new NoButtonDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);

        new Thread(){
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                try {
                    Looper.prepare();		//为当前工作线程准备Looper
                    String url = https.url2_1;

                    String strName = edit_temp3.getText().toString();

                    String strFirst = "";
                    String strLast = "";
                    // checkFuXing decides whether the surname is the first two characters or just
                    // the first. For example, a three-character name splits 1+2 when it returns
                    // false and 2+1 when it returns true.
                    if(strName.length() >= 2)
                    {
                        if(!myApp.checkFuXing(strName))
                        {
                            strFirst = strName.substring(0, 1);
                            strLast = strName.substring(1, strName.length());
                        }
                        else
                        {
                            strFirst = strName.substring(0, 2);
                            strLast = strName.substring(2, strName.length());
                        }
                    }
                    else
                    {
                        // A single character becomes the surname, with an empty given name.
                        strFirst = strName.substring(0, 1);
                        strLast = strName.substring(1, strName.length());
                    }

                    User user = new User();

                    user.setFirstname(strFirst);
                    user.setLastname(strLast);
                    user.setSex(strSex);

                    String strBirthday = tx_temp7.getText().toString();
                    System.out.println(strBirthday);

                    // Parses tx_temp7 as written by hourButtonsOnClick. From 公历:Y年M月D日8时, strDate
                    // is Y年M月D日 (from index 3 through 日), strHour is 8 (between 日 and 时), and
                    // strDateType below is 公历, the first two characters.
                    String strDate = strBirthday.substring(3, strBirthday.indexOf("日") + 1);
                    String strHour = strBirthday.substring(strBirthday.indexOf("日") + 1, strBirthday.indexOf("时"));

                    String strDateType = strBirthday.substring(0, 2);
                    user.setDateType(strDateType);
                    user.setBirthday(strDate);
                    user.setHour(strHour);

                    String strjson = JSON.toJSONString(user);

                    JSONObject jsonParam = new JSONObject();

                    // The User JSON travels as a string inside this outer object, which is then
                    // URL-encoded as the params field.
                    jsonParam.put("type", "free");
                    jsonParam.put("data", strjson);

                    List<NameValuePair> paramlist = new ArrayList<NameValuePair>();
                    paramlist.add(new BasicNameValuePair("params", URLEncoder.encode(jsonParam.toString(), "utf-8")));

                    http.getHttpClient();
                    String result = http.doPost(url, paramlist, InputBirthdayActivity.this);

                    System.out.println(url + "  " + paramlist.toString());

                    if (!result.equals("0")) {
                        JSONObject jsonObj = new JSONObject(result);
                        int code = jsonObj.getInt("code");
                        // A code of 0 is success, and the data string is passed on unchanged to
                        // the result intent.
                        if (code == 0) {
                            String data = jsonObj.getString("data");
                            msg.obj = data;
                            msg.what = 1;
                        }
                        else
                        {
                            msg.obj = jsonObj.get("msg");
                            msg.what = 2;       //code不为0时，表示错误信息
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally {
                    // Runs on every path, so the dialog does not stay up once the request has
                    // ended.
                    myDialog.dismiss();
                }

                // Hands the outcome to the UI thread; what 1, 2 or 0 picks the branch in
                // handleMessage.
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    private void initView() {
    }
}
