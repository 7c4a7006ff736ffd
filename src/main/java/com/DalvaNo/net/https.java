/*
 * Every endpoint is server plus a fixed path. Each value is computed once, when the class is
 * initialized. Assigning server afterwards does not change url through url9_1, because those were
 * built from the earlier value.
 */
package com.DalvaNo.net;

/**
 * 服务器地址。全部由一个设置(系统属性 dalvano.server)拼成，运行时读取。
 */
public class https {
	/**
	 * The property is read only at class initialization, so it must be set before any of these
	 * fields is first touched.
	 */
	public static String server = System.getProperty("dalvano.server", "http://127.0.0.1:8080");
	public static String url = server + "/site";				//资讯页面
	public static String url1_1 = server + "/user/auth";		//登录/微信登录/刷新令牌
	public static String url1_2 = server + "/user/action";		//注册、改密、优惠券等操作
	public static String url1_3 = server + "/user/sms";		//短信验证码
	public static String url2_1 = server + "/bazi/free";		//八字排盘
	public static String url2_4 = server + "/user/avatar";		//头像上传
	public static String url3_1 = server + "/bazi/shensha";	//神煞
	public static String url3_2 = server + "/bazi/shishen";	//十神
	public static String url4_1 = server + "/lingqian";		//观音灵签
	public static String url5_1 = server + "/bazi/minggong";	//命宫
	public static String url6_1 = server + "/order/types";		//订单类型
	public static String url7_1 = server + "/query";			//各类查询
	public static String url8_1 = server + "/order/commit";	//提交订单
	public static String url9_1 = server + "/order/comment";	//批注
}
