/*
 * Robolectric tests that drive the account screens against a test backend. One test checks the
 * balance, a refused and then an accepted withdrawal, and the signed record rows. The other
 * answers every request with 502 from a local server, checks that the records screen stops loading
 * and shows an error tip, then refreshes once the app is back online.
 */
package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import backend.Store;
import cn.dordanor.dwsp.activity.AccountActivity;
import cn.dordanor.dwsp.activity.AccountRecordActivity;
import cn.dordanor.dwsp.activity.WithdrawActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account, its balance records and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class BalanceJobTest extends Jobs {

    @Before
    public void signInCertified() {
        signIn("13800000002");
    }

    /**
     * Checks the amount text and, through the drawable's shadow, which mipmap resource the icon
     * was created from.
     */
    private static void assertRecord(View row, String money, int icon) {
        assertEquals(money, ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.iv_picture)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void accountWithdrawsAndRecordsShowSignedAmounts() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> text(account, R.id.tv_usable).length() > 0);
        assertEquals("103.50", text(account, R.id.tv_total));
        assertEquals("103.50", text(account, R.id.tv_usable));

        click(account, R.id.click_withdraw);
        WithdrawActivity withdraw = opened(WithdrawActivity.class);
        waitFor(() -> text(withdraw, R.id.tv_account).length() > 0);
        assertEquals("103.50", text(withdraw, R.id.tv_account));
        type(withdraw, R.id.et_money, "500");
        type(withdraw, R.id.et_bankCard, "6222020000000000");
        type(withdraw, R.id.et_bankUserName, "李四");
        type(withdraw, R.id.et_mobile, "13800000002");
        type(withdraw, R.id.et_bank, "工商银行");
        click(withdraw, R.id.click_commit);
        // A 500 withdrawal exceeds the 103.50 usable balance, so the screen should show the
        // insufficient-balance tip, stay open and leave nothing frozen on the server.
        waitFor(() -> tip() != null);
        assertEquals("余额不足", tip());
        assertFalse(withdraw.isFinishing());
        Store.Distributor me = server.store.distributor("1002");
        assertEquals(0, me.frozen.signum());

        type(withdraw, R.id.et_money, "50");
        click(withdraw, R.id.click_commit);
        waitFor(withdraw::isFinishing);
        // 50 is within the balance, so the screen closes and usable drops from 103.50 to 53.50.
        assertEquals(0, me.usable().compareTo(new BigDecimal("53.50")));

        click(account, R.id.click_recoed);
        AccountRecordActivity records = opened(AccountRecordActivity.class);
        waitFor(() -> records.mAdapter != null);
        // The withdrawal just made shows in row 0 with a minus sign and the loss icon; row 1 holds
        // a +6.00 credit with the add icon.
        assertRecord(row(records.recyclerView, 0), "-50.00", R.mipmap.account_lose);
        assertRecord(row(records.recyclerView, 1), "+6.00", R.mipmap.account_add);
    }

    @Test
    public void recordsStopLoadingOnAnErrorStatusAndRefreshLater() throws Exception {
        // Port 0 picks a free loopback port; each request gets status 502, and a length of -1
        // means no response body is sent.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        AccountRecordActivity records = Robolectric.buildActivity(AccountRecordActivity.class).setup().get();
        try {
            waitFor(() -> records.mAdapter != null);
        } finally {
            gateway.stop(0);
        }
        // After the failed load, no dialog stays showing and the failure tip is displayed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败", tip());

        // Back online, a pull to refresh reloads the list and the +6.00 record appears in row 0.
        online(true);
        pullToRefresh(records.getWindow().getDecorView());
        waitFor(() -> records.mAdapter.getData().size() > 0);
        assertRecord(row(records.recyclerView, 0), "+6.00", R.mipmap.account_add);
    }
}
