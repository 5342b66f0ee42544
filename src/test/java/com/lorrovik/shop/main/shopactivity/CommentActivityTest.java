/*
 * Covers CommentActivity, the post detail opened from a user's space: commenting, replying,
 * favouriting, forwarding and deleting one's own post. Each change is checked three ways: on the
 * detail screen, on the matching item in the space's list, and in the backend Store. space and
 * detail open screens as the app does. In the space list, position 0 is the header. popup always
 * fetches the latest popup window, and listed finds a post in the space's list by id. The third
 * test also reads the server's feed through posts to confirm a deleted post is gone.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.SharedRoutes;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends CircleTest {

	/** A user's space (as an avatar tap opens it), showing its posts with the list's UserOperationReceiver. */
	private static CarFriendOneActivity space(String userId) {
		CarFriendOneActivity space = open(CarFriendOneActivity.class, new Intent().putExtra("user_id", userId));
		ListView list = space.findViewById(R.id.friend_dynamic_list);
		// More than one item means at least one post below the header.
		waitFor(() -> list.getAdapter().getCount() > 1);
		return space;
	}

	/** Opens the post at the list position of the space (the header is position 0) and waits for its comments. */
	private static CommentActivity detail(CarFriendOneActivity space, int position) {
		row(space.findViewById(R.id.friend_dynamic_list), position).findViewById(R.id.dynamic_layout).performClick();
		CommentActivity detail = next(space, CommentActivity.class);
		// The wait ends when comments appear below the header, or when the Store holds no comments
		// for the opened post. app().showDynamic holds that post, so a post without comments
		// doesn't stall the wait.
		waitFor(() -> ((ListView) detail.findViewById(R.id.replay_list)).getAdapter().getCount() > 1 || Store.findAll("comments",
				"dynamic_id", app().showDynamic.getId()).isEmpty());
		return detail;
	}

	private static PopupWindow popup() {
		// Each call returns whatever popup was shown last, so after a new popup opens it refers to
		// that one.
		return shadowOf(app()).getLatestPopupWindow();
	}

	/**
	 * Non-post items such as the header are skipped. It returns null once the post has left the
	 * list, which the delete check relies on.
	 */
	private static ShowDynamic listed(CarFriendOneActivity space, long id) {
		ListView list = space.findViewById(R.id.friend_dynamic_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ShowDynamic && ((ShowDynamic) item).getId() == id) {
				return (ShowDynamic) item;
			}
		}
		return null;
	}

	@Test
	public void commentsAndRepliesAndTheListCountFollows() {
		loginAs(DEALER);
		CarFriendOneActivity space = space("2");
		CommentActivity detail = detail(space, 2);
		ListView comments = detail.findViewById(R.id.replay_list);
		// One stored comment plus the header row.
		assertEquals(1 + 1, comments.getAdapter().getCount());

		detail.findViewById(R.id.tv_lin).performClick();
		((EditText) popup().getContentView().findViewById(R.id.comment_editText)).setText("车还在吗？");
		popup().getContentView().findViewById(R.id.send_comment).performClick();
		waitFor(() -> comments.getAdapter().getCount() == 1 + 2);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", ((TextView) detail.findViewById(R.id.replay_list).getRootView().findViewById(R.id.tv_comment)).getText().toString());
		// The comment count is updated on the post's item in the space list, not only on the
		// detail screen.
		assertEquals(2, listed(space, 2).getCount_comment());

		// a reply: tap the comment, write in the popup, close it and send from the bottom bar
		comments.performItemClick(row(comments, 2), 2, 2);
		assertEquals("回复金陵车行王经理", ((EditText) popup().getContentView().findViewById(R.id.comment_editText)).getHint().toString());
		((EditText) popup().getContentView().findViewById(R.id.comment_editText)).setText("欢迎来店");
		// Text typed in the popup is kept after it is dismissed, and the bottom bar's send button
		// posts it.
		popup().dismiss();
		detail.findViewById(R.id.send_comment).performClick();
		waitFor(() -> comments.getAdapter().getCount() == 1 + 3);
		// The reply is the third stored comment of post 2, saved with type 1 and to_user_id 1.
		JsonObject reply = Store.findAll("comments", "dynamic_id", 2).get(2);
		assertEquals("欢迎来店", reply.get("content").getAsString());
		assertEquals(1, reply.get("type").getAsInt());
		assertEquals(1, reply.get("to_user_id").getAsInt());
		assertEquals(3, listed(space, 2).getCount_comment());
	}

	@Test
	public void aPostOpenedFromAMessageTakesTheReply() {
		loginAs(DEALER);
		detail(space("1"), 1);
		// Opening post 3 first leaves app().showDynamic pointing at it. The reply from this
		// screen, opened with "messagelist" and dynamic_id 2, must still land on post 2.
		CommentActivity detail = open(CommentActivity.class, new Intent().putExtra("messagelist", "messag").putExtra("dynamic_id", "2"));
		ListView comments = detail.findViewById(R.id.replay_list);
		waitFor(() -> comments.getAdapter().getCount() == 1 + 1);
		comments.performItemClick(row(comments, 1), 1, 1);
		((EditText) popup().getContentView().findViewById(R.id.comment_editText)).setText("欢迎来店");
		popup().dismiss();
		detail.findViewById(R.id.send_comment).performClick();
		waitFor(() -> comments.getAdapter().getCount() == 1 + 2);
		assertEquals("欢迎来店", Store.findAll("comments", "dynamic_id", 2).get(1).get("content").getAsString());
	}

	@Test
	public void favouritesForwardsAndDeletesOnesOwnPost() {
		loginAs(DEALER);
		CarFriendOneActivity space = space("1");
		CommentActivity detail = detail(space, 1);
		assertEquals(3, app().showDynamic.getId());
		TextView favourite = detail.findViewById(R.id.replay_list).getRootView().findViewById(R.id.tv_collcetion);

		// its picture opens full size once the post's pictures have come
		View picture = favourite.getRootView().findViewById(R.id.user_iamge1);
		// The click is retried inside the wait, because the picture starts the viewer only once
		// the post's pictures have loaded.
		waitFor(() -> {
			picture.performClick();
			return shadowOf(detail).peekNextStartedActivity() != null;
		});
		assertEquals(Arrays.asList(SharedRoutes.absolute("img/store1.png")),
				shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("PATH"));

		View like = favourite.getRootView().findViewById(R.id.tv_lin2);
		like.performClick();
		// The detail label flips at once, but the space's list updates later, hence the wait.
		assertEquals("已收藏", favourite.getText().toString());
		waitFor(() -> listed(space, 3).getFavouriteState() == 1);
		// After the first tap, the backend holds a favourite record for the post.
		assertNotNull(SharedRoutes.favourite(1, 5, 3));
		like.performClick();
		assertEquals("未收藏", favourite.getText().toString());
		waitFor(() -> listed(space, 3).getFavouriteState() == 0);

		// forward into a second circle
		detail.findViewById(R.id.share_content).performClick();
		popup().getContentView().findViewById(R.id.rl_forward).performClick();
		Intent forward = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentActivity.FORWARD, forward.getIntExtra("type", 0));
		ChooseCarCircleActivity choose = open(ChooseCarCircleActivity.class, forward);
		android.support.v7.widget.RecyclerView local = choose.findViewById(R.id.car_circle_list).getRootView()
				.findViewById(R.id.location_car_circle);
		waitFor(() -> local.getAdapter().getItemCount() == 3);
		tapRow(local, 1, 0);
		choose.findViewById(R.id.transmit).performClick();
		confirm();
		waitFor(choose::isFinishing);
		// The chooser's result is delivered back by hand, paired with the same intent that started
		// it.
		shadowOf(detail).receiveResult(forward, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("南京大众车友圈 等", ((TextView) favourite.getRootView().findViewById(R.id.circle_address)).getText().toString());
		// The post now lists circles 1 and 2, and the space's copy of it is marked forwarded with
		// value 2.
		assertEquals("[1,2]", Store.find("dynamics", "id", 3).get("circle_ids").toString());
		assertEquals(2, listed(space, 3).getIsForward());

		detail.findViewById(R.id.share_content).performClick();
		popup().getContentView().findViewById(R.id.rl_delete).performClick();
		confirm();
		waitFor(detail::isFinishing);
		// Deleting sets delete_state to 1 instead of removing the row. The post vanishes from both
		// the space list and the server's feed for user 1.
		assertEquals(1, Store.find("dynamics", "id", 3).get("delete_state").getAsInt());
		assertEquals(null, listed(space, 3));
		List<ShowDynamic> mine = posts("otherUserId", "1");
		assertFalse(mine.stream().anyMatch(p -> p.getId() == 3));
	}
}
