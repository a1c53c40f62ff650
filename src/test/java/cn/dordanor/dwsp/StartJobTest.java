/*
 * Launches the splash screen under Robolectric, lets it check the app version with the in-memory
 * backend and follows it to the login screen. One test saves a session and reruns MyApplication
 * before the launch, so the login screen should skip straight to the main screen. Another makes
 * the server demand an upgrade. It then drives DownloadManager's shadow through progress and
 * completion, ending at the install intent.
 */
package cn.dordanor.dwsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ProgressBar;

import cn.dordanor.dwsp.activity.LoginActivity;
import cn.dordanor.dwsp.activity.MainActivity;
import cn.dordanor.dwsp.activity.SpalshActivity;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.SysConstant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The start with its version check, and the upgrade offer and download. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends Jobs {

    /**
     * Waits for the splash screen to finish, then returns the LoginActivity it is expected to have
     * opened.
     */
    private LoginActivity launch() {
        SpalshActivity splash = Robolectric.buildActivity(SpalshActivity.class).setup().get();
        waitFor(splash::isFinishing);
        return opened(LoginActivity.class);
    }

    @Test
    public void startChecksVersionThenShowsLoginForm() {
        launch();
        // With the versions the tests start from, the upgrade reply's isUpgrade is 0, so no offer
        // dialog appears.
        assertEquals("0", SysConstant.update_isUpgrade);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savedCertifiedSessionIsRestoredAndSkipsLoginForm() {
        Context app = RuntimeEnvironment.getApplication();
        SharePrefesUtil.putString(app, "userid", "1002");
        SharePrefesUtil.putString(app, "identity", "2");
        ((MyApplication) app).onCreate();
        assertEquals("1002", SysConstant.memberId);
        LoginActivity login = launch();
        // With identity 2 saved, the login screen finishes itself at once and opens the main
        // screen.
        assertTrue(login.isFinishing());
        opened(MainActivity.class);
    }

    @Test
    public void forcedUpgradeDownloadsApkAndHandsItToInstaller() {
        // upgrade compares the version the app sends with both settings. Any version below 1.1,
        // such as 1.0, gets isUpgrade 1 and isMust 1.
        server.store.settings.latestVersion = "1.2";
        server.store.settings.mustVersion = "1.1";
        LoginActivity login = launch();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // A forced upgrade can't be dismissed: the dialog is not cancelable and shows no negative
        // button.
        assertFalse(shadowOf(offer).isCancelable());
        assertFalse(offer.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        DownloadManager downloads = (DownloadManager) login.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // Exactly one download is queued, and it is for the loadUrl that the upgrade reply
        // carried.
        assertEquals(1, shadowDownloads.getRequestCount());
        Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowDownloads.getRequest(id);
        assertEquals(server.store.settings.loadUrl, shadowOf(request).getUri().toString());

        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(request).setTotalSize(2000);
        shadowOf(request).setBytesSoFar(500);
        // The change notification on the downloads URI makes the app read the progress again: 500
        // of 2000 bytes gives 25.
        login.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        settle();
        assertEquals(25, ((ProgressBar) progress.findViewById(R.id.progressBar1)).getProgress());

        shadowOf(request).setBytesSoFar(2000);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        login.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        // Completion needs both a successful status and the broadcast carrying this download id.
        // After that the progress dialog closes and the APK goes to the installer as an
        // ACTION_VIEW intent with the package-archive type.
        login.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        assertFalse(progress.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
