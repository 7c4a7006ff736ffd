/*
 * Checks OperateStr's validators: an address whose domain has no dot, or with a space before the
 * @, fails, and so does a ten-digit number or one starting with 2.
 */
package com.DalvaNo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OperateStrTest {
	@Test
	public void checksEmailAndPhone() {
		assertTrue(OperateStr.checkEamil("li.ming@example.com"));
		assertFalse(OperateStr.checkEamil("li.ming@example"));
		assertFalse(OperateStr.checkEamil("li ming@example.com"));
		assertTrue(OperateStr.checkPhone("13812345678"));
		assertFalse(OperateStr.checkPhone("1381234567"));
		assertFalse(OperateStr.checkPhone("23812345678"));
	}
}
