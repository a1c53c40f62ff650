/*
 * Exercises the three order tabs and an order's detail screen for distributor 1002. Tabs are
 * opened through OpenUtil so OrderActivity gets the app's own intent, and the visible tab's
 * fragment is found by its tag; tab titles carry counts that move as pickups and deliveries are
 * confirmed from the list or from the detail screen. The detail screen's result is passed back to
 * the orders screen to switch it to the delivery tab. Further tests load tabs offline, retry a
 * failed page after an error reply, and let replies land after the screen is destroyed.
 */
package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import cn.dordanor.dwsp.activity.OrderActivity;
import cn.dordanor.dwsp.activity.OrderDetailActivity;
import cn.dordanor.dwsp.activity.WebViewActivity;
import cn.dordanor.dwsp.activity.fragment.BaseRecyclerFragment;
import cn.dordanor.dwsp.activity.fragment.OrderFragment2;
import cn.dordanor.dwsp.retrofit.bean.MyOrdersList;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.SysConstant;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** My orders in three tabs, and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest extends Jobs {

    /**
     * Also called mid-test to restore the session after memberId has been set to "0".
     */
    @Before
    public void signInCertified() {
        signIn("13800000002");
    }

    private OrderActivity openOrders(int position) {
        // A plain activity launches the orders screen, so the position extra travels in the intent
        // OpenUtil builds, and opened rebuilds the screen from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUtil.openOrderActivity(from, position);
        OrderActivity orders = opened(OrderActivity.class);
        // The pager and the current tab's adapter are both set after setup, so the helper waits
        // for the two.
        waitFor(() -> orders.viewPager != null && tab(orders).mAdapter != null);
        return orders;
    }

    /**
     * Tab texts joined by single spaces and trimmed, giving one string the tests compare whole or
     * by prefix.
     */
    private static String titles(OrderActivity orders) {
        TabLayout tabs = orders.findViewById(R.id.vptable);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            all.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return all.toString().trim();
    }

    /** The list fragment of the tab on screen. */
    private static BaseRecyclerFragment tab(OrderActivity orders) {
        ViewPager pager = orders.viewPager;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Only fragments with a view count, and the tag must end in ":" plus the pager's
            // current index; the result is null when none match yet, which is why callers wait on
            // it.
            if (f.getView() != null && f.getTag().endsWith(":" + pager.getCurrentItem())) {
                return (BaseRecyclerFragment) f;
            }
        }
        return null;
    }

    @Test
    public void tabsCountOrdersAndConfirmFromListFollowsState() {
        OrderActivity orders = openOrders(0);
        assertEquals("待取货(2) 待送货(1) 已完成(6)", titles(orders));
        View first = row(tab(orders).recyclerView, 0);
        assertEquals("确认取货", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
        String id = ((MyOrdersList.DataBean) tab(orders).mAdapter.getData().get(0)).getId();
        // Confirming pickup moves one order from the first count to the second, so 2/1 becomes
        // 1/2, and the server state becomes "1".
        first.findViewById(R.id.ll_state).performClick();
        waitFor(() -> titles(orders).startsWith("待取货(1) 待送货(2)"));
        assertEquals("1", server.store.order(id).state);

        orders.viewPager.setCurrentItem(1);
        // The second tab is a different fragment class, so the wait checks its type before its
        // adapter.
        waitFor(() -> tab(orders) instanceof OrderFragment2 && tab(orders).mAdapter != null);
        View delivering = row(tab(orders).recyclerView, 0);
        assertEquals("确认送达", ((TextView) delivering.findViewById(R.id.tv_state)).getText().toString());
        // Balance is read before delivery; confirming the delivery must raise it.
        BigDecimal balance = server.store.distributor("1002").balance;
        delivering.findViewById(R.id.ll_state).performClick();
        waitFor(() -> titles(orders).startsWith("待取货(1) 待送货(1)"));
        assertTrue(server.store.distributor("1002").balance.compareTo(balance) > 0);
    }

    @Test
    public void detailConfirmsPickupAndReturnsToDeliveryTab() {
        OrderActivity orders = openOrders(0);
        row(tab(orders).recyclerView, 0).findViewById(R.id.rl_content).performClick();
        // The row tap starts the detail screen for a result; its intent carries the order id, and
        // the detail screen is built from that same intent.
        ShadowActivity.IntentForResult request = shadowOf(orders).getNextStartedActivityForResult();
        String id = request.intent.getStringExtra("id");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, request.intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_orderNum).length() > 0);
        assertEquals(server.store.order(id).orderNum, text(detail, R.id.tv_orderNum));
        assertEquals("取件中", text(detail, R.id.titleRight));
        // One line per timestamp in the order's times list.
        assertEquals(server.store.order(id).times.size(), ((LinearLayout) detail.findViewById(R.id.ll_dateTimes)).getChildCount());

        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // The pickup button sits in the list's last row.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.click_login).performClick();
        waitFor(() -> "派送中".equals(text(detail, R.id.titleRight)));
        assertEquals("1", server.store.order(id).state);
        assertEquals("确认送达", text(detail, R.id.tv_login));
        // The detail screen sets result code 1; feeding it to the orders screen makes it jump to
        // the delivery tab and reload its counts.
        assertEquals(1, shadowOf(detail).getResultCode());
        shadowOf(orders).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> orders.viewPager.getCurrentItem() == 1 && titles(orders).startsWith("待取货(1) 待送货(2)"));

        row(list, 0).findViewById(R.id.tv_shopAddress).performClick();
        WebViewActivity map = opened(WebViewActivity.class);
        // The map URL must hold the shop's coordinates between "coord:" and ";".
        assertTrue(map.getIntent().getStringExtra("url").contains("coord:" + server.store.order(id).shopLatLong + ";"));
        // Permission is granted first, so the phone tap dials the customer directly.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.tv_phone);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:" + server.store.order(id).customerPhone, call.getDataString());
    }

    @Test
    public void tabsOpenWithoutNetworkAndPageThroughFailedLoads() throws Exception {
        online(false);
        OrderActivity orders = openOrders(2);
        assertEquals("网络连接失败", tip());
        // Offline, every count shows a dash.
        assertEquals("待取货(-) 待送货(-) 已完成(-)", titles(orders));
        BaseRecyclerFragment finished = tab(orders);
        online(true);
        // The refresh goes to the finished tab's fragment view, which holds the swipe layout, and
        // loads all six finished orders.
        pullToRefresh(finished.view);
        waitFor(() -> finished.mAdapter.getData().size() == 6);
        // Member id "0" makes the second-page request return an error, shown as a tip, while the
        // load-more row keeps its retry text.
        SysConstant.memberId = "0";
        retryFailedPage(finished.recyclerView, 6);
        waitFor(() -> "用户不存在".equals(tip()));
        assertEquals("加载失败，点击重试", loadMore(finished.recyclerView, 6));
        // Restoring the session and tapping the retry row loads an empty second page, so the row
        // shows the end text and the counter stays at 2.
        signInCertified();
        row(finished.recyclerView, 6).performClick();
        waitFor(() -> "没有更多了".equals(loadMore(finished.recyclerView, 6)));
        assertEquals(2, finished.page);

        // A refresh replaces the data list; the reference check spots that, since the size stays
        // six either way.
        List<?> shown = finished.mAdapter.getData();
        pullToRefresh(finished.view);
        waitFor(() -> finished.mAdapter.getData() != shown);
        waitFor(() -> "没有更多了".equals(loadMore(finished.recyclerView, 6)));
        assertEquals(2, finished.page);
    }

    @Test
    public void repliesAfterLeavingOrBeforeLoadingDoNotCrash() {
        // Built without an intent, the screen opens on its default tab.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        waitFor(() -> controller.get().viewPager != null && tab(controller.get()).mAdapter != null);
        String id = ((MyOrdersList.DataBean) tab(controller.get()).mAdapter.getData().get(0)).getId();
        row(tab(controller.get()).recyclerView, 0).findViewById(R.id.ll_state).performClick();
        // The screen is destroyed before the reply to the pickup confirmation arrives; the test
        // passes if that late reply causes no crash.
        controller.pause().stop().destroy();
        waitFor(() -> "1".equals(server.store.order(id).state));
        // settle lets the reply reach the destroyed screen.
        settle();

        online(false);
        // Opened offline, the detail screen never gets its order data.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("state", "0").putExtra("id", id)).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        settle();
        row(list, 0).findViewById(R.id.tv_shopAddress).performClick();
        row(list, 0).findViewById(R.id.tv_deliverAddress).performClick();
        // With no data loaded, the address taps start no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
