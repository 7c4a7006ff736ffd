/*
 * Shows the ten-year luck-cycle analysis screen and hands the data it received on to payment or
 * login. The data extra is kept in onCreate, initData binds the views and sets the header, and one
 * listener handles every button by view id. The action button opens YunChengPayActivity with the
 * data, type and stored user id when the stored login flag is "1". Otherwise it opens
 * LoginActivity, and in both cases this screen finishes.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DalvaNo.menu.YunChengPayActivity;
import com.DalvaNo.util.SharedPClass;

public class AnalyseDaYunActivity extends Activity {
    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public,head_btn_showRight_public;
    private EditText edit_temp1,edit_temp2;
    private Button bt_temp1;
    TextView tx_temp1,tx_temp2,tx_temp3,tx_temp4,tx_temp5,tx_temp6,tx_temp7,tx_temp8;
    /**
     * The header shows 大运分析, but the type extra sent to the pay screen is this longer string, so
     * the two texts differ.
     */
    private String jsonData,strType="十年大运分析";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse_dayun);
        Intent intent=getIntent();
        // This is null if the starting intent carried no data extra; the value is passed on
        // unchanged.
        jsonData=intent.getStringExtra("data"); //获取json数据
        // Order matters: views exist only after setContentView, and listeners can be bound only
        // after initData has stored the views.
        initData();
        initMainUIListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initData() {
        head_textview_public = (TextView) findViewById(R.id.head_textview_public);
        head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
        head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);

        tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
        tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
        tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
        tx_temp4 = (TextView) findViewById(R.id.tx_temp4);
        tx_temp5 = (TextView) findViewById(R.id.tx_temp5);
        tx_temp6 = (TextView) findViewById(R.id.tx_temp6);
        tx_temp7 = (TextView) findViewById(R.id.tx_temp7);
        tx_temp8 = (TextView) findViewById(R.id.tx_temp8);
        bt_temp1 = (Button) findViewById(R.id.bt_temp1);
        // The title is set after all lookups; head_textview_public must already be found at this
        // point.
        head_textview_public.setText("大运分析");
    }
    /**
     * A view absent from the layout leaves its field null, and that button simply gets no
     * listener.
     */
    private void initMainUIListener() {
        if (head_btn_showLeft_public != null) {
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if (head_btn_showRight_public != null) {
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
        if (bt_temp1 != null) {
            bt_temp1.setOnClickListener(myOnClickListener);
        }
    }
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { //响应点击事件
            int id = v.getId();
            switch (id) {
                case R.id.head_btn_showLeft_public:
                    finish();
                    break;
                case R.id.head_btn_showRight_public:
                    break;
                case R.id.bt_temp1:
                    // The check compares the stored login value against the literal "1"; only that
                    // exact value leads to payment.
                    if(SharedPClass.getParam("login",AnalyseDaYunActivity.this).equals("1"))
                    {
                        // The user id comes from the same stored settings and is forwarded as the
                        // userId extra without checks.
                        String userId= SharedPClass.getParam("id",AnalyseDaYunActivity.this) ;
                        Intent intent = new Intent(AnalyseDaYunActivity.this, YunChengPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("data",jsonData);
                        bundle.putString("type",strType);
                        bundle.putString("userId",userId);
                        intent.putExtras(bundle);
                        AnalyseDaYunActivity.this.startActivity(intent);
                        // Applied immediately after startActivity so the slide animation belongs
                        // to the activity just launched.
                        overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                    }else{
                        Intent intent = new Intent(AnalyseDaYunActivity.this, LoginActivity.class);
                        AnalyseDaYunActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                    }
                    // Runs after either branch, so this screen leaves the back stack whether the
                    // user goes to payment or to login.
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
}
