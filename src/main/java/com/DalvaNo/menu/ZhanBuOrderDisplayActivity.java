/*
 * Shows one order's stored prediction and lets users with role_type 1 or 9 submit or edit its
 * comment. onCreate reads the order JSON from the Intent, parses its commitData into a ZhanBuData,
 * and then runs initData, initView and initMainUIListener in that order, because the later steps
 * use views and data the earlier ones set. initView builds the four pillars from the stored time
 * text through LunarUtil and fills a grid of rows 1 to 6 and columns 1 to 5 from BaGua lookups on
 * strNo1 and, when it differs, strNo2. The comment upload and the read-flag update each run on a
 * worker thread and report back through a Handler made on the calling thread.
 */
package com.DalvaNo.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.R;
import com.DalvaNo.impl.BaGua;
import com.DalvaNo.impl.LiuYaoStruct;
import com.DalvaNo.impl.OrderData;
import com.DalvaNo.impl.SiZhu;
import com.DalvaNo.impl.User;
import com.DalvaNo.impl.ZhanBuData;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.LunarUtil;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Views are bound in initData and filled in initView, so no view field may be read before onCreate
 * has called initData.
 */
public class ZhanBuOrderDisplayActivity extends Activity {
	
	/**头部返回按钮*/
	private ImageButton head_btn_showLeft_public;
	/**头部预留按钮*/
	private ImageButton head_btn_showRight_public;
	/**头部标题文本*/
	private TextView head_textview_public;  
	/**点击事件处理Listener*/
	private View.OnClickListener myOnClickListener;		

	private Button bt_temp1;

	/**
	 * In the grid fields tx_tempRC, R is the row (1 to 6) and C the column (1 to 5), so tx_temp52
	 * is row 5, column 2.
	 */
	private TextView tx_temp11;
	private TextView tx_temp21;
	private TextView tx_temp31;
	private TextView tx_temp41;
	private TextView tx_temp51;
	private TextView tx_temp61;

	private TextView tx_temp12;
	private TextView tx_temp22;
	private TextView tx_temp32;
	private TextView tx_temp42;
	private TextView tx_temp52;
	private TextView tx_temp62;

	private TextView tx_temp13;
	private TextView tx_temp23;
	private TextView tx_temp33;
	private TextView tx_temp43;
	private TextView tx_temp53;
	private TextView tx_temp63;

	private TextView tx_temp14;
	private TextView tx_temp24;
	private TextView tx_temp34;
	private TextView tx_temp44;
	private TextView tx_temp54;
	private TextView tx_temp64;

	private TextView tx_temp15;
	private TextView tx_temp25;
	private TextView tx_temp35;
	private TextView tx_temp45;
	private TextView tx_temp55;
	private TextView tx_temp65;

	/**
	 * im_temp1 to im_temp6 show characters 0 to 5 of the first code's strNo, and im_temp11 to
	 * im_temp16 do the same for the second code.
	 */
	private ImageView im_temp1;
	private ImageView im_temp2;
	private ImageView im_temp3;
	private ImageView im_temp4;
	private ImageView im_temp5;
	private ImageView im_temp6;

	private ImageView im_temp11;
	private ImageView im_temp12;
	private ImageView im_temp13;
	private ImageView im_temp14;
	private ImageView im_temp15;
	private ImageView im_temp16;
	 
	private TextView tx_ShenSha1;
	private TextView tx_ShenSha2;
	private TextView tx_prj;
	private TextView tx_time;
	private TextView tx_sizhu;
	private TextView tx_question;
	private TextView tx_remark;
	private TextView tx_content;
	private TextView tx_comment;
	private TextView tx_modify;
	private TextView tx_tempA;
	private TextView tx_tempB;

