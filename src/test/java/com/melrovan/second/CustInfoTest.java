/*
 * Checks the customer-info screen that login opens for store 471402, which asks for the guest
 * count, the menu pattern and guest properties before the menu. A filled form opens the menu with
 * the set-menu labels. Opening the screen again for the same table reads the values back from the
 * open receipt. A store without properties, or an unreachable server, keeps the screen usable.
 */
package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import org.junit.Test;

public class CustInfoTest extends TableOrderTestBase {

	/**
	 * The scroll view's first child holds the property inputs. Callers expect child 1 to be a
	 * Spinner and child 3 an EditText, so a change to that layout breaks the casts here and in
	 * setMenu.
	 */
	static LinearLayout properties(Activity custInfo) {
		return (LinearLayout) ((ScrollView) custInfo.findViewById(R.id.CustInfoScrollView)).getChildAt(0);
	}

	@Test
	public void customerInfoOpensTheReceiptThenTheMenu() throws Exception {
		writeIni(CUST_INFO_STORE, "1", "3");
		Activity custInfo = login("1", "1111", "3");
		assertTrue(custInfo instanceof Melrovan11InputCustInfo);
		assertEquals("駅前店", text(custInfo, R.id.storename));
		// Pattern position 1 is the set menu, and choosing it fills limitMin with its 90 minutes.
		select(custInfo, R.id.SpinnerMenuPattern, 1);
		assertEquals("90", text(custInfo, R.id.limitMin));
		type(custInfo, R.id.cnt, "2");
		((Spinner) properties(custInfo).getChildAt(1)).setSelection(1);
		((EditText) properties(custInfo).getChildAt(3)).setText("山田");
		click(custInfo, R.id.submit);

		Activity menu = next(custInfo);
		assertEquals("　食べ放題", text(menu, R.id.TxtComment));
		assertEquals("放題メニュー", text(menu, R.id.submit));
		assertTrue(shown(menu, R.id.submit2));

		// the same table again: the screen shows what the open receipt holds
		Activity again = open(Melrovan11InputCustInfo.class, custInfo.getIntent());
		assertEquals("2", text(again, R.id.cnt));
		assertEquals("食べ放題", ((Spinner) again.findViewById(R.id.SpinnerMenuPattern)).getSelectedItem());
		assertEquals("30代", ((Spinner) properties(again).getChildAt(1)).getSelectedItem());
		assertEquals("山田", ((EditText) properties(again).getChildAt(3)).getText().toString());
	}

	@Test
	public void emptyGuestCountOrRequiredPropertyIsRefused() throws Exception {
		writeIni(CUST_INFO_STORE, "1", "3");
		Activity custInfo = login("1", "1111", "3");
		click(custInfo, R.id.submit);
		assertEquals("客数が未入力です。", dialog());
		type(custInfo, R.id.cnt, "2");
		click(custInfo, R.id.submit);
		assertEquals("お名前が未入力です。", dialog());

		click(custInfo, R.id.back);
		assertTrue(next(custInfo) instanceof Melrovan10Login);
	}

	@Test
	public void aStoreWithoutPropertiesOrALostServerKeepTheScreenWorking() throws Exception {
		// Store 471404 has no guest properties, so the guest count alone is enough to reach the
		// menu.
		writeIni("471404", "1", "3");
		Activity custInfo = login("1", "1111", "3");
		type(custInfo, R.id.cnt, "2");
		click(custInfo, R.id.submit);
		assertTrue(next(custInfo) instanceof Melrovan20Menu);

		server.stop();
		Activity lost = open(Melrovan11InputCustInfo.class, custInfo.getIntent());
		assertEquals("送信に失敗しました。", dialog());
		type(lost, R.id.cnt, "2");
		click(lost, R.id.submit);
		// Both expected messages end with a space, which assertEquals needs to match. After the
		// failure the screen stays open.
		assertEquals("顧客属性登録に失敗しました。 ", dialog());
		assertFalse(lost.isFinishing());
	}
}
