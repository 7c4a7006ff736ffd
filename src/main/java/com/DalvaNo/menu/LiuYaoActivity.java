/*
 * Shows a six-line divination chart built from a JSON ZhanBuData extra, and turns it into a paid
 * order. onCreate resolves the price from the application's order-type list, initialises the BaGua
 * lookup tables and parses the extra. It then calls initData, which finds every view, fills the
 * chart and stores the category label. Only after that does initMainUIListener attach one shared
 * click handler to the views initData found. The submit button serializes the same ZhanBuData into
 * an order for PaymentActivity, or sends a user who is not logged in to LoginActivity.
 */
package com.DalvaNo.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvaNo.LoginActivity;
import com.DalvaNo.MyApplication;
import com.DalvaNo.R;
import com.DalvaNo.SelectBirthdayPopupWindow;
import com.DalvaNo.impl.BaGua;
import com.DalvaNo.impl.LiuYaoStruct;
import com.DalvaNo.impl.OrderCommitData;
import com.DalvaNo.impl.OrderTypeData;
import com.DalvaNo.impl.SiZhu;
import com.DalvaNo.impl.ZhanBuData;
import com.DalvaNo.util.LunarUtil;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiuYaoActivity extends Activity {
    private MyApplication myApp;
    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
    private int hour = 0;
    private int flag = -1;
    private SelectBirthdayPopupWindow birthdaySelWindow;
    /**
     * Replaced in onCreate by the object parsed from the "data" extra, so the chart and the order
     * both read the parsed values, not this empty instance.
     */
    private ZhanBuData zbDt = new ZhanBuData();
    private LiuYaoStruct liuyaoDt1,liuyaoDt2;
    private BaGua baguaDt=new BaGua();
    private TextView tx_time,tx_sizhu,tx_question,tx_prj,tx_ShenSha1,tx_ShenSha2,tx_tempA,tx_tempB;
    private ImageView im_temp1,im_temp2,im_temp3,im_temp4,im_temp5,im_temp6,im_temp11,im_temp12,im_temp13,im_temp14,im_temp15,im_temp16;
    private EditText ed_temp1,ed_temp2,ed_temp3,ed_temp4;
    private Button bt_temp1;
    /**
     * Chart cells are named tx_temp plus row (1–6) and column: 1 six spirits, 2 relative and
     * branch of the primary hexagram, 3 世/应 marks, 4 changing-line X, 5 relative and branch of the
     * changed hexagram.
     */
    private TextView tx_temp1, tx_temp2,tx_temp3,tx_temp4,tx_temp5,tx_temp6,
            tx_temp11,tx_temp12, tx_temp13, tx_temp14, tx_temp15,
            tx_temp21,tx_temp22, tx_temp23, tx_temp24, tx_temp25,
            tx_temp31,tx_temp32, tx_temp33, tx_temp34, tx_temp35,
            tx_temp41,tx_temp42, tx_temp43, tx_temp44, tx_temp45,
            tx_temp51,tx_temp52, tx_temp53, tx_temp54, tx_temp55,
            tx_temp61,tx_temp62, tx_temp63, tx_temp64, tx_temp65;
    private View.OnClickListener myOnClickListener;
    /**
     * Filled from strPrj in initData; shown in tx_prj and also sent as the order content, so it
     * stays empty for a category code outside 1–8.
     */
    private String strTypeDisp="";
    /**
     * Used twice: to pick this screen's price from the order-type list and as the order type id of
     * the submitted order.
     */
    private String strTypeId="3";
    private String strType="占卜预测";
    /**
     * Fallback price, kept when no order type in the application's list matches strTypeId.
     */
    private String strPrice="68";
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuyao);
        myApp= (MyApplication) getApplication();
        List<OrderTypeData> arr=new ArrayList<OrderTypeData>();
        arr=myApp.getOrderTypeList();
        // Linear scan where the first entry whose type equals strTypeId wins and the loop stops;
        // with an empty list strPrice keeps its default.
        for (int i=0;i<arr.size();i++){
            if (arr.get(i).getStrOrderType().equals(strTypeId)){
                strPrice=arr.get(i).getStrPrice();
                break;
            }
        }
        // Must run before initData, which calls the BaGua lookups for spirits, branches, relatives
        // and hexagram data.
        baguaDt.Init();
        String strJson=getIntent().getStringExtra("data");
        // The "data" extra carries the cast time, question, category and the two hexagram numbers
        // read below.
        zbDt=JSON.parseObject(strJson,ZhanBuData.class);
        initData();
        initMainUIListener();
    }
    private void initData(){
        // ----------head--------------------
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        head_textview_public.setText("六爻预测");
        // ----------head--end--------------
        tx_tempA=(TextView)findViewById(R.id.textView71);
        tx_tempB=(TextView)findViewById(R.id.textView72);
        tx_ShenSha1=(TextView)findViewById(R.id.textShenSha1);
        tx_ShenSha2=(TextView)findViewById(R.id.textShenSha2);
        im_temp1=(ImageView)findViewById(R.id.imageView1);
        im_temp2=(ImageView)findViewById(R.id.imageView2);
        im_temp3=(ImageView)findViewById(R.id.imageView3);
        im_temp4=(ImageView)findViewById(R.id.imageView4);
        im_temp5=(ImageView)findViewById(R.id.imageView5);
        im_temp6=(ImageView)findViewById(R.id.imageView6);
        im_temp11=(ImageView)findViewById(R.id.imageView11);
        im_temp12=(ImageView)findViewById(R.id.imageView12);
        im_temp13=(ImageView)findViewById(R.id.imageView13);
        im_temp14=(ImageView)findViewById(R.id.imageView14);
        im_temp15=(ImageView)findViewById(R.id.imageView15);
        im_temp16=(ImageView)findViewById(R.id.imageView16);
        tx_temp11=(TextView)findViewById(R.id.textView11);
        tx_temp21=(TextView)findViewById(R.id.textView21);
        tx_temp31=(TextView)findViewById(R.id.textView31);
        tx_temp41=(TextView)findViewById(R.id.textView41);
        tx_temp51=(TextView)findViewById(R.id.textView51);
        tx_temp61=(TextView)findViewById(R.id.textView61);
        tx_temp12=(TextView)findViewById(R.id.textView12);
        tx_temp22=(TextView)findViewById(R.id.textView22);
        tx_temp32=(TextView)findViewById(R.id.textView32);
        tx_temp42=(TextView)findViewById(R.id.textView42);
        tx_temp52=(TextView)findViewById(R.id.textView52);
        tx_temp62=(TextView)findViewById(R.id.textView62);
        tx_temp13=(TextView)findViewById(R.id.textView13);
        tx_temp23=(TextView)findViewById(R.id.textView23);
        tx_temp33=(TextView)findViewById(R.id.textView33);
        tx_temp43=(TextView)findViewById(R.id.textView43);
        tx_temp53=(TextView)findViewById(R.id.textView53);
        tx_temp63=(TextView)findViewById(R.id.textView63);
        tx_temp14=(TextView)findViewById(R.id.textView14);
        tx_temp24=(TextView)findViewById(R.id.textView24);
        tx_temp34=(TextView)findViewById(R.id.textView34);
        tx_temp44=(TextView)findViewById(R.id.textView44);
        tx_temp54=(TextView)findViewById(R.id.textView54);
        tx_temp64=(TextView)findViewById(R.id.textView64);
        tx_temp15=(TextView)findViewById(R.id.textView15);
        tx_temp25=(TextView)findViewById(R.id.textView25);
        tx_temp35=(TextView)findViewById(R.id.textView35);
        tx_temp45=(TextView)findViewById(R.id.textView45);
        tx_temp55=(TextView)findViewById(R.id.textView55);
        tx_temp65=(TextView)findViewById(R.id.textView65);
        tx_prj=(TextView)findViewById(R.id.tx_prj);
        tx_time=(TextView)findViewById(R.id.tx_time);
        tx_sizhu=(TextView)findViewById(R.id.tx_sizhu);
        tx_question=(TextView)findViewById(R.id.tx_question);
        tx_time.setText(zbDt.strTime);
        tx_question.setText(zbDt.strQuestion);
        bt_temp1=(Button)findViewById(R.id.bt_temp1);
        // A non-numeric strPrj makes parseInt throw out of onCreate; a number outside 1–8 matches
        // no case and leaves strTypeDisp empty.
        switch (Integer.parseInt(zbDt.strPrj)){
            case 1:
                strTypeDisp="事业";
                break;
            case 2:
                strTypeDisp="财运";
                break;
            case 3:
                strTypeDisp="男问感情";
                break;
            case 4:
                strTypeDisp="女问感情";
                break;
            case 5:
                strTypeDisp="学业";
                break;
            case 6:
                strTypeDisp="健康";
                break;
            case 7:
                strTypeDisp="出行";
                break;
            case 8:
                strTypeDisp="其他";
                break;
        }
        tx_prj.setText(strTypeDisp);
        String strYearU=zbDt.strTime.substring(zbDt.strTime.indexOf(":")+1,zbDt.strTime.indexOf("年"));
        String strMonU=zbDt.strTime.substring(zbDt.strTime.indexOf("年")+1,zbDt.strTime.indexOf("月"));
        String strDayU=zbDt.strTime.substring(zbDt.strTime.indexOf("月")+1,zbDt.strTime.indexOf("日"));
        String strHouU=zbDt.strTime.substring(zbDt.strTime.indexOf("日")+1,zbDt.strTime.indexOf("时"));
        // Takes everything after the first colon; if there is no colon, indexOf gives -1, so the
        // start is -1+1 = 0 and the whole string is used.
        String strtimeBir=zbDt.strTime.substring(zbDt.strTime.indexOf(":")+1,zbDt.strTime.length());
        Calendar calendar = Calendar.getInstance();
        try {
            // DateFormat.parse(String) only needs a matching prefix, so text after 时 is ignored; a
            // mismatch throws and the calendar keeps the current time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");
            java.util.Date date = sdf.parse(strtimeBir);
            calendar.setTime(date);
        }catch (Exception e){
            // unparsable time: keep the current time
        }
        LunarUtil lunarUtil=new LunarUtil();
        // Calendar months are zero-based, so one is added to pass 1 for January through 12 for
        // December, as GetBaziBySolar receives them.
        SiZhu sizhuDt=lunarUtil.GetBaziBySolar(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE),calendar.get(Calendar.HOUR_OF_DAY));
        // The four pillars are joined with spaces, followed by the empty-branch pair BaGua derives
        // from the day pillar alone.
        String strsizhu=sizhuDt.getGanZhiYear()+" "+sizhuDt.getGanZhiMon()+" "+sizhuDt.getGanZhiDay()+" "+sizhuDt.getGanZhiHour()+
                "(日空 "+ BaGua.GetKongWang(sizhuDt.getGanZhiDay())+")";
        tx_sizhu.setText(strsizhu);
        // 驿马, 桃花 and the later 劫煞, 华盖 and 将星 are looked up from the day branch, while 干禄, 贵人 and
        // 文昌 use the day stem.
        String strShenSha1="驿马-"+baguaDt.getShenShaYiMa(sizhuDt.getZhiDay())+"  桃花-"+baguaDt.getShenShaTaoHua(sizhuDt.getZhiDay())+
                "  干禄-"+baguaDt.getShenShaShiGanLu(sizhuDt.getGanDay())+"  贵人-"+baguaDt.getShenShaTianYi(sizhuDt.getGanDay());
        tx_ShenSha1.setText(strShenSha1);
        String strShenSha2="文昌-"+baguaDt.getShenShaWenChang(sizhuDt.getGanDay())+"  劫煞-"+baguaDt.getShenShaJieSha(sizhuDt.getZhiDay())+
                "  华盖-"+baguaDt.getShenShaHuaGai(sizhuDt.getZhiDay())+"  将星-"+baguaDt.getShenShaJiangXing(sizhuDt.getZhiDay());
        tx_ShenSha2.setText(strShenSha2);
        // Primary hexagram: supplies the palace and name for the left title and the relatives,
        // branches, 世 index and line pattern used below.
        liuyaoDt1=baguaDt.GetDataByNo(zbDt.strNo1);
        tx_tempA.setText("("+liuyaoDt1.strGongWei+")"+liuyaoDt1.strGuaName);
        //六神标注
        String liuShen="";
        // The day stem chooses the spirit for row 6; each later getNextLiuShen call advances one
        // step, so rows 6 down to 1 get six consecutive spirits.
        liuShen=baguaDt.getTianGanLiuShen(sizhuDt.getGanDay());
        tx_temp61.setText(liuShen);
        liuShen=baguaDt.getNextLiuShen(liuShen);
        tx_temp51.setText(liuShen);
        liuShen=baguaDt.getNextLiuShen(liuShen);
        tx_temp41.setText(liuShen);
        liuShen=baguaDt.getNextLiuShen(liuShen);
        tx_temp31.setText(liuShen);
        liuShen=baguaDt.getNextLiuShen(liuShen);
        tx_temp21.setText(liuShen);
        liuShen=baguaDt.getNextLiuShen(liuShen);
        tx_temp11.setText(liuShen);
        //地支标注
        tx_temp62.setText(liuyaoDt1.strLiuQin.substring(0,1)+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(0,1)));
        // Together with the line above, character i of strLiuQin and strNaZhi goes to row 6-i in
        // column 2, so index 0 fills row 6 and index 5 fills row 1; both strings need at least six
        // characters.
        tx_temp52.setText(liuyaoDt1.strLiuQin.substring(1,2)+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(1,2)));
        tx_temp42.setText(liuyaoDt1.strLiuQin.substring(2,3)+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(2,3)));
        tx_temp32.setText(liuyaoDt1.strLiuQin.substring(3,4)+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(3,4)));
        tx_temp22.setText(liuyaoDt1.strLiuQin.substring(4,5)+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(4,5)));
        tx_temp12.setText(liuyaoDt1.strLiuQin.substring(5,6)+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(5,6)));
        //基本数据
        if (liuyaoDt1.strIndexShiYao.equals("6")){
            // 世 lands in row 7 minus strIndexShiYao and 应 three rows away, wrapping within the six
            // rows: here index 6 puts 世 in row 1 and 应 in row 4, while index 4 puts 世 in row 3 and
            // 应 in row 6. An index other than "1"–"6" leaves column 3 blank.
            tx_temp13.setText("世");
            tx_temp43.setText("应");
        }else if (liuyaoDt1.strIndexShiYao.equals("1")){
            tx_temp63.setText("世");
            tx_temp33.setText("应");
        }else if (liuyaoDt1.strIndexShiYao.equals("2")){
            tx_temp53.setText("世");
            tx_temp23.setText("应");
        }else if (liuyaoDt1.strIndexShiYao.equals("3")){
            tx_temp43.setText("世");
            tx_temp13.setText("应");
        }else if (liuyaoDt1.strIndexShiYao.equals("4")){
            tx_temp33.setText("世");
            tx_temp63.setText("应");
        }else if (liuyaoDt1.strIndexShiYao.equals("5")){
            tx_temp23.setText("世");
            tx_temp53.setText("应");
        }
        // Character i of strNo draws im_temp(i+1): '1' shows the yang image and any other
        // character the yin image; strNo must have six characters or charAt throws.
        if (liuyaoDt1.strNo.charAt(0)=='1'){
            im_temp1.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
        }else {
            im_temp1.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
        }
        if (liuyaoDt1.strNo.charAt(1)=='1'){
            im_temp2.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
        }else {
            im_temp2.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
        }
        if (liuyaoDt1.strNo.charAt(2)=='1'){
            im_temp3.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
        }else {
            im_temp3.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
        }
        if (liuyaoDt1.strNo.charAt(3)=='1'){
            im_temp4.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
        }else {
            im_temp4.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
        }
        if (liuyaoDt1.strNo.charAt(4)=='1'){
            im_temp5.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
        }else {
            im_temp5.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
        }
        if (liuyaoDt1.strNo.charAt(5)=='1'){
            im_temp6.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
        }else {
            im_temp6.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
        }
        // Identical numbers mean no changing lines, so columns 4 and 5 and the second image column
        // are hidden and the second title is cleared; INVISIBLE keeps their layout space so the
        // other columns do not shift.
        if (zbDt.strNo1.equals(zbDt.strNo2)){
            tx_temp14.setVisibility(View.INVISIBLE);
            tx_temp24.setVisibility(View.INVISIBLE);
            tx_temp34.setVisibility(View.INVISIBLE);
            tx_temp44.setVisibility(View.INVISIBLE);
            tx_temp54.setVisibility(View.INVISIBLE);
            tx_temp64.setVisibility(View.INVISIBLE);
            im_temp11.setVisibility(View.INVISIBLE);
            im_temp12.setVisibility(View.INVISIBLE);
            im_temp13.setVisibility(View.INVISIBLE);
            im_temp14.setVisibility(View.INVISIBLE);
            im_temp15.setVisibility(View.INVISIBLE);
            im_temp16.setVisibility(View.INVISIBLE);
            tx_temp15.setVisibility(View.INVISIBLE);
            tx_temp25.setVisibility(View.INVISIBLE);
            tx_temp35.setVisibility(View.INVISIBLE);
            tx_temp45.setVisibility(View.INVISIBLE);
            tx_temp55.setVisibility(View.INVISIBLE);
            tx_temp65.setVisibility(View.INVISIBLE);
            tx_tempB.setText("");
        }else{
            // Character i is compared between the two numbers and a difference marks X in row i+1
            // of column 4; for example "111111" against "011111" differ only at index 0, so only
            // tx_temp14 gets an X.
            if (zbDt.strNo1.charAt(0)!=zbDt.strNo2.charAt(0)){
                tx_temp14.setText("X");
            }
            if (zbDt.strNo1.charAt(1)!=zbDt.strNo2.charAt(1)){
                tx_temp24.setText("X");
            }
            if (zbDt.strNo1.charAt(2)!=zbDt.strNo2.charAt(2)){
                tx_temp34.setText("X");
            }
            if (zbDt.strNo1.charAt(3)!=zbDt.strNo2.charAt(3)){
                tx_temp44.setText("X");
            }
            if (zbDt.strNo1.charAt(4)!=zbDt.strNo2.charAt(4)){
                tx_temp54.setText("X");
            }
            if (zbDt.strNo1.charAt(5)!=zbDt.strNo2.charAt(5)){
                tx_temp64.setText("X");
            }
            //之卦
            liuyaoDt2=baguaDt.GetDataByNo(zbDt.strNo2);
            // The changed hexagram supplies only its title, branches and line pattern; its own
            // relatives are not displayed.
            tx_tempB.setText("("+liuyaoDt2.strGongWei+")"+liuyaoDt2.strGuaName);
            //地支标注
            String liuQin="";
            // Each changed-line relative is derived from the relation between the primary
            // hexagram's element and the element of that line's branch, so column 5 is read
            // against the primary hexagram. Branch index i goes to row 6-i, as in column 2.
            liuQin=BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(0,1)));
            liuQin=baguaDt.getLiuQinByWuXingRelation(liuQin);
            tx_temp65.setText(liuQin+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(0,1)));
            liuQin=BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(1,2)));
            liuQin=baguaDt.getLiuQinByWuXingRelation(liuQin);
            tx_temp55.setText(liuQin+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(1,2)));
            liuQin=BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(2,3)));
            liuQin=baguaDt.getLiuQinByWuXingRelation(liuQin);
            tx_temp45.setText(liuQin+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(2,3)));
            liuQin=BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(3,4)));
            liuQin=baguaDt.getLiuQinByWuXingRelation(liuQin);
            tx_temp35.setText(liuQin+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(3,4)));
            liuQin=BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(4,5)));
            liuQin=baguaDt.getLiuQinByWuXingRelation(liuQin);
            tx_temp25.setText(liuQin+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(4,5)));
            liuQin=BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(5,6)));
            liuQin=baguaDt.getLiuQinByWuXingRelation(liuQin);
            tx_temp15.setText(liuQin+" "+baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(5,6)));
            // Same '1'-is-yang rule as the primary images, with character i drawing im_temp(11+i).
            if (liuyaoDt2.strNo.charAt(0)=='1'){
                im_temp11.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
            }else {
                im_temp11.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
            }
            if (liuyaoDt2.strNo.charAt(1)=='1'){
                im_temp12.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
            }else {
                im_temp12.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
            }
            if (liuyaoDt2.strNo.charAt(2)=='1'){
                im_temp13.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
            }else {
                im_temp13.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
            }
            if (liuyaoDt2.strNo.charAt(3)=='1'){
                im_temp14.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
            }else {
                im_temp14.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
            }
            if (liuyaoDt2.strNo.charAt(4)=='1'){
                im_temp15.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
            }else {
                im_temp15.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
            }
            if (liuyaoDt2.strNo.charAt(5)=='1'){
                im_temp16.setImageDrawable(getResources().getDrawable(R.drawable.yangyao));
            }else {
                im_temp16.setImageDrawable(getResources().getDrawable(R.drawable.yinyao));
            }
        }

    }
    private void initMainUIListener() {
        // One handler serves all three buttons and branches on the clicked view's id, so a newly
        // wired button also needs its own id branch here.
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.head_btn_showLeft_public) {
                    finish();
                }  else if (id == R.id.head_btn_showRight_public) {
                } else if (id == R.id.bt_temp1){
                    // Only the stored "login" value "1" counts as logged in; any other value,
                    // including a different string, opens LoginActivity instead of payment.
                    if (SharedPClass.getParam("login", LiuYaoActivity.this).equals("1") ) {
                        String userId=SharedPClass.getParam("id", LiuYaoActivity.this);
                        // The order collects the user id, this screen's type id and price, the
                        // category label, the question as remark and the full ZhanBuData as JSON,
                        // so the payment side receives everything needed to rebuild the chart.
                        OrderCommitData odr=new OrderCommitData();
                        odr.setUserId(userId);
                        odr.setOrderTypeId(strTypeId);
                        odr.setOrderContent(strTypeDisp);
                        odr.setAmount(strPrice);
                        odr.setCommitData(JSON.toJSONString(zbDt));
                        odr.setMasterUserId("7");
                        odr.setOrderRemark(zbDt.strQuestion);
                        Intent intent = new Intent(
                                LiuYaoActivity.this,
                                PaymentActivity.class);
                        Bundle bundle = new Bundle();
                        // The order travels under the same "data" key this activity reads its own
                        // input from, as a JSON string.
                        bundle.putString("data", JSON.toJSONString(odr));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Called right after startActivity so the slide animation applies to this
                        // transition; both branches use the same pair.
                        overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                    }else {
                        Intent intent = new Intent(LiuYaoActivity.this,LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                    }
                }
            }
        };
        // findViewById returns null when the layout lacks an id, so each button is checked before
        // the shared handler is attached.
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
}
