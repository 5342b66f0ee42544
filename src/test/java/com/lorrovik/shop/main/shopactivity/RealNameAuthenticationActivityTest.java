/*
 * Tests real-name verification for a dealer who has not verified yet. Three photos are picked
 * through the album dialog, a name and an ID number are submitted, and the account screen's
 * verification row reflects the result. A failed submission turns that row into a route to the
 * failure page. The failure page's retry reopens the form filled with the stored submission, with
 * the photos downloaded from the backend. The second test lists the local refusals in the order
 * the screen checks them, then shows that an already verified user gets only a toast.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;
import backend.Store;

import static com.lorrovik.shop.main.shopactivity.AcountManagerActivityTest.accountScreen;
import static com.lorrovik.shop.main.shopactivity.AcountManagerActivityTest.dialogAfterClick;
import static com.lorrovik.shop.main.shopactivity.AcountManagerActivityTest.photo;
import static com.lorrovik.shop.main.shopactivity.Screens.next;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static com.lorrovik.shop.main.shopactivity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RealNameAuthenticationActivityTest extends AppTest {

	/** The seed's dealer who has not verified his name yet. */
	private static final String UNVERIFIED = "13800000301";

	/** Picks a photo from the album for one of the three picture slots. */
	private static void pick(RealNameAuthenticationActivity screen, int slot, File picture) {
		// dialogAfterClick opens the photo-source dialog of the slot. Choosing the album starts an
		// intent, and its result is fed back as RESULT_OK carrying the picture file's Uri.
		dialogAfterClick(screen, slot).findViewById(R.id.choose_album).performClick();
		Intent album = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	private static void submit(RealNameAuthenticationActivity screen, String name, String idNumber) {
		type(screen, R.id.real_name_etx, name);
		type(screen, R.id.papers_etx, idNumber);
		screen.findViewById(R.id.submit).performClick();
	}

	@Test
	public void failedVerificationOpensTheFailurePageAndARightOneShowsVerified() throws Exception {
		loginAs(UNVERIFIED);
		AcountManagerActivity account = accountScreen().get();
		assertEquals("未认证", text(account, R.id.identification_tv));
		assertEquals(View.VISIBLE, account.findViewById(R.id.wuyu).getVisibility());
		account.findViewById(R.id.identification_layout).performClick();
		RealNameAuthenticationActivity screen = next(account, RealNameAuthenticationActivity.class).get();
		// Entry from the account screen sets the extra jump to "1". The second test passes the
		// same extra when it builds the form directly.
		assertEquals("1", screen.getIntent().getStringExtra("jump"));
		pick(screen, R.id.front_iv, photo("front.png"));
		pick(screen, R.id.verso_iv, photo("back.png"));
		pick(screen, R.id.user_front_iv, photo("hold.png"));
		submit(screen, "张三", "110105194912310021");// wrong check digit
		// The server refuses the number, the toast carries its reason, and no screen opens.
		waitFor(() -> "实名认证失败：身份证号码有误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());

		// A fresh account screen reads the failed state. Its row now opens the failure page
		// instead of the form.
		account = accountScreen().get();
		assertEquals("认证失败", text(account, R.id.identification_tv));
		account.findViewById(R.id.identification_layout).performClick();
		AuthenticationFailureActivity failure = next(account, AuthenticationFailureActivity.class).get();
		// Captures the main thread so the download handler below can inspect that thread's stack
		// while serving the photo.
		Thread main = Looper.getMainLooper().getThread();
		AtomicBoolean onMain = new AtomicBoolean();
		byte[] front = Files.readAllBytes(photo("front.png").toPath());
		// Serves the stored front-photo path with front.png's bytes. The handler records whether
		// the main thread's stack holds a downloadFile frame at that moment.
		Backend.start().on(Store.find("identities", "user_id", Store.find("users", "userName", UNVERIFIED).get("id").getAsLong())
				.get("front_img").getAsString(), req -> {
			onMain.set(Arrays.stream(main.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("downloadFile")));
			return front;
		});
		failure.findViewById(R.id.auth_failure_retry).performClick();
		RealNameAuthenticationActivity again = next(failure, RealNameAuthenticationActivity.class).get();
		// the last submission, photos included, fills the form again; the photos download off the main thread
		waitFor(() -> text(again, R.id.papers_etx).equals("110105194912310021"));
		assertEquals("张三", text(again, R.id.real_name_etx));
		// Every one of the three image views must end up holding a bitmap 200 pixels wide.
		ImageView[] photos = {again.findViewById(R.id.front_iv), again.findViewById(R.id.verso_iv), again.findViewById(R.id.user_front_iv)};
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // Picasso delivers after its 200 ms batch
			return Arrays.stream(photos).allMatch(photo -> photo.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 200);
		});
		// false means that each request the handler saw came while the main thread had no
		// downloadFile frame.
		assertFalse(onMain.get());
		// The same number ending in X is accepted. A success toast shows, and the form returns to
		// the account screen with FLAG_ACTIVITY_CLEAR_TOP set.
		submit(again, "张三", "11010519491231002X");
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		Intent back = next(again, AcountManagerActivity.class).getIntent();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The verification is recorded both on a new account screen and in the users row of Store.
		assertEquals("已认证", text(accountScreen().get(), R.id.identification_tv));
		assertEquals(1, Store.find("users", "userName", UNVERIFIED).get("verified").getAsInt());
	}

	@Test
	public void verificationNeedsAChineseNameAnEighteenCharacterNumberAndThreePhotos() throws Exception {
		loginAs(UNVERIFIED);
		RealNameAuthenticationActivity screen = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
				new Intent().putExtra("jump", "1")).setup().get();
		// Each case is name, number and expected toast, in the order the screen validates them: an
		// empty name, a non-Chinese name, an eleven-character name, a 16-character number, and
		// finally a valid pair with no front photo.
		String[][] refused = {{"", "11010519491231002X", "请输入你的真实姓名！"}, {"Zhang San", "11010519491231002X", "请输入你的真实姓名！"},
				{"张三张三张三张三张三张", "11010519491231002X", "你输入的名字过长！"}, {"张三", "1101051949123100", "请输入正确的证件号码！"},
				{"张三", "11010519491231002X", "请选择证件正面照！"}};
		for (String[] c : refused) {
			submit(screen, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// Adding photos one at a time moves the refusal to the next missing slot: first the back
		// photo, then the hand-held one.
		pick(screen, R.id.front_iv, photo("front.png"));
		submit(screen, "张三", "11010519491231002X");
		assertEquals("请选择证件反面照！", ShadowToast.getTextOfLatestToast());
		pick(screen, R.id.verso_iv, photo("back.png"));
		submit(screen, "张三", "11010519491231002X");
		assertEquals("请选择手持证件正面照！", ShadowToast.getTextOfLatestToast());

		// the state decides what the account screen's verification row opens
		loginAs(DEALER);
		// DEALER has already verified or submitted, so the row only shows a toast and starts
		// nothing.
		AcountManagerActivity account = accountScreen().get();
		account.findViewById(R.id.identification_layout).performClick();
		assertEquals("你已认证或提交认证！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(account).getNextStartedActivity());
	}
}
