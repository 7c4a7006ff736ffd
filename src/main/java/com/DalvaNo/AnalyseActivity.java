/*
 * Runs the main reading screen: it shows the current person's name, solar and lunar birthday and a
 * sex icon, sends taps on to the analysis and tool screens, and runs an auto-advancing coupon
 * carousel. Birth data arrives only through onActivityResult, which parses it into baziData,
 * derives liuNianList and sets ready; each analysis button checks ready before passing that data
 * on as JSON. onCreate binds views, then attaches listeners, then starts a background coupon
 * request. A main-thread Handler handles the reply and builds the carousel pages, the indicator
 * dots and the first highlight, in that order. A second Handler advances the carousel every 4000
 * ms; it is started in onStart, paused while the user drags, and cleared in onStop.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvaNo.impl.BaZiData;
import com.DalvaNo.impl.CouponData;
import com.DalvaNo.impl.User;
import com.DalvaNo.impl.yunChengData;
import com.DalvaNo.menu.ChengGuSuanMingActivity;
import com.DalvaNo.menu.GuiGuZiSuanMingActivity;
import com.DalvaNo.menu.RiZhuLunMingActivity;
import com.DalvaNo.menu.ShouJiHaoMaActivity;
import com.DalvaNo.menu.ZhanBuActivity;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.DalvaNo.util.LunarUtil;
import com.DalvaNo.util.SharedPClass;
import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AnalyseActivity extends Activity {
    /**
     * These views are looked up once in initData; initMainUIListener null-checks each one before
     * attaching the shared listener, so an id absent from the layout leaves that view with no
     * click handler.
     */
    private TextView head_textview_public, tx_temp0, tx_temp1, tx_temp2, tx_temp3, tx_temp4, tx_temp_liuyao1, tx_temp_liuyao2, tx_temp_shouji1, tx_temp_shouji2, tx_temp_guiguzi1, tx_temp_guiguzi2, tx_temp_rizhulunming1, tx_temp_rizhulunming2, tx_temp_chenggusuanming1, tx_temp_chenggusuanming2;
    private ImageButton head_btn_showLeft_public, head_btn_showRight_public, imbt_temp5, imbt_temp6, imbt_temp7, imbt_temp8, imbt_temp9, imbt_temp10, imbt_temp11, imbt_temp12;
    private ImageView im_temp0, im_temp_liuyao, im_temp_shouji, im_temp_guiguzi, im_temp_rizhulunming, im_temp_chenggusuanming;
    private RelativeLayout relative_temp0, relative_temp1;
    /**
     * Set only in onActivityResult from the JSON the child screen returns; read by every gated
     * button, so it must not be touched while ready is false.
     */
    private BaZiData baziData;
    /**
     * Becomes true after a birth record has been parsed and shown, and is never reset; the buttons
     * for imbt_temp5 to imbt_temp12 show a toast instead of navigating while it is false.
     */
    private boolean ready = false;

    private ViewPager viewPager;
    private LinearLayout layout_dot;
    /**
     * Carousel pages, filled by initImage after the coupon reply; its size drives the adapter's
     * page count, the number of dots and the wrap-around in upDataItem.
     */
    private ArrayList<View> viewLis = new ArrayList<View>();

    /**
     * Starts empty and is replaced by the parsed server list; an adapter page at position i shows
     * entry i, and an empty list switches the carousel to two placeholder pages.
     */
    private List<CouponData> couponInfoList =new ArrayList<CouponData>();

    /**
     * The only message code the carousel handler acts on; posting and removing it by this value
     * starts and pauses the auto-advance.
     */
    private static final int UPDATE_ITEM = 0x01;
    private OnClickListener myOnClickListener;
    /**
     * Built from baziData's qiyun year in onActivityResult and passed to the chart screen together
     * with baziData.
     */
    private List<yunChengData> liuNianList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before listeners are attached, because initMainUIListener skips any
        // field that is still null; the coupon request goes last since its reply needs viewPager
        // and layout_dot.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse);
        initData();
        initMainUIListener();
        getCouponInfoList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds every view field this screen uses; it must run before any other method reads those
     * fields.
     */
    private void initData() {
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        // The left header button stays in the layout but is hidden, and its case in the listener
        // does nothing.
        head_btn_showLeft_public.setVisibility(View.INVISIBLE);
        /*
         ****主界面数据
         */
        relative_temp0 = (RelativeLayout) findViewById(R.id.relative_temp0);
        relative_temp1 = (RelativeLayout) findViewById(R.id.relative_temp1);
        tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
        tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
        tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
        tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
        im_temp0 = (ImageView) findViewById(R.id.im_temp0);


        imbt_temp5 = (ImageButton) findViewById(R.id.imbt_temp5);
        imbt_temp6 = (ImageButton) findViewById(R.id.imbt_temp6);
        imbt_temp7 = (ImageButton) findViewById(R.id.imbt_temp7);
        imbt_temp8 = (ImageButton) findViewById(R.id.imbt_temp8);
        imbt_temp9 = (ImageButton) findViewById(R.id.imbt_temp9);
        imbt_temp10 = (ImageButton) findViewById(R.id.imbt_temp10);
        imbt_temp11 = (ImageButton) findViewById(R.id.imbt_temp11);
        imbt_temp12 = (ImageButton) findViewById(R.id.imbt_temp12);

        im_temp_liuyao = (ImageView) findViewById(R.id.im_temp_liuyao);
        tx_temp_liuyao1 = (TextView) findViewById(R.id.tx_temp_liuyao1);
        tx_temp_liuyao2 = (TextView) findViewById(R.id.tx_temp_liuyao2);
        im_temp_shouji = (ImageView) findViewById(R.id.im_temp_shouji);
        tx_temp_shouji1 = (TextView) findViewById(R.id.tx_temp_shouji1);
        tx_temp_shouji2 = (TextView) findViewById(R.id.tx_temp_shouji2);
        im_temp_guiguzi = (ImageView) findViewById(R.id.im_temp_guiguzi);
        tx_temp_guiguzi1 = (TextView) findViewById(R.id.tx_temp_guiguzi1);
        tx_temp_guiguzi2 = (TextView) findViewById(R.id.tx_temp_guiguzi2);
        im_temp_rizhulunming = (ImageView) findViewById(R.id.im_temp_rizhulunming);
        tx_temp_rizhulunming1 = (TextView) findViewById(R.id.tx_temp_rizhulunming1);
        tx_temp_rizhulunming2 = (TextView) findViewById(R.id.tx_temp_rizhulunming2);
        im_temp_chenggusuanming = (ImageView) findViewById(R.id.im_temp_chenggusuanming);
        tx_temp_chenggusuanming1 = (TextView) findViewById(R.id.tx_temp_chenggusuanming1);
        tx_temp_chenggusuanming2 = (TextView) findViewById(R.id.tx_temp_chenggusuanming2);

        viewPager = (ViewPager) findViewById(R.id.vp);
        layout_dot = (LinearLayout) findViewById(R.id.layout_dot);

        // The header title is fixed here rather than taken from the layout.
        head_textview_public.setText("天机八字算命");
    }

    /**
     * One listener serves every clickable view and branches on the view id; an icon and its
     * caption labels share a case, so tapping either opens the same screen.
     */
    private void initMainUIListener() {
        myOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.head_btn_showLeft_public: {
                        break;
                    }
                    case R.id.head_btn_showRight_public: {
                        // The calendar is opened without a request code, so nothing comes back
                        // from it to onActivityResult.
                        startActivity(new Intent(AnalyseActivity.this, CalendarActivity.class));
                        AnalyseActivity.this.overridePendingTransition(
                                R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        break;
                    }
                    case R.id.im_temp0:
                    case R.id.relative_temp1:
                    case R.id.tx_temp1:
                    case R.id.tx_temp2:
                    case R.id.tx_temp3: {
                        // The record list is opened for a result (request 200); onActivityResult
                        // looks only at the result code, so whatever that screen returns as 101 or
                        // 201 is loaded here.
                        Intent intent = new Intent(AnalyseActivity.this, RecordsManageActivity.class);
                        startActivityForResult(intent, 200);
                        AnalyseActivity.this.overridePendingTransition(
                                R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        break;
                    }
                    case R.id.tx_temp4: {
                        Intent intent = new Intent(AnalyseActivity.this, InputBirthdayActivity.class);
                        // The birthday input screen is opened for a result (request 100); its
                        // reply is handled by result code alone, like the record list's.
                        startActivityForResult(intent, 100);
                        AnalyseActivity.this.overridePendingTransition(
                                R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        break;
                    }
                    case R.id.imbt_temp5:
                    case R.id.tx_temp5: {
                        // Every button from here to imbt_temp12 needs baziData, so each one is
                        // gated on ready to avoid dereferencing a null baziData before any record
                        // is loaded.
                        if (ready) {
                            Intent intent = new Intent(AnalyseActivity.this, MingPanActivity.class);
                            Bundle bundle = new Bundle();
                            // The chart screen receives the whole baziData and the derived
                            // liuNianList as two JSON strings, under "data" and "liunianList".
                            bundle.putString("data", JSON.toJSONString(baziData));
                            bundle.putString("liunianList", JSON.toJSONString(liuNianList));
                            intent.putExtras(bundle);
                            AnalyseActivity.this.startActivity(intent);
                            AnalyseActivity.this.overridePendingTransition(
                                    R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        } else {
                            Toast.makeText(AnalyseActivity.this, "请先输入生辰信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.imbt_temp6: {
                        if (ready) {
                            Intent intent = new Intent(AnalyseActivity.this, ShenShaListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("data", JSON.toJSONString(baziData.getShenshaList()));
                            intent.putExtras(bundle);
                            AnalyseActivity.this.startActivity(intent);
                            AnalyseActivity.this.overridePendingTransition(
                                    R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        } else {
                            Toast.makeText(AnalyseActivity.this, "请先输入生辰信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.imbt_temp7: {
                        if (ready) {
                            Intent intent = new Intent(AnalyseActivity.this, MingGongDiscribeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", baziData.getMingGong());
                            intent.putExtras(bundle);
                            AnalyseActivity.this.startActivity(intent);
                            AnalyseActivity.this.overridePendingTransition(
                                    R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        } else {
                            Toast.makeText(AnalyseActivity.this, "请先输入生辰信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.imbt_temp8:
                    case R.id.tx_temp8: {
                        if (ready) {
                            // The shared-preference flag must equal "1" to show the ten-gods
                            // screen; any other value sends the user to login first.
                            String login = SharedPClass.getParam("login", AnalyseActivity.this);
                            if (login.equals("1")) {
                                Intent intent = new Intent(AnalyseActivity.this, ShiShenDiscribeActivity.class);
                                Bundle bundle = new Bundle();
                                // The four pillar objects are added in year, month, day, hour
                                // order, and the receiving screen gets them as one JSON array in
                                // that order.
                                List<Object> listshiShenData = new ArrayList<Object>();
                                listshiShenData.add(baziData.getYearData());
                                listshiShenData.add(baziData.getMonData());
                                listshiShenData.add(baziData.getDayData());
                                listshiShenData.add(baziData.getHourData());
                                bundle.putString("data", JSON.toJSONString(listshiShenData));
                                intent.putExtras(bundle);
                                AnalyseActivity.this.startActivity(intent);
                                AnalyseActivity.this.overridePendingTransition(
                                        R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                            } else {
                                Intent intent = new Intent(AnalyseActivity.this, LoginActivity.class);
                                AnalyseActivity.this.startActivity(intent);
                                AnalyseActivity.this.overridePendingTransition(
                                        R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                            }
                        } else {
                            Toast.makeText(AnalyseActivity.this, "请先输入生辰信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.imbt_temp9:
                    case R.id.tx_temp9: {
                        if (ready) {
                            Intent intent = new Intent(AnalyseActivity.this, AnalyseGanQingActivity.class);
                            Bundle bundle = new Bundle();
                            User user = new User();
                            user.setFirstname(baziData.getFirstName());
                            user.setLastname(baziData.getLastName());
                            // The formatted birthday is split at 日 and 时: for 1990年5月3日14时 the
                            // birthday becomes 1990年5月3日 and the hour becomes 14, without the 时
                            // suffix. The date type is always set to 公历 because the source date is
                            // the solar one.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H时");
                            String birthday = sdf.format(baziData.getBirthday());
                            user.setBirthday(birthday.substring(0, birthday.indexOf("日") + 1));
                            user.setDateType("公历");
                            user.setSex(baziData.getSex());
                            user.setHour(birthday.substring(birthday.indexOf("日") + 1, birthday.indexOf("时")));
                            bundle.putString("data", JSON.toJSONString(user));
                            intent.putExtras(bundle);
                            AnalyseActivity.this.startActivity(intent);
                            AnalyseActivity.this.overridePendingTransition(
                                    R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        } else {
                            Toast.makeText(AnalyseActivity.this, "请先输入生辰信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.imbt_temp10:
                    case R.id.tx_temp10: {
                        if (ready) {
                            // Builds the same User and birthday split as the emotion branch above,
                            // and sends it to the wealth screen instead.
                            Intent intent = new Intent(AnalyseActivity.this, AnalyseCaiYunActivity.class);
                            Bundle bundle = new Bundle();
                            User user = new User();
                            user.setFirstname(baziData.getFirstName());
                            user.setLastname(baziData.getLastName());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H时");
                            String birthday = sdf.format(baziData.getBirthday());
                            user.setBirthday(birthday.substring(0, birthday.indexOf("日") + 1));
                            user.setDateType("公历");
                            user.setSex(baziData.getSex());
                            user.setHour(birthday.substring(birthday.indexOf("日") + 1, birthday.indexOf("时")));
                            bundle.putString("data", JSON.toJSONString(user));
                            intent.putExtras(bundle);
                            AnalyseActivity.this.startActivity(intent);
                            AnalyseActivity.this.overridePendingTransition(
                                    R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        } else {
                            Toast.makeText(AnalyseActivity.this, "请先输入生辰信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.imbt_temp11:
                    case R.id.tx_temp11: {
                        if (ready) {
                            // Same User construction again, this time for the major-luck screen.
                            Intent intent = new Intent(AnalyseActivity.this, AnalyseDaYunActivity.class);
                            Bundle bundle = new Bundle();
                            User user = new User();
                            user.setFirstname(baziData.getFirstName());
                            user.setLastname(baziData.getLastName());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H时");
                            String birthday = sdf.format(baziData.getBirthday());
                            user.setBirthday(birthday.substring(0, birthday.indexOf("日") + 1));
                            user.setDateType("公历");
                            user.setSex(baziData.getSex());
                            user.setHour(birthday.substring(birthday.indexOf("日") + 1, birthday.indexOf("时")));
                            bundle.putString("data", JSON.toJSONString(user));
                            intent.putExtras(bundle);
                            AnalyseActivity.this.startActivity(intent);
                            AnalyseActivity.this.overridePendingTransition(
                                    R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        } else {
                            Toast.makeText(AnalyseActivity.this, "请先输入生辰信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.imbt_temp12:
                    case R.id.tx_temp12: {
                        if (ready) {
                            // Same User construction again, this time for the yearly-luck screen.
                            Intent intent = new Intent(AnalyseActivity.this, AnalyseLiuNianActivity.class);
                            Bundle bundle = new Bundle();
                            User user = new User();
                            user.setFirstname(baziData.getFirstName());
                            user.setLastname(baziData.getLastName());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H时");
                            String birthday = sdf.format(baziData.getBirthday());
                            user.setBirthday(birthday.substring(0, birthday.indexOf("日") + 1));
                            user.setDateType("公历");
                            user.setSex(baziData.getSex());
                            user.setHour(birthday.substring(birthday.indexOf("日") + 1, birthday.indexOf("时")));
                            bundle.putString("data", JSON.toJSONString(user));
                            intent.putExtras(bundle);
                            AnalyseActivity.this.startActivity(intent);
                            AnalyseActivity.this.overridePendingTransition(
                                    R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        } else {
                            Toast.makeText(AnalyseActivity.this, "请先输入生辰信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case R.id.im_temp_liuyao:
                    case R.id.tx_temp_liuyao1:
                    case R.id.tx_temp_liuyao2: {
                        // The divination and tool screens below do not use baziData, so they open
                        // whether or not ready is set.
                        Intent intent = new Intent(AnalyseActivity.this, ZhanBuActivity.class);
                        AnalyseActivity.this.startActivity(intent);
                        AnalyseActivity.this.overridePendingTransition(
                                R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        break;
                    }
                    case R.id.im_temp_shouji:
                    case R.id.tx_temp_shouji1:
                    case R.id.tx_temp_shouji2: {
                        Intent intent = new Intent(AnalyseActivity.this, ShouJiHaoMaActivity.class);
                        AnalyseActivity.this.startActivity(intent);
                        AnalyseActivity.this.overridePendingTransition(
                                R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        break;
                    }
                    case R.id.im_temp_guiguzi:
                    case R.id.tx_temp_guiguzi1:
                    case R.id.tx_temp_guiguzi2: {
                        Intent intent = new Intent(AnalyseActivity.this, GuiGuZiSuanMingActivity.class);
                        AnalyseActivity.this.startActivity(intent);
                        AnalyseActivity.this.overridePendingTransition(
                                R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        break;
                    }
                    case R.id.im_temp_rizhulunming:
                    case R.id.tx_temp_rizhulunming1:
                    case R.id.tx_temp_rizhulunming2: {
                        Intent intent = new Intent(AnalyseActivity.this, RiZhuLunMingActivity.class);
                        AnalyseActivity.this.startActivity(intent);
                        AnalyseActivity.this.overridePendingTransition(
                                R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        break;
                    }
                    case R.id.im_temp_chenggusuanming:
                    case R.id.tx_temp_chenggusuanming1:
                    case R.id.tx_temp_chenggusuanming2: {
                        Intent intent = new Intent(AnalyseActivity.this, ChengGuSuanMingActivity.class);
                        AnalyseActivity.this.startActivity(intent);
                        AnalyseActivity.this.overridePendingTransition(
                                R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                        break;
                    }
                }
            }
        };
        // Each registration is null-checked because findViewById returns null for an id that is
        // not in this layout; a missing view then simply gets no listener.
        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
        if (tx_temp0 != null) {
            tx_temp0.setOnClickListener(myOnClickListener);
        }
        if (tx_temp1 != null) {
            tx_temp1.setOnClickListener(myOnClickListener);
        }
        if (tx_temp2 != null) {
            tx_temp2.setOnClickListener(myOnClickListener);
        }
        if (im_temp0 != null) {
            im_temp0.setOnClickListener(myOnClickListener);
        }
        if (tx_temp4 != null) {
            tx_temp4.setOnClickListener(myOnClickListener);
        }
        if (imbt_temp5 != null) {
            imbt_temp5.setOnClickListener(myOnClickListener);
        }
        if (imbt_temp6 != null) {
            imbt_temp6.setOnClickListener(myOnClickListener);
        }
        if (imbt_temp7 != null) {
            imbt_temp7.setOnClickListener(myOnClickListener);
        }
        if (imbt_temp8 != null) {
            imbt_temp8.setOnClickListener(myOnClickListener);
        }
        if (imbt_temp9 != null) {
            imbt_temp9.setOnClickListener(myOnClickListener);
        }
        if (imbt_temp10 != null) {
            imbt_temp10.setOnClickListener(myOnClickListener);
        }
        if (imbt_temp11 != null) {
            imbt_temp11.setOnClickListener(myOnClickListener);
        }
        if (imbt_temp12 != null) {
            imbt_temp12.setOnClickListener(myOnClickListener);
        }
        if (relative_temp0 != null) {
            relative_temp0.setOnClickListener(myOnClickListener);
        }
        if (relative_temp1 != null) {
            relative_temp1.setOnClickListener(myOnClickListener);
        }
        if (im_temp_liuyao != null) {
            im_temp_liuyao.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_liuyao1 != null) {
            tx_temp_liuyao1.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_liuyao2 != null) {
            tx_temp_liuyao2.setOnClickListener(myOnClickListener);
        }
        if (im_temp_shouji != null) {
            im_temp_shouji.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_shouji1 != null) {
            tx_temp_shouji1.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_shouji2 != null) {
            tx_temp_shouji2.setOnClickListener(myOnClickListener);
        }
        if (im_temp_guiguzi != null) {
            im_temp_guiguzi.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_guiguzi1 != null) {
            tx_temp_guiguzi1.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_guiguzi2 != null) {
            tx_temp_guiguzi2.setOnClickListener(myOnClickListener);
        }
        if (im_temp_rizhulunming != null) {
            im_temp_rizhulunming.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_rizhulunming1 != null) {
            tx_temp_rizhulunming1.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_rizhulunming2 != null) {
            tx_temp_rizhulunming2.setOnClickListener(myOnClickListener);
        }
        if (im_temp_chenggusuanming != null) {
            im_temp_chenggusuanming.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_chenggusuanming1 != null) {
            tx_temp_chenggusuanming1.setOnClickListener(myOnClickListener);
        }
        if (tx_temp_chenggusuanming2 != null) {
            tx_temp_chenggusuanming2.setOnClickListener(myOnClickListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            // The child is expected to return the record as a JSON string under "data"; it is
            // deserialized straight into a BaZiData.
            String result = data.getStringExtra("data");
            System.out.println(result);
            baziData = JSON.parseObject(result, BaZiData.class);
            // getQiyunYear is text and parseInt throws NumberFormatException if it is not a plain
            // integer, which would end this callback before ready is set.
            int qiyunYear = Integer.parseInt(baziData.getQiyunYear());
            LunarUtil lunarUtil = new LunarUtil();
            liuNianList = lunarUtil.GetLiuYearList(qiyunYear);

            tx_temp1.setText("姓名:" + baziData.getFirstName() + baziData.getLastName());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H时");
            tx_temp2.setText("公历:" + sdf.format(baziData.getBirthday()));
            tx_temp3.setText("农历:" + baziData.getLunarBirthday());
            // Only the exact string 男 selects the male icon; every other value, including an empty
            // one, shows the female icon.
            if (baziData.getSex().equals("男")) {
                im_temp0.setImageDrawable(this.getResources().getDrawable(R.drawable.sex_man));
            } else {
                im_temp0.setImageDrawable(this.getResources().getDrawable(R.drawable.sex_woman));
            }
            Log.i("TJJ", "onActivityResult successful!（101）");
            // Loads the stored history, appends this person without checking for an existing
            // entry, and saves the whole list back, so loading the same person twice stores two
            // entries.
            List<User> userList = SharedPClass.GetHistoryData(this);
            User user = new User();
            user.setFirstname(baziData.getFirstName());
            user.setLastname(baziData.getLastName());
            user.setSex(baziData.getSex());
            String birthday = sdf.format(baziData.getBirthday());
            user.setBirthday(birthday.substring(0, birthday.indexOf("日") + 1));
            // Unlike the button handlers, the hour here runs to the end of the string, so for
            // 1990年5月3日14时 the stored hour is 14时 with the suffix kept.
            user.setHour(birthday.substring(birthday.indexOf("日") + 1, birthday.length()));
            userList.add(user);
            SharedPClass.SaveHistoryData(userList, this);
            // Set only after all fields and views are updated, so a failure above leaves the
            // buttons gated.
            ready = true;
            Log.i("TJJ", "八字算命  onActivityResult successful!（101）");

        } else if (resultCode == 201) {
            // Same parsing and display as the 101 branch but with no history write.
            String result = data.getStringExtra("data");
            System.out.println(result);
            baziData = JSON.parseObject(result, BaZiData.class);
            int qiyunYear = Integer.parseInt(baziData.getQiyunYear());
            LunarUtil lunarUtil = new LunarUtil();
            liuNianList = lunarUtil.GetLiuYearList(qiyunYear);

            tx_temp1.setText("姓名:" + baziData.getFirstName() + baziData.getLastName());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H时");
            tx_temp2.setText("公历:" + sdf.format(baziData.getBirthday()));
            tx_temp3.setText("农历:" + baziData.getLunarBirthday());
            if (baziData.getSex().equals("男")) {
                im_temp0.setImageDrawable(this.getResources().getDrawable(R.drawable.sex_man));
            } else {
                im_temp0.setImageDrawable(this.getResources().getDrawable(R.drawable.sex_woman));
            }
            Log.i("TJJ", "八字算命  onActivityResult successful!（201）");
            ready = true;
        }
    }

    /************************
     * 定时切换轮播页
     ************************/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_ITEM) {
                upDataItem();
            }
            super.handleMessage(msg);
        }
    };

    private void upDataItem() {
        // Advances one page and wraps: with two pages, current item 1 gives 2, which is at least
        // the size, so it goes back to 0.
        int item = viewPager.getCurrentItem() + 1;
        if (item >= viewLis.size()) {
            item = 0;
        }
        viewPager.setCurrentItem(item);
        // Posting the next message from inside the handler keeps the loop going; removing
        // UPDATE_ITEM messages is what stops it.
        handler.sendEmptyMessageDelayed(UPDATE_ITEM, 4000);
    }

    /**
     * Serves a fixed list of prebuilt views rather than inflating pages, and returns each view
     * itself as the page key.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> datas;

        public MyPagerAdapter(List<View> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View instance is reused every time its position is instantiated, so setup
            // here may run on it more than once.
            View view = datas.get(position);
            // 对View添加点击事件
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only real coupon pages react; the placeholder pages shown for an empty list
                    // do nothing on tap. The position passed is always 0.
                    if(couponInfoList.size()>0) callBack(v, 0);
                }
            });


            //设置优惠券数据
            if(couponInfoList.size()>0) {
                // The child views are looked up once and cached in the view's tag, so later
                // instantiations of the same page reuse them.
                ClientViewHolder clientholder = (ClientViewHolder) view.getTag();
                if (clientholder == null) {
                    clientholder = new ClientViewHolder();
                    clientholder.tx_temp2 = (TextView) view.findViewById(R.id.tx_temp2);
                    clientholder.tx_temp4 = (TextView) view.findViewById(R.id.tx_temp4);
                    clientholder.tx_temp5 = (TextView) view.findViewById(R.id.tx_temp5);
                    clientholder.tx_temp6 = (TextView) view.findViewById(R.id.tx_temp6);
                    view.setTag(clientholder);
                }
                // Position maps straight onto couponInfoList, which holds because initImage
                // creates exactly one page per coupon in list order.
                clientholder.tx_temp2.setText(Integer.toString(couponInfoList.get(position).getCoupon_acount()));
                clientholder.tx_temp4.setText(couponInfoList.get(position).getCoupon_discrib());
                String endTime = couponInfoList.get(position).getEnd_time() ;
                // Drops everything after the last colon, so a value ending 10:30:00 shows as
                // 10:30. A value with no colon makes lastIndexOf return -1 and substring throws.
                endTime = endTime.substring(0,endTime.lastIndexOf(":"));
                clientholder.tx_temp5.setText("活动时间至"+endTime);
                clientholder.tx_temp6.setText(couponInfoList.get(position).getCoupon_name());
            }
            // A View can have only one parent, so a view still attached elsewhere is detached
            // before being added to the container.
            if (datas.get(position).getParent() != null)
                ((ViewGroup) datas.get(position).getParent()).removeView(datas
                        .get(position));
            container.addView(datas.get(position));
            return datas.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view but keeps it in datas, so the same instance can be added again when
            // its position comes back.
            container.removeView(datas.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches on identity because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        class ClientViewHolder {
            TextView tx_temp2, tx_temp4, tx_temp5, tx_temp6;
        }
    }

    /**
     * Static, so it has no access to this activity's state and uses the tapped view's context to
     * open the coupon list; position is only printed.
     */
    public static void callBack(View v, int position) {
        // 点击事件
        Intent intent = new Intent(v.getContext(), CouponListActivity.class);
        v.getContext().startActivity(intent);

        System.out.println("ViewPager 当前位置 :" + position);
    }

    /******************
     * 指示点的切换以及初始化*/
    private void changeDots(int index) {
        //将原来点的描述去掉
        for (int i = 0; i < layout_dot.getChildCount(); i++) {
            // Every dot is first reset to the normal drawable so that only one is highlighted. The
            // index is not range-checked and must be below the number of dots added by initDot.
            layout_dot.getChildAt(i).setBackgroundResource(R.drawable.point_normal);
        }
        //填充当前点的描述
        layout_dot.getChildAt(index).setBackgroundResource(R.drawable.point_focured);
    }

    /**
     * Adds one 15 by 15 pixel dot with a 4 pixel margin on each side for each carousel page, so it
     * must run after initImage has filled viewLis.
     */
    private void initDot() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
        layoutParams.setMargins(4, 4, 4, 4);
        for (int i = 0; i < viewLis.size(); i++) {
            View mView = new View(this);
            mView.setBackgroundResource(R.drawable.dot_select);
            mView.setLayoutParams(layoutParams);
            layout_dot.addView(mView);
        }
    }

    /**
     * Highlights the first dot to match the pager's starting page 0; it needs the dots from
     * initDot to exist.
     */
    private void initDescFirst() {
        changeDots(0);
    }


    /******************
     * 对图片进行初始化
     *******************/
    private void initImage() {
        //初始化数据
        for (int i = 0; i < couponInfoList.size(); i++) {
            // One page is inflated per coupon; instantiateItem later fills its text from the
            // coupon at the same index.
            View mView = getLayoutInflater().inflate(R.layout.viewpager_coupon_layout, null);
            viewLis.add(mView);
        }
        // With no coupons, two placeholder pages with different images are used so the carousel
        // still has content to rotate through.
        if(couponInfoList.size()<=0) {
            View mView = getLayoutInflater().inflate(R.layout.viewpager_no_coupon_layout, null);
            ImageView im_temp1=(ImageView)mView.findViewById(R.id.im_temp1);
            im_temp1.setBackgroundResource(R.drawable.display_bar1);
            viewLis.add(mView);
            mView = getLayoutInflater().inflate(R.layout.viewpager_no_coupon_layout, null);
            im_temp1=(ImageView)mView.findViewById(R.id.im_temp1);
            im_temp1.setBackgroundResource(R.drawable.display_bar2);
            viewLis.add(mView);
        }
        // 适配器
        viewPager.setAdapter(new MyPagerAdapter(viewLis));
        // 设置监听，主要是设置点点的背景
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //更新底部点描述
                changeDots(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto-advance resumes 4000 ms after scrolling settles and is cancelled as soon as
                // a drag or settle begins, so it does not move a page the user is handling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handler.sendEmptyMessageDelayed(UPDATE_ITEM, 4000);
                } else {
                    handler.removeMessages(UPDATE_ITEM);
                }
            }
        });

        viewPager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("viewPager OnCick!");
            }
        });
    }

    @Override
    protected void onStart() {
        // Starts the carousel timer each time the screen becomes visible; before the coupon reply
        // arrives, viewLis is empty, and upDataItem's wrap-around sets item 0.
        super.onStart();
        //开始滚动播放图片
        handler.sendEmptyMessageDelayed(UPDATE_ITEM, 4000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止滚动播放
        handler.removeCallbacksAndMessages(null);
    }

    /*** 向服务器请求优惠券信息*/
    public void getCouponInfoList() {
        // Built on the calling thread, which is the main thread when called from onCreate, so
        // handleMessage can touch views; what 1 carries the coupon JSON string and any other value
        // means the request failed.
        final Handler myhandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String strResult = (String) msg.obj;
                    try {
                        // A blank body leaves the list empty, and the carousel then uses the
                        // placeholder pages.
                        if (!strResult.trim().isEmpty())
                            couponInfoList = JSON.parseArray(strResult,
                                    CouponData.class);
                        // Pages, then dots, then highlight: each step depends on the one before.
                        // Any exception in parsing or building is swallowed and leaves the
                        // carousel empty.
                        initImage();
                        initDot();
                        initDescFirst();
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(AnalyseActivity.this, "网络访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // A non-cancelable dialog blocks the screen until the worker thread's finally block
        // dismisses it.
        final NoButtonDialog myDialog = new NoButtonDialog(AnalyseActivity.this,
                R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);
        new Thread() {
            public void run() {
                // The message starts as failure (what 0) and is switched to 1 only when the reply
                // parses with code 0, so every error path reports failure to myhandler.
                final Message msg = new Message();
                msg.what = 0;
                try {
                    // Gives this worker thread its own Looper. Looper.loop() at the end then runs
                    // what that queue holds and returns, as the Looper is quit just before.
                    Looper.prepare();
                    final String actionName = https.url7_1;
                    JSONObject json = new JSONObject();
                    // The request body is the JSON object {"type":"couponInfo","data":""},
                    // URL-encoded and sent as the single form field "params".
                    json.put("type", "couponInfo");
                    json.put("data", "");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("params", URLEncoder
                            .encode(json.toString(), "utf-8")));
                    Thread.sleep(300);
                    http.getHttpClient();
                    final String entity = http.doPost(actionName, nameValuePairs,
                            AnalyseActivity.this);
                    System.out.println(actionName + "  " + nameValuePairs.toString());
                    msg.obj = entity;
                    // A reply of exactly "0" is treated as failure and not parsed; otherwise it
                    // must be JSON carrying an integer "code".
                    if (!entity.equals("0")) {
                        JSONObject jObject = new JSONObject(entity);
                        // Only code 0 counts as success, and the message then carries just the
                        // "data" field as a string for myhandler to parse.
                        if (jObject.getInt("code") == 0) {
                            String result = jObject.getString("data");
                            msg.obj = result;
                            msg.what = 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the request succeeds or throws, so the dialog never stays open.
                    myDialog.dismiss();
                }
                // Sent after the try block, so myhandler gets exactly one message per request,
                // success or failure.
                myhandler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }
}
