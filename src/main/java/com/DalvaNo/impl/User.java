/*
 * Holds one account's profile. All fields are Strings, including status and registor_type, so
 * checks on them are string comparisons. UsersListActivity sends a whole User as fastjson text and
 * parses lists of them back. fastjson maps properties through these getter and setter names, so
 * renaming one, such as getRegistor_type, changes the JSON key that is read and written.
 */
package com.DalvaNo.impl;

/**
 * 用户/测算人员信息
 */
public class User {
	private String id;		//账号ID
	private String username;		//用户名
	private String password;		//密码
	private String email;		//邮箱
	private String sex;		//性别 男/女
	private String firstname;		//姓
	private String lastname;		//名
	/**
	 * The date is stored as formatted text and must be parsed for any date arithmetic.
	 */
	private String birthday;		//生日 yyyy年M月d日
	/**
	 * Stored as text, with no check on its format.
	 */
	private String hour;		//时辰(整点)
	private String dateType;		//公历/农历
	private String phoneNo;		//手机号
	private String createTime;		//注册时间
	/**
	 * Compared as "0" or "1" text, not as numbers.
	 */
	private String registor_type;		//0账号 1微信
	private String headimgurl;		//头像
	private String status;		//1正常 0注销
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getDateType() {
		return dateType;
	}
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getRegistor_type() {
		return registor_type;
	}
	public void setRegistor_type(String registor_type) {
		this.registor_type = registor_type;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
