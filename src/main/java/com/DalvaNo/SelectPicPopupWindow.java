/*
 * Builds a full-width popup with take-photo, pick-from-album and cancel buttons. Both photo
 * buttons share the caller's listener, so the caller tells them apart by view id and decides
 * whether to dismiss. Cancel, or a touch released above pop_layout, dismisses the popup here.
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
 * 头像选择弹出框。btn_take_photo（拍照）、btn_pick_photo（相册）用调用方的监听；取消只关闭。
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_pic_popup, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		// Cancel is handled locally and never reaches the caller's listener.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// One listener serves both photo buttons, so it must switch on v.getId() to know which was
		// pressed.
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);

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
				// A release at y less than the top of pop_layout closes the popup. With the top at
				// 300, a release at y 50 dismisses and one at y 350 is ignored.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root is consumed, whether or not it dismisses.
				return true;
			}
		});
	}
}
