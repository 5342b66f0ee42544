/*
 * Checks the manifest: a JPush RECEIVE_MESSAGE broadcast aimed at the app's package and category
 * resolves to exactly one receiver, TempReceiver.
 */
package com.lorrovik.shop.main.receiver;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lorrovik.shop.AppTest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class TempReceiverTest extends AppTest {

	@Test
	public void isDeclaredAsTheReceiverOfJPushMessages() {
		Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app().getPackageName())
				.setPackage(app().getPackageName());
		List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(push, 0);
		// A single match means no other declared receiver takes these messages.
		assertEquals(1, receivers.size());
		assertEquals(TempReceiver.class.getName(), receivers.get(0).activityInfo.name);
	}
}
