/*
 * Tests how the counts of a listed post follow user-operation broadcasts, using the dynamic list
 * of the search screen opened with the 卖车 label. Broadcasts go through UserOperationUtil and are
 * handled only when the main looper is idled, so each batch of sends is followed by an idle before
 * the checks.
 */
package com.lorrovik.shop.main.receiver;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.SearchActivity;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.util.UserOperationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The counts a list keeps in step with the operations broadcast by the app (as the search list registers it). */
public class UserOperationReceiverTest extends AppTest {

	@Test
	public void likesCommentsFavouritesAndDeletesChangeTheListedPost() {
		loginAs(DEALER);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("label", "卖车")).setup().get();
		ListView list = search.findViewById(R.id.search_friend_dynamic);
		// The second row is post 1, whose like count starts at 3.
		waitFor(() -> list.getCount() == 2);
		ShowDynamic post = (ShowDynamic) list.getItemAtPosition(1);
		assertEquals(1, post.getId());

		UserOperationUtil.sendUserOperationBroadCast(UserOperationUtil.COLLECT_DYNAMIC, 1, 1, 1, search);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3 + 1, post.getLike_comment());
		assertEquals(1, post.getDynamicUserLikeState());
		// The unlike brings the count back to 3, and the call ending in 7 sets the comment count.
		// The car event and the event naming 99 leave this post's favourite state at 0.
		UserOperationUtil.sendUserOperationBroadCast(UserOperationUtil.COLLECT_DYNAMIC, 1, 1, 0, search);
		UserOperationUtil.sendUserOperationBroadCast(UserOperationUtil.COLLECT_DYNAMIC, 4, 1, search, 7);
		UserOperationUtil.sendUserOperationBroadCast(UserOperationUtil.COLLECT_CAR, 2, 1, 1, search);
		UserOperationUtil.sendUserOperationBroadCast(UserOperationUtil.COLLECT_DYNAMIC, 2, 99, 1, search);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, post.getLike_comment());
		assertEquals(7, post.getCount_comment());
		assertEquals(0, post.getFavouriteState());

		// This event removes post 1, leaving only post 4 in the list.
		UserOperationUtil.sendUserOperationBroadCast(UserOperationUtil.COLLECT_DYNAMIC, 3, 1, 0, search);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertEquals(4, ((ShowDynamic) list.getItemAtPosition(0)).getId());
	}
}
