/*
 * Runs a six-throw casting screen that builds two parallel bit strings, one character per throw. A
 * throw starts from a tap on im_temp1 or from a device shake reported by ShakeUtils. Each throw
 * plays a sound, animates three coin views toward im_temp5 and calls YaoGua, which draws a random
 * value, prepends bits and shows that line's label. After exactly six throws, bt_temp2 copies both
 * strings into zhanBuData and sends it as JSON to LiuYaoActivity, while bt_temp1 resets
 * everything. ShakeUtils is created during onCreate, so the onResume/onPause forwarding always has
 * an instance.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.ZhanBuData;
import com.DalvaNo.menu.LiuYaoActivity;
import com.DalvaNo.util.ShakeUtils;
import com.alibaba.fastjson.JSON;

import java.util.Random;

public class AutoYaoGuaActivity extends Activity {
    private ImageButton head_btn_showLeft_public;
    private ImageButton head_btn_showRight_public;
    private TextView head_textview_public;

    private ImageView im_temp1, im_temp2, im_temp3, im_temp4, im_temp5;
    private TextView tx_temp1, tx_temp2, tx_temp3, tx_temp4, tx_temp5, tx_temp6, tx_temp7;
    private Button bt_temp1, bt_temp2;

    /**
     * Stays between 0 and 6: both the tap path and the shake path refuse to throw once it reaches
     * 6, and each throw adds exactly one.
     */
    private int nCounter = 0; // 摇卦次数
    /**
     * Each throw prepends one character, so the first throw ends up last; for example, draws 0
     * then 2 give strNo1 "11" and strNo2 "01".
     */
    private String strNo1 = "";
    private String strNo2 = "";

    private ZhanBuData zhanBuData;
    private ShakeUtils mShakeUtils;
    private SoundPool mSoundPool;
    private int mYaoGuaAudio;


    @Override
    protected void onResume() {
        super.onResume();
        // Created in onCreate through initMainUIListener, which always runs before the first
        // onResume.
        mShakeUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound pool lives as long as the screen.
        mSoundPool.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_yaogua);

        Intent intent = getIntent();
        // Parsed from the "data" extra; strPrj is used for the title, and orderType, strNo1 and
        // strNo2 are overwritten before forwarding.
        zhanBuData = JSON.parseObject(intent.getStringExtra("data"), ZhanBuData.class);
        initData();
        initMainUIListener();
    }

    private void initData() {
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);

        head_textview_public.setText("占卜--" + zhanBuData.strPrj);
        im_temp1 = (ImageView) findViewById(R.id.im_temp1);
        im_temp2 = (ImageView) findViewById(R.id.im_temp2);
        im_temp3 = (ImageView) findViewById(R.id.im_temp3);
        im_temp4 = (ImageView) findViewById(R.id.im_temp4);
        im_temp5 = (ImageView) findViewById(R.id.im_temp5);
        tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
        tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
        tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
        tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
        tx_temp5 = (TextView) findViewById(R.id.tx_temp5);
        tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
        tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
        bt_temp1 = (Button) findViewById(R.id.bt_temp1);
        bt_temp2 = (Button) findViewById(R.id.bt_temp2);
        // Reset stays disabled until the first throw; the chart button is not disabled here, but
        // its handler still rejects any count other than 6.
        bt_temp1.setEnabled(false);
        // Pool allows one stream at a time; the id returned by load is what shake plays.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        mYaoGuaAudio = mSoundPool.load(this, R.raw.yaogua_shaking, 1);
    }

    private void initMainUIListener() {
        myOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                int id = v.getId();
                if (id == R.id.head_btn_showLeft_public) {
                    finish();
                } else if (id == R.id.head_btn_showRight_public) {

                } else if (id == R.id.bt_temp1) {
                    Clear();
                } else if (id == R.id.bt_temp2) {
                    // The chart can only be built from a full set of six lines.
                    if (nCounter != 6) {
                        Toast.makeText(AutoYaoGuaActivity.this, "请要够6次才能排盘！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The strings are copied in at this point, so a reset and recast before the
                    // next press sends fresh values.
                    zhanBuData.orderType = "自动";
                    zhanBuData.strNo1 = strNo1;
                    zhanBuData.strNo2 = strNo2;
                    Intent intent = new Intent(AutoYaoGuaActivity.this, LiuYaoActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("data", JSON.toJSONString(zhanBuData));
                    intent.putExtras(bundle);
                    startActivity(intent);

                    overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);

                } else if (id == R.id.im_temp1) {
                    // A tap is ignored once six lines exist; im_temp1 is also disabled while an
                    // animation is running.
                    if (nCounter < 6) {
                        shake();
                    }
                }
            }
        };

        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }

        if (bt_temp1 != null) {
            bt_temp1.setOnClickListener(myOnClickListener);
        }
        if (bt_temp2 != null) {
            bt_temp2.setOnClickListener(myOnClickListener);
        }
        if (im_temp1 != null) {
            im_temp1.setOnClickListener(myOnClickListener);
        }

        mShakeUtils = new ShakeUtils(this);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            public void onShake() {
                // Checks only the count, not whether im_temp1 is enabled, so a shake can start a
                // throw while coins are still moving.
                if (nCounter == 6) {
                    return;
                }
                // Detection is paused while the throw is recorded and then resumed right away.
                mShakeUtils.onPause();//暂时停止检测
                shake();
                mShakeUtils.onResume();//启动检测
            }
        });

    }

    private View.OnClickListener myOnClickListener;

    private void shake() {
        // Re-enabled from the coin animation end callback about 1500 ms later, which blocks
        // repeated taps mid-throw.
        im_temp1.setEnabled(false);
        // Ten cycles over 1500 ms gives about 150 ms per back-and-forth swing.
        Animation shakeAnimation = shakeAnimation(10);
        im_temp1.startAnimation(shakeAnimation);
        mSoundPool.play(mYaoGuaAudio, 1, 1, 0, 0, 1);
        coinMove(im_temp2);
        coinMove(im_temp3);
        coinMove(im_temp4);
        // The result is drawn and shown immediately, not when the coin animation finishes.
        YaoGua();

    }

    private void Clear() {
        // Also disables bt_temp2, which YaoGua re-enables only when the count reaches 6 again.
        nCounter = 0;
        strNo1 = "";
        strNo2 = "";
        bt_temp1.setEnabled(false);
        bt_temp2.setEnabled(false);

        tx_temp1.setText("第" + nCounter + "次/共6次");
        tx_temp2.setText("");
        tx_temp3.setText("");
        tx_temp4.setText("");
        tx_temp5.setText("");
        tx_temp6.setText("");
        tx_temp7.setText("");
    }

    /**
     * 抖动
     *
     * @param counts 抖动周期数
     * @return Animation
     */
    private Animation shakeAnimation(int counts) {
        // Moves up to 10 px right and down; the cycle interpolator swings it back and forth along
        // that diagonal, ending where it started.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1500);
        return translateAnimation;
    }

    /***
     * 金钱运动轨迹
     *
     * @param view
     */
    private void coinMove(final View view) {
        // One array is reused for both screen-position reads; the coordinates are copied into
        // finals before the second read overwrites it.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);

        final int fX = location[0];
        final int fY = location[1];

        im_temp5.getLocationOnScreen(location);
        final int fDX = location[0];
        final int fDY = location[1];

        AnimationSet set = new AnimationSet(true);
        set.setDuration(1500);


        // Offsets are target minus start; for example, a coin at (100, 400) with im_temp5 at (300,
        // 200) moves by (+200, −200).
        TranslateAnimation translateAnimation = new TranslateAnimation(0, fDX - fX, 0, fDY - fY);
        translateAnimation.setDuration(1500);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setFillAfter(true);
        set.addAnimation(translateAnimation);

        // Fades the coin in from fully transparent over the same 1500 ms as the move.
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(1500);
        set.addAnimation(alpha);

        // Shows the coin at the start and hides it at the end, then re-enables the shake button;
        // with three coins this runs three times, which is harmless.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                TranslateAnimation translateAnimation = new TranslateAnimation(fDX - fX, 0, fDY - fY, 0);
                translateAnimation.setDuration(10);
                translateAnimation.setRepeatCount(0);
                translateAnimation.setRepeatMode(Animation.RESTART);
                translateAnimation.setFillAfter(true);
                im_temp1.setEnabled(true);
            }
        });

        view.startAnimation(set);
    }

    /***
     * 摇卦结果
     */

    void YaoGua() {

        Random r = new Random();
        // Draws 0 to 3 with equal odds; each value fixes one character in each string and the
        // label shown for that line.
        int m = r.nextInt(4);
        String sYao = "";
        switch (m) {
            case 1:
                strNo1 = "0" + strNo1;// 本卦
                strNo2 = "0" + strNo2;// 之卦
                sYao = "少阴";
                break;
            case 2:
                strNo1 = "1" + strNo1;
                strNo2 = "0" + strNo2;
                sYao = "老阳";
                break;
            case 3:
                strNo1 = "0" + strNo1;
                strNo2 = "1" + strNo2;
                sYao = "老阴";
                break;
            case 0:
                strNo1 = "1" + strNo1;
                strNo2 = "1" + strNo2;
                sYao = "少阳";
                break;
        }
        // The count is raised first, so it selects the text row for this line; for example, the
        // first throw writes to tx_temp2 and the sixth to tx_temp7.
        nCounter++;
        switch (nCounter) {
            case 1:
                tx_temp2.setText("第" + nCounter + "爻：" + sYao);
                break;
            case 2:
                tx_temp3.setText("第" + nCounter + "爻：" + sYao);
                break;
            case 3:
                tx_temp4.setText("第" + nCounter + "爻：" + sYao);
                break;
            case 4:
                tx_temp5.setText("第" + nCounter + "爻：" + sYao);
                break;
            case 5:
                tx_temp6.setText("第" + nCounter + "爻：" + sYao);
                break;
            case 6:
                tx_temp7.setText("第" + nCounter + "爻：" + sYao);
                break;

            default:
                break;
        }
        // Reset becomes available after any throw; the chart button is enabled only on the sixth.
        bt_temp1.setEnabled(true);
        if (nCounter == 6) {
            bt_temp2.setEnabled(true);
        }
        tx_temp1.setText("第" + nCounter + "次/共6次");
    }
}
