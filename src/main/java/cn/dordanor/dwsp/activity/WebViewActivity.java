/*
 * Shows a web page whose url and title come from intent extras. The page is loaded after
 * JavaScript, DOM storage and geolocation are turned on. Links with http or https load inside the
 * same view, and other schemes go to an external app. Page progress drives a progress bar, and
 * pages' location prompts are granted automatically.
 */
package cn.dordanor.dwsp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.base.BaseTitleActivity;
import cn.dordanor.dwsp.util.ToolUtil;

public class WebViewActivity extends BaseTitleActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;

    @Override
    protected String getContent() {
        // Reads the "title" extra, which is null if the caller did not set it.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null url lets the WebView handle it.
                if (url == null) return false;

                try {
                    // Returning true means this code handled the url, so the WebView does not load
                    // it a second time.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        return true;
                    }

                    // Other schemes go to any app that handles ACTION_VIEW. If none is installed,
                    // startActivity throws, and the catch below handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    ToolUtil.showTip("请下载腾讯地图");
                    // After showing the tip, returning false hands the url back to the WebView.
                    return false;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and any lower value shows it with that percentage.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to every origin that asks. The false flag means the grant is not
                // remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        // These settings must be applied before loadUrl, so the first page already runs with
        // JavaScript and geolocation.
        setLocaiton();

        webView.loadUrl(url);
    }
    private void setLocaiton() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The geolocation database lives in the app-private "database" directory, which getDir
        // creates if it is missing.
        final String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }
}
