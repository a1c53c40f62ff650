/*
 * Downloads an update package through the system DownloadManager and opens the installer when the
 * download finishes. downloadApk deletes any earlier copy, enqueues the request and stores its id
 * in mReqId. resume registers a content observer for progress and a receiver for completion, and
 * onPause must undo both. Each progress change queries that id and passes bytes done and total to
 * the listener, while a completion broadcast is matched against the same id before installing.
 */
package cn.dordanor.dwsp.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

/**
 * 用系统DownloadManager下载新版本安装包，回调下载进度，下载完成后交给系统安装
 */
public class AppDownloadManager {
    /**
     * A fixed name, so each download replaces the previous package in the app's external Downloads
     * folder.
     */
    private static final String APK_NAME = "dwsp_update.apk";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private Activity activity;
    private DownloadManager mDownloadManager;
    private DownloadChangeObserver mDownLoadChangeObserver;
    private DownloadReceiver mDownloadReceiver;
    /**
     * Stays -1 until downloadApk enqueues; the receiver installs only a download whose id equals
     * this value.
     */
    private long mReqId = -1;
    private OnUpdateListener mUpdateListener;

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The Handler binds to the looper of the constructing thread, so observer callbacks run
        // there; construct on a thread that has a looper, such as the main thread.
        mDownLoadChangeObserver = new DownloadChangeObserver(new Handler());
        mDownloadReceiver = new DownloadReceiver();
    }

    public void setUpdateListener(OnUpdateListener mUpdateListener) {
        this.mUpdateListener = mUpdateListener;
    }

    public void downloadApk(String apkUrl, String title, String desc) {
        // 先删除旧的安装包
        File apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        // Deleting first leaves the fixed path free for the new download.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(title);
        request.setDescription(desc);
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        mReqId = mDownloadManager.enqueue(request);
    }

    /**
     * 开始监听下载进度与下载完成
     */
    public void resume() {
        // Passing true also reports changes to descendant URIs, so progress on individual
        // downloads triggers updateView.
        activity.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownLoadChangeObserver);
        activity.registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Must follow resume: unregisterReceiver throws IllegalArgumentException for a receiver that
     * is not registered, so calling onPause twice, or without resume, fails.
     */
    public void onPause() {
        activity.getContentResolver().unregisterContentObserver(mDownLoadChangeObserver);
        activity.unregisterReceiver(mDownloadReceiver);
    }

    private void updateView() {
        int current = 0;
        int total = 0;
        // When no row matches, both values stay 0, so the listener is still called, with (0, 0).
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mReqId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                current = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                total = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
            cursor.close();
        }
        if (mUpdateListener != null) {
            mUpdateListener.update(current, total);
        }
    }

    private void installApk(Context context, long downloadId) {
        Uri uri = mDownloadManager.getUriForDownloadedFile(downloadId);
        // A null URI ends the method without starting the installer.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK is needed because the receiver's context may not be an activity, and the read
        // grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    class DownloadChangeObserver extends ContentObserver {
        DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == mReqId) {
                installApk(context, downloadId);
            }
        }
    }

    public interface OnUpdateListener {
        void update(int currentByte, int totalByte);
    }
}
