/*
 * Covers the item list screen: its category and item WebViews, the cart WebView with its change
 * and delete buttons, sending the cart, and leaving while the cart holds items. Every step goes
 * through the page's andjs bridge calls, which bridge() finds in the HTML that PosServer serves,
 * so an index picks the n-th button of that call.
 */
package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ItemListTest extends TableOrderTestBase {

	@Test
	public void categoryItemThenCartChangeAndDelete() throws Exception {
		Activity list = itemList();
		// The item pane is hidden until a category is chosen, and the send button stays hidden
		// while the cart is empty.
		assertFalse(shown(list, R.id.WVItem));
		assertFalse(shown(list, R.id.fix));
		bridge(list, R.id.WVCutegory, "selectCategory", 0);
		assertTrue(shown(list, R.id.WVItem));
		assertTrue(shown(list, R.id.iVhantoumei));
		assertEquals("ドリンク", text(list, R.id.cateNameTxt));

		list = addToCart(list, 0, 1);
		assertTrue(page(list, R.id.WVShortBas).contains("生ビール x1"));
		list = addToCart(list, 1, 0);
		assertTrue(shown(list, R.id.fix));

		// Index 0 is the beer line. The amount screen opens with its current amount of 1, plus
		// makes it 2, and submit returns to the list with that line changed rather than a new line
		// added.
		bridge(list, R.id.WVShortBas, "amountChange", 0);
		Activity amount = next(list);
		assertEquals("1", text(amount, R.id.amount));
		click(amount, R.id.plus);
		click(amount, R.id.submit);
		list = next(amount);
		String cart = page(list, R.id.WVShortBas);
		assertTrue(cart, cart.contains("生ビール x2") && cart.contains("唐揚げ x1"));

		bridge(list, R.id.WVShortBas, "orderDelete", 1);
		cart = page(list, R.id.WVShortBas);
		assertTrue(cart, cart.contains("生ビール x2") && !cart.contains("唐揚げ"));

		bridge(list, R.id.WVShortBas, "amountChange", 0);
		amount = next(list);
		// An amount of 0 removes the line, and with the cart empty the send button hides again.
		type(amount, R.id.amount, "0");
		click(amount, R.id.submit);
		list = next(amount);
		assertFalse(page(list, R.id.WVShortBas).contains("生ビール"));
		assertFalse(shown(list, R.id.fix));
	}

	@Test
	public void sendingTheCartThanksOnTheMenu() throws Exception {
		Activity list = addToCart(itemList(), 0, 1);
		click(list, R.id.fix);
		Activity send = next(list);
		assertTrue(send instanceof Melrovan60OrderSend);
		Activity menu = next(send);
		assertTrue(menu instanceof Melrovan20Menu);
		TextView thanks = ShadowToast.getLatestToast().getView().findViewById(R.id.msgview);
		assertEquals("ご注文ありがとうございました", thanks.getText().toString());
		click(menu, R.id.BtnOrderCheck);
		assertTrue(page(next(menu), R.id.WVOrderList).contains("生ビール x1"));
	}

	@Test
	public void backWithAFilledCartAsksFirst() throws Exception {
		Activity list = addToCart(itemList(), 0, 1);
		click(list, R.id.back);
		assertEquals("入力途中の全ての注文が取り消されます。よろしいですか？", dialog());
		pressDialogOk();
		assertTrue(next(list) instanceof Melrovan20Menu);
	}

	@Test
	public void sendingForAnotherTableOrAClosedReceiptGoesBackToLogin() throws Exception {
		Activity list = addToCart(itemList(), 0, 1);
		// Changing the saved table to 6 after filling the cart for table 5 makes the send refuse
		// and lead back to login.
		writeIni(STORE, "1", "6");
		click(list, R.id.fix);
		Activity send = next(list);
		assertEquals("スタッフをお呼びください。ログイン画面からテーブル設定をお願いします。 ", dialog());
		pressDialogOk();
		assertTrue(next(send) instanceof Melrovan10Login);

		list = addToCart(setMenu("90"), 0, 0);
		// A saved receipt number that the server does not hold as the table's open receipt gives
		// the settled-receipt message.
		Melrovan00Util.str2file(list, "999", "recieptNo.txt");
		click(list, R.id.fix);
		send = next(list);
		assertEquals("精算が終わっています。ログイン画面からテーブル設定をお願いします。 ", dialog());
		pressDialogOk();
		assertTrue(next(send) instanceof Melrovan10Login);
	}
}
