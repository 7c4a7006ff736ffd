/*
 * Shows an order passed in as JSON, lets a logged-in user pick a coupon, submits the order to the
 * server and starts a WeChat payment with the parameters the server returns. The order's cost
 * price keeps the original total. Choosing a coupon in the spinner recomputes the shown total, and
 * the submit button checks that total against cost price minus coupon before committing. Each
 * server call runs on a new thread behind a non-cancelable dialog and reports to a Handler made on
 * the UI thread, where the views are changed. The order number view also serves as state: it is
 * cleared on submit, refilled with the order number from the payment parameters, and on each
 * resume a non-empty value starts a lookup that closes the screen once that order appears among
 * the user's uncommented orders.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.MyApplication;
import com.DalvaNo.OrderListActivity;
import com.DalvaNo.R;
import com.DalvaNo.impl.MyCouponData;
import com.DalvaNo.impl.OrderCommitData;
import com.DalvaNo.impl.OrderData;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//支付界面：提交订单并通过微信支付

public class PaymentActivity extends Activity {
    /**
     * Only tx_temp1 to tx_temp5 are bound in initData. tx_temp1 holds the order number that
     * onResume checks, tx_temp4 the original price and tx_temp5 the total after the coupon, which
     * the submit handler parses as an integer.
     */
    private TextView tx_temp1, tx_temp2, tx_temp3, tx_temp4,tx_temp5, tx_temp6, tx_temp7, tx_temp8;//订单号,订单类型，订单内容，金额
    private Button bt_temp1;//提交支付
    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public,head_btn_showRight_public;
    private MyApplication myApp; //本app内全局的值
    private Spinner spinner1;
    private ArrayAdapter<String> myAdapter;
    /**
     * Display lines for the spinner. Index 0 is a header line, and each later line starts with a
     * coupon id followed by "--", which the selection and submit code cut out to find the coupon.
     */
    private List<String> spinnerList = new ArrayList<String>();
    /**
     * Replaced as a whole by each successful coupon fetch, and it can hold coupons that the
     * spinner does not list because of the type and minimum-charge filter.
     */
    private List<MyCouponData> myCouponDataList = new ArrayList<MyCouponData>();

    private View.OnClickListener myOnClickListener;
    private LinearLayout line_temp1;
    /**
     * Filled from the intent. On a coupon commit its amount, coupon, discount and remark fields
     * are overwritten; a commit without a coupon puts them back.
     */
    private OrderCommitData orderdt;  //待提交的订单数据
    /**
     * Written and read only on the GetOrderData worker thread, where it is searched for the
     * current order number.
     */
    private List<OrderData> orderDataList = new ArrayList<OrderData>();  //未评论订单数组
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_pay);
        myApp = (MyApplication) getApplication(); //初始化全局变量
        //从intent中获取生成订单所需的数据
        Intent inIntent = getIntent();
        // The intent must carry a "data" extra that parses as OrderCommitData. Its amount is later
        // read with Integer.parseInt, so it has to be a whole number in text form.
        orderdt = JSON.parseObject(inIntent.getStringExtra("data"), OrderCommitData.class);
        // Cost price keeps the pre-coupon total, because amount is overwritten on a coupon commit,
        // and both the spinner listener and the submit check subtract from this saved value.
        orderdt.setCostPrice(orderdt.getAmount());
        //初始化数据
        initData();
        //已登录则获取优惠券数据
        if (SharedPClass.getParam("login", this).equals("1"))
            getMyCouponInfo(this, SharedPClass.getParam("id", this));
        //初始化监听器
        initMainUIListener();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        //订单号不为空时查询该订单是否已提交
        String strOrderNo =tx_temp1.getText().toString().trim();
        // Right after onCreate this already holds the order number from the intent, so the first
        // resume also queries. After a submit it holds the number set by MingliPayment, so coming
        // back from WeChat runs the check.
        if(!strOrderNo.isEmpty()) {
            if (SharedPClass.getParam("login", this).equals("1")) {
                GetOrderData(SharedPClass.getParam("id", this), SharedPClass.getParam("role_type", this),
                        strOrderNo);
            }
        }
    }
    /**
     * Binds the views and fills them from orderdt, so it must run after orderdt is parsed in
     * onCreate.
     */
    private void initData()
    {
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        head_textview_public.setText("订单支付");
        tx_temp1= (TextView) findViewById(R.id.tx_temp1);
        tx_temp2= (TextView) findViewById(R.id.tx_temp2);
        tx_temp3= (TextView) findViewById(R.id.tx_temp3);
        tx_temp4= (TextView) findViewById(R.id.tx_temp4);
        tx_temp5= (TextView) findViewById(R.id.tx_temp5);
        line_temp1 = (LinearLayout) findViewById(R.id.line_temp1);
        bt_temp1 = (Button) findViewById(R.id.bt_temp1);
        //获取数据并显示
        tx_temp4.setText("￥" + orderdt.getCostPrice()); //订单原总价
        tx_temp5.setText(orderdt.getAmount()); //优惠后总价 取整
        tx_temp1.setText(orderdt.getOrderNo());
        // Turns the type id into display text through the application object.
        tx_temp2.setText(myApp.getOrderType(orderdt.getOrderTypeId()));
        tx_temp3.setText(orderdt.getOrderContent());

        // The spinner gets no adapter until a coupon fetch succeeds. Until then its selected
        // position is AdapterView.INVALID_POSITION (-1), so a submit takes the no-coupon branch.
        spinner1 = (Spinner) findViewById(R.id.spinner1);
    }
    private void initMainUIListener() {

        // Shared by every view registered below. Only the back button and the submit button act;
        // clicks on the other views fall to the default case and do nothing.
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.head_btn_showLeft_public: {
                        //返回上个界面
                    finish();
                }
                    break;

                    case R.id.bt_temp1: {
                        //减去优惠券金额
                        tx_temp1.setText("");
                        int position = spinner1.getSelectedItemPosition();
                        if (position > 0) {
                            // Example: with cost price 100 and a 20 yuan coupon selected, the
                            // listener has shown 80 here, so orderAmount is 80 and orderAmountPrev
                            // is 100.
                            int orderAmount = Integer.parseInt(tx_temp5.getText().toString());
                            int orderAmountPrev = Integer.parseInt(orderdt.getCostPrice());     //原总价 对比用，减少bug产生
                            if (orderAmount > 0) {
                                // The spinner lists only the usable coupons: find the chosen one by the id its line starts with.
                                String strSel = spinner1.getSelectedItem().toString();
                                // Falls back to the first fetched coupon if no id matches, and the
                                // check below then decides with that coupon's amount.
                                MyCouponData mcd = myCouponDataList.get(0);
                                for (MyCouponData d : myCouponDataList) {
                                    if (d.getId().equals(strSel.substring(0, strSel.indexOf("--")))) mcd = d;
                                }
                                // In the example 80 == 100 - 20 holds, so the order goes out with
                                // amount 80, discount 20 and the spinner text as remark. If the
                                // shown total does not match, or the total is zero or less,
                                // nothing is submitted and no message is shown.
                                if (orderAmount == orderAmountPrev - mcd.getCoupon_acount()) {
                                    orderdt.setAmount(Integer.toString(orderAmount));   //优惠后的订单总价
                                    orderdt.setCouponNo(mcd.getId());
                                    orderdt.setDiscountAmount(Integer.toString(mcd.getCoupon_acount()));
                                    orderdt.setRemark(spinner1.getSelectedItem().toString());
                                    CommitOderData(PaymentActivity.this, orderdt);
                                }
                            }
                        } else {
                            // The header line submits the original price, dropping a coupon
                            // that an earlier commit put on the order.
                            orderdt.setAmount(orderdt.getCostPrice());
                            orderdt.setCouponNo(null);
                            orderdt.setDiscountAmount(null);
                            orderdt.setRemark(null);
                            CommitOderData(PaymentActivity.this, orderdt);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        // The null checks cover layouts that lack one of these ids. The right header button, the
        // text views and line_temp1 get the listener but reach only the default case.
        if (head_btn_showLeft_public != null)
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        if (head_btn_showRight_public != null)
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        if (tx_temp1 != null)
            tx_temp1.setOnClickListener(myOnClickListener);
        if (tx_temp2 != null)
            tx_temp2.setOnClickListener(myOnClickListener);
        if (tx_temp3 != null)
            tx_temp3.setOnClickListener(myOnClickListener);
        if (tx_temp4 != null)
            tx_temp4.setOnClickListener(myOnClickListener);
        if (bt_temp1 != null)
            bt_temp1.setOnClickListener(myOnClickListener);
        if (line_temp1 != null)
            line_temp1.setOnClickListener(myOnClickListener);

    }
    /* 提交订单数据，成功后用返回的参数发起微信支付 */
    public void CommitOderData(final Context context, final OrderCommitData commitData) {
        // Created on the calling thread, which is the UI thread when called from the click
        // handler, so handleMessage can change views and show toasts.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what is 1 only when the reply parsed with code 0. msg.obj then holds the whole
                // reply, whose parameterMap field is itself a JSON string of payment fields.
                if (msg.what == 1) {
                    try {
                        String msgInfo = (String) msg.obj;
                        JSONObject dataJson = new JSONObject(msgInfo);
                        String orderInfo = dataJson.getString("parameterMap"); // 得到支付参数
                        // Any parsing failure here is swallowed, so a success reply without a
                        // usable parameterMap ends with no payment and no toast.
                        MingliPayment(context, orderInfo, commitData.getAmount());
                    } catch (Exception e) {

                    }
                } else {
                    // msg.obj is the raw reply, or null when the request threw before the reply
                    // was stored.
                    Toast.makeText(context, "提交订单失败" + msg.obj,
                            Toast.LENGTH_LONG).show();

                }
            }
        };
        // Non-cancelable, so the screen cannot be used while the commit runs. It is dismissed in
        // finally on every path.
        final NoButtonDialog myDialog = new NoButtonDialog(context,
                R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                try {
                    Looper.prepare();
                    String url = https.url8_1 ;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The order goes as a plain JSON string in the "data" form field. The other
                    // two requests instead URL-encode a JSON object into "params".
                    params.add(new BasicNameValuePair("type", "ordercommit"));
                    params.add(new BasicNameValuePair("data", JSON
                            .toJSONString(commitData)));
                    String requestResult = "";
                    http.getHttpClient();
                    requestResult = http.doPost(url, params,
                            context);
                    System.out.println(url + "  " + params.toString());
                    msg.obj = requestResult;
                    // A reply of "0" from http.doPost counts as failure. Any other text must be
                    // JSON with an integer code, and only code 0 counts as success.
                    if (!requestResult.equals("0")) {
                        JSONObject json = new JSONObject(requestResult);
                        if (json.getInt("code") == 0) {
                            msg.obj = requestResult;
                            msg.what = 1;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
                // Sent after the finally block, so the Handler gets exactly one message per call,
                // whether the request succeeded, failed or threw.
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }
    /*
    * 微信支付 */
    private void MingliPayment(Context context, String string, String strPrice)
    {
        try {
            JSONObject json = new JSONObject(string);

            // Each PayReq field is read from the server's payment parameters. A missing key throws
            // a JSONException, the stack trace is printed, and no payment request is sent.
            PayReq req = new PayReq();
            req.appId			= json.getString("appid");
            req.partnerId		= json.getString("partnerid");
            req.prepayId		= json.getString("prepayid");
            req.nonceStr		= json.getString("noncestr");
            req.timeStamp		= json.getString("timestamp");
            req.packageValue	= json.getString("package");
            req.sign			= json.getString("sign");
            req.extData			= "app data"; // optional
            // Writing the server's order number back into tx_temp1 enables the check in onResume,
            // which runs when the user returns from WeChat.
            String strOrderNo = json.getString("orderNo");
            tx_temp1.setText(strOrderNo);
            //发起请求
            MyApplication.mWxApi.sendReq(req);
        } catch(Exception e) {
        e.printStackTrace();
    }

    }

    /**
     * Called each time a coupon fetch succeeds. A new adapter and listener replace the old ones.
     */
    private void initList(List<String> spinnerList) {
        // 将可选内容与ArrayAdapter连接起来
        myAdapter = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_dropdown_item, spinnerList);
        // 将adapter 添加到spinner中
        spinner1.setAdapter(myAdapter);
        // 添加Spinner事件监听
        spinner1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 取得被选择的数据项的内容
                String strTemp = (String) spinner1.getSelectedItem();
                // Position 0 is the header line, so the total goes back to the original price.
                if (spinner1.getSelectedItemPosition() == 0) {
                    tx_temp5.setText(orderdt.getCostPrice());
                } else {
                    // Example: with cost price 150 and the line "7--desc--优惠-- 30元" selected, the
                    // id "7" is cut out, the matching coupon subtracts 30, and 120 is shown. If no
                    // coupon matches, the original price is shown.
                    int price = Integer.parseInt(orderdt.getCostPrice());
                    strTemp = strTemp.substring(0, strTemp.indexOf("--"));
                    for (int i = 0; i < myCouponDataList.size(); i++) {
                        if (myCouponDataList.get(i).getId().equals(strTemp)) {
                            price = price - myCouponDataList.get(i).getCoupon_acount();
                        }
                    }
                    tx_temp5.setText(Integer.toString(price));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /*
   * 优惠券数据  若没有网络连接则相应错误
   * */
    public void getMyCouponInfo(final Context context, final String strId) {
        //后台获取有效的优惠券信息
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String msgInfo = (String) msg.obj;
                    try {
                        // The reply's data part must be a JSON array of coupons. A parse failure
                        // is swallowed and leaves the spinner without a new adapter.
                        myCouponDataList = JSON.parseArray(msgInfo,
                                MyCouponData.class);
                        spinnerList.clear();
                        if(myCouponDataList.size()<=0){
                            spinnerList.add("无优惠券可用");
                        }
                        else {
                            spinnerList.add("请选择优惠券");
                        }
                        //将优惠券转为下拉框文字，满减类需订单原价超过最低消费
                        for (int i = 0; i < myCouponDataList.size(); i++) {
                            // Type 1 coupons are always listed. Types 2 and 3 need the original
                            // price to be strictly above the minimum charge, so a 100 order with a
                            // minimum charge of 100 hides the coupon. Any other type is never
                            // listed.
                            if (myCouponDataList.get(i).getCoupon_type().equals("1")) {
                                // Lines start with the coupon id and "--". The selection listener
                                // and the submit handler both cut the id out by this prefix, so
                                // they depend on this format.
                                String strTemp = myCouponDataList.get(i).getId() + "--"
                                        + myCouponDataList.get(i).getCoupon_discrib()
                                        + "--优惠-- " + myCouponDataList.get(i).getCoupon_acount() + "元";
                                spinnerList.add(strTemp);
                            } else if (myCouponDataList.get(i).getCoupon_type().equals("2") ||
                                    myCouponDataList.get(i).getCoupon_type().equals("3"))
                            {
                                if (Integer.parseInt(orderdt.getCostPrice()) > myCouponDataList.get(i).getMin_charge()) {
                                    String strTemp = myCouponDataList.get(i).getId() + "--"
                                            + myCouponDataList.get(i).getCoupon_discrib()
                                            + "--优惠-- " + myCouponDataList.get(i).getCoupon_acount() + "元";
                                    spinnerList.add(strTemp);
                                }
                            }
                        }
                        initList(spinnerList);
                        if(spinnerList.size()>1){
                            // Preselects the first listed coupon after the header (only when one is
                            // listed). The selection listener then recomputes the shown total.
                            spinner1.setSelection(1);
                        }
                    } catch (Exception e) {

                    }
                } else {//进行服务器访问失败的提示
                    // Shown for any failure: no network, a "0" reply, a non-zero code or a thrown
                    // exception.
                    Toast.makeText(context, "网络访问失败，请稍后重试",
                            Toast.LENGTH_LONG).show();

                }
            }
        };
        final NoButtonDialog myDialog = new NoButtonDialog(PaymentActivity.this,
                R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                try {
                    Looper.prepare();
                    String url = https.url7_1 ;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    JSONObject content = new JSONObject();
                    // The request is a JSON object, URL-encoded as UTF-8 into one "params" form
                    // field, with key set to "valid".
                    content.put("type", "myCouponInfo");
                    content.put("data", " ");
                    content.put("userId", strId);
                    content.put("key", "" + "valid");
                    params.add(new BasicNameValuePair("params", URLEncoder
                            .encode(content.toString(), "utf-8")));
                    String requestResult = "";
                    http.getHttpClient();
                    requestResult = http.doPost(url, params,
                            context);
                    System.out.println(url + "  " + params.toString());
                    msg.obj = requestResult;
                    if (!requestResult.equals("0")) {
                        JSONObject json = new JSONObject(requestResult);
                        if (json.getInt("code") == 0) {
                            // Only the data part is passed to the Handler, while CommitOderData
                            // passes the whole reply.
                            msg.obj = json.getString("data");
                            msg.what = 1;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }
    /* 查询未评论订单，其中有当前订单则转到订单列表并关闭本界面
* */
    private void GetOrderData(final String strUserId, final String strRoleType, final String strOrderNo) {

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what is 1 only when the current order number appears among the uncommented
                // orders. Any other result, including errors, leaves the screen as it is with no
                // message.
                if (msg.what == 1) {
                    //启动OrderListActivity
                    Intent intent = new Intent(getApplicationContext(), OrderListActivity.class);
                    startActivity(intent);
                    //设置启动OrderListActivity的动画
                    overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);

                    //返回
                    Bundle bundle = new Bundle();
                    // These extras are added after startActivity has been called with the intent,
                    // so OrderListActivity does not get them. They go back to the caller of this
                    // screen through setResult with code 101.
                    bundle.putString("data", "close");
                    intent.putExtras(bundle);
                    setResult(101, intent);
                    finish();
                }
            }
        };
        final NoButtonDialog myDialog = new NoButtonDialog(PaymentActivity.this,
                R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                try {
                    Looper.prepare();
                    String url = https.url7_1 ;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    JSONObject content = new JSONObject();
                    // Unlike the coupon request, this one also sends the stored access token, the
                    // user's role type and an empty condition.
                    content.put("access_token", SharedPClass.getParam("access_token", PaymentActivity.this));
                    content.put("type", "unCommentOrderList");
                    content.put("condition", "");
                    content.put("userId", strUserId);
                    content.put("role_type", strRoleType);
                    params.add(new BasicNameValuePair("params", URLEncoder
                            .encode(content.toString(), "utf-8")));
                    String requestResult = "";
                    http.getHttpClient();
                    requestResult = http.doPost(url, params,
                            PaymentActivity.this);
                    System.out.println(url);
                    msg.obj = requestResult;
                    if (!requestResult.equals("0")) {
                        JSONObject json = new JSONObject(requestResult);
                        if (json.getInt("code") == 0) {
                            String strData = json.getString("data");
                            // An empty data string means there are no such orders, so what stays
                            // 0.
                            if(!strData.trim().isEmpty()) {
                                orderDataList = JSON.parseArray(strData,
                                        OrderData.class);
                                for (int i = 0;i < orderDataList.size();i++)
                                {
                                    // Stops at the first order whose number equals the shown one.
                                    // strOrderNo is the trimmed, non-empty text that onResume
                                    // passed in.
                                    if(strOrderNo.equals(orderDataList.get(i).getOrderNo()))
                                    {
                                        msg.what = 1;
                                        break;
                                    }
                                }
                            }
                        }
                        else
                        {
                            msg.what = 0;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }

}
