package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class LoginTest extends TableOrderTestBase {

	@Test
	public void loginOpensTheMenuOfTheTable() throws Exception {
		Activity menu = login("1", "1111", "5");
		assertTrue(menu instanceof Melrovan20Menu);
		assertEquals("テーブル : 5", text(menu, R.id.storename));
		assertEquals("5", file("tableNo.txt"));
	}
}
