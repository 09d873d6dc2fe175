/*
 * Exercises the login screen. A good login saves the table and the ini line and opens the menu,
 * and a table with an open receipt skips straight past login. Bad input or a bad store state keeps
 * the screen and shows a dialog. The setup code opens the setup screen, which rewrites ini.txt and
 * prjName.txt and returns to login.
 */
package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class LoginTest extends TableOrderTestBase {

	@Test
	public void loginOpensTheMenuOfTheTable() throws Exception {
		Activity menu = login("1", "1111", "5");
		assertTrue(menu instanceof Melrovan20Menu);
		assertEquals("テーブル : 5", text(menu, R.id.storename));
		assertEquals("5", file("tableNo.txt"));
		// The ini line joins store, server, the third flag, staff, password, table and the last
		// flag with commas. A comma inside any field would shift the others, and the comma checks
		// below expect a refusal.
		assertEquals("471401," + serverAddress + ",1,1,1111,5,0", file("ini.txt"));
	}

	@Test
	public void aSavedTableWithAnOpenReceiptGoesStraightToTheMenu() throws Exception {
		login("1", "1111", "5");
		// The login above left table 5 with an open receipt on the server, so a fresh login screen
		// moves straight on to the menu.
		Melrovan10Login again = open(Melrovan10Login.class, new Intent());
		assertTrue(next(again) instanceof Melrovan20Menu);
	}

	@Test
	public void loginErrorsKeepTheLoginScreen() throws Exception {
		Melrovan10Login login = open(Melrovan10Login.class, new Intent());
		type(login, R.id.staffCd, "1");
		type(login, R.id.pass, "1111");
		click(login, R.id.submit);
		assertEquals("テーブルNoが未入力です。", dialog());
		type(login, R.id.tableNo, "5,6");
		click(login, R.id.submit);
		assertEquals("「,」は入力できません。", dialog());

		type(login, R.id.tableNo, "5");
		// A password containing & is refused with the same staff-or-password error.
		type(login, R.id.pass, "1111&x");
		click(login, R.id.submit);
		assertEquals("スタッフCDかパスワードに誤りがあります。", dialog());

		// Store 471403 is marked as not opened in the POS data, so login asks for the opening
		// process instead.
		type(login, R.id.store, "471403");
		type(login, R.id.pass, "1111");
		click(login, R.id.submit);
		assertEquals("POSで開店処理を行ってください。", dialog());
		type(login, R.id.store, "");
		click(login, R.id.submit);
		assertEquals("スタッフCDかパスワードに誤りがあります。", dialog());
		assertNull(shadowOf(login).getNextStartedActivity());

		// With the ini's third field set to 0, both an empty store and the saved store 471401 are
		// refused as invalid store numbers.
		writeIni(STORE, "0", "5");
		login = open(Melrovan10Login.class, new Intent());
		type(login, R.id.staffCd, "1");
		type(login, R.id.pass, "1111");
		type(login, R.id.tableNo, "5");
		type(login, R.id.store, "");
		click(login, R.id.submit);
		assertEquals("店舗番号が無効です。", dialog());
		type(login, R.id.store, "471401");
		click(login, R.id.submit);
		assertEquals("店舗番号が無効です。", dialog());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void setupCodeOpensSetupWhichSavesIniAndProjectName() throws Exception {
		Melrovan10Login login = open(Melrovan10Login.class, new Intent());
		type(login, R.id.store, "999999");
		type(login, R.id.staffCd, "99");
		type(login, R.id.pass, "0000");
		type(login, R.id.tableNo, "5");
		click(login, R.id.submit);
		Activity setup = next(login);
		assertEquals(serverAddress, text(setup, R.id.serverAddress));
		type(setup, R.id.pass, "11,11");
		click(setup, R.id.update);
		assertEquals("「,」は入力できません。", dialog());
		assertNull(shadowOf(setup).getNextStartedActivity());
		type(setup, R.id.pass, "1111");
		type(setup, R.id.tableNo, "9");
		type(setup, R.id.projectName, "shop");
		// Ticking chkNoTotal sets the last ini field to 1.
		click(setup, R.id.chkNoTotal);
		click(setup, R.id.update);
		assertEquals("471401," + serverAddress + ",1,1,1111,9,1", file("ini.txt"));
		assertEquals("shop", file("prjName.txt"));
		assertTrue(next(setup) instanceof Melrovan10Login);
	}
}
