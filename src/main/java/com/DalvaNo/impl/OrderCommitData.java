/*
 * Holds an order as the client submits it: order number, user, type, content, prices, the form
 * data, the chosen master, remarks, coupon and payment fields. Every field is a String, including
 * amount, costPrice and discountAmount, so any price arithmetic needs parsing first and must
 * handle null. The setters do no checks, so the object carries whatever the caller assigned.
 */
package com.DalvaNo.impl;

/**
 * 提交的订单
 */
public class OrderCommitData {
	private String orderNo;		//订单号
	private String userId;
	private String orderTypeId;		//订单类型
	private String orderContent;		//订单内容
	/**
	 * Held as text, so a total such as amount = costPrice − discountAmount is never enforced here.
	 */
	private String amount;		//金额
	private String costPrice;		//原价
	/**
	 * The JSON is carried as one plain string value, not as a nested object.
	 */
	private String commitData;		//提交数据(JSON)
	private String masterUserId;		//大师ID
	/**
	 * orderRemark and remark are separate fields, and nothing here links them.
	 */
	private String orderRemark;		//备注
	private String couponNo;		//优惠券
	private String discountAmount;		//优惠金额
	private String remark;
	/**
	 * The status is kept as text, so comparisons must use string values.
	 */
	private String paymentStatus;		//支付状态
	private String paymentNo;		//支付单号
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getOrderTypeId() {
		return orderTypeId;
	}
	public void setOrderTypeId(String orderTypeId) {
		this.orderTypeId = orderTypeId;
	}
	public String getOrderContent() {
		return orderContent;
	}
	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCostPrice() {
		return costPrice;
	}
	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}
	public String getCommitData() {
		return commitData;
	}
	public void setCommitData(String commitData) {
		this.commitData = commitData;
	}
	public String getMasterUserId() {
		return masterUserId;
	}
	public void setMasterUserId(String masterUserId) {
		this.masterUserId = masterUserId;
	}
	public String getOrderRemark() {
		return orderRemark;
	}
	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}
	public String getCouponNo() {
		return couponNo;
	}
	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
	public String getPaymentNo() {
		return paymentNo;
	}
	public void setPaymentNo(String paymentNo) {
		this.paymentNo = paymentNo;
	}
}
