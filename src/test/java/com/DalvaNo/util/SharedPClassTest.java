/*
 * Checks that SharedPClass.loginOut clears the fields written by saveLoginInfo but keeps other
 * stored settings and the saved history list. Robolectric supplies the application context used by
 * every call.
 */
package com.DalvaNo.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.DalvaNo.impl.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedPClassTest {
	@Test
	public void loginOutKeepsSettingsAndRecords() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// A key that was never stored reads as the empty string.
		assertEquals("", SharedPClass.getParam("IgnoreVersionCode", c));
		SharedPClass.putParam("agreePrivacyPolicy", "1", c);
		List<User> records = SharedPClass.GetHistoryData(c);
		User u = new User();
		u.setFirstname("王");
		records.add(u);
		SharedPClass.SaveHistoryData(records, c);
		SharedPClass.saveLoginInfo(new JSONObject("{\"id\":5,\"username\":\"lisi\",\"role_type\":\"0\"}"), c);
		// saveLoginInfo sets login to "1" and stores the JSON fields as text, so the numeric id 5
		// reads back as "5".
		assertEquals("1", SharedPClass.getParam("login", c));
		assertEquals("5", SharedPClass.getParam("id", c));

		SharedPClass.loginOut(c);
		// After logout, login reads "0", not empty, while username is cleared to "".
		assertEquals("0", SharedPClass.getParam("login", c));
		assertEquals("", SharedPClass.getParam("username", c));
		assertEquals("1", SharedPClass.getParam("agreePrivacyPolicy", c));
		assertEquals("王", SharedPClass.GetHistoryData(c).get(0).getFirstname());
	}
}
