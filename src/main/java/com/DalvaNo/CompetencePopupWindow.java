/*
 * Builds an option menu as a PopupWindow from an inflated layout that holds four choice buttons
 * and a cancel button. All four choices report to the caller's listener, which tells them apart by
 * view id. Cancel dismisses the window, and so does lifting a finger anywhere above the pop_layout
 * panel.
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
 * 自定义弹出菜单
 */
public class CompetencePopupWindow extends PopupWindow{

	private Button btn_competence1, btn_competence2, btn_competence3, btn_competence4, btn_cancel = null;
	private View mMenuView = null;
	
	/**
	 * itemsOnClick receives clicks from all four choice buttons; the window does not dismiss
	 * itself on those clicks.
	 */
	public CompetencePopupWindow(Activity context, View.OnClickListener itemsOnClick){
	    super(context);
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
	    mMenuView = inflater.inflate(R.layout.change_competence_layout, null);
	    btn_competence1 = (Button)mMenuView.findViewById(R.id.btn_competence1);
	    btn_competence2 = (Button)mMenuView.findViewById(R.id.btn_competence2);
	    btn_competence3 = (Button)mMenuView.findViewById(R.id.btn_competence3);
	    btn_competence4 = (Button)mMenuView.findViewById(R.id.btn_competence4);
	    btn_cancel = (Button)mMenuView.findViewById(R.id.btn_cancel);
	    
	    
	    btn_cancel.setOnClickListener(new View.OnClickListener()
	    {
	        public void onClick(View v)
	        {
	            dismiss();
	        }

	    });
	    
	    //设置弹出窗体的View
	    this.setContentView(mMenuView);
	    //设置弹出窗体的宽
	    this.setWidth(LayoutParams.MATCH_PARENT);
	    //设置弹出窗体的高
	    this.setHeight(LayoutParams.WRAP_CONTENT);
	    //设置弹出窗体可点击
	    this.setFocusable(true);
	    //实例化一个ColorDrawable颜色为半透明
	    ColorDrawable dw = new ColorDrawable(0x50000000);
	    //设置弹出窗体的背景
	    this.setBackgroundDrawable(dw);

		btn_competence1.setOnClickListener(itemsOnClick);
		btn_competence2.setOnClickListener(itemsOnClick);
		btn_competence3.setOnClickListener(itemsOnClick);
		btn_competence4.setOnClickListener(itemsOnClick);

	    
	    //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
	    mMenuView.setOnTouchListener(new View.OnTouchListener() {
	        
	        public boolean onTouch(View v, MotionEvent event) {
	            // getTop is the panel's offset inside mMenuView, and getY is in mMenuView's own
	            // coordinates. So y < height means the finger was lifted in the area above the
	            // panel.
	            int height = mMenuView.findViewById(R.id.pop_layout).getTop();
	            int y=(int) event.getY();
	            if(event.getAction()==MotionEvent.ACTION_UP){
	                if(y<height){
	                    dismiss();
	                }
	            }                 
	            // Returning true consumes every touch on the backdrop, including downs and moves
	            // that do not dismiss the window.
	            return true;
	        }
	    });

	}
}
