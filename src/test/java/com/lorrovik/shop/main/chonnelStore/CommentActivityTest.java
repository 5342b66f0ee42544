/*
 * Checks the post detail screen, CommentActivity, for the channel store's own post, opened from
 * the home feed. Its list holds one row more than the comment count, and new comments appear at
 * position 1. Tapping the comment bar opens a popup that comments on the post, and tapping a
 * comment opens it as a reply to that comment's author. Each saved comment is checked in the
 * backend Store by type, target user and channel flag. Empty and emoji text are refused with
 * toasts.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends AppTest {

	/** The detail of the feed's third post (post 2, the channel store's own), opened by tapping it on the home feed. */
	static CommentActivity openPost2() {
		ChannelStoreActivity home = ChannelStoreActivityTest.home();
		ListView feed = home.findViewById(R.id.friend_dynamic);
		// A count of 5 is the header row plus the four city posts, and position 3 is the post this
		// helper opens.
		waitFor(() -> feed.getCount() == 5);
		feed.performItemClick(null, 3, 3);
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	static String rowText(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.reply_content)).getText().toString();
	}

	/** Types into the comment popup that is showing and sends. */
	static void send(String text) {
		// Works on the latest popup, so a popup must already be open when send is called.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.comment_editText)).setText(text);
		popup.getContentView().findViewById(R.id.send_comment).performClick();
	}

	@Test
	public void showsThePostAndItsCommentsThenCommentsAndRepliesToAComment() {
		CommentActivity detail = openPost2();
		ListView comments = detail.findViewById(R.id.replay_list);
		waitFor(() -> comments.getCount() == 2);
		assertEquals("我这有一台CR-V，可以来看看。", rowText(comments, 1));
		TextView size = detail.findViewById(R.id.comment_size);
		assertEquals("1", size.getText().toString());

		detail.findViewById(R.id.comment_edit).performClick();
		send("车龄几年？");
		waitFor(() -> comments.getCount() == 3);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The new comment is inserted at position 1, ahead of the earlier comment.
		assertEquals("车龄几年？", rowText(comments, 1));
		JsonObject mine = Store.find("comments", "content", "车龄几年？");
		// A comment on the post has type 0 and goes to user 2, the post's author; the reply below
		// has type 1 and goes to the replied user.
		assertEquals(0, mine.get("type").getAsInt());
		assertEquals(2, mine.get("to_user_id").getAsInt());
		assertEquals(1, mine.get("isChannel").getAsInt());

		// tapping the dealer's comment replies to the dealer
		comments.performItemClick(null, 2, 2);
		EditText input = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.comment_editText);
		assertEquals("回复金陵车行王经理", input.getHint().toString());
		send("可以，周末去看车");
		waitFor(() -> comments.getCount() == 4);
		JsonObject reply = Store.find("comments", "content", "可以，周末去看车");
		assertEquals(1, reply.get("type").getAsInt());
		assertEquals(1, reply.get("to_user_id").getAsInt());
		// comment_size counts comments, not rows: the 1 existing comment plus the two sent gives
		// 3.
		assertEquals("3", size.getText().toString());
		List<JsonObject> toDealer = Store.findAll("messages", "user_id", 1);
		// The reply also leaves a message for user 1, which is checked on the newest of that
		// user's messages.
		assertEquals("秦淮渠道李店长回复了你", toDealer.get(toDealer.size() - 1).get("title").getAsString());
	}

	@Test
	public void refusesEmptyAndEmojiCommentsAndTheBarSendsAPickedReplyToItsAuthor() {
		CommentActivity detail = openPost2();
		ListView comments = detail.findViewById(R.id.replay_list);
		waitFor(() -> comments.getCount() == 2);
		detail.findViewById(R.id.comment_edit).performClick();
		send("");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// The emoji is given as a surrogate pair, and the refusal is checked only by its toast.
		send("好车\uD83D\uDE00");
		assertEquals("评论失败,包含非法字符", ShadowToast.getTextOfLatestToast());

		// a reply typed in the popup, which is then closed, goes out from the bottom bar's send button
		comments.performItemClick(null, 1, 1);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.comment_editText)).setText("下午到店");
		popup.dismiss();
		detail.findViewById(R.id.send_comment).performClick();
		waitFor(() -> comments.getCount() == 3);
		JsonObject reply = Store.find("comments", "content", "下午到店");
		assertEquals(1, reply.get("type").getAsInt());
		assertEquals(1, reply.get("to_user_id").getAsInt());
	}
}
