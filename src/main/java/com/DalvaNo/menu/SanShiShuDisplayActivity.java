/*
 * Shows a 三世书 wealth reading for the User JSON received in the "data" extra. onCreate starts the
 * network query first, then parses the same JSON into userObj, finds the views and, in initView,
 * fills in the name and both calendar forms of the birth date locally. Query posts the JSON,
 * wrapped with type "sanshishu", on a background thread while a non-cancelable dialog is shown. It
 * then hands the reply's "data" string to a main-thread Handler, which writes the four pillars and
 * the reading texts into tx_temp4 to tx_temp11.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.impl.User;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.LunarUtil;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SanShiShuDisplayActivity extends Activity {

    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public;
    private ImageButton head_btn_showRight_public;
    private View.OnClickListener myOnClickListener;
    /**
     * Replaced in onCreate by the parsed extra; the empty instance is only a placeholder before
     * then.
     */
    private User userObj = new User();

    private TextView tx_temp1;
    private TextView tx_temp2;
    private TextView tx_temp3;
    private TextView tx_temp4;
    private TextView tx_temp5;
    private TextView tx_temp6;
    private TextView tx_temp7;
    private TextView tx_temp8;
    private TextView tx_temp9;
    private TextView tx_temp10;
    private TextView tx_temp11;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanshishu_display);

        Intent intent = getIntent();
        String strUserObj = intent.getStringExtra("data");
        // Starting the query before the views are found still works, because the reply is handled
        // on the main thread only after onCreate has returned.
        Query(strUserObj);

        // The fields arrive in the form SanShiShuActivity builds: for example birthday
        // "1990年5月3日", hour "8", dateType "公历" or "农历".
        userObj = JSON.parseObject(strUserObj, User.class);
        initData();
        initView();
        initMainUIListener();//UI界面监听
    }

    /**
     * 获取或另始化数据
     */
    private void initData() {
        head_textview_public = findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = findViewById(R.id.head_btn_showRight_public);
        head_textview_public.setText("三世书财富测算结果");

        tx_temp1 = this.findViewById(R.id.tx_temp1);
        tx_temp2 = this.findViewById(R.id.tx_temp2);
        tx_temp3 = this.findViewById(R.id.tx_temp3);
        tx_temp4 = this.findViewById(R.id.tx_temp4);
        tx_temp5 = this.findViewById(R.id.tx_temp5);
        tx_temp6 = this.findViewById(R.id.tx_temp6);
        tx_temp7 = this.findViewById(R.id.tx_temp7);
        tx_temp8 = this.findViewById(R.id.tx_temp8);
        tx_temp9 = this.findViewById(R.id.tx_temp9);
        tx_temp10 = this.findViewById(R.id.tx_temp10);
        tx_temp11 = this.findViewById(R.id.tx_temp11);
    }
    private void initView(){
        LunarUtil lunarUtil = new LunarUtil();
        tx_temp1.setText(userObj.getFirstname());
        // Any date type other than "公历" takes the lunar branch.
        if(userObj.getDateType().equals("公历")){
            tx_temp2.setText(userObj.getBirthday()+userObj.getHour()+"时");
            // Splits on 年, 月 and 日: "1990年5月3日" gives 1990, 5 and 3.
            String strSolarYear = userObj.getBirthday().substring(0, userObj.getBirthday().indexOf("年"));
            String strSolarMonth = userObj.getBirthday().substring(userObj.getBirthday().indexOf("年")+1,userObj.getBirthday().indexOf("月"));
            String strSolarDay = userObj.getBirthday().substring( userObj.getBirthday().indexOf("月")+1,userObj.getBirthday().indexOf("日"));
            String strHour = userObj.getHour();
            //公历转农历
            String strLunarDate = lunarUtil.getLunarDate(Integer.parseInt(strSolarYear),Integer.parseInt(strSolarMonth),Integer.parseInt(strSolarDay));
            tx_temp3.setText(strLunarDate+userObj.getHour()+"时");
            //排八字
            lunarUtil.GetBaziBySolar(Integer.parseInt(strSolarYear),Integer.parseInt(strSolarMonth),Integer.parseInt(strSolarDay),Integer.parseInt(strHour));
        }
        else{
            String strLunarYear = userObj.getBirthday().substring(0, userObj.getBirthday().indexOf("年"));
            String strLunarMonth = userObj.getBirthday().substring(userObj.getBirthday().indexOf("年")+1,userObj.getBirthday().indexOf("月"));
            String strLunarDay = userObj.getBirthday().substring( userObj.getBirthday().indexOf("月")+1,userObj.getBirthday().indexOf("日"));

            boolean isLeapMonth = false;
            // strSolarDate starts as the lunar birthday. If the conversion below throws, the lunar
            // date does not exist: a toast says so and tx_temp2 stays unset.
            String strSolarYear,strSolarMonth,strSolarDay,strSolarHour,strSolarDate = userObj.getBirthday();
            // A leap month such as "闰4" becomes month "4" with isLeapMonth set to true.
            if(strLunarMonth.contains("闰")){
                strLunarMonth = strLunarMonth.substring(strLunarMonth.indexOf("闰")+1,strLunarMonth.length());
                isLeapMonth = true;
            }
            // The lunar line shows the birthday as entered, leap marker included.
            tx_temp3.setText(userObj.getBirthday()+userObj.getHour()+"时");
            //农历转公历
            try{
                // The converted solar date is expected in the same 年月日 form, because the lines
                // below split it the same way as the solar branch does.
                strSolarDate = lunarUtil.LunarToSolar(Integer.parseInt(strLunarYear),Integer.parseInt(strLunarMonth),Integer.parseInt(strLunarDay),Integer.parseInt(userObj.getHour()),isLeapMonth);
                tx_temp2.setText(strSolarDate+userObj.getHour()+"时");
            }catch(Exception e){
                Toast.makeText(SanShiShuDisplayActivity.this, "农历日期不存在", Toast.LENGTH_LONG).show();
                // Returning here also skips the bazi calculation below.
                return;
            }

            strSolarYear = strSolarDate.substring(0, strSolarDate.indexOf("年"));
            strSolarMonth = strSolarDate.substring(strSolarDate.indexOf("年")+1,strSolarDate.indexOf("月"));
            strSolarDay = strSolarDate.substring( strSolarDate.indexOf("月")+1,strSolarDate.indexOf("日"));

            strSolarHour = userObj.getHour();
            //排八字
            lunarUtil.GetBaziBySolar(Integer.parseInt(strSolarYear),Integer.parseInt(strSolarMonth),Integer.parseInt(strSolarDay),Integer.parseInt(strSolarHour));
        }

    }
    /**
     * UI界面监听
     */
    private void initMainUIListener() {
        // Only the left header button acts. The right one is registered but its clicks fall
        // through.
        myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int id = v.getId();
                if (id == R.id.head_btn_showLeft_public) {
                    finish();
                }

            }
        };
        /*************************************** 监听 ***************************************/

        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }

    }

    private void Query(String userJson) {
        // A blank or whitespace-only string skips the request, so no dialog is shown and the
        // result views stay empty.
        if(userJson.trim().isEmpty()){return;}
        //处理返回的数据
        Handler showHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what is 1 only when the server envelope had code 0, and obj then holds its
                // "data" string.
                if (msg.what == 1) {
                    String result = (String)msg.obj;
                    try {

                        // getString throws on a missing key. The empty catch then leaves the
                        // fields already set in place and the rest blank.
                        JSONObject object = new JSONObject(result);
                        //四柱
                        String strSZ= object.getString("year") + " " + object.getString("mon") + " " + object.getString("day") + " " + object.getString("hour");
                        tx_temp4.setText(strSZ);
                        //关键 和 描述
                        String strKey= object.getString("key") + "：" + object.getString("keyDiscrib");
                        tx_temp5.setText(strKey);
                        //内容
                        String strContent= object.getString("content");
                        tx_temp6.setText(strContent);
                        //官禄
                        String strGuanlu= "官禄：" + object.getString("guanlu");
                        tx_temp7.setText(strGuanlu);
                        String strqianshimingding = object.getString("qianshimingding");
                        tx_temp8.setText(strqianshimingding);
                        String strxianshituohua = object.getString("xianshituohua");
                        tx_temp9.setText(strxianshituohua);
                       //影响今世
                        String stryingxiangjinshi = object.getString("yingxiangjinshi");
                        tx_temp10.setText(stryingxiangjinshi);
                        //前世今生
                        String strqianshijinsheng = object.getString("qianshijinsheng");
                        tx_temp11.setText(strqianshijinsheng);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(SanShiShuDisplayActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
                }


            }
        };
        // The dialog cannot be cancelled by the user; only the worker's finally block closes it.
        final NoButtonDialog myDialog = new NoButtonDialog(SanShiShuDisplayActivity.this, R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);
        new Thread() {
            public void run() {
                //返回的数据
                Message msg = new Message();
                //msg.what = 0表示通讯失败，1表示成功
                msg.what = 0;
                try {
                    // Gives the worker thread a looper of its own, which is quit at the end of
                    // run.
                    Looper.prepare();

                    //存入 url值
                    String url = https.url7_1;
                    JSONObject json =  new JSONObject();
                    json.put("type", "sanshishu");
                    json.put("data",userJson);
                    List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
                    // The wrapped JSON is URL-encoded as UTF-8 and sent as the single form field
                    // "params".
                    nvps.add(new BasicNameValuePair("params", URLEncoder.encode(json.toString(), "utf-8")));
                    http.getHttpClient();
                    //访问网络拿到要查询的内容
                    String result = http.doPost(url, nvps, SanShiShuDisplayActivity.this);
                    System.out.println(url+"  "+nvps.toString());
                    msg.obj = result;

                    // A result of "0" is treated as a failed call. Any other result is parsed as
                    // an envelope, and a non-zero code leaves what at 0.
                    if (!result.equals("0")) {

                        JSONObject body = new JSONObject(result);
                        int code = body.getInt("code");
                        if (code == 0) {
                            msg.obj = body.getString("data");
                            msg.what = 1;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The finally block dismisses the dialog whether the request succeeded or
                    // threw.
                    myDialog.dismiss();
                }

                // Sent after the dialog is dismissed. The handler shows either the results or the
                // connection-failure toast.
                showHandler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                // quitSafely has already been called, so loop returns at once instead of blocking
                // the thread.
                Looper.loop();
            }

        }.start();
    }

}
