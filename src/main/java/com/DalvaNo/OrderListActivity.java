/*
 * Shows a "my orders" screen with two swipeable tabs. initData builds two fragments and their tab
 * titles in the same order. It hands both lists to MyPageAdapter on the ViewPager and then binds
 * the TabLayout to the pager so the tabs follow it. The left header button closes the screen.
 */
package com.DalvaNo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DalvaNo.ui.main.CommentedListFragment;
import com.DalvaNo.ui.main.MyPageAdapter;
import com.DalvaNo.ui.main.UnCommentListFragment;

import java.util.ArrayList;

public class OrderListActivity extends AppCompatActivity {

    private ImageButton head_btn_showLeft_public, head_btn_showRight_public;
    private TextView head_textview_public;
    private View.OnClickListener myOnClickListener;//主UI onclick监听

    /**
     * Parallel to txtList: the fragment at index i is paired with the title at index i, so adding
     * to one list without the other misaligns the tabs.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ArrayList<String> txtList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initData();
        initMainUIListener();//主界面点监听事件
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initData()
    {
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);//获取控件ID
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);//显示的左侧按钮
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
        // Shown explicitly because it is the only way out of the screen in the header.
        head_btn_showLeft_public.setVisibility(View.VISIBLE);
        head_textview_public.setText("我的订单");


        Fragment f1 =  new UnCommentListFragment();
        Fragment f2 =  new CommentedListFragment();

        mFragments.add(f1);
        mFragments.add(f2);

        txtList.add("未批注");
        txtList.add("已批注");

        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter is set before setupWithViewPager so the tab layout can read its pages and
        // titles when binding.
        mViewPager.setAdapter( new MyPageAdapter(getSupportFragmentManager(), mFragments,txtList));
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    //1、初始化事件处理
    private void initMainUIListener()
    {
        myOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int btnID = v.getId();//控件ID
                switch (btnID)//
                {
                    case R.id.head_btn_left:
                        break;
                    case R.id.head_btn_showLeft_public:
                        // Finishes with the default transition; unlike the coupon screen, no
                        // custom animation is applied.
                        finish();
                        break;
                }
            }
        };

        if (head_btn_showLeft_public != null)
        {
            this.head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public != null)
        {
            this.head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
    }
}
