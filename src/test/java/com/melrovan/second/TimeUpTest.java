/*
 * Covers the remaining-time panel of a set menu: the minutes left shown by the item list, the
 * time-up panel with its extend and refuse buttons, and what reopening the list shows afterwards.
 */
package com.melrovan.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TimerTask;

public class TimeUpTest extends TableOrderTestBase {

	/** The item list of a set menu with no minutes left. */
	Activity timeIsUp() throws Exception {
		// A limit of 0 minutes means time is already up when the list opens.
		Activity list = setMenu("0");
		assertTrue(shown(list, R.id.LLWifi_area));
		assertEquals("お時間になりました。30分延長しますか？(30分)", text(list, R.id.extensionTxt));
		return list;
	}

	static Activity reopen(Activity menu) throws Exception {
		click(menu, R.id.submit);
		return next(menu);
	}

	@Test
	public void theSetMenuShowsTheMinutesLeft() throws Exception {
		Activity list = setMenu("90");
		// The message can appear after the screen opens. The loop waits up to 50 × 100 ms, five
		// seconds in all, and idles the main looper each round.
		for (int i = 0; i < 50 && text(list, R.id.restTimeMsg).isEmpty(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals("注文受付時間は、残り90分です。", text(list, R.id.restTimeMsg));
		assertFalse(shown(list, R.id.LLWifi_area));

		// closing the screen stops its refresh timer
		ActivityController<Melrovan40ItemList> closed = Robolectric.buildActivity(Melrovan40ItemList.class, list.getIntent()).setup().destroy();
		assertThrows(IllegalStateException.class, () -> closed.get().timer.schedule(new TimerTask() { public void run() {} }, 1000));

		// a refresh that can't reach the server says so and keeps the minutes shown
		server.stop();
		((Melrovan40ItemList) list).new refleshDisp().run();
		idle();
		assertEquals("送信に失敗しました。 ", dialog());
		assertEquals("注文受付時間は、残り90分です。", text(list, R.id.restTimeMsg));
	}

	@Test
	public void extendingHidesThePanelAndAddsTheMinutes() throws Exception {
		Activity list = timeIsUp();
		click(list, R.id.btnExtentYes);
		assertFalse(shown(list, R.id.LLWifi_area));
		click(list, R.id.back);
		// After extending by 30 minutes, the list reopened through the menu no longer shows the
		// panel.
		assertFalse(shown(reopen(next(list)), R.id.LLWifi_area));
	}

	@Test
	public void refusingReturnsToTheMenuWithTheCancelMessage() throws Exception {
		Activity list = timeIsUp();
		click(list, R.id.btnExtentNo);
		Activity menu = next(list);
		TextView msg = ShadowToast.getLatestToast().getView().findViewById(R.id.msgview);
		assertEquals("延長なしで承りました", msg.getText().toString());
		// The refusal is kept, so reopening the list does not show the panel again.
		assertFalse(shown(reopen(menu), R.id.LLWifi_area));
	}
}
