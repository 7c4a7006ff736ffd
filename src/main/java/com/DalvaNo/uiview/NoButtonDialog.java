/*
 * A dialog with no buttons that, when created, shows its layout and spins one image around its own
 * center twenty times over sixteen seconds. The rotation is wrapped in an animation set, and a
 * listener on that set clears the image, set and rotation fields once the spin ends.
 */
package com.DalvaNo.uiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.DalvaNo.R;

public class NoButtonDialog extends Dialog {
	
	RotateAnimation rAnimation;
	AnimationSet aset;
	
	private ImageView mImageViewToRotate;

	public NoButtonDialog(Context context) {
		super(context);
	}
	/**
	 * The theme is a style resource ID handed straight to Dialog.
	 */
	public NoButtonDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.drawable.nobuttondialog//画面
				);
		
		mImageViewToRotate = (ImageView) findViewById(R.id.picturetotate);//图片所在控件
        aset = new AnimationSet(true);
        // A pivot at 0.5 of the view's own width and height is its center, and 360 × 20 = 7200
        // degrees gives the twenty turns.
        rAnimation = new RotateAnimation(0.0f, 360.0f*20,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
        // 16000 ms spread over 20 turns is 800 ms per turn.
        rAnimation.setDuration(16000);//旋转总时长（共20圈）
        aset.addAnimation(rAnimation);
        mImageViewToRotate.startAnimation(aset);//开始旋转
        
        // When the spin ends, the listener sets the three fields to null, so any later code that
        // reads them must handle null.
        aset.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				//动画结束后释放引用
				mImageViewToRotate = null;
				aset = null;
				rAnimation = null;
				}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				}
			
			@Override
			public void onAnimationStart(Animation animation) {
				}
        });
	}
}
