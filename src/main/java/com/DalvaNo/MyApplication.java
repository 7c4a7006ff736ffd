/*
 * Holds app-wide state that activities share for the process lifetime: the order-type list and two
 * coupon lists, each set wholesale by a caller and read back through its getter. It also offers
 * helpers built on that state and on the platform: a display-name lookup over the order types, a
 * compound-surname check, the app's version code and name, and registration of the static IWXAPI
 * instance. UpdatePayment posts an order-payment record on a worker thread while a non-cancelable
 * dialog spins. A Handler created on the calling thread then shows a success or failure toast.
 */
package com.DalvaNo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.DalvaNo.impl.CouponData;
import com.DalvaNo.impl.OrderCommitData;
import com.DalvaNo.impl.OrderTypeData;
import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.uiview.NoButtonDialog;
import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyApplication extends Application
{
	/**
	 * Static and null until registorToWX runs; any reader before that call sees null.
	 */
	public static IWXAPI mWxApi;
	/**
	 * Starts empty so getOrderType called before setOrderTypeList loops zero times and returns "".
	 * The setter stores the caller's list itself, so later changes made by the caller show up
	 * here.
	 */
	private List<OrderTypeData> orderTypeList=new ArrayList<OrderTypeData>();
	private List<CouponData> couponInfoList=new ArrayList<CouponData>();//优惠券列表信息，用于展示优惠券样式列表
	private List<CouponData> myCouponInfoList=new ArrayList<CouponData>();//用户优惠券列表信息  优惠券填写界面使用该参数

	/**
	 * Every entry is two characters long, matching the two-character prefix that checkFuXing
	 * compares.
	 */
	private String fuxingArray[]={"南宫","西门","东门","左丘","梁丘","颛孙","子车","微生",
			"羊舌","呼延","南门","东郭","司寇","亓官","百里","谷梁","宰父","夹谷","拓跋","尉迟",
			"公羊","壤驷","乐正","漆雕","公西","巫马","端木","皇甫","鲜于","锺离","闾丘","公良",
			"段干","荔菲","辗迟","万俟","司马","上官","欧阳","夏侯","诸葛","闻人","澹台","公冶",
			"宗政","濮阳","淳于","单于","太叔","钟离","宇文","长孙","慕容","司徒","司空","南郭",
			"东方","赫连","申屠","公孙","仲孙","轩辕","令狐"}; //复姓数组


	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	public void registorToWX()
	{
		regToWX() ;
	}

	private void regToWX()
	{
		// registerApp is called on the instance just created, so these two steps must stay in this
		// order.
		mWxApi = WXAPIFactory.createWXAPI(MyApplication.this,"WX_APP_ID_PLACEHOLDER",true);
		mWxApi.registerApp("WX_APP_ID_PLACEHOLDER");
	}

	public void setOrderTypeList(List<OrderTypeData> list)
	{
		orderTypeList=list;
	}

	public List<OrderTypeData> getOrderTypeList()
	{
		return orderTypeList;
	}


	//根据订单订单类型返回中文订单类型
	public String getOrderType(String strOrderType)
	{
		// Linear scan where the first entry matching both the type and isMain "1" wins; an entry
		// with the right type but any other isMain value is skipped.
		for(int i=0;i<orderTypeList.size();i++)
		{
			if(orderTypeList.get(i).getStrOrderType().equals(strOrderType)&&orderTypeList.get(i).getIsMain().equals("1"))
			{
				return orderTypeList.get(i).getStrOrderName();
			}
		}
		return "";
	}


	//判断是否含有复姓，参数为2位以上字符串   true 该姓名含有复姓，反之不含有复姓
	public boolean checkFuXing(String strName)
	{
		// A name shorter than two characters cannot start with a two-character surname.
		if(strName.length()<2)
		{
			return false;
		}
		else
		{
			// For example "欧阳修" gives "欧阳", which is in the array, so the result is true; "李明"
			// gives "李明", which is not, so the result is false.
			String surname=strName.substring(0,2);
			for(int i=0;i<fuxingArray.length;i++)
			{
				if(surname.equals(fuxingArray[i]))
				{
					return true;
				}
			}
		}
		return false;
	}


	public void setCouponInfoList(List<CouponData> list)
	{
		couponInfoList=list;
	}

	public List<CouponData> getCouponInfoList()
	{
		return couponInfoList;
	}

	public void setMyCouponInfoList(List<CouponData> list)
	{
		myCouponInfoList=list;
	}


	public List<CouponData> getMyCouponInfoList()
	{
		return myCouponInfoList;
	}

	/**
	 * 更新支付信息
	 * @param strOrderNo
	 * @param strAmount
	 * @param paymentNo 支付订单
	 */
	private void UpdatePayment(final Context context, final String strOrderNo, final String strAmount, final String paymentNo)
	{
		// A no-argument Handler binds to the calling thread's Looper, so this must be called from
		// a thread that has one, such as the main thread; handleMessage then runs there.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message msg) // myHandler
			{
				if (msg.what == 1) //msg.what == 1 支付信息更新成功
				{
					String strData=(String)msg.obj;

					Toast.makeText(context,"订单" + strOrderNo + "支付成功!", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(context, "更新支付信息失败！", Toast.LENGTH_LONG).show();
				}
			}
		};

		//跳出对话框转圈
		final NoButtonDialog myDialog = new NoButtonDialog(context, R.style.MyDialog);
		// The dialog is shown before the thread starts and cannot be cancelled by the user; the
		// finally block below dismisses it on every path.
		myDialog.show();
		myDialog.setCancelable(false);

		new Thread()
		{
			public void run()
			{
				// what stays 0 unless the reply parses with code 0, so an exception, a "0" reply
				// or a nonzero code all reach the failure toast.
				Message back1 = new Message();// Message是要传递的内容
				back1.what = 0;//what是要传递内容的标记，obj是传递的对象，这里是字符串
				try
				{
					Looper.prepare();
					String APIKEY = https.url8_1; //订单提交的地址

					//json报文传输
					OrderCommitData sData=new OrderCommitData();
					sData.setOrderNo(strOrderNo);
					sData.setAmount(strAmount);
					// The payment status is always sent as "1".
					sData.setPaymentStatus("1");
					sData.setPaymentNo(paymentNo);

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("type", "orderpayment"));//订单提交类型
					// The record is serialized with fastjson into the "data" form field, next to
					// the fixed type "orderpayment".
					params.add(new BasicNameValuePair("data", JSON.toJSONString(sData)));//传输的json数据序列化
					http.getHttpClient();

					String strData = http.doPost(APIKEY, params,context); //数据开始传输
					System.out.println(APIKEY + "  " + params.toString());//打印输出链接地址和参数
					back1.obj = strData;
					if (!strData.equals("0"))//doPost会进行错误补捕获，这里没有0就成功
					{
						//获取json文件
						JSONObject jsonObject = new JSONObject(strData);
						int errCode = jsonObject.getInt("code");
						if (errCode == 0)
						{
							String data = jsonObject.getString("data");//返回的具体data内容
							back1.obj = data;
							back1.what = 1;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Runs whether the request succeeded or threw, so the spinner never stays up.
					myDialog.dismiss();
				}
				// Sent after the finally block, so the handler always receives exactly one message
				// per call.
				handler.sendMessage(back1);    //handler这里将message传出去了，处理放在handler里面
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}


	public int getVersionCode()
	{
		PackageManager manager = this.getPackageManager();
		try
		{
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// Looks up this app's own package, so the lookup fails only in unusual cases; the
			// fallback is 0.
			return info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}


	public String getVersionName()
	{
		PackageManager manager = this.getPackageManager();
		try
		{
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Empty string when the package lookup throws.
		return "";
	}

}
