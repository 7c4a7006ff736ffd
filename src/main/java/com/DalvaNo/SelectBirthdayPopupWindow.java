/*
 * Shows a bottom popup with four wheels (year, month, day, two-hour period) for picking a birthday
 * in either the solar or the lunar calendar. The year list is built from 1901 to the current year.
 * updateMonth and updateDay rebuild the month and day lists from the current wheel positions;
 * togType chooses between plain months with Gregorian day counts and LunarUtil's leap month with
 * lunar day counts. Each wheel change runs onChanged, which refreshes the dependent lists and the
 * strYear, strMonth, strDay and strHour strings that the getters return. Flipping the toggle
 * converts the selected date between calendars through LunarUtil and moves the wheels to the
 * result, and callers then use init to load a saved value or defaults.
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
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.DalvaNo.util.LunarUtil;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectBirthdayPopupWindow extends PopupWindow implements  OnWheelChangedListener{
	
	private static final String TAG = "SelectDateTimePopupWindow";
	// ok-button
	private Button btn_ok;
	// year wheel list view
	private WheelView WheelViewYear;
	// month wheel list view
	private WheelView WheelViewMonth;
	// day wheel list view
	private WheelView WheelViewDay;
	// hour wheel list view
	private WheelView WheelViewHour;

	// Layout of this dialog
	private View mMenuView;
	
	/**
	 * Checked means solar and unchecked means lunar; its listener converts the selected date each
	 * time the state changes.
	 */
	private ToggleButton togBtnType;


   
	// year information
	private ArrayList<String> arry_years = new ArrayList<String>();
	// month information
	private ArrayList<String> arry_months = new ArrayList<String>();
	// day information
	private ArrayList<String> arry_days = new ArrayList<String>();
	// past Context reference
	private Activity ctx;
	// record current selected index
	private int selIndexYear = 0;
	// record current selected index
	private int selIndexMonth = 5;
	// record current selected index
	private int selIndexDay = 17;
	// record current selected index
	private int selIndexHour = 5;

	// current selected year
	private String strYear;

	// current selected month
	private String strMonth;

	// current selected day
	private String strDay;

	// current selected hour
	private String strHour;

	/**
	 * True while the month and day wheels hold solar values, false for lunar; updateMonth and
	 * updateDay branch on it, so it must be set before they run.
	 */
	private boolean togType = true;
	LunarUtil lunarUtil=new LunarUtil();

	
	/**
	 * Twelve two-hour periods in wheel order. init maps an hour h in 1..23 to index h/2; callers
	 * give each period's even hour (子 0 … 亥 22), so "14" gives 7, which is "13-15未时".
	 */
	static final String[] PLANETS_HOUR = {"23-01子时","01-03丑时","03-05寅时","05-07卯时","07-09辰时","09-11巳时",
    	"11-13午时","13-15未时","15-17申时","17-19酉时","19-21戌时","21-23亥时"};

	/**
	 * pop initialization
	 * 
	 * @param ctx
	 *            past Context
	 * @param listener
	 *            onclick listener of ok
	 */
	
	public SelectBirthdayPopupWindow(Activity ctx, View.OnClickListener listener) {
		super(ctx);
		this.ctx = ctx;
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.input_birthday_layout, null);
		//Set the time base
		initYearData();
		// Initialize the wheel components
		setUpViews();
		// setup listener
		setUpListener();
		// Initialize wheel view component data
		setUpData(ctx);

		// btn_ok is looked up in setUpViews, so the click listener can only be attached after that
		// call.
		btn_ok.setOnClickListener(listener);
		// set content view
		this.setContentView(mMenuView);
		// set width
		this.setWidth(LayoutParams.FILL_PARENT);
		// set height
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		this.setFocusable(true);
		// set background color
		ColorDrawable dw = new ColorDrawable(0x50000000);
		this.setBackgroundDrawable(dw);
		
	}

	/**
	 * Initialization control
	 */
	private void setUpViews() {
		btn_ok = (Button) mMenuView.findViewById(R.id.btn_ok);
		togBtnType=(ToggleButton)mMenuView.findViewById(R.id.togBtnType);
		WheelViewYear =(WheelView)(mMenuView.findViewById(R.id.wheel_view_year));
		WheelViewMonth = (WheelView)(mMenuView.findViewById(R.id.wheel_view_month));
		WheelViewDay = (WheelView)(mMenuView.findViewById(R.id.wheel_view_day));
		WheelViewHour= (WheelView)(mMenuView.findViewById(R.id.wheel_view_hour));

	}

	/**
	 * Initialization listener
	 */

	private void setUpListener() {
		WheelViewYear.addChangingListener(this);
		WheelViewMonth.addChangingListener(this);
		WheelViewDay.addChangingListener(this);
		WheelViewHour.addChangingListener(this);

		// cancel if touch other place
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches above the top edge of pop_layout count as outside the panel, and
				// releasing there closes the popup; returning true consumes every touch on the
				// root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		togBtnType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    // togType changes first so that updateMonth and updateDay below build lunar or
			    // solar lists to match the new state.
			    togType=isChecked;
				if(!isChecked)
				{
					System.out.println("当前是农历");
					// The result is read as a four-digit year followed by the month between 年 and
					// 月 and the day between 月 and 日.
					String strlunarDate=lunarUtil.getLunarDate(Integer.parseInt(strYear),Integer.parseInt(strMonth),Integer.parseInt(strDay));
					String strLunarYear=strlunarDate.substring(0,4);
					String strLunarMonth=strlunarDate.substring(strlunarDate.indexOf("年")+1,strlunarDate.indexOf("月"));
					String strLunarDay=strlunarDate.substring(strlunarDate.indexOf("月")+1,strlunarDate.indexOf("日"));
					int currentYear = WheelViewYear.getCurrentItem() ;
					// Year entries run one per year from 1901, so a year difference equals an
					// index difference: a solar date whose lunar year is the previous one gives
					// yearShift -1 and moves the wheel up one entry.
					int yearShift=Integer.parseInt(strLunarYear)-Integer.parseInt(strYear);
					WheelViewYear.setCurrentItem(currentYear + yearShift);
					strYear=strLunarYear;
					// The month list is rebuilt for the lunar year, which may add a 闰 entry,
					// before the lunar month is looked up in it.
					updateMonth();
					for(int i=0;i<arry_months.size();i++)
					{
						if(strLunarMonth.equals(arry_months.get(i)))
						{
							currentYear = i ;
							break;
						}
					}
					WheelViewMonth.setCurrentItem(currentYear);
					strMonth=strLunarMonth;
					updateDay();
					// Day entries start at 1, so day n sits at index n-1; updateDay has already
					// sized the list for this month.
					WheelViewDay.setCurrentItem(Integer.parseInt(strLunarDay)-1);
					
				}
				else
				{
					System.out.println("当前是公历");
					// Exceptions from parsing or conversion are caught and ignored by the empty
					// handler below.
					try
					{
						
					int iYear=Integer.parseInt(strYear);
					int iDay=Integer.parseInt(strDay);
					String strSolarDate="";
					
					// A leap month is shown as 闰 plus its number, so the prefix is stripped and
					// the leap flag is passed as true.
					if(strMonth.contains("闰"))
					{
						int iMonth=Integer.parseInt(strMonth.substring(1));
					    strSolarDate=lunarUtil.LunarToSolar(iYear, iMonth, iDay, 1,true);
						
					}
				    else
				    {
						int iMonth=Integer.parseInt(strMonth);
					    strSolarDate=lunarUtil.LunarToSolar(iYear, iMonth, iDay, 1,false);
				    }
					
					// Read as yyyy年M月d日, so "1990年3月15日" gives year 1990, month "3" and day "15".
					String strSolarYear=strSolarDate.substring(0,4);
					String strSolarMonth=strSolarDate.substring(strSolarDate.indexOf("年")+1,strSolarDate.indexOf("月"));
					String strSolarDay=strSolarDate.substring(strSolarDate.indexOf("月")+1,strSolarDate.indexOf("日"));
					int currentYear = WheelViewYear.getCurrentItem() ;
					int yearShift=Integer.parseInt(strSolarYear)-Integer.parseInt(strYear);
					WheelViewYear.setCurrentItem(currentYear + yearShift);
					strYear=strSolarYear;
					// togType is already true here, so the rebuilt month list holds the twelve
					// plain months.
					updateMonth();
					// Parsing drops any leading zero so it matches the month list entries.
					String strNewMonth=""+Integer.parseInt(strSolarMonth);
					for(int i=0;i<arry_months.size();i++)
					{
						if(strNewMonth.equals(arry_months.get(i)))
						{
							currentYear = i ;
							break;
						}
					}
					WheelViewMonth.setCurrentItem(currentYear);
					strMonth=strNewMonth;
					updateDay();
					WheelViewDay.setCurrentItem(Integer.parseInt(strSolarDay)-1);
					}
					catch(Exception ex)
					{
						
					}
				}
				
				
			}
		});
	}

	/**
	 * initialization wheel view
	 * 
	 * @param ctx
	 *            Context
	 */
	private void setUpData(Activity ctx) {//初始化  组件 数据
		// initYearData already ran in the constructor; it clears the list first, so this second
		// call does not duplicate years.
		initYearData();
		initMonthData();
		
		// Only the year wheel gets its adapter here; the month, day and hour adapters come from
		// the update calls below.
		WheelViewYear.setViewAdapter(new ArrayWheelAdapter<String>(ctx,arry_years.toArray(new String[arry_years.size()])));
		WheelViewYear.setVisibleItems(7);

		// situation of Month
		WheelViewMonth.setVisibleItems(7);

		//situation of Day
		WheelViewDay.setVisibleItems(7);
		
		WheelViewHour.setVisibleItems(7);
		// Order matters: updateDay reads arry_months and the month wheel, which updateMonth must
		// fill first.
		updateMonth();
		updateDay();
		updateHour();
		
	}

	/**
	 * interface of scroll listener
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A new year can change the lunar leap month and February's length, so both lists are
		// rebuilt; a new month changes only the day count.
		if (wheel == WheelViewYear) {
			updateMonth();
			updateDay();
		} else if (wheel == WheelViewMonth) {
			updateDay();
		}
		else if (wheel == WheelViewDay) {
			// Day and hour changes only record the chosen label, since no other wheel depends on
			// them.
			strDay=arry_days.get(newValue);
		}
		else if(wheel == WheelViewHour)
		{
			strHour=PLANETS_HOUR[newValue];
		}
	}

	/**
	 * initDate is read by fixed positions: a two-character prefix where 农历 selects lunar, the
	 * four-digit year at characters 3 to 6, then month, day and hour ended by 年, 月, 日 and 时; a
	 * blank string selects default positions instead.
	 */
	public void init(String initDate, boolean tagShowToggle)
	{   
		if(!tagShowToggle)
		{
			togBtnType.setVisibility(View.INVISIBLE);
		}
		if(!initDate.trim().isEmpty())
		{
			if(initDate.substring(0,2).equals("农历"))
			{
				// togType is set before the wheels are filled, so updateMonth and updateDay use
				// lunar months and lunar day counts.
				togType=false;
				togBtnType.setChecked(false);
			}
			
			String strYear=initDate.substring(3,7);
			String strMonth=initDate.substring(initDate.indexOf("年")+1,initDate.indexOf("月"));
			String strDay=initDate.substring(initDate.indexOf("月")+1,initDate.indexOf("日"));
			String strHour=initDate.substring(initDate.indexOf("日")+1,initDate.indexOf("时"));
			
			
			// Stays 0, the entry for 1901, when no year entry matches.
			int currentYear = 0 ;
			for(int i=0;i<arry_years.size();i++)
			{
				if(strYear.equals(arry_years.get(i)))
				{
					currentYear = i ;
					break;
				}
			}
			WheelViewYear.setCurrentItem(currentYear);
			this.strYear=strYear;
			// The month list depends on the chosen year, so it is rebuilt before the month is
			// searched.
			updateMonth();
			
			for(int i=0;i<arry_months.size();i++)
			{
				if(strMonth.equals(arry_months.get(i)))
				{
					currentYear = i ;
					break;
				}
			}
			WheelViewMonth.setCurrentItem(currentYear);
			this.strMonth=strMonth;
			updateDay();
			WheelViewDay.setCurrentItem(Integer.parseInt(strDay)-1);
			this.strDay=strDay;
			// Hours 1..23 map to index h/2: 14 gives 7 (13-15未时) and 23 gives 11 (21-23亥时); 0 and
			// anything outside the range give index 0.
			if(Integer.parseInt(strHour)<=23&&Integer.parseInt(strHour)>=1)
			{
				this.selIndexHour =  Integer.parseInt(strHour)/2 ;	
			}
			else
			{
			  this.selIndexHour=0;
			}
			WheelViewHour.setCurrentItem(this.selIndexHour);
			// getHour() is read by 时辰 name, so the label of the wheel's entry is kept, not the digits.
			this.strHour=PLANETS_HOUR[this.selIndexHour];
		}
		else
		{
		
		int curYear = getCurYear() ;
		// Index 0 is 1901, so this selects the year 35 years before the current one: index =
		// current year - 1936.
		selIndexYear = curYear - 1901 - 35;
		WheelViewYear.setCurrentItem(selIndexYear);
		
		// Fixed defaults: month index 5 is "6", day index 14 is "15" and hour index 5 is
		// "09-11巳时".
		selIndexMonth = 5 ;
		WheelViewMonth.setCurrentItem(selIndexMonth);
		
		selIndexDay = 14 ;
		WheelViewDay.setCurrentItem(selIndexDay);
		
		selIndexHour = 5 ;
		WheelViewHour.setCurrentItem(selIndexHour);
		
		}
	}
	public void init(String curDate, String curMonth, String curDay, String curHour)
	{   
		
	}
	public String getYear()
	{
		return this.strYear;
	}
	public String getMonth()
	{
		return this.strMonth;
	}
	public String getDay()
	{
		return this.strDay;
	}
	public String getHour()
	{
		return this.strHour;
	}
	public boolean getType()
	{
		return this.togType;
	}
	/**
	 * The year list ends at this value, read when the popup is built.
	 */
	public int getCurYear()
	{
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	/**
	 * initialization year
	 * 
	 */

	private void initYearData() {
		arry_years.clear();
		for (int i = 1901; i <= getCurYear();i++) {		
			arry_years.add(i+"");
		}
	}

	/**
	 * initialization month
	 * 
	 */

	private void initMonthData() {
		// Solar months are the plain labels "1" to "12" with no leading zeros, which is the form
		// the lookups in init and the toggle compare against.
		arry_months.clear();
		for (int i = 1; i <= 12; i++) {			
			arry_months.add(i+"");
		}
	}
	/**
	 * The leap entry goes just after the regular month with the same number: leapMonth 4 gives
	 * 1,2,3,4,闰4,...,12 (13 entries). A value outside 1..12 adds none.
	 */
	private void CreateMonthData(int leapMonth) {
		arry_months.clear();
		for (int i = 1; i <= 12; i++) {		
			arry_months.add(i+"");
			if(i==leapMonth)
			{
				arry_months.add("闰"+i);
			}
		}
	}

	/**
	 * initialization day
	 * 
	 */

	private void initDayData(int day) 
	{
		// Adds labels "1" up to day; a count of 0 leaves the list empty.
		arry_days.clear();
		for (int i = 1; i <=day;i++) {		
			arry_days.add(i+"");
		}
	}
	

	/**
	 *  Rebuild the day list for the given month when isLeap is set
	 */
	
	private void updateData(boolean isLeap,int y,int m,int d)
	{
		if(isLeap)
		{
			int dayCount = calDays(y,m);
			this.arry_days.clear();
			
			for(int i=0;i<dayCount;i++)
			{
				this.arry_days.add(i+1+"");
			}
		}
	}
	/**
	 * update month
	 */

	private void updateMonth() {
		// Both branches replace the month adapter and copy the year label from the year wheel into
		// strYear.
		if(this.togType)
		{
		initMonthData();
		this.strYear=arry_years.get(WheelViewYear.getCurrentItem());
		String[] months=arry_months.toArray(new String[arry_months.size()]);
		WheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(ctx,months));
		}
		else
		{   
		
			String year=arry_years.get(WheelViewYear.getCurrentItem());
		    strYear=year;
			
			int iYear=Integer.parseInt(year);
			// LunarUtil's leapMonth value goes to CreateMonthData, which inserts a 闰 entry after
			// that month number or adds none when it is outside 1..12.
			int leapMonth=lunarUtil.leapMonth(iYear);
			
			CreateMonthData(leapMonth);
			String[] months=arry_months.toArray(new String[arry_months.size()]);
			WheelViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(ctx,months));
			
		}
	}
	/**
	 * update day
	 */
	private void updateDay() {
		// Year and month labels come from the wheels, so updateMonth must have set the month
		// adapter for the current year first.
		int currentYear = WheelViewYear.getCurrentItem() ;
		strYear=arry_years.get(currentYear);
		int currentMonth = WheelViewMonth.getCurrentItem();
		strMonth=arry_months.get(currentMonth);

		// The old day index is kept so the selection survives a month change where the new month
		// is long enough.
		int dayIndex = WheelViewDay.getCurrentItem();
		int dayCount=0;
		if(togType)
		{
		 dayCount=calDays(Integer.parseInt(strYear),Integer.parseInt(strMonth));
		 initDayData(dayCount);
		 WheelViewDay.setViewAdapter(new ArrayWheelAdapter<String>(ctx,arry_days.toArray(new String[arry_days.size()])));
		// Clamps to the last day: index 30 (day 31) moving to a 30-day month becomes index 29, day
		// 30.
		if (dayIndex < dayCount) {
			WheelViewDay.setCurrentItem(dayIndex);
		} else {
				WheelViewDay.setCurrentItem(dayCount-1);
			
		}
		}
		else
		{   
				
			int leapMonth=lunarUtil.leapMonth(Integer.parseInt(strYear));
			// A 闰 month takes its length from leapDays for the year; any other month takes it from
			// monthDays.
			if(leapMonth>0&&this.strMonth.contains("闰"))//当月是否是闰月
			{
				dayCount=lunarUtil.leapDays(Integer.parseInt(strYear));
			}
				
				else
				{
					dayCount=lunarUtil.monthDays(Integer.parseInt(strYear),Integer.parseInt(strMonth));
				}
			
			initDayData(dayCount);
			WheelViewDay.setViewAdapter(new ArrayWheelAdapter<String>(ctx,arry_days.toArray(new String[arry_days.size()])));
			
		
		}
		if (dayIndex < dayCount) {
			WheelViewDay.setCurrentItem(dayIndex);
		} else {
			WheelViewDay.setCurrentItem(dayCount-1);
		}
		
			 // strDay is read at the clamped position, so it names a day present in the new list.
			 this.strDay=arry_days.get(WheelViewDay.getCurrentItem());
	}
	/**
	 * update hour
	 */
	private void updateHour() {
		// Resets to index 0, the 23-01子时 period.
		WheelViewHour.setViewAdapter(new ArrayWheelAdapter<String>(ctx,PLANETS_HOUR));
		WheelViewHour.setCurrentItem(0);
			this.strHour=PLANETS_HOUR[WheelViewHour.getCurrentItem()];
		
	}
	

	/**
	 * stimation day
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public int calDays(int year, int month) {
		// Gregorian rule: divisible by 4 but not by 100, or divisible by 400; a year divisible by
		// 100 but not 400 therefore gets a 28-day February.
		boolean leapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			if (leapYear) {
				return 29;
			} else {
				return 28;
			}
		}
		// Month numbers outside 1..12 fall through to 31.
		return 31;
	}

	
}
