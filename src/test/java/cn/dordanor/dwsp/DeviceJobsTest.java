/*
 * Robolectric tests for the web page activity, custom push messages and location reporting. The
 * web test feeds progress values and links to the page's clients. The message test sends
 * broadcasts and checks the posted notification and the screen it opens. The location test
 * simulates fixes and checks what reaches the store and shared preferences as the signed-in
 * distributor's orders change state.
 */
package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import backend.Store;
import cn.dordanor.dwsp.activity.MainActivity;
import cn.dordanor.dwsp.activity.WebViewActivity;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.SysConstant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web page, push messages and location reports. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends Jobs {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextScreen() {
        // Each call removes the intent it returns, so successive calls see successive started
        // screens.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webPageShowsProgressAndHandsOtherLinksToApps() {
        String url = "https://apis.map.qq.com/tools/poimarker?type=0";
        OpenUtil.openWebActivity(Robolectric.buildActivity(Activity.class).setup().get(), url);
        WebViewActivity page = opened(WebViewActivity.class);
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        ProgressBar progress = page.findViewById(R.id.progressBar1);
        // At 40 the bar is visible and shows that value; at 100 it is hidden.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A link with a non-web scheme is consumed and handed to another app through an
        // ACTION_VIEW intent that carries the exact URI.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "qqmap://map/routeplan?type=drive"));
        Intent other = nextScreen();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("qqmap://map/routeplan?type=drive", other.getDataString());
        // An https link is also consumed, but it loads inside the same WebView and becomes the
        // last loaded URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://apis.map.qq.com/next"));
        assertEquals("https://apis.map.qq.com/next", shadow.getLastLoadedUrl());
    }

    @Test
    public void customMessagePostsNotificationThatOpensHome() throws Exception {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "您有新的订单").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        // Idling the main looper delivers the broadcast to its receiver before the notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("您有新的订单", shadowOf(posted).getContentText());
        // The channel id equals the package name, and that channel has high importance.
        assertEquals(app.getPackageName(), posted.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(app.getPackageName()).getImportance());

        // Tapping the notification and the opened broadcast both lead to MainActivity.
        posted.contentIntent.send();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    private void fix(double latitude) {
        // Builds a GPS fix at the given latitude and a fixed longitude of 113.26, stamped with
        // both wall and elapsed time, then advances the main looper 11 seconds so work scheduled
        // by the fix can run.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(113.26);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
    }

    @Test
    public void fixesAreSavedAndUploadedWhileOrdersAreUnderWay() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("13800000002");
        SysConstant.isLocation = true;
        // isLocation is set true first; the second step waits for the app to turn it back to
        // false.
        MyApplication.setLocation();
        Store.Distributor me = server.store.distributor("1002");

        fix(23.13);
        // The first fix is uploaded and saved: the store and the preferences both hold 23.13, and
        // the preference flag is true.
        waitFor(() -> SharePrefesUtil.getBoolean(app, "isLocation", false));
        assertEquals("23.13", me.latitude);
        assertEquals("23.13", SharePrefesUtil.getString(app, "latitude"));

        // Moving every order of distributor 1002 to state "2" is what leads the next fix to end
        // reporting.
        for (Store.Order order : server.store.orders) {
            if ("1002".equals(order.distributorId)) {
                order.state = "2";
            }
        }
        fix(23.2);
        // After uploading 23.2, the app clears both the static flag and the saved flag.
        waitFor(() -> !SysConstant.isLocation);
        assertEquals("23.2", me.latitude);
        assertFalse(SharePrefesUtil.getBoolean(app, "isLocation", true));

        // With reporting off, 23.3 is still recorded locally in SysConstant.latitude, but the
        // store keeps 23.2.
        fix(23.3);
        settle();
        assertEquals("23.3", SysConstant.latitude);
        assertEquals("23.2", me.latitude);
    }
}
