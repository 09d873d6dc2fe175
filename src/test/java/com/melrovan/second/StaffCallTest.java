/*
 * Tests the staff call screen opened from the menu. A chosen reason is sent as one call that the
 * server records, and a failed send keeps the screen open.
 */
package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;

import java.util.List;

public class StaffCallTest extends TableOrderTestBase {

	@Test
	public void callSendsTheReasonAndTheOrderListStillOpensAfterwards() throws Exception {
		Activity menu = login("1", "1111", "5");
		click(menu, R.id.BtnStaffCall);
		Activity call = next(menu);
		// Two reasons are offered. Position 1 carries the check request, which the server records
		// together with the store and table.
		assertEquals(2, ((Spinner) call.findViewById(R.id.sprComment)).getCount());
		select(call, R.id.sprComment, 1);
		click(call, R.id.call);
		assertEquals(List.of("471401,5,お会計をお願いします"), server.calls);

		menu = next(call);
		click(menu, R.id.BtnOrderCheck);
		Activity orders = next(menu);
		assertTrue(orders instanceof Melrovan70OrderList);
		// No order was sent for table 5, so the total reads 0.
		assertEquals("0円(税込)", text(orders, R.id.total));
	}

	@Test
	public void aCallThatFailsStaysOnTheScreen() throws Exception {
		Activity menu = login("1", "1111", "5");
		click(menu, R.id.BtnStaffCall);
		Activity call = next(menu);
		server.stop();
		click(call, R.id.call);
		assertEquals("送信に失敗しました。 ", dialog());
		assertNull(shadowOf(call).getNextStartedActivity());
	}
}
