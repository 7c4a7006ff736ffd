/*
 * Takes a User as JSON from the "data" extra, posts it to a remote service on a worker thread, and
 * fills up to eighteen text views with the reply. Query starts the request before initData looks
 * up the views. This works because the Handler is bound to the main thread, which can only deliver
 * the reply after onCreate returns. The worker always sends one Message: what 1 carries the inner
 * "data" JSON, and what 0 means failure. handleMessage then either spreads that JSON over the
 * views or shows a toast, while a dialog without buttons covers the wait.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GuiGuZiSuanMingDisplayActivity extends Activity {

    private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
    private TextView head_textview_public;
    private View.OnClickListener myOnClickListener;

    private TextView tx_temp1,tx_temp2,tx_temp3,tx_temp4,tx_temp5,tx_temp6,tx_temp7;
    private TextView tx_temp8,tx_temp9,tx_temp10,tx_temp11,tx_temp12,tx_temp13;
    private TextView tx_temp14,tx_temp15,tx_temp16,tx_temp17,tx_temp18;

    private EditText edit_temp1,edit_temp2;

    private Button bt_temp1;

    private String discribe;
    private String job;
    private String health;
    private String shiju;
    private String status;
    private String name;


    //================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guiguzisuanming_display);

        Query(getIntent().getStringExtra("data"));
        initData();
        initMainUIListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件 引用代码
     */
    private void initData() {
        //获取控件 显示页头
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);

        tx_temp1=(TextView)findViewById(R.id.tx_temp1);
        tx_temp2=(TextView)findViewById(R.id.tx_temp2);
        tx_temp3=(TextView)findViewById(R.id.tx_temp3);
        tx_temp4=(TextView)findViewById(R.id.tx_temp4);
        tx_temp5=(TextView)findViewById(R.id.tx_temp5);
        tx_temp6=(TextView)findViewById(R.id.tx_temp6);
        tx_temp7=(TextView)findViewById(R.id.tx_temp7);
        tx_temp8=(TextView)findViewById(R.id.tx_temp8);
        tx_temp9=(TextView)findViewById(R.id.tx_temp9);
        tx_temp10=(TextView)findViewById(R.id.tx_temp10);
        tx_temp11=(TextView)findViewById(R.id.tx_temp11);
        tx_temp12=(TextView)findViewById(R.id.tx_temp12);
        tx_temp13=(TextView)findViewById(R.id.tx_temp13);
        tx_temp14=(TextView)findViewById(R.id.tx_temp14);
        tx_temp15=(TextView)findViewById(R.id.tx_temp15);
        tx_temp16=(TextView)findViewById(R.id.tx_temp16);
        tx_temp17=(TextView)findViewById(R.id.tx_temp17);
        tx_temp18=(TextView)findViewById(R.id.tx_temp18);

        head_textview_public.setText("鬼谷子算命");
    }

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

                }
            }
        };

        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }

        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
    }
    //================================================================================================

    /**
     * 手机网络查询
     */
    private void Query(final String data) {

        // Text that is only whitespace returns before any dialog or request is made, so the views
        // keep their layout text.
        if(data.trim().isEmpty())
            return;

        //设置提示dialog
        final NoButtonDialog myDialog = new NoButtonDialog(GuiGuZiSuanMingDisplayActivity.this, R.style.MyDialog);

        myDialog.show();
        // Set as non-cancelable so the dialog can't be closed while the request runs; only the
        // worker's finally block dismisses it.
        myDialog.setCancelable(false);

        // Created here on the main thread, so handleMessage runs there and can update views; the
        // worker only passes it a Message.
        final Handler handler = new Handler(){
            public void handleMessage(Message msg){
                if(msg.what == 1){
                    String myData=(String)msg.obj;
                    try{
                        JSONObject data=new JSONObject(myData);

                        //tx_temp1->tx_temp8
                       String year= data.getString("year");//数据
                        // Each of these four values is split after its first character onto two
                        // lines, so "AB" becomes "A", newline, "B". Characters past the second are
                        // dropped, and a value under two characters throws into the empty catch,
                        // which leaves every later view unfilled.
                        String yearText=year.substring(0,1)+"\n"+year.substring(1,2);
                        tx_temp1.setText(yearText);

                        String mon= data.getString("mon");//数据
                        String monText=mon.substring(0,1)+"\n"+mon.substring(1,2);
                        tx_temp2.setText(monText);

                        String day= data.getString("day");//数据
                        String dayText=day.substring(0,1)+"\n"+day.substring(1,2);
                        tx_temp3.setText(dayText);

                        String hour= data.getString("hour");//数据
                        String hourText=hour.substring(0,1)+"\n"+hour.substring(1,2);
                        tx_temp4.setText(hourText);

                           String personName= data.getString("name");//数据
                           tx_temp5.setText(personName);

                        String guaName= data.getString("guaName");//数据
                        tx_temp6.setText(guaName);

                        //type（tx_temp7->tx_temp11）
                        String type= data.getString("type");//数据
                        // The same type text fills both tx_temp7 and tx_temp11.
                        tx_temp7.setText(type);

                        tx_temp11.setText(type);




                        // The two-character hour value picks a description: the first of
                        // starDiscrib_1, _2 and _3 that contains it, in that order, decides the
                        // star name for tx_temp8 and the text for tx_temp9; if none contains it,
                        // both views keep their layout text.
                        String starDiscrib1=data.getString("starDiscrib_1");
                        String starDiscrib2=data.getString("starDiscrib_2");
                        String starDiscrib3=data.getString("starDiscrib_3");

                        //tx_temp8星名
                        if(starDiscrib1.contains(hour))//判断天星
                        {
                            tx_temp8.setText(data.getString("star1"));

                            String st;
                            // A description is read as two parts split at its first newline: an
                            // hour at index 0 takes the part before it, and an hour anywhere else
                            // takes the part after it. Example: "AB xx\nCD yy" with hour "CD"
                            // gives "CD yy", and any remaining newlines are then removed.
                            if( starDiscrib1.indexOf(hour)==0){
                                st=starDiscrib1.substring(0,starDiscrib1.indexOf("\n"));
                            }else {
                                st=starDiscrib1.substring(starDiscrib1.indexOf("\n")+1,starDiscrib1.length());
                            }
                            st=st.replace("\n", "");
                            tx_temp9.setText(st);
                        }else if(starDiscrib2.contains(hour))//判断地星
                           {
                               // Same split as for the first description, here using star2.
                               tx_temp8.setText(data.getString("star2"));

                               String st;
                               if( starDiscrib2.indexOf(hour)==0){
                                   st=starDiscrib2.substring(0,starDiscrib2.indexOf("\n"));
                               }else {
                                   st=starDiscrib2.substring(starDiscrib2.indexOf("\n")+1,starDiscrib2.length());
                               }
                               st=st.replace("\n", "");
                               tx_temp9.setText(st);

                          }
                        else if(starDiscrib3.contains(hour))//判断人星
                        {
                            // Same split again, for the third description and star3.
                            tx_temp8.setText(data.getString("star3"));

                            String st;
                            if( starDiscrib3.indexOf(hour)==0){
                                st=starDiscrib3.substring(0,starDiscrib3.indexOf("\n"));
                            }else {
                                st=starDiscrib3.substring(starDiscrib3.indexOf("\n")+1,starDiscrib3.length());
                            }
                            st=st.replace("\n", "");
                            tx_temp9.setText(st);
                        }


                        // The remaining keys map one to one onto tx_temp10 and tx_temp12 through
                        // tx_temp18; a missing key throws and stops the filling from that point
                        // on.
                        String judge=data.getString("judge");//数据
                        tx_temp10.setText(judge);

                        String typeDiscrib=data.getString("typeDiscrib");//数据
                        tx_temp12.setText(typeDiscrib);

                        //基业
                        String jiYe=data.getString("jiYe");//数据
                        tx_temp13.setText(jiYe);
                        //兄弟
                        String xiongDi=data.getString("xiongDi");//数据
                        tx_temp14.setText(xiongDi);
                        String xingCang=data.getString("xingCang");//数据
                        tx_temp15.setText(xingCang);
                        //婚姻
                        String hunYin=data.getString("hunYin");//数据
                        tx_temp16.setText(hunYin);
                        //子息
                        String ziXi=data.getString("ziXi");//数据
                        tx_temp17.setText(ziXi);
                        String shouCheng=data.getString("shouCheng");//数据
                        tx_temp18.setText(shouCheng);

                    }catch (Exception e){

                    }
                }
                else{
                    // Any what other than 1 ends here, whether doPost returned "0", the code was
                    // not 0, or the worker threw.
                    Toast.makeText(GuiGuZiSuanMingDisplayActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
                }



            }
        };

        //需要开启线程进行网络请求
        new Thread() {

            public void run() {

                Message msg = new Message();
                // what starts at 0 and is raised to 1 only after a parsed reply with code 0, so
                // every earlier failure path still sends a failure message.
                msg.what = 0;

                try {
                    // Gives this worker thread its own Looper. Looper.loop() at the end runs it
                    // and returns once its queue is empty, as the Looper is quit just before.
                    Looper.prepare();

                    String url=https.url7_1;

                    JSONObject myParam=new JSONObject();
                    // The request body is one form field "params" that holds the URL-encoded JSON
                    // {"type":"guiguzi","data":<User JSON>}.
                    myParam.put("type","guiguzi");
                    myParam.put("data",data);


                        List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                            params1.add(new BasicNameValuePair("params", URLEncoder.encode(myParam.toString(), "utf-8")));

                        http.getHttpClient();

                        String strResult = http.doPost(url,params1,GuiGuZiSuanMingDisplayActivity.this);//http请求

                    System.out.println(url + "  "+params1.toString());

                        msg.obj=strResult;

                        // The string "0" from doPost is treated as failure and skips parsing;
                        // msg.obj then holds "0", but what stays 0.
                        if(!strResult.equals("0"))
                        {
                            //解析json字符串
                            JSONObject myData = new JSONObject(strResult);
                            int resultCode=myData.getInt("code");

                           // Only code 0 counts as success, and the inner "data" value, itself a
                           // JSON string, is what handleMessage parses.
                           if(resultCode==0) {
                               String dataJsonStr=myData.getString("data");
                               msg.obj=dataJsonStr;
                               msg.what = 1;
                            }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                    // The finally block dismisses the dialog whether the request succeeded or
                    // threw, before the message is sent.
                    myDialog.dismiss();
                }
                //发送消息
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
            ;
        }.start();
    }




}
