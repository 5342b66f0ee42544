package com.lorrovik.shop;

import android.os.Looper;

import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.AccountRoutes;
import backend.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tests run the app (BackendApp) under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The seed's dealer and channel-store (role "6") accounts; both passwords are 123456. */
	protected static final String DEALER = "13800000001";
	protected static final String CHANNEL = "13800000006";

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Logs in as a seed user the way the login screen stores a login (cookie* preferences). */
	protected static void loginAs(String userName) {
		UserResult r = RequestManager.gson.fromJson(RequestManager.gson.toJson(
				AccountRoutes.login(Store.find("users", "userName", userName))), UserResult.class);
		app().role = Integer.parseInt(r.getUser().getRole_id());
		app().updateLoginParams(r.getUser(), r.getToken(), r.getStore());
		app().initLoginParams();
	}

	/** Runs the main looper until the condition holds (replies arrive on background threads), at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in 10 s");
	}
}
