/*
 * Shows the about screen: a title, the app's version read from the application object, a back
 * button that closes the screen, and a button that opens a customer-service chat through the
 * WeChat Open SDK. onCreate inflates the layout, then initData looks up views and fills their
 * text, then initMainUIListener attaches one shared click listener. That order matters because
 * listener binding reads the fields initData sets.
 */
package com.DalvaNo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AboutActivity extends Activity {
    private TextView head_textview_public,tx_temp2;
    private ImageButton head_btn_showLeft_public,head_btn_showRight_public;
    private Button bt_temp1;
    MyApplication myApp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must be assigned before initData runs, because initData builds the version line from it.
        myApp= (MyApplication) getApplication(); //获取MyApplication
        initData();
        initMainUIListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initData() {
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        tx_temp2 = (TextView) findViewById(R.id.tx_temp2);

        head_textview_public.setText("关于天机八字");
        // The label is the fixed prefix followed by the returned name, so a version name of 1.2
        // shows as 版本：V1.2.
        tx_temp2.setText("版本：V"+myApp.getVersionName());
        bt_temp1 = (Button) findViewById(R.id.bt_temp1);
    }
    /**
     * Each view is bound only if findViewById found it in the layout; a missing view is skipped
     * instead of causing a failure here.
     */
    private void initMainUIListener() {
        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
        if (bt_temp1 != null) {
            bt_temp1.setOnClickListener(myOnClickListener);
        }
    }
    /**
     * One listener serves every button and tells them apart by view id. Because it is a field
     * initializer, it already exists when onCreate runs, so initMainUIListener can reference it.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { //响应点击事件
            int id = v.getId();
            switch (id) {
                case R.id.head_btn_showLeft_public:
                    finish();
                    break;
                case R.id.head_btn_showRight_public:
                    break;
                case R.id.bt_temp1: //微信客服
                    // The API handle is created on each tap. The installed app's supported API
                    // level is then compared with the SDK's minimum for opening a customer-service
                    // chat.
                    final IWXAPI api = WXAPIFactory.createWXAPI(AboutActivity.this, "YOUR_WX_APP_ID");
                    api.getWXAppSupportAPI();
                  int wxSdkVersion = api.getWXAppSupportAPI();
                    if (wxSdkVersion >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {//先判断手机是否安装微信以及看微信版本是否支持 打开微信客服
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = "YOUR_CORP_ID"; // 企业ID
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
                        // Passes the request, carrying the corp ID and chat URL, to the installed
                        // app through the SDK.
                        api.sendReq(req);
                    }else{
                        Toast.makeText(AboutActivity.this, "未安装微信或版本不支持，请最安装微信或升级版本后重试！", Toast.LENGTH_LONG).show();
                    }

                    break;

                default:
                    break;
            }
        }
    };
}
