/*
 * Renders a 八字 chart from two JSON strings in the starting Intent, a BaZiData object and a flat
 * list of 流年 year entries, both parsed with fastjson. initData fills the personal info, the four
 * pillars, one 大运 column per list entry and a ten-year 流年 row, and it records in nDaYunStep which
 * 大运 column contains the current calendar year. The 流年 list is read in blocks of ten, with block k
 * belonging to 大运 column k. Tapping a 大运 column calls ChangeBackColor, which uses nDaYunStep to
 * keep the current column marked while it shows the tapped column's ten years.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.impl.WuXingRatio;
import com.DalvaNo.impl.yunChengData;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MingPanActivity extends Activity {
	@Override
	protected void onResume() {

		super.onResume();
	}

	//流年列表
	private List<yunChengData> liuNianList;
	
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView head_textview_public;
	private ImageView im_temp0;
	private TextView tx_temp1;
	private TextView tx_temp2;
	private TextView tx_temp3;
	private TextView tx_temp4;
	private TextView tx_temp5;
	private TextView tx_temp6;
	private TextView tx_temp7;
	private TextView tx_temp8;
	private TextView tx_temp9;
	private TextView tx_temp_a;
	private TextView tx_temp_b;
	private TextView tx_temp_c;
	private TextView tx_temp_d;
	private TextView tx_temp_e;
	private TextView tx_temp_f;
	private TextView tx_temp_g;
	private TextView tx_temp_h;
	//八字text
	private TextView tx_temp11;
	private TextView tx_temp12;
	private TextView tx_temp13;
	private TextView tx_temp14;
	private TextView tx_temp21;
	private TextView tx_temp22;
	private TextView tx_temp23;
	private TextView tx_temp24;
	private TextView tx_temp41;
	private TextView tx_temp42;
	private TextView tx_temp43;
	private TextView tx_temp44;
	//大运
	private TextView[] tx_dayun_year = new TextView[8];
	//流年
	private TextView[] tx_liunian_year = new TextView[10];
	
	/**
	 * Stays -1 when no 大运 start year lies between the current year and nine years before it. In
	 * that case initData leaves the 流年 row unfilled, and the row is only set when a column is
	 * tapped.
	 */
	private int nDaYunStep = -1;//当前处于大运阶段的顺序
	
	private BaZiData baziData;
	//事件监听器
	private OnClickListener myOnClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mingpan);
		
		//Activity间传递数据
		Intent intent = getIntent();//获取传递过来的Intent对象  
		//取出Intent对象中包含的数据
		baziData = JSON.parseObject(intent.getStringExtra("data"), BaZiData.class);
		liuNianList = JSON.parseArray(intent.getStringExtra("liunianList"), yunChengData.class);
		//初始化界面控件与显示数据
		initData();
		//加载界面控件相关事件监听器
		initMainUIListener();
	}
	//初始化界面控件与显示数据
	private void initData()
	{
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);//标题
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);//左上角返回按钮
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);//右上角按钮
		im_temp0 = (ImageView) findViewById(R.id.im_temp0);
		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
		tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
		tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
		tx_temp5 = (TextView) findViewById(R.id.tx_temp5);
		tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
		tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
		tx_temp8 = (TextView) findViewById(R.id.tx_temp8);
		tx_temp9 = (TextView) findViewById(R.id.tx_temp9);
		tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
		tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
		tx_temp8 = (TextView) findViewById(R.id.tx_temp8);
		tx_temp9 = (TextView) findViewById(R.id.tx_temp9);
		tx_temp_a = (TextView) findViewById(R.id.tx_temp_a);
		tx_temp_b = (TextView) findViewById(R.id.tx_temp_b);
		tx_temp_c = (TextView) findViewById(R.id.tx_temp_c);
		tx_temp_d = (TextView) findViewById(R.id.tx_temp_d);
		tx_temp_e = (TextView) findViewById(R.id.tx_temp_e);
		tx_temp_f = (TextView) findViewById(R.id.tx_temp_f);
		tx_temp_g = (TextView) findViewById(R.id.tx_temp_g);
		tx_temp_h = (TextView) findViewById(R.id.tx_temp_h);

		tx_temp11 = (TextView) findViewById(R.id.tx_temp11);
		tx_temp12 = (TextView) findViewById(R.id.tx_temp12);
		tx_temp13 = (TextView) findViewById(R.id.tx_temp13);
		tx_temp14 = (TextView) findViewById(R.id.tx_temp14);
		tx_temp21 = (TextView) findViewById(R.id.tx_temp21);
		tx_temp22 = (TextView) findViewById(R.id.tx_temp22);
		tx_temp23 = (TextView) findViewById(R.id.tx_temp23);
		tx_temp24 = (TextView) findViewById(R.id.tx_temp24);
		tx_temp41 = (TextView) findViewById(R.id.tx_temp41);
		tx_temp42 = (TextView) findViewById(R.id.tx_temp42);
		tx_temp43 = (TextView) findViewById(R.id.tx_temp43);
		tx_temp44 = (TextView) findViewById(R.id.tx_temp44);
		//大运
		tx_dayun_year[0] = (TextView) findViewById(R.id.tx_dayun11);
		tx_dayun_year[1] = (TextView) findViewById(R.id.tx_dayun12);
		tx_dayun_year[2] = (TextView) findViewById(R.id.tx_dayun13);
		tx_dayun_year[3] = (TextView) findViewById(R.id.tx_dayun14);
		tx_dayun_year[4] = (TextView) findViewById(R.id.tx_dayun15);
		tx_dayun_year[5] = (TextView) findViewById(R.id.tx_dayun16);
		tx_dayun_year[6] = (TextView) findViewById(R.id.tx_dayun17);
		tx_dayun_year[7] = (TextView) findViewById(R.id.tx_dayun18);
		//流年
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
		
		head_textview_public.setText("八字命盘");
		String text = "姓名:"+baziData.getFirstName()+baziData.getLastName();
		tx_temp1.setText(text);
		text = "性别:"+baziData.getSex();
		tx_temp2.setText(text);
		// Any sex value other than exactly 男 shows the woman icon.
		if (baziData.getSex().equals("男")) {
			im_temp0.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
		} else {
			im_temp0.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
		}
		
		text = "生肖:"+baziData.getShengXiao();
		tx_temp3.setText(text);
		// In this pattern M, d and H have no leading zeros, and H runs from 0 to 23.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy年M月d日H时");


		String sDate = myFormatter.format(baziData.getBirthday());
		text = "公历:"+ sDate;
		tx_temp4.setText(text);
		tx_temp5.setText("农历:"+baziData.getLunarBirthday());
		tx_temp6.setText(baziData.getTaiYuan());
		tx_temp7.setText(baziData.getMingGong());
		tx_temp8.setText(baziData.getZhaiMingGua()+"宫");
		tx_temp9.setText(baziData.getDayKongWang());

		WuXingRatio wuxingRatio = baziData.getWuxingRatio();
		tx_temp_a.setText(wuxingRatio.getRizhuWuxing());
		tx_temp_b.setText(wuxingRatio.getWangshuai());
		tx_temp_c.setText(baziData.getBaziGeJu());
		tx_temp_d.setText(wuxingRatio.getXiyongshen());
		tx_temp_e.setText(wuxingRatio.getJishen());
		text = baziData.getGanZhiRelation();
		tx_temp_f.setText(text);
		// Three summaries are stacked on separate lines in tx_temp_g, and tx_temp_h below gets the
		// other two.
		text = baziData.getWuxingBiJie()+"\n";
		text += baziData.getWuxingShiShang();
		text += "\n";
		text +=baziData.getWuxingCai();
		tx_temp_g.setText(text);
		text = baziData.getWuxingGuanSha()+"\n";
		text += baziData.getWuxingYinXiao();
		tx_temp_h.setText(text);


		// Each column is one pillar, in the order year, month, day, hour. Row 1 shows getZhuXing,
		// row 2 shows getTianGan over getDiZhi, and row 4 stacks getCangGan, getFuXing, getDiShi
		// and getNaYin on four lines.
		tx_temp11.setText(baziData.getYearData().getZhuXing());
		tx_temp12.setText(baziData.getMonData().getZhuXing());
		tx_temp13.setText(baziData.getDayData().getZhuXing());
		tx_temp14.setText(baziData.getHourData().getZhuXing());
		tx_temp21.setText(baziData.getYearData().getTianGan()+"\n"+baziData.getYearData().getDiZhi());
		tx_temp22.setText(baziData.getMonData().getTianGan()+"\n"+baziData.getMonData().getDiZhi());
		tx_temp23.setText(baziData.getDayData().getTianGan()+"\n"+baziData.getDayData().getDiZhi());
		tx_temp24.setText(baziData.getHourData().getTianGan()+"\n"+baziData.getHourData().getDiZhi());
		text = baziData.getYearData().getCangGan()+"\n";
		text += baziData.getYearData().getFuXing();
		text += "\n";
		text += baziData.getYearData().getDiShi();
		text += "\n";
		text +=baziData.getYearData().getNaYin();
		tx_temp41.setText(text);
		text = baziData.getMonData().getCangGan()+"\n";
		text += baziData.getMonData().getFuXing();
		text += "\n";
		text += baziData.getMonData().getDiShi();
		text += "\n";
		text +=baziData.getMonData().getNaYin();
		tx_temp42.setText(text);
		text = baziData.getDayData().getCangGan()+"\n";
		text += baziData.getDayData().getFuXing();
		text += "\n";
		text += baziData.getDayData().getDiShi();
		text += "\n";
		text +=baziData.getDayData().getNaYin();
		tx_temp43.setText(text);
		text = baziData.getHourData().getCangGan()+"\n";
		text += baziData.getHourData().getFuXing();
		text += "\n";
		text += baziData.getHourData().getDiShi();
		text += "\n";
		text +=baziData.getHourData().getNaYin();
		tx_temp44.setText(text);
		//大运
		int nYear = Calendar.getInstance().get(Calendar.YEAR);
		String s;
		for (int i = 0; i < baziData.getDayunList().size(); i++) {
			s = baziData.getDayunList().get(i).getYear()+"\n";
			s += baziData.getDayunList().get(i).getZhuXing();
			s += "\n";
			// getSiZhu must be at least two characters long, since its first and second characters
			// go on separate lines.
			s += baziData.getDayunList().get(i).getSiZhu().substring(0,1);
			s += "\n";
			s += baziData.getDayunList().get(i).getSiZhu().substring(1,2);
			s += "\n";
			s += baziData.getDayunList().get(i).getDiShi();
			tx_dayun_year[i].setText(s);
			// A column is current when 0 ≤ currentYear − startYear < 10. A start year nine below
			// the current year matches, but one ten below does not. If several columns match, the
			// last index wins in nDaYunStep.
			if (nYear - Integer.parseInt(baziData.getDayunList().get(i).getYear()) < 10 && nYear - Integer.parseInt(baziData.getDayunList().get(i).getYear()) >= 0){//是该大运
				tx_dayun_year[i].setBackgroundColor(getResources().getColor(R.color.tjj_yellow_backgroud));
				nDaYunStep = i;
			}
		}
		// Shows block nDaYunStep of liuNianList, entries nDaYunStep×10 to nDaYunStep×10+9. For
		// example, a step of 2 reads entries 20 to 29, and the entry whose year equals the current
		// year is highlighted.
		for (int i = 0; i < 10; i++) {
			if (nDaYunStep >= 0) {
				s = liuNianList.get(nDaYunStep*10+i).getYear()+"\n";
				s += liuNianList.get(nDaYunStep*10+i).getSiZhu().substring(0,1);
				s += "\n";
				s += liuNianList.get(nDaYunStep*10+i).getSiZhu().substring(1,2);
				tx_liunian_year[i].setText(s);
				if (Integer.parseInt(liuNianList.get(nDaYunStep*10+i).getYear()) == nYear) {
					tx_liunian_year[i].setBackgroundColor(getResources().getColor(R.color.tjj_yellow_backgroud));
				}
			} else {
				break;
			}
		}
	}

	//主界面事件监听器初始化
	private void initMainUIListener()
	{
		myOnClickListener = new OnClickListener(){
			public void onClick(View v) {
				int id = v.getId();
				if(id == R.id.head_btn_showLeft_public)
				{//返回
					finish();
				}else if(id == R.id.head_btn_showRight_public)
				{
					//响应右上角
				}else if (id == tx_dayun_year[0].getId()||id == tx_dayun_year[1].getId()
						||id == tx_dayun_year[2].getId()||id == tx_dayun_year[3].getId()
						||id == tx_dayun_year[4].getId()||id == tx_dayun_year[5].getId()
						||id == tx_dayun_year[6].getId()||id == tx_dayun_year[7].getId()
						) {
					int dayunIndex = 0;
					//响应点击大运数字
					for (int i = 0; i < 8; i++) {
						if (id == tx_dayun_year[i].getId()) {
							//修改对应颜色和流年数字
							dayunIndex = i;
							break;
						}
					}
					ChangeBackColor(dayunIndex);
				}
			}
		};
		//事件监听器
		if (head_btn_showLeft_public != null)
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		if (head_btn_showRight_public != null)
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		
		for (int i = 0; i < 8; i++)
		{
			// Cells absent from the layout are skipped, and every present cell shares the one
			// listener.
			if (tx_dayun_year[i] != null)
				tx_dayun_year[i].setOnClickListener(myOnClickListener);
		}
	}
	
	/**
	 * Repaints the 大运 row for a selected column and refills the 流年 row from liuNianList entries
	 * dayunIndex×10 to dayunIndex×10+9.
	 */
	private void ChangeBackColor(int dayunIndex) {
		//重置大运颜色
		for (int i = 0; i < 8; i++) {
			if (tx_dayun_year[i] != null)
				tx_dayun_year[i].setBackgroundColor(Color.WHITE);
		}
		//高亮当前大运与所选大运
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		// The current column, nDaYunStep, always keeps the yellow background, and a different
		// tapped column gets tjj_main_yellow5 instead. For example, with current column 1, tapping
		// column 3 leaves column 1 yellow, marks column 3 with tjj_main_yellow5 and fills the 流年
		// row from entries 30 to 39.
		if (dayunIndex == nDaYunStep) {
			tx_dayun_year[dayunIndex].setBackgroundColor(getResources().getColor(R.color.tjj_yellow_backgroud));
		} else {
			if (nDaYunStep >= 0)
				tx_dayun_year[nDaYunStep].setBackgroundColor(getResources().getColor(R.color.tjj_yellow_backgroud));
			tx_dayun_year[dayunIndex].setBackgroundColor(getResources().getColor(R.color.tjj_main_yellow5));
		}
		//变化流年
		for (int i = 0; i < 10; i++) {
			// The only caller passes a tapped column index from 0 to 7, so this branch runs for
			// all ten cells. Each cell is reset to white first, so a year highlighted for an
			// earlier block loses its mark.
			if (dayunIndex >= 0) {
				tx_liunian_year[i].setBackgroundColor(Color.WHITE);
				String s = liuNianList.get(dayunIndex*10+i).getYear()+"\n";
				s += liuNianList.get(dayunIndex*10+i).getSiZhu().substring(0,1);
				s += "\n";
				s += liuNianList.get(dayunIndex*10+i).getSiZhu().substring(1,2);
				tx_liunian_year[i].setText(s);
				// Parses the entry's year string as an int and compares it with the calendar year
				// read once above. A year string that is not numeric throws NumberFormatException.
				if (Integer.parseInt(liuNianList.get(dayunIndex*10+i).getYear()) == curYear) {
					tx_liunian_year[i].setBackgroundColor(getResources().getColor(R.color.tjj_yellow_backgroud));
				}
			} else {
				break;
			}
		}
	}
}
