package com.lorrovik.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.AccountRoutes;
import backend.Store;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tests run the app (BackendApp) under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The seed's dealer and channel-store (role "6") accounts; both passwords are 123456. */
	protected static final String DEALER = "13800000001";
	protected static final String CHANNEL = "13800000006";

	/** Payments answer unpaid again after a test that let them succeed. */
	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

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

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The class of the screen the activity started last, or null when it started none. */
	protected static Class<?> started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? null : classOf(next);
	}

	protected static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity's fragment of the type, or a fragment's child of the type. */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		T found = fragment(activity.getSupportFragmentManager(), type);
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return found;
	}

	private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments()) {
			T found = type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of the type in the tree. */
	protected static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses the positive button of the alert dialog shown last (its listener runs from the main looper); answers its message. */
	protected static String confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** Taps a view of the dialog shown last, once the dialog shows it. */
	protected static void clickInDialog(int id) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		waitFor(() -> true);
	}

	/** A page of the backend stand-in, as a WebView would fetch it. */
	protected static String fetch(String url) throws IOException {
		return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
	}
}
