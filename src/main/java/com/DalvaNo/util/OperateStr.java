/*
 * Checks email and mainland mobile strings against whole-string regular expressions; null fails
 * both checks.
 */
package com.DalvaNo.util;

/**
 * 字符串格式检查
 */
public class OperateStr {
	/** 邮箱格式 */
	public static boolean checkEamil(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 中国大陆手机号：1开头的11位数字 */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