	/**
	 * Replaced in onCreate by the extras and parsed JSON, so these initial values are only
	 * placeholders until then.
	 */
	private String userId = "";
	private OrderData oddtObj = new OrderData();
	private User userObj = new User();
	private LiuYaoStruct liuyaoDt1;
	/**
	 * Set only when strNo1 and strNo2 differ, and stays null otherwise.
	 */
	private LiuYaoStruct liuyaoDt2;
	private BaGua baguaDt = new BaGua();
	private ZhanBuData zbDt = new ZhanBuData();
	/**
	 * Compared with "Comment" and "unComment"; any other value shows the order read-only and sends
	 * no read-flag update.
	 */
	private String type="";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zb_order_display);
		// Must run before initView, whose BaGua lookups rely on it.
		baguaDt.Init();

		Intent it =getIntent();
		userId=it.getStringExtra("userId");
		// The type extra is required, since onCreate and initData call equals on it and a missing
		// extra would throw.
		type = it.getStringExtra("type");
		String strOrder = it.getStringExtra("data"); // 订单数据
		// The data extra holds the whole order as JSON, and its commitData field is itself a JSON
		// string that is parsed again into ZhanBuData.
		oddtObj = JSON.parseObject(strOrder,OrderData.class);
		// 订单中提问内容里面还有八卦信息
		String strbaDt = oddtObj.getCommitData();
		zbDt=JSON.parseObject(strbaDt,ZhanBuData.class);

		initData();
		// 用获取的数据初始化界面信息
		initView();
		// 设置点击事件
		initMainUIListener();

		// 更新阅读标志
		if (type.equals("Comment")) {
			// Runs only when type is "Comment", and it shows a blocking dialog until the request
			// ends.
			UpdateOrderInfo(userId, oddtObj.getOrderNo());
		}
	}

	/**
	 * 初始化主窗体需要使用到的控件和数据
	 */
	private void initData() {
		// Finds every view used later and writes the plain text fields; it must come before
		// initView, which only writes into views found here.
		head_textview_public = (TextView) this.findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) this.findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) this.findViewById(R.id.head_btn_showRight_public);
		head_textview_public.setText("占卜预测结果");

		tx_tempA = (TextView) this.findViewById(R.id.textView71);
		tx_tempB = (TextView) this.findViewById(R.id.textView72);
		tx_ShenSha1 = (TextView) this.findViewById(R.id.textShenSha1);
		tx_ShenSha2 = (TextView) this.findViewById(R.id.textShenSha2);
		
		im_temp1 = (ImageView) this.findViewById(R.id.imageView1);
		im_temp2 = (ImageView) this.findViewById(R.id.imageView2);
		im_temp3 = (ImageView) this.findViewById(R.id.imageView3);
		im_temp4 = (ImageView) this.findViewById(R.id.imageView4);
		im_temp5 = (ImageView) this.findViewById(R.id.imageView5);
		im_temp6 = (ImageView) this.findViewById(R.id.imageView6);
		
		im_temp11 = (ImageView) this.findViewById(R.id.imageView11);
		im_temp12 = (ImageView) this.findViewById(R.id.imageView12);
		im_temp13 = (ImageView) this.findViewById(R.id.imageView13);
		im_temp14 = (ImageView) this.findViewById(R.id.imageView14);
		im_temp15 = (ImageView) this.findViewById(R.id.imageView15);
		im_temp16 = (ImageView) this.findViewById(R.id.imageView16);


		tx_temp11 = (TextView) this.findViewById(R.id.textView11);
		tx_temp21 = (TextView) this.findViewById(R.id.textView21);
		tx_temp31 = (TextView) this.findViewById(R.id.textView31);
		tx_temp41 = (TextView) this.findViewById(R.id.textView41);
		tx_temp51 = (TextView) this.findViewById(R.id.textView51);
		tx_temp61 = (TextView) this.findViewById(R.id.textView61);

		tx_temp12 = (TextView) this.findViewById(R.id.textView12);
		tx_temp22 = (TextView) this.findViewById(R.id.textView22);
		tx_temp32 = (TextView) this.findViewById(R.id.textView32);
		tx_temp42 = (TextView) this.findViewById(R.id.textView42);
		tx_temp52 = (TextView) this.findViewById(R.id.textView52);
		tx_temp62 = (TextView) this.findViewById(R.id.textView62);

		tx_temp13 = (TextView) this.findViewById(R.id.textView13);
		tx_temp23 = (TextView) this.findViewById(R.id.textView23);
		tx_temp33 = (TextView) this.findViewById(R.id.textView33);
		tx_temp43 = (TextView) this.findViewById(R.id.textView43);
		tx_temp53 = (TextView) this.findViewById(R.id.textView53);
		tx_temp63 = (TextView) this.findViewById(R.id.textView63);

		tx_temp14 = (TextView) this.findViewById(R.id.textView14);
		tx_temp24 = (TextView) this.findViewById(R.id.textView24);
		tx_temp34 = (TextView) this.findViewById(R.id.textView34);
		tx_temp44 = (TextView) this.findViewById(R.id.textView44);
		tx_temp54 = (TextView) this.findViewById(R.id.textView54);
		tx_temp64 = (TextView) this.findViewById(R.id.textView64);

		tx_temp15 = (TextView) this.findViewById(R.id.textView15);
		tx_temp25 = (TextView) this.findViewById(R.id.textView25);
		tx_temp35 = (TextView) this.findViewById(R.id.textView35);
		tx_temp45 = (TextView) this.findViewById(R.id.textView45);
		tx_temp55 = (TextView) this.findViewById(R.id.textView55);
		tx_temp65 = (TextView) this.findViewById(R.id.textView65);
		
		tx_prj = (TextView) this.findViewById(R.id.tx_prj);
		tx_time = (TextView) this.findViewById(R.id.tx_time);
		tx_sizhu = (TextView) this.findViewById(R.id.tx_sizhu);
		tx_question = (TextView) this.findViewById(R.id.tx_question);
		tx_comment = (TextView) this.findViewById(R.id.tx_comment);
		tx_modify= (TextView) this.findViewById(R.id.tx_modify);
		
		tx_prj.setText(oddtObj.getOrderContent());
		tx_time.setText(zbDt.strTime);
		tx_question.setText(zbDt.strQuestion);
		tx_comment.setText(oddtObj.getComment());

		bt_temp1 = (Button) this.findViewById(R.id.bt_temp1);
		
		// equals is called on this result, so a null role would throw here.
		String roleType =SharedPClass.getParam("role_type", this);
		// 非管理员用户不能编辑批注和修改批注
		if (roleType.equals("1") || roleType.equals("9")) {
			// An unComment order shows the submit button and enables typing at once, while a
			// Comment order shows only the modify link, which does the same when tapped. For other
			// roles, both keep their layout visibility.
			if (type.equals("unComment")) {
				bt_temp1.setVisibility(View.VISIBLE);
				tx_comment.setEnabled(true);
			} else if (type.equals("Comment")) {
				tx_modify.setVisibility(View.VISIBLE);
			} 
		}
	}
	
	private void initView() {   
		
		// These substring calls run outside the try, so strTime must contain 年, 月, 日 and 时 after
		// its colon, or substring throws. For "T:2015年3月8日14时" the colon is at 1, 年 at 6, 月 at 8,
		// 日 at 10 and 时 at 13, giving 2015, 3, 8 and 14.
		int seprIndex = 0;
		int index1= 0;
		int index2= 0;
		int index3= 0;
		int index4= 0;
		
		// indexOf finds the first occurrence, so a label before the colon must not contain any of
		// the four marker characters.
		seprIndex = zbDt.strTime.indexOf(":");
		index1= zbDt.strTime.indexOf("年");
		String strYear = zbDt.strTime.substring(seprIndex + 1, index1);
		seprIndex= index1;
		
		index2= zbDt.strTime.indexOf("月");
		String strMonth = zbDt.strTime.substring(seprIndex + 1, index2);
		seprIndex= index2;
		
		index3= zbDt.strTime.indexOf("日");
		String strDay = zbDt.strTime.substring(seprIndex + 1, index3);
		seprIndex= index3;
		
		index4= zbDt.strTime.indexOf("时");
		String strHour = zbDt.strTime.substring(seprIndex + 1, index4);
		
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");
		try {
			// The time text is expected as a label, a colon, then "yyyy年MM月dd日HH时". For example,
			// "时间:2015年3月8日14时" yields 2015-03-08 14:00. With no colon, indexOf returns -1, so the
			// whole string is parsed. If parsing fails, calendar keeps the current moment and the
			// pillars are computed for now.
			String strTime = zbDt.strTime.substring( zbDt.strTime.indexOf(":") + 1, zbDt.strTime.length());
			Date date = sdf.parse(strTime);
			calendar.setTime(date);
		} catch (Exception e) {
		}	

		LunarUtil lunarutil = new LunarUtil();
		// Calendar.MONTH is zero-based, so the +1 turns March from 2 into 3 before the solar date
		// is passed on.
		SiZhu stSiZhu = lunarutil.GetBaziBySolar(calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY));// 输入公历时间，获取四柱
		// The four pillar values are joined with single spaces, and the day value also picks the
		// empty-branch text shown after them.
		String strSiZhu = stSiZhu.getGanZhiYear() +" "+ stSiZhu.getGanZhiMon() +" "
		+stSiZhu.getGanZhiDay()+" "+ stSiZhu.getGanZhiHour();
		
		//日空
		String dayKong = BaGua.GetKongWang(stSiZhu.getGanZhiDay());
		tx_sizhu.setText(strSiZhu+ "(日空 "+dayKong+")");
	
		// Each lookup takes either the day Zhi or the day Gan of the pillars just computed, so
		// both text lines change with the stored time.
		String strShenSha1 = "驿马-"+baguaDt.getShenShaYiMa(stSiZhu.getZhiDay())+"  桃花-"
			+baguaDt.getShenShaTaoHua(stSiZhu.getZhiDay())+"  干禄-" 
			+ baguaDt.getShenShaShiGanLu(stSiZhu.getGanDay())+"  贵人-"+baguaDt.getShenShaTianYi(stSiZhu.getGanDay());
		tx_ShenSha1.setText(strShenSha1);
		
		String strShenSha2 = "文昌-"+baguaDt.getShenShaWenChang(stSiZhu.getGanDay())+"  劫煞-"
		+ baguaDt.getShenShaJieSha(stSiZhu.getZhiDay())+"  华盖-"
		+ baguaDt.getShenShaHuaGai(stSiZhu.getZhiDay())+"  将星-"
		+baguaDt.getShenShaJiangXing(stSiZhu.getZhiDay());
		tx_ShenSha2.setText(strShenSha2); //神煞
		
		
		// 本卦信息 ，本宫信息
		liuyaoDt1 = baguaDt.GetDataByNo(zbDt.strNo1); 
		tx_tempA.setText( "("+liuyaoDt1.strGongWei+")"+liuyaoDt1.strGuaName);
		
		// 六神信息
		String strLiuTyShen= baguaDt.getTianGanLiuShen(stSiZhu.getGanDay()); //六神
		tx_temp61.setText(strLiuTyShen);
		
		// 天干 六神 
		strLiuTyShen = baguaDt.getNextLiuShen(strLiuTyShen);
		tx_temp51.setText(strLiuTyShen);
		strLiuTyShen = baguaDt.getNextLiuShen(strLiuTyShen);
		tx_temp41.setText(strLiuTyShen);
		strLiuTyShen = baguaDt.getNextLiuShen(strLiuTyShen);
		tx_temp31.setText(strLiuTyShen);
		strLiuTyShen = baguaDt.getNextLiuShen(strLiuTyShen);
		tx_temp21.setText(strLiuTyShen);
		strLiuTyShen = baguaDt.getNextLiuShen(strLiuTyShen);
		tx_temp11.setText(strLiuTyShen);
		// 纳甲 纳志
		
		tx_temp62.setText( liuyaoDt1.strLiuQin.substring(0, 1) + " "
				+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(0, 1)));
		tx_temp52.setText( liuyaoDt1.strLiuQin.substring(1, 2) + " " 
				+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(1, 2)));
		tx_temp42.setText( liuyaoDt1.strLiuQin.substring(2, 3) + " "
				+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(2, 3))); 
		tx_temp32.setText( liuyaoDt1.strLiuQin.substring(3, 4) + " "
				+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(3, 4)));
		tx_temp22.setText( liuyaoDt1.strLiuQin.substring(4, 5) + " "
				+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(4, 5)));
		tx_temp12.setText( liuyaoDt1.strLiuQin.substring(5, 6) + " "
				+baguaDt.getDiZhiAndWuxing(liuyaoDt1.strNaZhi.substring(5, 6)));
		
		// 世爻  ，应爻
		if(liuyaoDt1.strIndexShiYao.equals("6")){
			tx_temp13.setText("世");  //世爻
			tx_temp43.setText("应");	//应爻
		}
		else if(liuyaoDt1.strIndexShiYao.equals("1")){
			tx_temp63.setText("世");  //世爻
			tx_temp33.setText("应");	//应爻
		}
		else if(liuyaoDt1.strIndexShiYao.equals("2")){
			tx_temp53.setText("世");  //世爻
			tx_temp23.setText("应");	//应爻
		}
		else if(liuyaoDt1.strIndexShiYao.equals("3")){
			tx_temp43.setText("世");  //世爻
			tx_temp13.setText("应");	//应爻
		} 
		else if(liuyaoDt1.strIndexShiYao.equals("4")){
			tx_temp33.setText("世");  //世爻
			tx_temp63.setText("应");	//应爻
		} 
		else if(liuyaoDt1.strIndexShiYao.equals("5")){
			tx_temp23.setText("世");  //世爻
			tx_temp53.setText("应");	//应爻
		} 

		// '1' selects yangyao and any other character selects yinyao, with character 0 drawn in
		// im_temp1, so strNo needs six characters.
		if (liuyaoDt1.strNo.charAt(0) == '1') {
			im_temp1.setImageDrawable(getResources().getDrawable(
					R.drawable.yangyao));
		} else {
			im_temp1.setImageDrawable(getResources().getDrawable(
					R.drawable.yinyao));
		}
		if (liuyaoDt1.strNo.charAt(1) == '1') {
			im_temp2.setImageDrawable(getResources().getDrawable(
					R.drawable.yangyao));
		} else {
			im_temp2.setImageDrawable(getResources().getDrawable(
					R.drawable.yinyao));
		}
		if (liuyaoDt1.strNo.charAt(2) == '1') {
			im_temp3.setImageDrawable(getResources().getDrawable(
					R.drawable.yangyao));
		} else {
			im_temp3.setImageDrawable(getResources().getDrawable(
					R.drawable.yinyao));
		}
		if (liuyaoDt1.strNo.charAt(3) == '1') {
			im_temp4.setImageDrawable(getResources().getDrawable(
					R.drawable.yangyao));
		} else {
			im_temp4.setImageDrawable(getResources().getDrawable(
					R.drawable.yinyao));
		}
		if (liuyaoDt1.strNo.charAt(4) == '1') {
			im_temp5.setImageDrawable(getResources().getDrawable(
					R.drawable.yangyao));
		} else {
			im_temp5.setImageDrawable(getResources().getDrawable(
					R.drawable.yinyao));
		}
		if (liuyaoDt1.strNo.charAt(5) == '1') {		
			im_temp6.setImageDrawable(getResources().getDrawable(
					R.drawable.yangyao));
		} else {
			im_temp6.setImageDrawable(getResources().getDrawable(
					R.drawable.yinyao));
		}
		// Equal codes hide columns 4 and 5 and the second image set and clear tx_tempB, and
		// liuyaoDt2 is never looked up.
		if (zbDt.strNo1.equals(zbDt.strNo2)) {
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
		} else {  
			// 动爻信息
			if (zbDt.strNo1.charAt(0) != zbDt.strNo2.charAt(0)) 
				tx_temp14.setText("X");
			if (zbDt.strNo1.charAt(1) != zbDt.strNo2.charAt(1)) 
				tx_temp24.setText("X");
			if (zbDt.strNo1.charAt(2) != zbDt.strNo2.charAt(2)) 
				tx_temp34.setText("X");
			if (zbDt.strNo1.charAt(3) != zbDt.strNo2.charAt(3)) 
				tx_temp44.setText("X");
			if (zbDt.strNo1.charAt(4) != zbDt.strNo2.charAt(4)) 
				tx_temp54.setText("X");
			if (zbDt.strNo1.charAt(5) != zbDt.strNo2.charAt(5)) 
				tx_temp64.setText("X");
			// 变卦信息 ，变宫信息
			liuyaoDt2 = baguaDt.GetDataByNo(zbDt.strNo2);
			tx_tempB.setText( "("+liuyaoDt2.strGongWei+")"+liuyaoDt2.strGuaName);
			
			// 变卦地支对应的六亲			
			String wxGx=  BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,		
					baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(0, 1)) );
			String liuqin= baguaDt.getLiuQinByWuXingRelation(wxGx);
			tx_temp65.setText(liuqin+ " " + baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(0, 1)));
			
			wxGx=  BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,		
					baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(1, 2)) );
			liuqin= baguaDt.getLiuQinByWuXingRelation(wxGx);
			tx_temp55.setText(liuqin+ " " + baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(1, 2)));
			
			wxGx=  BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,		
					baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(2, 3)) );
			liuqin= baguaDt.getLiuQinByWuXingRelation(wxGx);
			tx_temp45.setText(liuqin+ " " + baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(2, 3)));
			
			wxGx=  BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,		
					baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(3, 4)) );
			liuqin= baguaDt.getLiuQinByWuXingRelation(wxGx);
			tx_temp35.setText(liuqin+ " " + baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(3, 4)));
			
			wxGx=  BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,		
					baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(4, 5)) );
			liuqin= baguaDt.getLiuQinByWuXingRelation(wxGx);
			tx_temp25.setText(liuqin+ " " + baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(4, 5)));
			
			wxGx=  BaGua.getWuXingGuanXi(liuyaoDt1.strWuXing,		
					baguaDt.getDiZhiWuXing(liuyaoDt2.strNaZhi.substring(5, 6)) );
			liuqin= baguaDt.getLiuQinByWuXingRelation(wxGx);
			tx_temp15.setText(liuqin+ " " + baguaDt.getDiZhiAndWuxing(liuyaoDt2.strNaZhi.substring(5, 6)));
						
			// Uses the same '1' rule as the first image set, reading the second record's strNo.
			if (liuyaoDt2.strNo.charAt(0) == '1') {		
				im_temp11.setImageDrawable(getResources().getDrawable(
						R.drawable.yangyao));
			} else {
				im_temp11.setImageDrawable(getResources().getDrawable(
						R.drawable.yinyao));
			}
			if (liuyaoDt2.strNo.charAt(1) == '1') {		
				im_temp12.setImageDrawable(getResources().getDrawable(
						R.drawable.yangyao));
			} else {
				im_temp12.setImageDrawable(getResources().getDrawable(
						R.drawable.yinyao));
			}
			if (liuyaoDt2.strNo.charAt(2) == '1') {		
				im_temp13.setImageDrawable(getResources().getDrawable(
						R.drawable.yangyao));
			} else {
				im_temp13.setImageDrawable(getResources().getDrawable(
						R.drawable.yinyao));
			}
			if (liuyaoDt2.strNo.charAt(3) == '1') {		
				im_temp14.setImageDrawable(getResources().getDrawable(
						R.drawable.yangyao));
			} else {
				im_temp14.setImageDrawable(getResources().getDrawable(
						R.drawable.yinyao));
			}
			if (liuyaoDt2.strNo.charAt(4) == '1') {		
				im_temp15.setImageDrawable(getResources().getDrawable(
						R.drawable.yangyao));
			} else {
				im_temp15.setImageDrawable(getResources().getDrawable(
						R.drawable.yinyao));
			}
			if (liuyaoDt2.strNo.charAt(5) == '1') {		
				im_temp16.setImageDrawable(getResources().getDrawable(
						R.drawable.yangyao));
			} else {
				im_temp16.setImageDrawable(getResources().getDrawable(
						R.drawable.yinyao));
			}
		}
	} 
	
	/**
	 * A single listener serves all four clickable views and dispatches on the view id, so a new
	 * button needs both a case here and a registration below.
	 */
	private void initMainUIListener() { 
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.head_btn_showLeft_public:
					finish();
					break;
				case R.id.head_btn_showRight_public:
		          break;
				// The comment text is trimmed, and the commenter id is read from the stored "id"
				// value.
				case R.id.bt_temp1:
					String comment = tx_comment.getText().toString().trim();
					String commentId = SharedPClass.getParam("id",
							ZhanBuOrderDisplayActivity.this);
					OrderComment(oddtObj.getOrderNo(), comment, commentId);
					break;
				// Only makes the submit path available, and nothing is sent until bt_temp1 is
				// tapped.
				case R.id.tx_modify:
					bt_temp1.setVisibility(View.VISIBLE);		
					tx_comment.setEnabled(true);
					break;
				}
			}
		};

		// The null checks let a layout leave out any of these views without a crash.
		if (head_btn_showLeft_public != null) {
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		// 头部预留按钮
		if (head_btn_showRight_public != null) {
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		// 预测批注提交按钮
		if (bt_temp1 != null) {
			bt_temp1.setOnClickListener(myOnClickListener);
		}
		if (tx_modify != null) {
			tx_modify.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * 提交订单批注
	 * @param orderNo
	 * @param strComment
	 * @param strCommentId
	 */
	@SuppressLint("HandlerLeak")
	private void OrderComment(final String orderNo, final String strComment,
			final String strCommentId) {
		// A blank order number or blank comment returns silently with no message to the user, and
		// a null orderNo would throw on trim.
		if (orderNo.trim().isEmpty() || strComment.trim().isEmpty()
				|| strComment.trim().isEmpty()) {
			return;
		}
		// Built on the calling thread, which is the UI thread when called from the click listener,
		// so the toasts and finish run there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String data = (String) msg.obj;
					Toast.makeText(ZhanBuOrderDisplayActivity.this, "批注提交成功！",
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(ZhanBuOrderDisplayActivity.this, "批注提交失败！",
							Toast.LENGTH_LONG).show();
				}
			}
		};

		// The HTTP post runs off the UI thread, and only the Handler touches views.
		new Thread() {
			public void run() {
				String data = "";
				Message msg = new Message();
				// what starts at 0 and becomes 1 only when the reply parses and its code is 0, so
				// any exception or other reply shows the failure toast.
				msg.what = 0;
				try {
					Looper.prepare();

					String url = https.url9_1;
					// The fields go into one JSON object, which is URL-encoded as UTF-8 and sent
					// as the single form field "params".
					JSONObject json = new JSONObject();
					json.put("type", "ordercomment");
					json.put("orderNo", orderNo);
					json.put("comment", strComment);
					json.put("commentId", strCommentId);

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("params", URLEncoder
							.encode(json.toString(), "utf-8")));
					http.getHttpClient();
					data = http.doPost(url, params,
							ZhanBuOrderDisplayActivity.this);

					System.out.println(url + "  " + params.toString());
					msg.obj = data;
					// A reply of exactly "0" is not parsed and leaves what at 0, while any other
					// reply must be JSON with an integer code or the catch takes over.
					if (!data.equals("0")) {
						JSONObject body = new JSONObject(data);
						int code = body.getInt("code");

						if (code == 0) {
							data = body.getString("data");
							msg.what = 1;
							msg.obj = data;
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Sent after the try, so every outcome, including exceptions, reaches the Handler
				// exactly once.
				handler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
	
	
	/**
	 * 更新订单信息为已读
	 */
	@SuppressLint("HandlerLeak")
	private void UpdateOrderInfo(final String userId, final String orderNo) {
		// The handler only logs: 1 means code 0, 2 means the server returned another code with its
		// msg in obj, and 0 covers a "0" reply or an exception.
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
		// setCancelable(false) stops the user from closing the dialog, and the finally block below
		// dismisses it on success and on exception alike.
		final NoButtonDialog myDialog = new NoButtonDialog(
				ZhanBuOrderDisplayActivity.this, R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				try {
					Looper.prepare();
					String url = https.url1_2;
					// Unlike OrderComment, these are sent as separate plain form fields rather
					// than one encoded JSON field.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("type",
							"update_orderSawFlag"));
					params.add(new BasicNameValuePair("data", ""));
					params.add(new BasicNameValuePair("userId", userId));
					params.add(new BasicNameValuePair("orderNo", orderNo));
					http.getHttpClient();
					String data = http.doPost(url, params,
							ZhanBuOrderDisplayActivity.this);
					System.out.println(url + "  " + params.toString());
					// A reply of "0" skips parsing and leaves what at 0.
					if (!data.equals("0")) {
						JSONObject body = new JSONObject(data);
						int code = body.getInt("code");
						if (code == 0) {
							msg.what = 1;
						} else {
							msg.obj = body.get("msg");
							msg.what = 2;
						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					myDialog.dismiss();
				}
				// Sent after finally, so the dialog is already dismissed before the result is
				// logged.
				handler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
	

}
