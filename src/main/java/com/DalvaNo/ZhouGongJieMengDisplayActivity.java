/*
 * Shows one dream entry passed in through the intent extras. The type name, title, content and
 * huaJie text fill four text views under a fixed header title. Only the left header button does
 * anything: it closes this screen and returns to the one that opened it.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ZhouGongJieMengDisplayActivity extends Activity {


    private TextView head_textview_public,tx_temp0,tx_temp1,tx_temp2,tx_temp4;
    private ImageButton head_btn_showLeft_public,head_btn_showRight_public;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhougongjiemeng_display);

        // initData must run first, because it finds the views that initView fills and the buttons
        // that initMainUIListener attaches to.
        initData();
        initView();
        initMainUIListener();
    }

  private void initData() {
      head_textview_public = (TextView) findViewById(R.id.head_textview_public);
      head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
      head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);

      tx_temp0 = (TextView) findViewById(R.id.tx_temp0);
      tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
      tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
      tx_temp4 = (TextView) findViewById(R.id.tx_temp4);

      head_textview_public.setText("周公解梦结果");
  }

  private void initView(){
      Intent intent = getIntent();
      String typeid = intent.getStringExtra("typeId");
      String typeName = intent.getStringExtra("typeName");
      // These keys match the putString calls that open this screen. A missing extra comes back as
      // null.
      String title = intent.getStringExtra("title");
      String content = intent.getStringExtra("content");
      String huajie = intent.getStringExtra("huaJie");


      tx_temp0.setText(typeName);
      // If the title extra is missing, the string concatenation shows the literal text "null"
      // after the prefix.
      tx_temp1.setText("梦到——"+title);
      tx_temp2.setText(content);
      tx_temp4.setText(huajie);
  }



    private void initMainUIListener(){
        // The field stays null until this assignment, which comes before the listener is attached
        // below.
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.head_btn_showLeft_public:
                        // ZhouGongJieMengActivity does not finish when it opens this screen, so
                        // finish() returns to it.
                        finish();
                        break;
                    case R.id.head_btn_showRight_public:
                        break;
                    default:
                        break;
                }
            }
        };

        // The null checks let the layout leave out either header button.
        if(head_btn_showLeft_public != null){
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if(head_btn_showRight_public != null){
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
    }
    private View.OnClickListener myOnClickListener;



}
