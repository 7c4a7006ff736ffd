/*
 * Shows, for four pillars, each stem and branch together with the text describing them. onCreate
 * parses the launching Intent's "data" extra into ZhuData entries and sends them to the server,
 * and only then looks up the views. The worker thread posts the reply to a main-thread Handler,
 * which reads the first four returned entries into eight text views. A non-cancelable
 * NoButtonDialog covers the request, a failed request shows a toast instead, and the header's left
 * button closes the screen.
 */
package com.DalvaNo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.ZhuData;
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

public class ShiShenDiscribeActivity extends Activity {
    TextView head_textview_public;
    TextView tx_temp1,tx_temp2,tx_temp3,
            tx_temp4,tx_temp5,tx_temp6,
            tx_temp7,tx_temp8;
    private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
    private View.OnClickListener myOnClickListener;
    /**
     * Holds the list parsed from the Intent at first, then the list returned by the server once
     * the reply arrives.
     */
    private List<ZhuData> zhuDataList = new ArrayList<ZhuData>();

    //在创建的时候需要调用
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shishen_discribe);
        String myData=getIntent().getStringExtra("data");
        zhuDataList= JSON.parseArray(myData, ZhuData.class);
        // The request starts before initData, but the reply is only handled after onCreate
        // returns, by which time all eight text views have been found.
        getShiShenDiscribe(zhuDataList);
        initData();
        initMainUIListener();
    }

    //继续的时候所需
    @Override
    protected void onResume() {
        super.onResume();

    }

    //初始化参数信息
    private void initData(){

        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        tx_temp1=(TextView) findViewById(R.id.tx_temp1);
        tx_temp2=(TextView) findViewById(R.id.tx_temp2);
        tx_temp3=(TextView) findViewById(R.id.tx_temp3);
        tx_temp4=(TextView) findViewById(R.id.tx_temp4);
        tx_temp5=(TextView) findViewById(R.id.tx_temp5);
        tx_temp6=(TextView) findViewById(R.id.tx_temp6);
        tx_temp7=(TextView) findViewById(R.id.tx_temp7);
        tx_temp8=(TextView) findViewById(R.id.tx_temp8);

        head_textview_public.setText("十神解读");
    }

    //初始化监听行为
    private void initMainUIListener() {
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.head_btn_showLeft_public:
                        finish();
                        break;
                    default:
                        break;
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

    //从服务器获取十神解读
    private void getShiShenDiscribe(final List<ZhuData> list) {
        // Bound to the main thread's looper. Any what other than 1, including a reply whose code
        // is not 0, ends in the failure toast.
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String data = (String) msg.obj;
                    try {
                        // The reply must list at least four entries in pillar order. With fewer,
                        // get throws and the catch swallows it, so the views filled so far keep
                        // their new text. Entry i puts its stem above its branch in tx_temp(i+1),
                        // and its two descriptions in tx_temp(i+5); for example, entry 0 fills
                        // tx_temp1 and tx_temp5.
                        zhuDataList = JSON.parseArray(data, ZhuData.class);
                        String zhu="";
                        zhu=zhuDataList.get(0).getTianGan()+"\n"+zhuDataList.get(0).getDiZhi();
                        tx_temp1.setText(zhu);
                        zhu=zhuDataList.get(1).getTianGan()+"\n"+zhuDataList.get(1).getDiZhi();
                        tx_temp2.setText(zhu);
                        zhu=zhuDataList.get(2).getTianGan()+"\n"+zhuDataList.get(2).getDiZhi();
                        tx_temp3.setText(zhu);
                        zhu=zhuDataList.get(3).getTianGan()+"\n"+zhuDataList.get(3).getDiZhi();
                        tx_temp4.setText(zhu);
                        zhu=zhuDataList.get(0).getTianGanShiShenDiscrib()+"\n"+zhuDataList.get(0).getDiZhiShiShenDiscrib();
                        tx_temp5.setText(zhu);
                        zhu=zhuDataList.get(1).getTianGanShiShenDiscrib()+"\n"+zhuDataList.get(1).getDiZhiShiShenDiscrib();
                        tx_temp6.setText(zhu);
                        // For entry 2 only the branch description is read, so tx_temp7 shows a
                        // single line.
                        zhu=zhuDataList.get(2).getDiZhiShiShenDiscrib();
                        tx_temp7.setText(zhu);
                        zhu=zhuDataList.get(3).getTianGanShiShenDiscrib()+"\n"+zhuDataList.get(3).getDiZhiShiShenDiscrib();
                        tx_temp8.setText(zhu);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(ShiShenDiscribeActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
                }
            }

        };

        // Cannot be dismissed by the user; the worker's finally block closes it on success and
        // failure alike.
        final NoButtonDialog myDialog = new NoButtonDialog(ShiShenDiscribeActivity.this, R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);

        Thread myThread = new Thread() {
            @Override
            public void run() {
                // what stays 0 unless the server returns something other than "0" with a "code" of
                // 0, in which case obj becomes the reply's "data" string.
                Message message = new Message();
                message.what = 0;
                try {
                    Looper.prepare();
                    String url = https.url3_2;
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("type", "shishen_discrib");
                    // The whole input list is serialised to a JSON string and nested as the "data"
                    // value beside type "shishen_discrib". The request object is then URL-encoded
                    // as UTF-8 into the single "params" field.
                    jsonRequest.put("data", JSON.toJSONString(list));
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("params", URLEncoder.encode(jsonRequest.toString(), "utf-8")));
                    http.getHttpClient();
                    String jsonResult = http.doPost(url, params, ShiShenDiscribeActivity.this);
                    System.out.println(url + "  " + params.toString());
                    message.obj = jsonResult;
                    if (!jsonResult.equals("0")) {
                        JSONObject reply = new JSONObject(jsonResult);
                        if (reply.getInt("code") == 0) {
                            message.obj = reply.getString("data");
                            message.what = 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
                // Sent after the finally block, so the Handler gets a message whether the request
                // succeeded or failed, and can choose between rendering the reply and showing the
                // toast.
                handler.sendMessage(message);
                // Quitting the Looper first makes the loop() call below process this thread's
                // pending queue and return, so the worker thread ends once the request is done.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

        };
        myThread.start();

    }
}
