/*
 * Shows a fixed-title screen with a back button and one action button that forwards the incoming
 * "data" string onward. On tap, the action button reads the stored "login" value. When it is "1",
 * it opens YunChengPayActivity with the data, the fixed type label and the stored user id;
 * otherwise it opens LoginActivity. In both cases this screen then finishes.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DalvaNo.menu.YunChengPayActivity;
import com.DalvaNo.util.SharedPClass;

public class AnalyseLiuNianActivity extends Activity {
    TextView head_textview_public;
    private ImageButton head_btn_showLeft_public;
    private ImageButton head_btn_showRight_public;
    private Button bt_temp1;
    /**
     * Fixed label sent unchanged as the "type" extra to the payment screen.
     */
    private String strType = "一年运程祥批";
    private String jsonData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse_liunian);

        Intent intent = getIntent();
        // Kept as the raw string and never parsed here, so whatever arrived, including null when
        // the extra is absent, is passed on as-is.
        jsonData = intent.getStringExtra("data");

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
        bt_temp1 = (Button) findViewById(R.id.bt_temp1);

        head_textview_public.setText("流年分析");
    }

    private void initMainUIListener() {
        // One listener serves all three buttons and dispatches on view id; the right header button
        // is wired but its branch does nothing.
        myOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.head_btn_showLeft_public) {
                    finish();
                } else if (id == R.id.head_btn_showRight_public) {

                } else if (id == R.id.bt_temp1) {
                    Intent intent;
                    // Login state is stored as a string, and only the exact value "1" counts as
                    // logged in; any other value sends the user to the login screen.
                    if (SharedPClass.getParam("login", AnalyseLiuNianActivity.this).equals("1")) {
                        String userId = SharedPClass.getParam("id", AnalyseLiuNianActivity.this);
                        intent = new Intent(AnalyseLiuNianActivity.this, YunChengPayActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("data", jsonData);
                        bundle.putString("type", strType);
                        bundle.putString("userId", userId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                    } else {
                        intent = new Intent(AnalyseLiuNianActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_to_left_activity, R.anim.left_to_left_activity);
                    }

                    // Runs after either branch, so pressing back from the payment or login screen
                    // does not return here.
                    finish();
                }
            }
        };

        // Listeners are attached only to views the layout actually provides.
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

    private View.OnClickListener myOnClickListener;
}
