/*
 * Shows the meaning and description of one item whose name arrives in the launching Intent's
 * "name" extra, fetching both from the server. onCreate starts the request before the views are
 * looked up, so initData first renders the name with an empty meaning and description. The worker
 * thread posts the reply to a Handler bound to the main thread, and that Handler fills in the two
 * text views. A non-cancelable NoButtonDialog stays up while the request runs, and the header's
 * left button closes the screen.
 */
package com.DalvaNo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShenShaDiscribeActivity extends Activity {
    TextView head_textview_public;
    private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
    private Button bt_temp1;
    private EditText edit_temp1, edit_temp2;
    private View.OnClickListener myOnClickListener;
    TextView tx_temp1,tx_temp2,tx_temp3;
    /**
     * name comes from the Intent; means and discribe stay null until the Handler stores the server
     * reply.
     */
    private String name,means,discribe;

    //在创建的时候需要调用
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shensha_discribe_view);
        name=getIntent().getStringExtra("name");
        // Must run after name is read. The Handler can only deliver the reply after onCreate
        // returns, so initData below still sees means and discribe as null.
        getShenShaDiscribe(name);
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

        head_textview_public.setText("神煞信息");

        // Lets a long description scroll inside its TextView rather than being cut off.
        tx_temp3.setMovementMethod(new ScrollingMovementMethod());
        tx_temp1.setText(name);
        tx_temp2.setText(means);
        // '#' in the description marks a line break, so "a#b" shows as two lines; the check keeps
        // replace from running on a null value.
        if (discribe!=null&&!discribe.isEmpty())
        {
            discribe=discribe.replace("#","\n");
        }
        tx_temp3.setText(discribe);
    }

    //初始化监听行为
    private void initMainUIListener() {
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left header button acts; the right one shares this listener but falls
                // through to default.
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

    //从服务器获取相关的神煞信息解析
    private void getShenShaDiscribe(String name) {
        // A blank name such as "  " skips the request entirely, so no dialog is shown and the
        // meaning and description stay empty.
        if(name.trim().isEmpty()){
            return;
        }
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        String data = (String) msg.obj;

                        JSONObject discribeJson = new JSONObject(data);

                        means = discribeJson.getString("means");

                        discribe = discribeJson.getString("description");
                        if(discribe!=null&&!discribe.isEmpty()){
                            discribe=discribe.replace("#","\n");
                        }

                    } catch (Exception e) {
                    }
                    // Runs even when parsing failed, in which case the views get whatever the
                    // fields held before, which is null on first load.
                    tx_temp2.setText(means);
                    tx_temp3.setText(discribe);
                }
            }
        };

        // Non-cancelable so the user cannot leave mid-request; the worker's finally block
        // dismisses it whether or not the request succeeded.
        final NoButtonDialog myDialog = new NoButtonDialog(ShenShaDiscribeActivity.this, R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);

        Thread myThread = new Thread() {
            @Override
            public void run() {
                // what starts at 0 (failure) and becomes 1 only when the server returned something
                // other than "0" and its "code" field is 0.
                Message message = new Message();
                message.what = 0;
                try {
                    // Looper.loop() at the end of run handles what this thread queued and returns, as the
                    // Looper is quit just before it, so the worker ends after the request.
                    Looper.prepare();
                    String url = https.url3_1;
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("type", "shensha");
                    // The request is {"type":"shensha","data":<trimmed name>}, URL-encoded as
                    // UTF-8 and sent as the single form field "params".
                    jsonRequest.put("data", name.trim());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("params", URLEncoder.encode(jsonRequest.toString(), "utf-8")));
                    http.getHttpClient();
                    String jsonResult = http.doPost(url, params, ShenShaDiscribeActivity.this);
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
                // succeeded or failed.
                handler.sendMessage(message);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

        };
        myThread.start();

    }
}
