/*
 * Holds an order as the server returns it. It includes the submitter, type, content, submitted
 * data and time, assigned master, status and remark, and the annotation fields comment,
 * commentTime, commentId and isSaw. Every field is a String, including the type number and the
 * read flag, so checks such as isSaw equal to "0" are string comparisons. No setter validates
 * anything.
 */
package com.DalvaNo.impl;

/**
 * 服务器返回的订单
 */
public class OrderData {
	private String userId;
	private String userName;
	private String orderNo;		//订单号
	/**
	 * The type number is text, so comparisons must use "1" to "5" and not ints.
	 */
	private String orderTypeId;		//订单类型1-5
	private String orderContent;		//订单内容
	/**
	 * The JSON is kept as a plain string and must be parsed separately to read the submitted
	 * fields.
	 */
	private String commitData;		//提交数据(JSON)
	private String commitTime;		//提交时间
	private String masterUserId;		//大师ID
	private String orderStatus;		//订单状态
	private String orderRemark;		//备注
	/**
	 * A string flag, so it is compared as text.
	 */
	private String isSaw;		//0未读批注
	private String comment;		//批注
	private String commentTime;		//批注时间
	private String commentId;		//批注人
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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
	public String getCommitData() {
		return commitData;
	}
	public void setCommitData(String commitData) {
		this.commitData = commitData;
	}
	public String getCommitTime() {
		return commitTime;
	}
	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}
	public String getMasterUserId() {
		return masterUserId;
	}
	public void setMasterUserId(String masterUserId) {
		this.masterUserId = masterUserId;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderRemark() {
		return orderRemark;
	}
	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}
	public String getIsSaw() {
		return isSaw;
	}
	public void setIsSaw(String isSaw) {
		this.isSaw = isSaw;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
