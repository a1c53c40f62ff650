package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dordanor.dwsp.util.SysConstant;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The base of the job tests: a fresh backend stand-in in-process for each test, and driving the app
 * as a user does.
 */
public abstract class Jobs {
    public static BackendServer server;

    /** A fresh backend with the JVM's proxy pointed at it, and the app's session as on a clean install. */
    public static BackendServer startBackend() {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        SysConstant.memberId = "";
        SysConstant.identity = "";
        SysConstant.isLocation = false;
        SysConstant.latitude = "";
        SysConstant.longitude = "";
        SysConstant.update_isUpgrade = "";
        SysConstant.update_isMust = "";
        return server;
    }

    @Before
    public void startBackendForTest() {
        startBackend();
    }

    @After
    public void stopBackendForTest() {
        stopBackend();
    }

    public static void stopBackend() {
        if (server != null) {
            server.stop();
        }
    }

    /** The saved session of a seeded distributor, as the app keeps it after logging in. */
    public static void signIn(String phone) {
        backend.Store.Distributor d = server.store.distributorByPhone(phone);
        SysConstant.memberId = d.id;
        SysConstant.identity = d.identity;
    }

    /** Runs the main looper, with its clock moving as real time passes, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        if (!waitUntil(condition, 15000)) {
            fail("timed out waiting");
        }
    }

    /** As waitFor, but gives up after the given time and says whether the condition held. */
    public static boolean waitUntil(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Lets replies already under way arrive, for checks that nothing more happens. */
    public static void settle() {
        waitUntil(() -> false, 500);
    }

    /** The next screen the app started, created from the app's own intent. */
    public static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A tap; the looper then runs so the next tap isn't taken for a double tap. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view's text; empty while the view is not on the screen yet (a list's header joins it at the list's first layout). */
    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The list row at an adapter position, once scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull to refresh: the list's swipe layout tells its listener, as a pull does. */
    public static void pullToRefresh(View screen) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.refreshLayout))).onRefresh();
    }

    /** Sends the app's requests where nothing listens, as when the network is down, or back to the backend. */
    public static void online(boolean on) {
        System.setProperty("http.proxyPort", on ? String.valueOf(server.port()) : "1");
    }

    /** The text of a list's load-more row at that position. */
    public static String loadMore(RecyclerView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    /** Asks for the list's next page with the network down, then taps the retry row with it back. */
    public static void retryFailedPage(RecyclerView list, int position) {
        online(false);
        waitFor(() -> "加载失败，点击重试".equals(loadMore(list, position)));
        online(true);
        row(list, position).performClick();
    }

    public static String tip() {
        return ShadowToast.getTextOfLatestToast();
    }
}
