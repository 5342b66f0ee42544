/*
 * Shares one of the dealer's cars as a post. The share list first shows 3 cars, and confirming
 * with nothing picked or searching with empty text is refused. Searching "宝马" narrows the list to
 * car 2, which is ticked and confirmed. The circle chooser opens with type 2001, and its transmit
 * publishes the post. The new top post of the city-1165 feed must be of type 1, with car_id 2 and
 * the car's full name as its content.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.CarNeed;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OneKeyShareActivityTest extends CircleTest {

	@Test
	public void sharesAPickedCarIntoTheCirclesAndTheFeed() {
		loginAs(DEALER);
		OneKeyShareActivity share = open(OneKeyShareActivity.class, new Intent());
		ListView cars = share.findViewById(R.id.share_content);
		waitFor(() -> cars.getCount() == 3);
		share.findViewById(R.id.sure).performClick();
		// Confirming before any car is ticked is refused with a toast.
		assertEquals("请选择分享的车辆", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.search_image).performClick();
		// Searching with an empty field is refused too.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) share.findViewById(R.id.search_edit)).setText("宝马");
		share.findViewById(R.id.search_image).performClick();
		// The search result loads asynchronously and must leave exactly one car, with id 2.
		waitFor(() -> cars.getCount() == 1);
		assertEquals(2, ((CarNeed) cars.getItemAtPosition(0)).getId());
		row(cars, 0).findViewById(R.id.checkBox1).performClick();
		share.findViewById(R.id.sure).performClick();

		Intent chooseIntent = shadowOf(share).getNextStartedActivity();
		// The chooser receives type 2001 in its intent. With that type, transmit alone publishes
		// the share and finishes the chooser, without a result being passed back.
		assertEquals(2001, chooseIntent.getIntExtra("type", 0));
		ChooseCarCircleActivity choose = open(ChooseCarCircleActivity.class, chooseIntent);
		choose.findViewById(R.id.transmit).performClick();
		waitFor(choose::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		ShowDynamic top = posts("cityId", "1165").get(0);
		// The shared post has dynamic_type 1 and refers to car 2. Its content is that car's full
		// name.
		assertEquals(1, top.getDynamic_type());
		assertEquals(2, top.getCar_id());
		assertEquals("宝马 3系 2017款 320Li 时尚型", top.getDynamic_content());
	}
}
