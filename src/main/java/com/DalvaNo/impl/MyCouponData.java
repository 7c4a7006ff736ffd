/*
 * Holds one coupon owned by a user. It links user_id to the coupon definition through coupon_id
 * and repeats the coupon's amount, name, description and type. It also adds an expiry time, a
 * status code and a minimum spend. The amount and minimum spend are ints, and every other field is
 * a String.
 */
package com.DalvaNo.impl;

/**
 * 用户持有的优惠券
 */
public class MyCouponData {
	private String id;
	private String user_id;
	private String coupon_id;
	/**
	 * An int, so it reads 0 when the value was never set.
	 */
	private int coupon_acount;		//金额
	private String coupon_name;
	private String coupon_discrib;
	private String coupon_type;
	private String limit_time;		//yyyy-MM-dd HH:mm:ss
	/**
	 * The status codes are compared as strings, for example "1" and not 1.
	 */
	private String status;		//0无效 1未使用 2已使用 3过期
	/**
	 * An int that reads 0 when never set.
	 */
	private int min_charge;		//最低消费
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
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
	public String getLimit_time() {
		return limit_time;
	}
	public void setLimit_time(String limit_time) {
		this.limit_time = limit_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getMin_charge() {
		return min_charge;
	}
	public void setMin_charge(int min_charge) {
		this.min_charge = min_charge;
	}
}
