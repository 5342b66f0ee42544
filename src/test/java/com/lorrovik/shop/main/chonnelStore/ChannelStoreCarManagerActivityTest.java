/*
 * Tests ChannelStoreCarManagerActivity for the channel store. Its standard tab lists the store's
 * cars with apply-for-auction and sold buttons on each row. After a confirmation these change the
 * car's is_audit or state in the backend Store and toast the server's answer, including refusals.
 * Its non-standard tab lists text or voice demands and pages on a footer load. The helpers build
 * each row from the adapter directly, so they see the row as rendered at that moment.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChannelStoreCarManagerActivityTest extends AppTest {

	static ChannelStoreCarManagerActivity manager() {
		loginAs(CHANNEL);
		return Robolectric.buildActivity(ChannelStoreCarManagerActivity.class).setup().get();
	}

	static ListView list(ChannelStoreCarManagerActivity a, Class<? extends Fragment> page) {
		// Both tabs' fragments hold their list under the same standard_listView id.
		return fragment(a, page).getView().findViewById(R.id.standard_listView);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void standardListingsApplyForAuctionAndSellThenTheNonStandardTabPages() {
		ChannelStoreCarManagerActivity a = manager();
		ListView standard = list(a, StandardCarResourceManagerFragment.class);
		waitFor(() -> standard.getCount() == 3);
		View crv = row(standard, 1);
		assertEquals("本田 CR-V 2015款 2.0L 两驱都市版", text(crv, R.id.tv_car_name));
		crv.findViewById(R.id.btn_apply_auction).performClick();
		confirm();
		waitFor(() -> "申请结果：已提交拍卖申请，等待审核".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, Store.find("cars", "id", 4).get("is_audit").getAsInt());
		Store.find("cars", "id", 4).addProperty("is_audit", 1); // the auction application was turned down
		// The sold action is taken on the same row view; once it succeeds the button stops being
		// clickable and car 4's state becomes 5.
		View sold = crv.findViewById(R.id.btn_sold);
		sold.performClick();
		confirm();
		waitFor(() -> "已标记为已售".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sold.isClickable());
		assertEquals(5, Store.find("cars", "id", 4).get("state").getAsInt());
		// A header refresh reloads the list, and the sold car drops out, leaving 2 rows.
		fragment(a, StandardCarResourceManagerFragment.class).onHeaderRefresh(null);
		waitFor(() -> standard.getCount() == 2);

		a.findViewById(R.id.ll_unstandard_car_resource).performClick();
		assertEquals(1, ((NoScrollViewPager) a.findViewById(R.id.car_manager_viewPager)).getCurrentItem());
		ListView others = list(a, UnStandardCarResourceManagerFragment.class);
		waitFor(() -> others.getCount() == 2);
		assertEquals("该车辆为语音发布", text(row(others, 0), R.id.tv_content));
		assertEquals("2024-03-07", text(row(others, 0), R.id.tv_time));
		assertEquals("收一台2012款凯美瑞，车况好即可", text(row(others, 1), R.id.tv_content));
		// The footer load runs with a null view; with only 2 demands the next page is empty, so
		// the no-more-data toast appears and the count stays at 2.
		fragment(a, UnStandardCarResourceManagerFragment.class).onFooterLoad((AbPullToRefreshView) null);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, others.getCount());
	}

	@Test
	public void operationsShowOnlyForAuditedCarsNotInTradeAndServerRefusalsAreShown() {
		ChannelStoreCarManagerActivity a = manager();
		ListView standard = list(a, StandardCarResourceManagerFragment.class);
		waitFor(() -> standard.getCount() == 3);
		// Rows 0, 1 and 2 are a car under audit, an audited car and a car in trade; only the
		// audited car shows the operation bar.
		View auditing = row(standard, 0), audited = row(standard, 1), trading = row(standard, 2);
		assertEquals("审核中", text(auditing, R.id.tv_car_state));
		assertEquals(View.GONE, auditing.findViewById(R.id.ll_operation).getVisibility());
		assertEquals(View.VISIBLE, audited.findViewById(R.id.ll_operation).getVisibility());
		assertEquals("2024年03月/6.0万公里", text(audited, R.id.tv_car_info));
		assertEquals("交易中", text(trading, R.id.tv_car_state));
		assertEquals(View.GONE, trading.findViewById(R.id.ll_operation).getVisibility());

		// another screen sold the car meanwhile: the server's refusal is shown
		Store.find("cars", "id", 4).addProperty("state", 5);
		audited.findViewById(R.id.btn_sold).performClick();
		confirm();
		waitFor(() -> "失败：该车已售出".equals(ShadowToast.getTextOfLatestToast()));
		// The Store is changed behind the rendered row, so the button is still there and the
		// request reaches the server, whose refusal text is shown as the toast.
		Store.find("cars", "id", 4).addProperty("is_audit", 3);
		audited.findViewById(R.id.btn_apply_auction).performClick();
		confirm();
		waitFor(() -> "申请失败：该车已在拍卖或交易中".equals(ShadowToast.getTextOfLatestToast()));
	}
}
