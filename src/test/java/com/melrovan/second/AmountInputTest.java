/*
 * Drives the amount screen that opens when an item is chosen from the item list, checking the
 * tax-in price, the option rows, the input checks and the quantity limits. Each test reaches the
 * screen through the base class's login and item-list helpers, so it depends on PosServer's data
 * for table 5 of store 471401, or for table 3 of the customer-info store on the set menu. The
 * results are read back from the cart page that the item list's WebView loads after submit.
 */
package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

public class AmountInputTest extends TableOrderTestBase {

	@Test
	public void optionsAndTheReducedTaxGoIntoTheCart() throws Exception {
		Activity amount = chooseItem(itemList(), 0, 0);
		assertEquals("コーヒー", text(amount, R.id.itemName));
		assertEquals("400円", text(amount, R.id.price));
		// 400 at 10% gives 440. Option position 2 below switches the price to the reduced rate,
		// 400 × 1.08 = 432, and position 1 brings back 440.
		assertEquals("税込(440)円", text(amount, R.id.taxInPrice));
		assertTrue(shown(amount, R.id.lLOPT1SELECT));
		assertEquals("お召し上がり方", text(amount, R.id.TxtSpinnerOpt1));
		assertTrue(shown(amount, R.id.lLOPT2INPUT));
		assertFalse(shown(amount, R.id.lLOPT3SELECT) || shown(amount, R.id.lLOPT3INPUT));

		select(amount, R.id.SpinnerOpt1Arr, 2);
		assertEquals("税込(432)円", text(amount, R.id.taxInPrice));
		select(amount, R.id.SpinnerOpt1Arr, 1);
		assertEquals("税込(440)円", text(amount, R.id.taxInPrice));
		select(amount, R.id.SpinnerOpt1Arr, 2);
		type(amount, R.id.TxtOpt2Value, "氷なし");
		// plus raises the default amount from 1 to 2, which is where the x2 in the cart line comes
		// from.
		click(amount, R.id.plus);
		click(amount, R.id.submit);
		String cart = page(next(amount), R.id.WVShortBas);
		assertTrue(cart, cart.contains("コーヒー 持ち帰り 氷なし x2"));
	}

	@Test
	public void emptyAmountAndMissingRequiredOptionAreRefused() throws Exception {
		Activity amount = chooseItem(itemList(), 0, 0);
		type(amount, R.id.amount, "");
		click(amount, R.id.submit);
		assertEquals("数量が未入力です。", dialog());
		type(amount, R.id.amount, "1");
		click(amount, R.id.submit);
		assertEquals("お召し上がり方を選択してください。", dialog());
		assertNull(shadowOf(amount).getNextStartedActivity());

		// without the price the item can't go into the cart
		server.stop();
		Activity lost = open(Melrovan50AmoutInput.class, amount.getIntent());
		assertEquals("送信に失敗しました。 ３", dialog());
		assertFalse(shown(lost, R.id.submit));
	}

	@Test
	public void limitsPerGuestAndTodayAndFixedAmount() throws Exception {
		Activity list = itemList();
		Activity beer = chooseItem(list, 0, 1);
		// Beer allows 2 per guest. Typing 3 is refused by resetting the field to 1, and no screen
		// is started.
		assertEquals("お一人様2個まで(残り2個)", text(beer, R.id.inputMsg));
		type(beer, R.id.amount, "3");
		click(beer, R.id.submit);
		assertEquals("1", text(beer, R.id.amount));
		assertNull(shadowOf(beer).getNextStartedActivity());

		Activity cake = chooseItem(list, 1, 1);
		assertEquals("本日限定3個まで(残り3個)", text(cake, R.id.inputMsg));

		// Item 2 of category 1 has a fixed amount, so the amount field and both step buttons are
		// disabled.
		Activity fixed = chooseItem(list, 1, 2);
		assertFalse(fixed.findViewById(R.id.amount).isEnabled());
		assertFalse(fixed.findViewById(R.id.plus).isEnabled());
		assertFalse(fixed.findViewById(R.id.minus).isEnabled());
	}

	@Test
	public void theMenuPatternLimitCountsEveryGuest() throws Exception {
		Activity kalbi = chooseItem(setMenu("90"), 0, 0);
		// With two guests on the set menu, the per-guest limit of 3 becomes 6 in all, because
		// PosServer's LIMITCNT reply multiplies it by the guest count. So 7 is reset to 1, and 6
		// goes into the cart.
		assertEquals("お一人様3個まで(残り6個)", text(kalbi, R.id.inputMsg));
		type(kalbi, R.id.amount, "7");
		click(kalbi, R.id.submit);
		assertEquals("1", text(kalbi, R.id.amount));
		assertNull(shadowOf(kalbi).getNextStartedActivity());
		type(kalbi, R.id.amount, "6");
		click(kalbi, R.id.submit);
		assertTrue(page(next(kalbi), R.id.WVShortBas).contains("カルビ x6"));
	}
}
