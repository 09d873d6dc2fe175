/*
 * Tests the menu screen reached by login: the language buttons turned on by a login checkbox, the
 * staff table switch with its saved files, the refresh timer stopping with the screen, and the
 * hidden return to login.
 */
package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.TimerTask;

public class MenuTest extends TableOrderTestBase {

	@Test
	public void languageButtonsRelabelTheScreen() throws Exception {
		Melrovan10Login login = open(Melrovan10Login.class, new Intent());
		click(login, R.id.chkUseForeignlang);
		Activity menu = login(login, "1", "1111", "5");
		assertTrue(shown(menu, R.id.lang0));
		assertEquals("日本語", text(menu, R.id.lang0));
		assertTrue(shown(menu, R.id.lang1Unselected));
		assertEquals("English", text(menu, R.id.lang1Unselected));
		assertFalse(shown(menu, R.id.lang2Unselected));

		click(menu, R.id.lang1Unselected);
		assertEquals("Check order", text(menu, R.id.BtnOrderCheck));
		assertEquals("Table : 5", text(menu, R.id.storename));
		assertTrue(shown(menu, R.id.lang1));
		assertTrue(shown(menu, R.id.lang0Unselected));
		assertFalse(shown(menu, R.id.lang0));
	}

	@Test
	public void staffModeSwitchesTableAndReceipt() throws Exception {
		// Requesting state S for table 7 before login opens a receipt for that table. The staff
		// spinner therefore lists two tables, with 7 at position 0 and the logged-in table 5
		// selected.
		String receipt7 = new String(new URL("http://" + serverAddress + "/pos/SPODR_F_Servlet?dataGetState=S&storeId=471401&tableNo=7")
				.openStream().readAllBytes(), "UTF-8");
		Melrovan10Login login = open(Melrovan10Login.class, new Intent());
		click(login, R.id.chkUseStaff);
		Activity menu = login(login, "1", "1111", "5");
		Spinner tables = menu.findViewById(R.id.SpinnerTableNo);
		assertTrue(shown(menu, R.id.SpinnerTableNo));
		assertEquals(2, tables.getCount());
		assertEquals("5", tables.getSelectedItem());

		select(menu, R.id.SpinnerTableNo, 0);
		assertEquals("テーブルNo : 7", text(menu, R.id.storename));
		assertEquals("7", file("tableNo.txt"));
		// Switching tables also stores table 7's receipt number and rewrites the table field of
		// ini.txt.
		assertEquals(receipt7, file("recieptNo.txt"));
		assertEquals("471401," + serverAddress + ",1,1,1111,7,0", file("ini.txt"));

		// closing the screen stops its refresh timer
		ActivityController<Melrovan20Menu> closed = Robolectric.buildActivity(Melrovan20Menu.class, menu.getIntent()).setup().destroy();
		// java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
		// so this shows that destroying the screen cancelled its timer.
		assertThrows(IllegalStateException.class, () -> closed.get().timer.schedule(new TimerTask() { public void run() {} }, 1000));

		// without the list of tables in use the screen keeps the table
		server.stop();
		open(Melrovan20Menu.class, menu.getIntent());
		assertEquals("送信に失敗しました。 \n(Send Error)", dialog());
		// The failure leaves tableNo.txt at 7, the table chosen above.
		assertEquals("7", file("tableNo.txt"));
	}

	@Test
	public void hiddenButtonTappedFiveTimesReturnsToLogin() throws Exception {
		Activity menu = login("1", "1111", "5");
		assertFalse(shown(menu, R.id.submit2));
		// Four taps start nothing. Only the fifth opens login, prefilled with the saved store and
		// staff code.
		for (int i = 0; i < 4; i++) click(menu, R.id.BtnInfoInput);
		assertEquals(null, org.robolectric.Shadows.shadowOf(menu).getNextStartedActivity());
		click(menu, R.id.BtnInfoInput);
		Activity login = next(menu);
		assertTrue(login instanceof Melrovan10Login);
		assertEquals("471401", text(login, R.id.store));
		assertEquals("1", text(login, R.id.staffCd));
	}
}
