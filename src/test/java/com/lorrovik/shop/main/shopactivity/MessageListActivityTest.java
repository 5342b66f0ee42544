/*
 * Checks the message hub. It shows one unread system message and one unread circle message with
 * their summary lines. Opening each list marks the messages read in the backend, and a fresh hub
 * then shows no new messages and hides the system badge. status() reads a message's status column
 * from the backend; the waits treat 1 as read.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrovik.shop.R;

import org.junit.Test;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageListActivityTest extends CircleTest {

	private static int status(long messageId) {
		return Store.find("messages", "id", messageId).get("status").getAsInt();
	}

	@Test
	public void countsAndReadsSystemAndCircleMessages() {
		loginAs(DEALER);
		MessageListActivity hub = open(MessageListActivity.class, new Intent());
		// Both counts load asynchronously and must each read "1" before the summaries are checked.
		waitFor(() -> "1".equals(text(hub, R.id.system_text_count)) && "1".equals(text(hub, R.id.circle_text_count)));
		assertEquals("您有新的系统消息，请查看", text(hub, R.id.new_conten_system));
		assertEquals("2024-03-05 09:00:00", text(hub, R.id.system_time));
		assertEquals("您有新的车友圈消息，请查看", text(hub, R.id.new_conten_circle));

		// system messages, newest first, all marked read
		hub.findViewById(R.id.system_message).performClick();
		SystemMessageActivity system = next(hub, SystemMessageActivity.class);
		ListView list = system.findViewById(R.id.system_message_list);
		// The system list shows two messages. The test waits until message 503 has status 1, after
		// which row 0 is the newest system message.
		waitFor(() -> list.getCount() == 2 && status(503) == 1);
		assertEquals("您的等级已升为铜牌车商，可同时发布到5个车友圈", ((TextView) row(list, 0).findViewById(R.id.order_content)).getText().toString());

		// circle messages: a comment on my post opens the post and is marked read
		hub.findViewById(R.id.cirlce_id_message).performClick();
		CircleMessageActivity circle = next(hub, CircleMessageActivity.class);
		ListView comments = circle.findViewById(R.id.user_message_list);
		waitFor(() -> comments.getCount() == 1);
		View comment = row(comments, 0);
		assertEquals("秦淮渠道李店长", ((TextView) comment.findViewById(R.id.message_title_comment)).getText().toString());
		assertEquals("车况看起来不错，价格还能谈吗？", ((TextView) comment.findViewById(R.id.message_content)).getText().toString());
		comment.findViewById(R.id.message_content_layout).performClick();
		// Tapping the comment both opens the post and marks message 501 as read. The test waits
		// for both, since the status update is asynchronous.
		waitFor(() -> shadowOf(circle).peekNextStartedActivity() != null && status(501) == 1);
		CommentActivity detail = next(circle, CommentActivity.class);
		ListView replies = detail.findViewById(R.id.replay_list);
		waitFor(() -> replies.getCount() == 1 + 2);

		// A new hub instance loads the counts again. With nothing unread, the summaries switch to
		// the "暂无" texts and the system badge is GONE rather than showing 0.
		MessageListActivity back = open(MessageListActivity.class, new Intent());
		waitFor(() -> "暂无新的系统消息".equals(text(back, R.id.new_conten_system)) && "暂无新的车友圈消息".equals(text(back, R.id.new_conten_circle)));
		assertEquals(View.GONE, back.findViewById(R.id.system_text_count).getVisibility());
	}
}
