/*
 * Holds one promotional coupon definition: id, validity window, amount, name, description, type,
 * status and valid days. Everything is a String except coupon_acount. The times are text in the
 * noted pattern, so comparing them to the current time requires parsing. No setter validates its
 * input.
 */
package com.DalvaNo.impl;

/**
 * 活动优惠券
 */
public class CouponData {
	private String id;
	private String begin_time;		//yyyy-MM-dd HH:mm:ss
	private String end_time;		//yyyy-MM-dd HH:mm:ss
	/**
	 * As an int, this reads 0 when never set, unlike the String fields, which read null.
	 */
	private int coupon_acount;		//金额
	private String coupon_name;
	private String coupon_discrib;
	private String coupon_type;		//1新用户
	private String status;
	/**
	 * The number of days is stored as text and must be parsed before any date arithmetic.
	 */
	private String exp_date;		//有效天数
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public int getCoupon_acount() {
		return coupon_acount;
	}
	public void setCoupon_acount(int coupon_acount) {
		this.coupon_acount = coupon_acount;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public String getCoupon_discrib() {
		return coupon_discrib;
	}
	public void setCoupon_discrib(String coupon_discrib) {
		this.coupon_discrib = coupon_discrib;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getExp_date() {
		return exp_date;
	}
	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}
}
