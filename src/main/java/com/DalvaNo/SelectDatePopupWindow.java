/*
 * Shows a bottom popup wrapping an Android DatePicker and keeps the picked date as a string in the
 * form year年month月day日. init must be called before the picker is used: it positions the picker
 * from a string in that form, or from the current date when the string is null or empty, and
 * registers the change listener. Each change rewrites strNowDate, which getNowDateString returns;
 * until the first change it returns whatever init received.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import java.util.Calendar;

public class SelectDatePopupWindow extends PopupWindow {

	private Button btn_ok;
	private View mMenuView;
	private DatePicker myDatePicker;
	/**
	 * Holds the string passed to init, then the last date chosen in the picker, with months and
	 * days written without leading zeros.
	 */
	private String strNowDate;
	private String initDateTime;//初始化事件
	
	/**
	 * 日期选择控件使用方法
	 * @param context 上下文
	 * @param listener 监听器
	 */
	public SelectDatePopupWindow(Activity context, View.OnClickListener listener) {
        super(context);
        
        
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 使用日期选择View作为菜单内容
        mMenuView = mInflater.inflate(R.layout.layout_date_picker, null);
        btn_ok = (Button) mMenuView.findViewById(R.id.btn_ok);
        myDatePicker = (DatePicker) mMenuView.findViewById(R.id.datepicker);
        // 设置按钮监听
        btn_ok.setOnClickListener(listener);
        // 设置内容View
        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置高度
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置点击外部隐藏
        this.setFocusable(true);
        // 设置背景色
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);
        
        // 触摸外部区域消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            
            public boolean onTouch(View v, MotionEvent event) {
                
                // Touches above the top of pop_layout count as outside the panel; releasing there
                // closes the popup, and every touch on the root view is consumed.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }                 
                }               
                return true;
            }
        });
        
    }

    
    /**
     * 初始化时间
     * @param curDate 格式2015年4月5日
     * 
     */
    public void init(String curDate)
    {
    	this.initDateTime=curDate;
    	this.strNowDate=curDate;
    	
    	Calendar calendar = Calendar.getInstance();
		// With no date given, the picker starts at today's date from Calendar.getInstance().
		if (initDateTime==null||"".equals(initDateTime)) {
			initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH)+"- "+calendar.get(Calendar.HOUR_OF_DAY);
		}
		else//设置当前日期
		{   
			calendar=getCalendarByInitData(initDateTime);
		}
    	
    	// 初始化事件变量
    		myDatePicker.init(calendar.get(Calendar.YEAR), calendar
    				.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
    					new OnDateChangedListenerImpl());
    	
    }
    /**  
     * 根据初始化数据获取日历类
     * @param curDate
     * @return
     */
    
    private Calendar getCalendarByInitData(String curDate)
    {
    	// Starts from now, so the seconds field keeps its current value while year, month, day,
    	// hour and minute are set below.
    	Calendar calendar = Calendar.getInstance();

    	// The year is everything before 年, the month lies between 年 and the last 月, and the day
    	// between the last 月 and the last 日; each part is trimmed before parsing, and a missing
    	// marker makes substring throw.
    	int index=curDate.indexOf("年");
    	 String year=curDate.substring(0,index);
    	int lastindex=curDate.lastIndexOf("月");
    	String day=curDate.substring(lastindex+1,curDate.lastIndexOf("日"));
    	String month=curDate.substring(index+1,lastindex);
		
		// Calendar months are zero-based
		calendar.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1, Integer.valueOf(day.trim()),0,0);
        return calendar;

    }
    

    /**
     * 返回当前选择的日期
     */
    
    public String getNowDateString()
    	{
    		return strNowDate;

    	}
     
     private class OnDateChangedListenerImpl implements DatePicker.OnDateChangedListener {
		 
         @Override
         public void onDateChanged(DatePicker view, int year, int monthOfYear,                         
                 int dayOfMonth) {
             // DatePicker months are zero-based, so 1 is added; the output uses the same 年月日 form
             // that getCalendarByInitData parses.
             strNowDate=year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";

         }
     }

}
