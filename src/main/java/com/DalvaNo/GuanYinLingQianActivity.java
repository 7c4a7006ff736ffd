/*
 * Runs a fortune-stick draw. A button tap or a device shake calls shake(), which animates the
 * image and plays a sound on each of a series of two-coin casts, restarting the series until three
 * casts in a row return 0, then picks a number from 1 to 100. jieQian waits 2.5 seconds on a
 * worker thread and posts to a Handler, which clears the drawing flag and opens
 * GuanYinLingQianDisplayActivity with the number as the string extra "index". The drawing flag is
 * the state shared by these steps and blocks a second draw until the first one's message has
 * arrived.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvaNo.util.ShakeUtils;

import java.util.Random;

public class GuanYinLingQianActivity extends Activity {
	private int nIndex=0;
	private int count=0;
	private int mYaoGuaAudio;
	private SoundPool mSoundPool;
	
	TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	
	private Button bt_temp1;
	private ImageView im_temp1;
	private TextView tx_temp1;
	private View.OnClickListener myOnClickListener;
	private ShakeUtils mShakeUtils;
	/**
	 * Set true when a draw starts in shake() and cleared only in jieQian's handler, so every tap
	 * or shake in between is ignored.
	 */
	private boolean drawing=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyinlingqian);
		initData();
		initView();
		initMainUIListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// mShakeUtils is created in onCreate, which runs before the first onResume, so it is never
		// null here.
		mShakeUtils.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mShakeUtils.onPause();
	}

	private void initData() {
		head_textview_public=(TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		
		head_textview_public.setText("观音灵签");
		
		bt_temp1=(Button)findViewById(R.id.bt_temp1);
		im_temp1=(ImageView)findViewById(R.id.im_temp1);
		tx_temp1=(TextView)findViewById(R.id.tx_temp1);
		
		mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);// 设置声音池
		// load returns the sound id at once, while the sample itself finishes loading
		// asynchronously.
		mYaoGuaAudio = mSoundPool.load(this, R.raw.yaogua_shaking, 1);// 设置摇动音乐
	}

	private void initView() {
	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.head_btn_left) {
					finish();
				}else if (id == R.id.head_btn_showLeft_public) {
					finish();
					overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_right_activity);
				}else if (id == R.id.bt_temp1) {
					shake();
				}
			}
		};
		
		if (null != head_btn_showLeft_public) {
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (null != head_btn_showRight_public) {
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}
		
		if (null != bt_temp1) {
			bt_temp1.setOnClickListener(myOnClickListener);
		}
		
		mShakeUtils =new ShakeUtils(this );     
		mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
			@Override
			public void onShake() {
				// Shake detection is stopped while shake() runs and restarted afterwards.
				mShakeUtils.onPause();
				shake();
				mShakeUtils.onResume();
			}
		});
	}

	private int yaoYiYao(){
		Random r=new Random();
		// nextInt(100) gives 0 to 99, so the stick number runs from 1 to 100.
		return r.nextInt(100)+1;
	}
	
	private int zhiShengbei(){
		Random r=new Random();
		int i=r.nextInt(13);
		int j=r.nextInt(11);
		// Of 0 to 12, seven values are even, and of 0 to 10, six are, so P(i=0)=7/13 and
		// P(j=0)=6/11. That makes result 0 (parities differ) 71/143, result 1 (both even) 42/143
		// and result 2 (both odd) 30/143.
		i=i%2;
		j=j%2;
		if((i==0&&j==1)||(i==1&&j==0)){
			return 0;//指向正
		}else if((i==0&&j==0)){
			return 1;//指向阴
		}else{
			return 2;//指向阳
		}
	}
	
	private void shake() {
		// 上一签还在等待出签时，再摇或再点都不另起一签
		if(drawing){
			return;
		}
		drawing=true;
		// 连续三次掷得 0 才出签，否则从头再掷
		outer:
		while(true){
			// Each pass needs three consecutive 0 results; any other result restarts the outer
			// loop from the first cast. At 71/143 per cast, one pass succeeds about 12% of the
			// time.
			for(int i=0;i<3;i++){
				im_temp1.startAnimation(shakeAnimation(10));
				mSoundPool.play(mYaoGuaAudio, 1f, 1f, 0, 0, 1f);
				if(zhiShengbei()!=0){
					continue outer;
				}
			}
			break;
		}
		// The number is stored in nIndex before jieQian captures it for the delayed display.
		nIndex=yaoYiYao();
		jieQian(nIndex);
	}
	
	private Animation shakeAnimation(int count) {
		Animation translateAnimation = new TranslateAnimation(0, 15, 0, 0);
		// CycleInterpolator(10) swings the image 15 px right and back ten times within the 1500 ms
		// duration, one cycle every 150 ms.
		translateAnimation.setInterpolator(new CycleInterpolator(count));
		translateAnimation.setDuration(1500);
		return translateAnimation;
	}
	
	//解签
	private void jieQian(final int nIndex){
		// A Handler built with no Looper argument binds to the calling thread's Looper, which is
		// the main thread when shake() is reached from a button tap.
		final Handler handler = new Handler() { 
			public void handleMessage(Message msg) { 
				// The flag is cleared for any message code, so a failed wait still allows the next
				// draw.
				drawing=false;
				if(msg.what==1){
					//接受数据
					display(Integer.toString(nIndex));
				}
			} 
		}; 
		
		new Thread(){
			public void run(){
				Message msg=new Message();
				msg.what=0;
				try {
					Looper.prepare();
					try { 
						Thread.sleep(2500);
					} catch (Exception e) { 
						e.printStackTrace(); 
					} 
					// The code becomes 1 once prepare and the 2500 ms sleep are done, because an
					// interrupted sleep is caught inside. It stays 0 only if Looper.prepare
					// throws.
					msg.what=1;
				} catch (Exception e) { 
					e.printStackTrace(); 
				}
				
				handler.sendMessage(msg); 
				// Quitting before loop() makes loop() return at once, so the worker thread ends
				// right after sending.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}

	private void display(String index){
		tx_temp1.setText("第 "+index+" 签");
		Intent intent=new Intent(this,GuanYinLingQianDisplayActivity.class);
		Bundle bundle =new Bundle();
		// The number travels as a string and the display activity parses it back with
		// Integer.parseInt.
		bundle.putString("index", index);
		intent.putExtras(bundle);
		
		startActivity(intent);
		overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
	}
	
}
