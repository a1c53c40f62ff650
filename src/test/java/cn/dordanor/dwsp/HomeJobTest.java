/*
 * Drives the home screen and the open-orders screen through Robolectric against the in-process
 * backend that Jobs starts before each test, signed in as the seeded distributor with phone
 * 13800000002. Tests read or change server.store directly to set up cases and to check what the
 * app sent, and wait on the main looper until the screen or the store shows the reply. They cover
 * grabbing an order, refreshing to an empty list, the menu's targets, paging until an empty page
 * and recovery from network failures.
 */
package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import backend.Store;
import cn.dordanor.dwsp.activity.AccountActivity;
import cn.dordanor.dwsp.activity.MainActivity;
import cn.dordanor.dwsp.activity.OrderActivity;
import cn.dordanor.dwsp.activity.OrderIncomeActivity;
import cn.dordanor.dwsp.activity.OrderNumActivity;
import cn.dordanor.dwsp.activity.RobOrderActivity;
import cn.dordanor.dwsp.activity.SettingActivity;
import cn.dordanor.dwsp.util.SysConstant;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen and the open-orders list. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends Jobs {

    @Before
    public void signInCertified() {
        signIn("13800000002");
    }

    /**
     * Orders nobody has grabbed yet, counted on the server side; a successful grab lowers this by
     * exactly one.
     */
    private static long openOrders() {
        return server.store.orders.stream().filter(o -> o.distributorId == null).count();
    }

    /**
     * Takes the next started intent off the queue, so call it once per expected start; an intent
     * without a position extra gives -1, so the settings screen reads as its class name plus "-1"
     * and the second order tab as OrderActivity plus "1".
     */
    private static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName() + intent.getIntExtra("position", -1);
    }

    @Test
    public void homeShowsFiguresAndGrabsAnOpenOrder() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The adapter and the name header both arrive only after the server replies, so both are
        // waited for before any check.
        waitFor(() -> list.getAdapter() != null && text(home, R.id.tv_name).length() > 0);
        assertEquals(server.store.distributor("1002").name, text(home, R.id.tv_name));
        assertEquals("4", text(home, R.id.tv_currentMonthOrderCount));
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertEquals(10, adapter.getData().size());

        long open = openOrders();
        // Row 1's action button grabs that order; the test waits on the store rather than the
        // screen because the request is asynchronous.
        row(list, 1).findViewById(R.id.click_action).performClick();
        waitFor(() -> openOrders() == open - 1);
        // startBackend resets isLocation to false, so this shows the grab path set it.
        assertTrue(SysConstant.isLocation);
        assertEquals("抢单成功", tip());

        // Giving every order to another distributor leaves none open, so the refresh must empty
        // the list and show a single footer instead.
        for (Store.Order order : server.store.orders) {
            order.distributorId = "1001";
        }
        pullToRefresh(home.getWindow().getDecorView());
        waitFor(() -> adapter.getData().isEmpty());
        assertEquals(1, adapter.getFooterLayoutCount());
    }

    @Test
    public void menuOpensEveryScreenAndCallsService() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(home, R.id.tv_name).length() > 0);
        // Each click is paired with one nextScreen call, since every call consumes the intent it
        // reads.
        click(home, R.id.click_setting);
        assertEquals(SettingActivity.class.getName() + "-1", nextScreen());
        click(home, R.id.click_income);
        assertEquals(OrderIncomeActivity.class.getName() + "-1", nextScreen());
        click(home, R.id.click_num);
        assertEquals(OrderNumActivity.class.getName() + "-1", nextScreen());
        click(home, R.id.click_middle1);
        assertEquals(OrderActivity.class.getName() + "0", nextScreen());
        click(home, R.id.click_middle2);
        assertEquals(OrderActivity.class.getName() + "1", nextScreen());
        click(home, R.id.click_middle3);
        assertEquals(AccountActivity.class.getName() + "-1", nextScreen());
        click(home, R.id.click_fororder);
        assertEquals(RobOrderActivity.class.getName() + "-1", nextScreen());

        // Without CALL_PHONE the tap opens the permission library's request screen; once the
        // shadow application grants it, the same tap places the call to the service phone in
        // settings.
        click(home, R.id.click_middle4);
        assertTrue(nextScreen().startsWith("com.yanzhenjie.permission"));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(home, R.id.click_middle4);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + server.store.settings.servicePhone, call.getDataString());
    }

    @Test
    public void openOrdersPageUntilAnEmptyPageThenGrab() {
        RobOrderActivity rob = Robolectric.buildActivity(RobOrderActivity.class).setup().get();
        waitFor(() -> rob.mAdapter != null);
        // Scrolling to position 10, just past the ten first-page rows, triggers the next page
        // load; the list then grows to 12, so that page carried two orders.
        row(rob.recyclerView, 10);
        waitFor(() -> rob.mAdapter.getData().size() == 12);
        // The third request returns nothing, yet the page counter still moves to 3.
        row(rob.recyclerView, 12);
        waitFor(() -> rob.page == 3);
        // After pending replies land, scrolling to the end once more must not request again: the
        // page stays 3 and the rows stay 12.
        settle();
        row(rob.recyclerView, 12);
        settle();
        assertEquals(3, rob.page);
        assertEquals(12, rob.mAdapter.getData().size());

        long open = openOrders();
        // After the grab the list is reloaded from the first page: 12 open orders minus one leaves
        // 11, so a size of 10 shows a fresh first page rather than one removed row.
        row(rob.recyclerView, 0).findViewById(R.id.click_action).performClick();
        waitFor(() -> openOrders() == open - 1 && rob.mAdapter.getData().size() == 10);
    }

    @Test
    public void openOrdersLoadAfterFailuresAndRetryAFailedPage() throws Exception {
        // With the proxy pointed at port 1 the first load fails, leaving an empty adapter and the
        // network-failure tip.
        online(false);
        RobOrderActivity rob = Robolectric.buildActivity(RobOrderActivity.class).setup().get();
        waitFor(() -> rob.mAdapter != null);
        assertEquals("网络连接失败", tip());

        online(true);
        // With the network back the refresh loads the first page; retryFailedPage then fails the
        // second page and retaps its row, ending with 12 rows on page 2.
        pullToRefresh(rob.getWindow().getDecorView());
        waitFor(() -> rob.mAdapter.getData().size() == 10);
        retryFailedPage(rob.recyclerView, 10);
        waitFor(() -> rob.mAdapter.getData().size() == 12);
        assertEquals(2, rob.page);
    }
}
