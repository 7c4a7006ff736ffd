/*
 * Shows one article. It parses the JSON "data" extra into an ArticleData, fills the title, date
 * and excerpt views, loads the article page in a WebView, and reports a read to the server.
 * onCreate parses first because both initData and UpdateArticleInfo read articleObj. The
 * read-count update runs on a background thread behind a dialog that cannot be cancelled. Its
 * outcome is posted back through a Handler created on the calling thread.
 */
package com.DalvaNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DalvaNo.impl.ArticleData;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InformationDetailsActivity extends Activity {
	private ArticleData articleObj=new ArticleData();
	private String strTitle;
	private String strExcerpt;
	private String strUpdate;
	private String strContent;
	
	private WebView web_temp1;	
	private TextView head_textview_public;
	private ImageButton head_btn_showLeft_public;
	private ImageButton head_btn_showRight_public;
	private TextView tx_temp1;
	private TextView tx_temp2;
	private TextView tx_temp3;
	private OnClickListener myOnClickListener;

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_information_details);
		Intent intent=getIntent();
		String data=intent.getStringExtra("data");
		articleObj=JSON.parseObject(data, ArticleData.class);
		initData();
		initMainUIListener();
		UpdateArticleInfo(articleObj.getId());
	}

	private void initData() {
		head_textview_public = (TextView) findViewById(R.id.head_textview_public);
		head_btn_showLeft_public = (ImageButton) findViewById(R.id.head_btn_showLeft_public);
		head_btn_showRight_public = (ImageButton) findViewById(R.id.head_btn_showRight_public);
		tx_temp1 = (TextView) findViewById(R.id.tx_temp1);
		tx_temp2 = (TextView) findViewById(R.id.tx_temp2);
		tx_temp3 = (TextView) findViewById(R.id.tx_temp3);
		
		tx_temp1.setText(articleObj.getTitle());
		String update=articleObj.getDate();
		// Keeps only the text before the first space of the date; for example, "a b" becomes
		// "日期:a". A date with no space makes indexOf return -1, and substring then throws.
		update="日期:"+update.substring(0,update.indexOf(" "));
		tx_temp2.setText(update);
		tx_temp3.setText(articleObj.getExcerpt());
		
		String strUrl = articleObj.getAddress();
		String url;
		// The article address is treated as a path relative to https.url and joined to it with a
		// single slash.
		url = https.url + "/" + strUrl;
		web_temp1 = (WebView) this.findViewById(R.id.web_temp1);
		web_temp1.getSettings().setJavaScriptEnabled(true);  //3、允许脚本支持

		//根据dpi设置webview缩放
        WebSettings webSettings = web_temp1.getSettings();
        DisplayMetrics metrics = 
         getResources().getDisplayMetrics();
        ZoomDensity reqDensity = ZoomDensity.MEDIUM;
        // Maps screen density to zoom. For example, 240 dpi (DENSITY_HIGH) gives FAR and 120 dpi
        // gives CLOSE. Any dpi not listed, such as 320, keeps the MEDIUM default.
        switch(metrics.densityDpi){
        case DisplayMetrics.DENSITY_DEFAULT:
         reqDensity = ZoomDensity.MEDIUM;
         break;
        case DisplayMetrics.DENSITY_LOW:
         reqDensity=ZoomDensity.CLOSE;
         break;
        case DisplayMetrics.DENSITY_HIGH:
         reqDensity = ZoomDensity.FAR;
         break;
        }
        webSettings.setDefaultZoom(reqDensity);
		
		web_temp1.getSettings().setJavaScriptEnabled(true);
		// A cached copy is used whenever one exists, even if it is stale. The network is used only
		// on a cache miss.
		web_temp1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		web_temp1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web_temp1.getSettings().setLoadsImagesAutomatically(true);
		web_temp1.getSettings().setDefaultTextEncodingName("UTF-8");

		web_temp1.setWebViewClient(new WebViewClient()
		{
		    @Override
		    public void onReceivedError(
		         WebView view, int errorCode, String description,String failingUrl) {
		        if(errorCode == 404) {
		            view.loadUrl("file:///android_assets/404.html");
		        }
		    }
		});
		
		// Tapped links load inside this WebView, because the client loads the url itself and
		// returns true. Since it is set last, this client is the one the WebView uses.
		web_temp1.setWebViewClient(new WebViewClient() {
		     @Override
		     public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		     }
		 });
		web_temp1.loadUrl(url);
		head_textview_public.setText("专题内容");
	}
	
	private void initMainUIListener() {
		myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.head_btn_showLeft_public: //返回
				{
					// Cache, history and form data are cleared before leaving, so the next article
					// view starts without this page's stored state.
					web_temp1.clearCache(true); 
					web_temp1.clearHistory(); 
					web_temp1.clearFormData();
					finish();
				}
					break;
				case R.id.head_btn_showRight_public:
				{
					
				}
					break;
				}
			}
		};

		if (head_btn_showLeft_public != null) {
			head_btn_showLeft_public.setOnClickListener(myOnClickListener);
		}
		if (head_btn_showRight_public != null) {
			head_btn_showRight_public.setOnClickListener(myOnClickListener);
		}		
	}
	
	private void UpdateArticleInfo(String articleId){
		// The Handler is created on the thread that calls this method, so handleMessage runs
		// there. A what of 1 means the server returned code 0. A what of 2 means a nonzero code,
		// with the server's msg in obj. Any other value means there was no usable reply.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) { // 重写handleMessage函数
				if (msg.what == 1) {
					System.out.println("更新阅读数成功");
				}else if (msg.what == 2) {
					System.out.println("更新阅读数失败:");
				}else{
					System.out.println("更新阅读数失败");
				}
			}
		};

		final NoButtonDialog myDialog = new NoButtonDialog(this,R.style.MyDialog);
		myDialog.show();
		myDialog.setCancelable(false);

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// The what value stays 0 when the post returns "0", or when any step throws before
				// a code is read. The handler reports that case as a failure.
				msg.what = 0;
				try {
					Looper.prepare();
					String url = https.url1_2;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("type", "update_readcount"));
					params.add(new BasicNameValuePair("data",  articleId));
					http.getHttpClient();
					String strResult = http.doPost(url, params,InformationDetailsActivity.this);
					System.out.println(url + "  " + params.toString());
					// A reply of exactly "0" skips JSON parsing entirely. Any other reply must be
					// a JSON object with an integer "code", or the parse throws and is caught
					// below.
					if (!strResult.equals("0")) {
						JSONObject jObj = new JSONObject(strResult);
						int code = jObj.getInt("code");
						if (code == 0) {
							msg.what = 1;
						} else {
							msg.what = 2;
							msg.obj = jObj.get("msg");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Dismissing in finally closes the non-cancelable dialog on success and on
					// exception alike. Without it, the screen would stay blocked.
					myDialog.dismiss();
				}
				handler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();		
	}

}
