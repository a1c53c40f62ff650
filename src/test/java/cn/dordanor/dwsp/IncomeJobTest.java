/*
 * Checks the income and pickups screens against counts computed from the server's orders for
 * distributor 1002. Income is read for today, this month and a custom range chosen in two date
 * dialogs, paging with scrollToEnd until a load leaves the page counter unchanged; extra orders
 * finished today force a second page. Pickups compare the total and this month's rows with the
 * store. Two tests start offline to check the failure tip, a retried page, and an error reply
 * shown as a tip.
 */
package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Store;
import cn.dordanor.dwsp.activity.OrderIncomeActivity;
import cn.dordanor.dwsp.activity.OrderNumActivity;
import cn.dordanor.dwsp.activity.base.BaseRecyclerActivity;
import cn.dordanor.dwsp.retrofit.bean.IncomeList;
import cn.dordanor.dwsp.util.SysConstant;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Income and pickups, by today, this month or a date range. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobTest extends Jobs {

    /**
     * Every helper below filters on 1002, the id of the distributor signed in here.
     */
    @Before
    public void signInCertified() {
        signIn("13800000002");
    }

    /** The signed-in distributor's orders finished from that day on, as the server keeps them. */
    private static int finishedSince(LocalDate day) {
        // An order finished exactly at the day's start counts, since isBefore excludes only
        // earlier days.
        return (int) server.store.orders.stream().filter(o -> "1002".equals(o.distributorId) && o.finished != null
                && !o.finished.toLocalDate().isBefore(day)).count();
    }

    /**
     * Generic over BaseRecyclerActivity so one helper opens both the income and the pickups
     * screen; it returns once the adapter exists.
     */
    private static <T extends BaseRecyclerActivity> T open(Class<T> type) {
        T screen = Robolectric.buildActivity(type).setup().get();
        waitFor(() -> screen.mAdapter != null);
        return screen;
    }

    /** Loads more until the server sends an empty page. */
    private static void scrollToEnd(BaseRecyclerActivity screen) {
        int page;
        do {
            page = screen.page;
            // The last item is the load-more row, so scrolling to it asks for the next page; the
            // loop ends on the first scroll after which the page counter did not move.
            row(screen.recyclerView, screen.mAdapter.getItemCount() - 1);
            settle();
        } while (screen.page != page);
    }

    private static void pickDate(OrderIncomeActivity screen, int field, LocalDate date) {
        click(screen, field);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is the first child of the dialog's custom view.
        DatePicker picker = (DatePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // DatePicker months count from 0, so a LocalDate month of 3 is set as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static List<String> orderNums(BaseRecyclerActivity screen) {
        List<String> nums = new ArrayList<>();
        for (Object row : screen.mAdapter.getData()) {
            // Collects each row's order number so the test can compare them as a set, ignoring row
            // order.
            nums.add(((IncomeList.DataBean.ListBean) row).getOrderNum());
        }
        return nums;
    }

    /** Eleven more orders finished today, so today's income takes two pages. */
    private static void finishElevenToday() {
        for (int i = 0; i < 11; i++) {
            Store.Order order = new Store.Order();
            // Ids run 900 to 9010 and finish times 00:00 to 00:10 today; eleven orders alone
            // already exceed the ten rows of a first page.
            order.id = "90" + i;
            order.orderNum = "T90" + i;
            order.distributorId = "1002";
            order.state = "2";
            order.income = BigDecimal.ONE;
            // All four timestamps are the same, so each order counts as picked up and finished
            // today.
            order.created = order.grabbed = order.pickedUp = order.finished = LocalDateTime.now().withHour(0).withMinute(i);
            server.store.orders.add(order);
        }
    }

    @Test
    public void incomeFiltersPageAndSendsCustomRange() {
        finishElevenToday();
        OrderIncomeActivity income = open(OrderIncomeActivity.class);
        // The first page holds ten rows; scrollToEnd then loads the rest until every order
        // finished today is shown.
        assertEquals(10, income.mAdapter.getData().size());
        scrollToEnd(income);
        assertEquals(finishedSince(LocalDate.now()), income.mAdapter.getData().size());

        click(income, R.id.rl_top2);
        // Switching filter reloads from the first page, so the count drops back to ten before
        // paging resumes.
        waitFor(() -> income.mAdapter.getData().size() == 10);
        scrollToEnd(income);
        assertEquals(finishedSince(LocalDate.now().withDayOfMonth(1)), income.mAdapter.getData().size());

        click(income, R.id.rl_top3);
        assertEquals(View.VISIBLE, income.findViewById(R.id.rl_date).getVisibility());
        // The first day of the previous month; plusMonths(1).minusDays(1) gives its last day, so
        // for a 30-day month the range is day 1 to day 30.
        LocalDate lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        pickDate(income, R.id.click_date1, lastMonth);
        pickDate(income, R.id.click_date2, lastMonth.plusMonths(1).minusDays(1));
        // LocalDate.toString gives yyyy-MM-dd, which the start label must match.
        assertEquals(lastMonth.toString(), text(income, R.id.tv_date1));
        click(income, R.id.click_date3);
        // The range query returns two rows, which must be exactly the orders finished in that
        // month.
        waitFor(() -> income.mAdapter.getData().size() == 2);
        Set<String> expected = new HashSet<>();
        for (Store.Order order : server.store.orders) {
            if (order.finished != null && order.finished.toLocalDate().withDayOfMonth(1).equals(lastMonth)) {
                expected.add(order.orderNum);
            }
        }
        assertEquals(expected, new HashSet<>(orderNums(income)));
    }

    @Test
    public void pickupsShowCountAndThisMonth() {
        OrderNumActivity pickups = open(OrderNumActivity.class);
        waitFor(() -> text(pickups, R.id.tv_num).length() > 0);
        // The total counts every pickup by 1002, not just this month's.
        long pickedUp = server.store.orders.stream().filter(o -> "1002".equals(o.distributorId) && o.pickedUp != null).count();
        assertEquals(String.valueOf(pickedUp), text(pickups, R.id.tv_num));
        click(pickups, R.id.rl_top2);
        long thisMonth = server.store.orders.stream().filter(o -> "1002".equals(o.distributorId) && o.pickedUp != null
                && o.pickedUp.toLocalDate().withDayOfMonth(1).equals(LocalDate.now().withDayOfMonth(1))).count();
        // Both the list and the total label must equal this month's pickups by 1002.
        waitFor(() -> pickups.mAdapter.getData().size() == thisMonth);
        assertEquals(String.valueOf(thisMonth), text(pickups, R.id.tv_total));
    }

    @Test
    public void incomeOpensWithoutNetworkThenFiltersAndRetriesAFailedPage() {
        finishElevenToday();
        // The screen opens offline, so its first load fails with the network tip.
        online(false);
        OrderIncomeActivity income = open(OrderIncomeActivity.class);
        assertEquals("网络连接失败", tip());
        online(true);
        // With the network back this filter reloads the ten-row first page; retryFailedPage then
        // fails and retries page two.
        click(income, R.id.rl_top1);
        waitFor(() -> income.mAdapter.getData().size() == 10);
        retryFailedPage(income.recyclerView, 10);
        waitFor(() -> income.mAdapter.getData().size() == finishedSince(LocalDate.now()));
    }

    @Test
    public void pickupsStopLoadingWhenTheListFails() {
        online(false);
        // A failed first load leaves the list empty.
        assertEquals(0, open(OrderNumActivity.class).mAdapter.getData().size());
        assertEquals("网络连接失败", tip());
        online(true);
        // Member id "0" turns the reply into an error, whose message the screen shows as the tip.
        SysConstant.memberId = "0";
        open(OrderNumActivity.class);
        assertEquals("用户不存在", tip());
    }
}
