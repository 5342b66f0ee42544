/*
 * Tests the order poll. The dealer's home screen starts DialogService, one run of its poll finds a
 * new order message and shows it in a dialog, and confirming opens the order screen and marks
 * message 704 as read.
 */
package com.lorrovik.shop.main.service;

import android.content.Intent;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.main.shopactivity.OrderManagerActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DialogServiceTest extends AppTest {

	@Test
	public void homeStartsThePollThatShowsANewOrderMessageAndViewOrderMarksItRead() {
		loginAs(DEALER);
		Robolectric.buildActivity(ShopMainActivity.class).setup();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(DialogService.class.getName(), started.getComponent().getClassName());
		// The service is built from the intent the home screen sent, so it gets the same extras.
		ServiceController<DialogService> service = Robolectric.buildService(DialogService.class, started).create();

		service.get().timerTask.run(); // the poll the service's timer runs every 30 s
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("您竞得的本田 CR-V 2015款 2.0L 两驱都市版已生成订单，请及时查看", confirm());
		Intent orders = shadowOf(app()).getNextStartedActivity();
		assertEquals(OrderManagerActivity.class.getName(), orders.getComponent().getClassName());
		// The read mark reaches the server after the click, hence the wait.
		waitFor(() -> Store.find("messages", "id", 704).get("status").getAsInt() == 1);
		service.destroy();
	}
}
