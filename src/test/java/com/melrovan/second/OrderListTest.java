/*
 * Checks the order list reached from the menu after a cart is sent: its tax-in total, the bridge
 * call that sets the total, the toggle to per-item sums, and re-ordering a line.
 */
package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import java.util.concurrent.Executors;

public class OrderListTest extends TableOrderTestBase {

	/** Sends a reduced-tax take-away coffee and a beer through the app, then opens the order list. */
	Activity orderList() throws Exception {
		Activity list = itemList();
		Activity coffee = chooseItem(list, 0, 0);
		select(coffee, R.id.SpinnerOpt1Arr, 2);
		click(coffee, R.id.submit);
		list = addToCart(next(coffee), 0, 1);
		click(list, R.id.fix);
		// next(list) is the send screen, and its next is the menu.
		Activity menu = next(next(list));
		click(menu, R.id.BtnOrderCheck);
		return next(menu);
	}

	@Test
	public void theTotalAddsEachTaxRateAndTheListTogglesToItemSums() throws Exception {
		Activity orders = orderList();
		// 432 for the reduced-rate coffee plus 550 for the beer gives 982.
		assertEquals("982円(税込)", text(orders, R.id.total));
		// the page's script calls the bridge off the UI thread
		Melrovan70OrderList.JsObject andjs = (Melrovan70OrderList.JsObject) shadowOf((WebView) orders.findViewById(R.id.WVOrderList)).getJavascriptInterface("andjs");
		Executors.newSingleThreadExecutor().submit(() -> andjs.setTotalMoney("1円(税込)")).get();
		// idle() runs whatever is queued on the main looper before the label is read.
		idle();
		assertEquals("1円(税込)", text(orders, R.id.total));
		String page = page(orders, R.id.WVOrderList);
		assertTrue(page, page.contains("コーヒー x1 432円") && page.contains("生ビール x1 550円"));

		assertEquals("合計", text(orders, R.id.itemsum));
		click(orders, R.id.itemsum);
		assertEquals("注文明細", text(orders, R.id.itemsum));
		assertTrue(shadowOf((WebView) orders.findViewById(R.id.WVOrderList)).getLastLoadedUrl().endsWith("listViewType=2"));
	}

	@Test
	public void reOrderSendsAgainAndComesBackToTheList() throws Exception {
		Activity orders = orderList();
		bridge(orders, R.id.WVOrderList, "reOrder", 1);
		Activity amount = next(orders);
		assertEquals("生ビール", text(amount, R.id.itemName));
		assertEquals("追加注文する", text(amount, R.id.submit));
		click(amount, R.id.submit);
		Activity again = next(next(amount));
		assertTrue(again instanceof Melrovan70OrderList);
		// Sending the beer line again adds 550, so 982 becomes 1,532.
		assertEquals("1,532円(税込)", text(again, R.id.total));
	}
}
