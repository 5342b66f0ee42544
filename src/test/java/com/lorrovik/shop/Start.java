package com.lorrovik.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrovik.shop.main.shopactivity.ShopLoginActivity;
import com.lorrovik.shop.main.shopactivity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): `mvn -q test -Dtest=Start`. Launches the app from its launcher intent under
 * Robolectric with the backend stand-in (BackendApp), follows each screen the app opens, prints each
 * screen's name and visible texts and writes its screenshot to target/screens/. The settings the app
 * stores are kept in target/start-state/, so the next run is a later run of the same installation;
 * -Dstart.fresh=true starts as a first run. Where a screen opens nothing by itself, the run goes on as a
 * user would: the welcome pages' start button, and with -Dstart.login=PHONE:PASSWORD the login screen.
 * The stand-in keeps the sessions it issued (its tokens) with the settings, and the run ends with the
 * requests that the stand-in recorded (login and usage records, error-log uploads).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static final File STATE = new File("target/start-state");
	static final File SCREENS = new File("target/screens");

	@Test
	public void run() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		File tokens = new File(STATE, "backend-tokens.json");
		if (!Boolean.getBoolean("start.fresh") && tokens.isFile()) {
			for (JsonElement token : JsonParser.parseString(new String(Files.readAllBytes(tokens.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
				Store.add("tokens", token.getAsJsonObject());
			}
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SCREENS.mkdirs();
		for (File old : SCREENS.listFiles()) {
			old.delete();
		}
		for (int n = 1; intent != null && n <= 10; n++) {
			Activity activity = show(n, intent);
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null) {
				intent = goOn(activity);
			}
		}
		for (JsonObject record : Store.table("records")) {
			System.out.println("stand-in recorded: " + record.get("path").getAsString() + (record.has("files") ? " " + record.get("files") : ""));
		}
		saveState(app);
		Files.write(tokens.toPath(), new Gson().toJson(Store.table("tokens")).getBytes(StandardCharsets.UTF_8));
	}

	/** Opens the screen of the intent, lets its requests and pictures arrive, prints and photographs it. */
	private static Activity show(int n, Intent intent) throws IOException {
		Class<? extends Activity> screen;
		try {
			screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		texts(root, texts);
		System.out.println("== " + n + ". " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
		System.out.println("   " + String.join(" | ", texts));
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File(SCREENS, n + "-" + screen.getSimpleName() + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		return activity;
	}

	/** What a user does where the app waits: start after the welcome pages, log in when asked to. */
	private static Intent goOn(Activity activity) {
		String login = System.getProperty("start.login");
		if (activity instanceof WelcomeActivity) {
			ViewPager pages = AppTest.find(activity.getWindow().getDecorView(), ViewPager.class);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			settle();
			activity.findViewById(R.id.start_btn).performClick();
		} else if (activity instanceof ShopLoginActivity && login != null && login.contains(":")) {
			((EditText) activity.findViewById(R.id.phone_et)).setText(login.split(":")[0]);
			((EditText) activity.findViewById(R.id.user_password)).setText(login.split(":")[1]);
			activity.findViewById(R.id.login_btn).performClick();
			for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
				settle();
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the main looper for a while so that replies from the backend and Picasso's pictures arrive. */
	private static void settle() {
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void texts(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = ((EditText) view).getHint();
			}
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The app's settings files, to be found again by the next run. */
	private static File prefsDir(Context app) {
		return new File(app.getApplicationInfo().dataDir, "shared_prefs");
	}

	private static void saveState(Context app) throws IOException {
		STATE.mkdirs();
		for (File f : STATE.listFiles()) {
			f.delete();
		}
		File[] files = prefsDir(app).listFiles();
		for (File f : files == null ? new File[0] : files) {
			Files.copy(f.toPath(), new File(STATE, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Called by BackendApp before the app reads any setting: a start-command run continues the last one. */
	static void restoreState(Context app) throws IOException {
		if (!"Start".equals(System.getProperty("test")) || Boolean.getBoolean("start.fresh") || !STATE.isDirectory()) {
			return;
		}
		File dir = prefsDir(app);
		dir.mkdirs();
		for (File f : STATE.listFiles((d, name) -> name.endsWith(".xml"))) {
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
