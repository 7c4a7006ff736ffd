/*
 * Shows a screen whose only set content is a fixed header title. The header's left button closes
 * the screen, and the right button is given the same listener but does nothing when tapped.
 */
package com.DalvaNo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class YinsiActivity extends Activity {


    private TextView head_textview_public;
    private ImageButton head_btn_showLeft_public,head_btn_showRight_public;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi);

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

        // head_textview_public is used here without a null check, so the layout must contain that
        // view or onCreate throws.
        head_textview_public.setText("用户协议及隐私条款");
    }



    /**
     * The null checks let the layout leave out either header button without a crash.
     */
    private void initMainUIListener(){
        if(head_btn_showLeft_public != null){
            head_btn_showLeft_public.setOnClickListener(myOnClickListener);
        }
        if(head_btn_showRight_public != null){
            head_btn_showRight_public.setOnClickListener(myOnClickListener);
        }
    }


    /**
     * A field initializer runs when the object is built, before onCreate, so this listener already
     * exists when initMainUIListener attaches it.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.head_btn_showLeft_public:
                    // finish() closes the screen and returns to whichever activity started this
                    // one.
                    finish();
                    break;
                case R.id.head_btn_showRight_public:
                    break;
                default:
                    break;
            }
        }
    };


}
