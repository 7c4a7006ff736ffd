/*
 * Builds a full-width popup offering man, women and cancel. The two choice buttons share the
 * caller's listener, which reads the result from the pressed button's id and is responsible for
 * dismissing. Cancel, or a touch released above pop_layout, dismisses it here.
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

/**
 * 性别选择弹出框。btn_man、btn_women 用调用方的监听，结果由所点按钮的 id 给出；取消只关闭。
 */
public class SelectSexPopupWindow extends PopupWindow {

	private Button btn_man, btn_women, btn_cancel;
	private View mMenuView;

	public SelectSexPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_sex_popup, null);
		btn_man = (Button) mMenuView.findViewById(R.id.btn_man);
		btn_women = (Button) mMenuView.findViewById(R.id.btn_women);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		// Cancel only closes the popup; the caller is not told.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Both choices go to one listener, which must compare v.getId() with btn_man and
		// btn_women.
		btn_man.setOnClickListener(itemsOnClick);
		btn_women.setOnClickListener(itemsOnClick);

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
				// The top of pop_layout is measured on each touch. A release above it, for example
				// at y 80 when the top is 250, dismisses the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// All touches on the root are consumed, including those below the panel.
				return true;
			}
		});
	}
}
