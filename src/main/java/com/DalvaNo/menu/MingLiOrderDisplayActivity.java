/*
 * Shows one BaZi analysis order. It reads the order JSON and the birth details nested inside it
 * from the launching Intent. It then fills the name, sex, solar and lunar birth dates, and the
 * order's content, remark and comment, and posts the birth details to a server for the chart. The
 * reply comes back to the main thread through a Handler and is stored in baziData, along with a
 * LiuNian list built from its QiYun year; updateView then fills the chart cells and highlights the
 * DaYun cell and LiuNian cell that hold the current year. Tapping a DaYun cell redraws the LiuNian
 * row for that cell, using the nDaYunStep index that updateView set. Users whose stored role is
 * "1" or "9" can edit and post a comment, and opening in "Comment" mode also posts an
 * update_orderSawFlag request.
 */
package com.DalvaNo.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.impl.OrderData;
import com.DalvaNo.impl.User;
import com.DalvaNo.impl.yunChengData;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.LunarUtil;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MingLiOrderDisplayActivity extends Activity {

    private ImageButton head_btn_showLeft_public;
    private ImageButton head_btn_showRight_public;
    private TextView    head_textview_public;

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
    private TextView tx_temp12;
    private TextView tx_temp13;
    private TextView tx_temp14;
    private TextView tx_temp15;
    private TextView tx_temp16;
    private TextView tx_temp17;
    private TextView tx_temp18;
    private TextView tx_temp19;
    private TextView tx_temp20;
    private TextView tx_content;
    private TextView tx_remark;
    private TextView tx_comment;
    private TextView tx_modify;


    /**
     * Cell i shows entry i of baziData's DaYun list. The list must hold at most eight entries,
     * because updateView writes cell i for every entry.
     */
    private TextView[] tx_dayun_year = new TextView[8];
    /**
     * Shows one ten-entry block of liuNianList: for DaYun index n, cell i holds entry n*10+i.
     */
    private TextView[] tx_liunian_year = new TextView[10];

    /**
     * Index of the DaYun cell whose ten years contain the current year. It stays -1 until
     * updateView finds one. ChangeBackColor reads it to keep that cell marked while another cell
     * is selected.
     */
    private int nDaYunStep = -1;

    private List<yunChengData> liuNianList;

    private Button bt_temp1;

    private View.OnClickListener myOnClickListener;

    private String userId = "";
    /**
     * Both objects are replaced in onCreate by instances parsed from the Intent, so the initial
     * instances are never read.
     */
    private OrderData oddtObj = new OrderData();
    private User userObj  = new User();
    private String type = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ml_order_display);

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        type   = intent.getStringExtra("type");
        String orderJson = intent.getStringExtra("data");
        oddtObj=JSON.parseObject(orderJson,OrderData.class);
        // The birth details are not a separate extra: they are the JSON string held in the order's
        // commitData field, and they are parsed again into userObj.
        String strCommitData = oddtObj.getCommitData();
        userObj=JSON.parseObject(strCommitData,User.class);

        String strLiuNian = intent.getStringExtra("liunianList");
        // LiuNian list from the intent, if any. It is replaced by a locally computed list once the
        // chart query succeeds.
        liuNianList = JSON.parseArray(strLiuNian, yunChengData.class);

        // Query can start before the views are found. Its Handler belongs to the main looper, so
        // the reply is handled only after onCreate returns, by which time initData has filled
        // every field that updateView uses.
        Query(JSON.toJSONString(userObj));

        // initData must run first: it finds the views that initView and initMainUIListener use,
        // and it reads the type set just above.
        initData();
        initView();
        initMainUIListener();

        // type comes straight from the Intent and must be non-null. Only "Comment" mode sends the
        // read-flag update.
        if(type.equals("Comment"))
        {
            UpdateOrderInfo(userId,oddtObj.getOrderNo());
        }
    }

    private void initData() {

        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        head_textview_public.setText("八字命理分析结果");

        tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
        tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
        tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
        tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
        tx_temp5 = (TextView) findViewById(R.id.tx_temp5);
        tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
        tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
        tx_temp8 = (TextView) findViewById(R.id.tx_temp8);
        tx_temp9 = (TextView) findViewById(R.id.tx_temp9);
        tx_temp10 = (TextView) findViewById(R.id.tx_temp10);
        tx_temp11 = (TextView) findViewById(R.id.tx_temp11);
        tx_temp12 = (TextView) findViewById(R.id.tx_temp12);
        tx_temp13 = (TextView) findViewById(R.id.tx_temp13);
        tx_temp14 = (TextView) findViewById(R.id.tx_temp14);
        tx_temp15 = (TextView) findViewById(R.id.tx_temp15);
        tx_temp16 = (TextView) findViewById(R.id.tx_temp16);
        tx_temp17 = (TextView) findViewById(R.id.tx_temp17);
        tx_temp18 = (TextView) findViewById(R.id.tx_temp18);
        tx_temp19 = (TextView) findViewById(R.id.tx_temp19);
        tx_temp20 = (TextView) findViewById(R.id.tx_temp20);

        tx_content = (TextView) findViewById(R.id.tx_content);
        tx_remark = (TextView) findViewById(R.id.tx_remark);
        tx_comment = (TextView) findViewById(R.id.tx_comment);
        tx_modify = (TextView)findViewById(R.id.tx_modify);

        tx_dayun_year[0] = (TextView) findViewById(R.id.tx_dayun11);
        tx_dayun_year[1] = (TextView) findViewById(R.id.tx_dayun12);
        tx_dayun_year[2] = (TextView) findViewById(R.id.tx_dayun13);
        tx_dayun_year[3] = (TextView) findViewById(R.id.tx_dayun14);
        tx_dayun_year[4] = (TextView) findViewById(R.id.tx_dayun15);
        tx_dayun_year[5] = (TextView) findViewById(R.id.tx_dayun16);
        tx_dayun_year[6] = (TextView) findViewById(R.id.tx_dayun17);
        tx_dayun_year[7] = (TextView) findViewById(R.id.tx_dayun18);

        tx_liunian_year[0] = (TextView) findViewById(R.id.tx_liuyear11);
        tx_liunian_year[1] = (TextView) findViewById(R.id.tx_liuyear12);
        tx_liunian_year[2] = (TextView) findViewById(R.id.tx_liuyear13);
        tx_liunian_year[3] = (TextView) findViewById(R.id.tx_liuyear14);
        tx_liunian_year[4] = (TextView) findViewById(R.id.tx_liuyear15);
        tx_liunian_year[5] = (TextView) findViewById(R.id.tx_liuyear16);
        tx_liunian_year[6] = (TextView) findViewById(R.id.tx_liuyear17);
        tx_liunian_year[7] = (TextView) findViewById(R.id.tx_liuyear18);
        tx_liunian_year[8] = (TextView) findViewById(R.id.tx_liuyear19);
        tx_liunian_year[9] = (TextView) findViewById(R.id.tx_liuyear1a);

        bt_temp1 = (Button) findViewById(R.id.bt_temp1);

        // Editing is offered only to roles "1" and "9". In "unComment" mode the submit button
        // shows at once; in "Comment" mode only the modify link shows, and tapping it reveals the
        // button and enables the comment field.
        String roleType = SharedPClass.getParam("role_type", MingLiOrderDisplayActivity.this);
        if(roleType.equals("1")||roleType.equals("9"))
        {
            if(type.equals("unComment"))
            {
                bt_temp1.setVisibility(View.VISIBLE);
                tx_comment.setEnabled(true);
            }
            else if(type.equals("Comment"))
            {
                tx_modify.setVisibility(View.VISIBLE);
            }
        }

    }


    private void initView()
    {
        LunarUtil lunarUtil;

        lunarUtil = new LunarUtil();
        tx_temp1.setText(userObj.getFirstname()+userObj.getLastname());
        tx_temp2.setText(userObj.getSex());

        // Solar birthdays are parsed as "<year>年<month>月<day>日". For example, "1990年5月20日" gives
        // year "1990", month "5" and day "20", which are converted to the lunar date for the
        // second row. The hour is appended with "时" in both rows.
        if(userObj.getDateType().equals("公历")) {
            String birthday = userObj.getBirthday();
            String year  = birthday.substring(0, birthday.indexOf("年"));
            String month = birthday.substring(birthday.indexOf("年") + 1, birthday.indexOf("月"));
            String day   = birthday.substring(birthday.indexOf("月") + 1, birthday.indexOf("日"));
            tx_temp3.setText(userObj.getBirthday() + userObj.getHour() + "时");

            //公历转农历
            String lunarDate = lunarUtil.getLunarDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            tx_temp4.setText(lunarDate + userObj.getHour() + "时");
        }
        else
        {
            String birthday = userObj.getBirthday();
            // The lunar year starts after the first ":". With no ":", indexOf gives -1, so the
            // year starts at index 0. For example, "x:1990年闰4月3日" gives year "1990", month "闰4"
            // and day "3".
            String year  = birthday.substring(birthday.indexOf(":") + 1, birthday.indexOf("年"));
            String month = birthday.substring(birthday.indexOf("年") + 1, birthday.indexOf("月"));
            String day   = birthday.substring(birthday.indexOf("月") + 1, birthday.indexOf("日"));

            int nFlag = 0;
            // A leap lunar month carries a "闰" prefix. The prefix is stripped so the month parses
            // as a number, and the leap flag is passed to the conversion instead; the lunar line
            // below puts the prefix back.
            if (month.contains("闰")) {
                month = month.substring(month.indexOf("闰") + 1, month.length());
                nFlag = 1;
            }

            // If the lunar-to-solar conversion throws, tx_temp3 keeps its layout text, and the
            // lunar row below is still written.
            try
            {
                String solarDate = lunarUtil.LunarToSolar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(userObj.getHour()), nFlag == 1);
                tx_temp3.setText(solarDate + userObj.getHour() + "时");

            } catch (Exception e) {
            }
            // Rebuilds the lunar text from the parsed parts. For the example above it shows
            // "1990年闰4月3日" followed by the hour and "时".
            tx_temp4.setText(year + "年" + (nFlag == 1 ? "闰" : "") + month + "月" + day + "日" + userObj.getHour() + "时");
        }

        // These three values come from the order object as received and are shown without any
        // server call.
        tx_content.setText(oddtObj.getOrderContent());
        tx_remark.setText(oddtObj.getOrderRemark());
        tx_comment.setText(oddtObj.getComment());

    }



    private void initMainUIListener() {
        // One listener serves every clickable view and dispatches on the clicked view's id.
        myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(id == R.id.head_btn_showLeft_public)
                {
                    finish();
                }
                else if(id == R.id.head_btn_showRight_public)
                {
                    // the right header button has no action here
                }
                else if(id == tx_dayun_year[0].getId()
                        ||id == tx_dayun_year[1].getId()
                        ||id == tx_dayun_year[2].getId()
                        ||id == tx_dayun_year[3].getId()
                        ||id == tx_dayun_year[4].getId()
                        ||id == tx_dayun_year[5].getId()
                        ||id == tx_dayun_year[6].getId()
                        ||id == tx_dayun_year[7].getId()) {
                    // The enclosing condition guarantees that one of the eight ids matches, so the
                    // loop always stops with i between 0 and 7.
                    int i = 0;
                    for (i = 0; i < 8; i++) {
                        if (id == tx_dayun_year[i].getId()) {
                            break;
                        }
                    }
                    ChangeBackColor(i);
                }
                else if(id == R.id.bt_temp1)
                {
                    String strComment = tx_comment.getText().toString().trim();
                    // The comment is posted with the stored "id" value as the commenter id. Blank
                    // text makes OrderComment return without any request or message.
                    OrderComment(oddtObj.getOrderNo(),strComment, SharedPClass.getParam("id", MingLiOrderDisplayActivity.this));
                }
                else if(id == R.id.tx_modify)
                {
                    // Makes the same edit state that "unComment" mode gets in initData, so an
                    // existing comment can be changed and posted again.
                    bt_temp1.setVisibility(View.VISIBLE);
                    tx_comment.setEnabled(true);
                }


            }
        };

        // findViewById returns null when the layout has no view with that id, so each listener is
        // attached only to views that were found.
        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }

        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }

        if(bt_temp1 != null)
        {
            bt_temp1.setOnClickListener(myOnClickListener);
        }

        // Only DaYun cells get the listener; the LiuNian cells just display whichever block is
        // selected.
        for(int i=0;i<8;i++) {
            if (tx_dayun_year[i] != null) {
                tx_dayun_year[i].setOnClickListener(myOnClickListener);
            }
        }

        if(tx_modify != null)
        {
            tx_modify.setOnClickListener(myOnClickListener);
        }


    }

    /**
     * Resets all eight DaYun cells to white. If the tapped cell is the current-year cell, it gets
     * the head colour. Otherwise the current-year cell keeps the head colour and the tapped cell
     * gets the item colour. The LiuNian row is then refilled for the tapped index.
     */
    private void ChangeBackColor(int nIndex)
    {
        for(int i=0;i<8;i++)
        {
            if(tx_dayun_year[i] != null)
            {
                tx_dayun_year[i].setBackgroundColor(Color.WHITE);
            }
        }

        Calendar c = Calendar.getInstance();
        int nYear = c.get(Calendar.YEAR);

        if(nIndex == nDaYunStep)
        {
            //设置背景
            tx_dayun_year[nIndex].setBackgroundColor(getResources().getColor(R.color.zhougong_head_bg));
        }
        else
        {
            //设置背景
            if(nDaYunStep >= 0)
            {
                tx_dayun_year[nDaYunStep].setBackgroundColor(getResources().getColor(R.color.zhougong_head_bg));
            }
            tx_dayun_year[nIndex].setBackgroundColor(getResources().getColor(R.color.zhougong_item_bg));
        }

        //显示所选大运的流年
        // The LiuNian list is null until the chart query returns (no caller puts "liunianList").
        for(int i=0;i<10 && nIndex>=0 && liuNianList != null;i++)
        {
            tx_liunian_year[i].setBackgroundColor(Color.WHITE);

            // Each cell shows the year, then the first and second characters of SiZhu on their own
            // lines, so SiZhu needs at least two characters. For example, nIndex 2 and i 0 read
            // entry 20.
            String content = liuNianList.get(nIndex*10+i).getYear()+"\n";
            content+=(liuNianList.get(nIndex*10+i).getSiZhu()).substring(0,1)+"\n";
            content+=(liuNianList.get(nIndex*10+i).getSiZhu()).substring(1,2);
            tx_liunian_year[i].setText(content);

            // Within the block, the entry whose year equals the current calendar year gets the
            // head colour.
            if(Integer.parseInt(liuNianList.get(nIndex*10+i).getYear()) == nYear)
            {
                tx_liunian_year[i].setBackgroundColor(getResources().getColor(R.color.zhougong_head_bg));
            }
        }
     }

    /**
     * Set by Query's Handler just before updateView runs, and null until then.
     */
    BaZiData baziData = null;

    /**
     * Fills the chart cells from baziData, then the DaYun row, then the LiuNian row for the
     * current period. Everything runs inside one try, so an exception stops the filling where it
     * occurs and is only printed.
     */
    private void updateView()
    {
        try {
            tx_temp5.setText(baziData.getYearData().getZhuXing());
            tx_temp6.setText(baziData.getMonData().getZhuXing());
            tx_temp8.setText(baziData.getHourData().getZhuXing());

            tx_temp9.setText(baziData.getYearData().getTianGan() + "\n" + baziData.getYearData().getDiZhi());
            tx_temp10.setText(baziData.getMonData().getTianGan() + "\n" + baziData.getMonData().getDiZhi());
            tx_temp11.setText(baziData.getDayData().getTianGan() + "\n" + baziData.getDayData().getDiZhi());
            tx_temp12.setText(baziData.getHourData().getTianGan() + "\n" + baziData.getHourData().getDiZhi());

            tx_temp13.setText(baziData.getYearData().getCangGan());
            tx_temp14.setText(baziData.getMonData().getCangGan());
            tx_temp15.setText(baziData.getDayData().getCangGan());
            tx_temp16.setText(baziData.getHourData().getCangGan());

            tx_temp17.setText(baziData.getYearData().getFuXing());
            tx_temp18.setText(baziData.getMonData().getFuXing());
            tx_temp19.setText(baziData.getDayData().getFuXing());
            tx_temp20.setText(baziData.getHourData().getFuXing());

            Calendar c = Calendar.getInstance();
            int nYear = c.get(Calendar.YEAR);

            // Each DaYun cell uses the same three-line layout as the LiuNian cells: the year, then
            // the first and second characters of SiZhu.
            for(int i=0;i<baziData.getDayunList().size();i++)
            {
                String year = baziData.getDayunList().get(i).getYear();
                String content = year+"\n";
                content+=(baziData.getDayunList().get(i).getSiZhu().substring(0,1))+"\n";
                content+=(baziData.getDayunList().get(i).getSiZhu().substring(1,2));
                tx_dayun_year[i].setText(content);

                // A period is current when the current year falls 0 to 9 years after its start.
                // With the year 2024, a start of "2018" gives 6 and is marked, while "2028" gives
                // -4 and is not. If several entries match, the last one sets nDaYunStep.
                if(nYear-Integer.parseInt(year)<10 && nYear-Integer.parseInt(year)>=0)
                {
                    tx_dayun_year[i].setBackgroundColor(getResources().getColor(R.color.zhougong_head_bg));
                    nDaYunStep = i;
                }
            }

            // When no period contains the current year, nDaYunStep stays -1 and the LiuNian row is
            // left empty.
            for(int i=0;i<10;i++)
            {
                if(nDaYunStep < 0)
                {
                    break;
                }
                // Reads the ten entries for the current period. For nDaYunStep 3 these are entries
                // 30 to 39, so liuNianList must be at least that long.
                String content = liuNianList.get(nDaYunStep*10+i).getYear()+"\n";
                content+=(liuNianList.get(nDaYunStep*10+i).getSiZhu()).substring(0,1)+"\n";
                content+=(liuNianList.get(nDaYunStep*10+i).getSiZhu()).substring(1,2);
                tx_liunian_year[i].setText(content);

                if(Integer.parseInt(liuNianList.get(nDaYunStep*10+i).getYear()) == nYear)
                {
                    tx_liunian_year[i].setBackgroundColor(getResources().getColor(R.color.zhougong_head_bg));
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }



    @SuppressLint("HandlerLeak")
    private void Query(final String data)
    {
        // Blank data returns before any dialog or request, so the chart cells stay empty.
        if(data.trim().isEmpty())
            return;

        final Handler handler = new Handler()
        {
            public void handleMessage(Message msg) {
                // what is 1 only when the worker got code 0. msg.obj then holds the reply's "data"
                // string instead of the full reply.
                if (msg.what == 1) {
                    String strData = (String) msg.obj;
                    try {
                        //基础数据
                        baziData = JSON.parseObject(strData, BaZiData.class);

                        String strQiYunYear = baziData.getQiyunYear();
                        LunarUtil lunarUtil = new LunarUtil();
                        // Replaces any LiuNian list that came from the Intent with one computed
                        // from the QiYun year, and this must happen before updateView reads it. A
                        // parse failure here skips updateView without a message.
                        liuNianList = lunarUtil.GetLiuYearList(Integer.parseInt(strQiYunYear));

                        updateView();
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(MingLiOrderDisplayActivity.this, "获取信息失败！", Toast.LENGTH_LONG).show();
                }
            }
        };

        // The dialog cannot be cancelled and covers the screen until the worker's finally block
        // dismisses it, whatever the outcome.
        NoButtonDialog myDialog = new NoButtonDialog(MingLiOrderDisplayActivity.this, R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                // what starts at 0, so an exception, a "0" reply or a non-zero code all reach the
                // failure toast.
                msg.what = 0;
                try {
                    Looper.prepare();
                    String addressUrl = https.url2_1;
                    JSONObject paramJson=new JSONObject();
                    paramJson.put("type", "free");
                    paramJson.put("data", data);

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The body is one form field, "params", holding the URL-encoded JSON
                    // {"type":"free","data":<user JSON>}.
                    params.add(new BasicNameValuePair("params", URLEncoder.encode(paramJson.toString(),"utf-8")));
                    http.getHttpClient();
                    String json = http.doPost(addressUrl, params, MingLiOrderDisplayActivity.this);
                    System.out.println(addressUrl + "  " + params.toString());
                    msg.obj = json;
                    // A reply of "0" from doPost is treated as failure without parsing. Any other
                    // reply must be JSON with an integer "code", and only code 0 counts as
                    // success.
                    if (!json.equals("0")) {
                        JSONObject obj = new JSONObject(json);
                        int code = obj.getInt("code");
                        if (code == 0) {
                            String applyData = obj.getString("data");
                            msg.what = 1;
                            msg.obj = applyData;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
                // The message is sent after the finally block, so the dialog is already dismissed
                // before the Handler updates the view.
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }


    @SuppressLint("HandlerLeak")
    private void OrderComment(final String orderNo, final String strComment, final String strCommentId)
    {
        // A blank order number or comment ends the call with no request and no toast. The
        // commenter id is not checked.
        if(orderNo.trim().isEmpty() || strComment.trim().isEmpty() || strComment.trim().isEmpty())
        {
            return;
        }

        // On success the screen closes after the toast. On failure it stays open with the comment
        // still editable, so the user can post again.
        final Handler handler = new Handler()
        {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String strData = (String) msg.obj;

                    Toast.makeText(MingLiOrderDisplayActivity.this, "批注提交成功！", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(MingLiOrderDisplayActivity.this, "批注提交失败！", Toast.LENGTH_LONG).show();
                }
            }
        };


        // Unlike the other two requests, this one shows no progress dialog, so the screen stays
        // usable while it runs.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                try {
                    Looper.prepare();
                    String addressUrl = https.url9_1;
                    JSONObject paramJson=new JSONObject();
                    // The JSON carries the type "ordercomment", the order number, the comment text
                    // and the commenter id, sent as one URL-encoded "params" field like Query's
                    // request.
                    paramJson.put("type", "ordercomment");
                    paramJson.put("orderNo", orderNo);
                    paramJson.put("comment", strComment);
                    paramJson.put("commentId", strCommentId);

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("params", URLEncoder.encode(paramJson.toString(),"utf-8")));
                    http.getHttpClient();
                    String json = http.doPost(addressUrl, params, MingLiOrderDisplayActivity.this);
                    System.out.println(addressUrl + "  " + params.toString());
                    msg.obj = json;
                    if (!json.equals("0")) {
                        JSONObject obj = new JSONObject(json);
                        int code = obj.getInt("code");
                        if (code == 0) {
                            String applyData = obj.getString("data");
                            msg.what = 1;
                            msg.obj = applyData;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /*
   * 功能：根据一个订单编号更新该单号状态为已读标志
   *
   * 参数：
   * 	userId:用户编号
   *    orderNo:订单编号
   */
    @SuppressLint("HandlerLeak")
    private void UpdateOrderInfo(String userId,String orderNo)
    {
        // The outcome is only printed to standard output; the screen shows nothing either way.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    System.out.println("更新已读标志成功");
                } else if (msg.what == 2) {
                    System.out.println("更新已读标志失败:");
                } else {
                    System.out.println("更新已读标志失败");
                }
            }
        };

        // This local type hides the activity's type field inside this method, so the request type
        // is always "update_orderSawFlag". data is sent as an empty string.
        String type = "update_orderSawFlag";
        String data = "";

        NoButtonDialog myDialog = new NoButtonDialog(MingLiOrderDisplayActivity.this, R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                try {
                    Looper.prepare();
                    String addressUrl = https.url1_2;
                    // Unlike the other two requests, this one sends four plain form fields without
                    // a JSON wrapper or URL encoding.
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("type", type));
                    params.add(new BasicNameValuePair("data", data));
                    params.add(new BasicNameValuePair("userId", userId));
                    params.add(new BasicNameValuePair("orderNo", orderNo));
                    http.getHttpClient();
                    String json = http.doPost(addressUrl, params, MingLiOrderDisplayActivity.this);
                    System.out.println(addressUrl + "  " + params.toString());
                    // Code 0 gives what 1. Any other code gives what 2 with the server's "msg"
                    // value, and a "0" reply or an exception leaves what at 0.
                    if (!json.equals("0")) {
                        JSONObject obj = new JSONObject(json);
                        int code = obj.getInt("code");
                        if (code == 0) {
                            msg.what = 1;
                        } else {
                            msg.obj = obj.get("msg");
                            msg.what = 2;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
                // The dialog is dismissed in the finally block before this send, so it closes even
                // when the request throws.
                handler.sendMessage(msg);

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }


}
