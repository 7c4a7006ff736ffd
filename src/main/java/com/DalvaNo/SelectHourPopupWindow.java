/*
 * Shows a full-width popup holding one wheel of hour labels from PLANETS_HOUR, plus an OK button
 * whose click goes to the caller's listener. The caller shows the window and, inside its own
 * listener, reads getNewText, which maps the wheel's current index back into the same array. A
 * touch released above pop_layout closes the window.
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
import android.widget.PopupWindow;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 时辰选择弹出框：一个滚轮列出十二时辰，btn_ok 用调用方的监听，getNewText 返回滚轮上选中的时辰。
 */
public class SelectHourPopupWindow extends PopupWindow {

	// 时辰表用 SelectBirthdayPopupWindow 的那一张
	private static final String[] PLANETS_HOUR = SelectBirthdayPopupWindow.PLANETS_HOUR;

	private Button btn_ok;
	/**
	 * Its adapter is built over PLANETS_HOUR, so wheel item i is PLANETS_HOUR[i], which getNewText
	 * relies on.
	 */
	private WheelView WheelViewHour;
	private View mMenuView;

	public SelectHourPopupWindow(Activity context, View.OnClickListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_hour_popup, null);
		btn_ok = (Button) mMenuView.findViewById(R.id.btn_ok);
		WheelViewHour = (WheelView) mMenuView.findViewById(R.id.wheel_view_hour);
		WheelViewHour.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS_HOUR));
		WheelViewHour.setVisibleItems(7);

		// Nothing here dismisses the window on OK; the caller's listener decides whether to call
		// dismiss.
		btn_ok.setOnClickListener(listener);

		//设置弹出窗体的View
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		//半透明背景，点外部和返回键才能关闭
		this.setBackgroundDrawable(new ColorDrawable(0x50000000));

		//在选择框以上的位置松手则关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout is read on every touch, so it follows the current layout.
				// If the top is at 400 px, a release at y 120 dismisses and a release at y 500
				// does nothing.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those that do
				// not dismiss.
				return true;
			}
		});
	}

	/**
	 * 返回选中的时辰，如 "09-11巳时"
	 */
	public String getNewText() {
		// The wheel's index is used directly on PLANETS_HOUR, the same array the adapter was built
		// from.
		return PLANETS_HOUR[WheelViewHour.getCurrentItem()];
	}
}
