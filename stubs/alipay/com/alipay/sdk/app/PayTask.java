/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: written from this app's
 * callers. Billing stand-in: every payment answers unpaid (resultStatus 6001, user cancelled),
 * unless a test has called setPaidForTest(true); nothing in the app calls that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest;

	/** For tests only: true makes pay() answer 9000 (paid). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public PayTask(Activity activity) {
	}

	/** Answers in the form resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean showLoading) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
