/*
 * Checks where the launcher entry point sends the user. launch() starts LauncherActivity with the
 * package's launch intent, asserts that it finishes, and returns the class of the activity it
 * started. The first run goes to the welcome pages. Later runs go to login or to the home screen
 * of the logged-in user's role. Launching also sends a login record and uploads, then deletes,
 * cached crash logs.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.andbase.library.util.AbFileUtil;
import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LauncherActivityTest extends AppTest {

	/** Launches the app as the launcher icon does; answers the screen it opens. */
	private static Class<?> launch() {
		// This is the same intent the home-screen launcher icon fires.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity launched = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
		assertTrue(launched.isFinishing());
		return started(launched);
	}

	@Test
	public void firstRunShowsTheWelcomePagesWhoseStartButtonOpensLogin() {
		assertEquals(WelcomeActivity.class, launch());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The ViewPager is the first child of play_view, not a view with an id of its own.
		ViewPager pages = (ViewPager) ((ViewGroup) welcome.findViewById(R.id.play_view)).getChildAt(0);
		assertEquals(3, pages.getAdapter().getCount());
		// The start button is used on the last page, index 2 of the 3 pages.
		pages.setCurrentItem(2);
		welcome.findViewById(R.id.start_btn).performClick();
		assertEquals(ShopLoginActivity.class, started(welcome));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void laterRunsOpenLoginOrTheHomeOfTheUsersRole() {
		// The first launch uses up the first-run welcome, so later launches go to login.
		launch();
		assertEquals(ShopLoginActivity.class, launch());
		loginAs(DEALER);
		assertEquals(ShopMainActivity.class, launch());
		loginAs(CHANNEL);
		assertEquals(ChannelStoreActivity.class, launch());
		// Clearing the login parameters sends the next launch back to login.
		app().clearLoginParams();
		assertEquals(ShopLoginActivity.class, launch());
	}

	@Test
	public void launchSendsTheLoginRecordAndUploadsTheCachedErrorLogs() throws Exception {
		// A crash log is planted under the download root's "log" directory. The launch uploads it
		// and deletes it, which is why the test waits for the file to disappear.
		File log = new File(AbFileUtil.getDownloadRootDir(app()) + "/log", "CSX_2024-05-01.txt");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), "崩溃 线程main".getBytes(StandardCharsets.UTF_8));
		loginAs(DEALER);
		launch();
		waitFor(() -> !log.exists());
		JsonObject record = Store.find("records", "path", "csx_app_1.0/mobile/setLoadInfoToLog.html");
		// The load record's infoStr starts with the user id 1, the app version and the mobile
		// type.
		assertTrue(record.get("infoStr").getAsString().startsWith("{user:1,appVersion:1.7.3,mobileType:android"));
		JsonObject upload = Store.find("records", "path", "csx_app_1.0/uploadLog.html");
		assertEquals(app().token, upload.get("token").getAsString());
		// The upload record lists file paths relative to the backend base. Fetching the first path
		// must return the planted text unchanged.
		String saved = Backend.start().base() + upload.getAsJsonArray("files").get(0).getAsString();
		assertEquals("崩溃 线程main", fetch(saved));
	}
}
