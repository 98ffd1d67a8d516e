/*
 * Shows the page from the "link" extra inside the navigation drawer frame, loading it with a
 * Mobiconnectheader request header taken from resources. setUpWebViewDefaults turns on JavaScript,
 * DOM storage and pinch zoom. It also installs a WebViewClient that shows a spinner and loader
 * image while resources load. A MageNative_WebAppInterface registered as "Android" lets page
 * scripts call ContinueShopping. Back steps through WebView history before leaving the screen, and
 * the toolbar home button restarts at the homepage.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.R;

import java.util.HashMap;

public class MageNative_Weblink extends MageNative_NavigationActivity {

    ImageView loaderimage;
    WebView webView;
    String url;
    ProgressBar circularProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewGroup frameLayout = findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_webpage, frameLayout, true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
        webView = findViewById(R.id.MageNative_webview);
        url = getIntent().getStringExtra("link");
        // Settings and the client are applied before loadUrl so the first load already uses them.
        setUpWebViewDefaults(webView);
        // These extra headers go only with this initial request, not with later in-page
        // navigations.
        final HashMap<String,String> map = new HashMap<>();
        map.put("Mobiconnectheader", getResources().getString(R.string.header));
        webView.loadUrl(url,map);
        // WebViewClient callbacks run on the main thread after onCreate returns, so these fields
        // are set before the client uses them.
        circularProgressBar = (ProgressBar) findViewById(R.id.MageNative_loader);
        loaderimage = (ImageView) findViewById(R.id.MageNative_backloader);
        webView.addJavascriptInterface(new MageNative_WebAppInterface(this), "Android");
        webView.setWebChromeClient(new WebChromeClient());

    }

    private void setUpWebViewDefaults(@NonNull WebView webView) {
        WebSettings settings = webView.getSettings();
        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Use WideViewport and Zoom out if there is no viewport defined
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Enable pinch to zoom without the zoom buttons
        settings.setBuiltInZoomControls(true);
        // Hides the on-screen zoom buttons while keeping pinch zoom.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, @NonNull String url) {
                // Each resource whose URL contains the substring shows the loader now and
                // schedules its own hide 5000 ms later. With three such resources, three hides are
                // queued, and the last one fires 5 s after the last resource starts.
                if (url.contains("com")) {
                    // Created inside a main-thread callback, so the Runnable runs on the main
                    // looper and may touch views.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            circularProgressBar.setVisibility(View.GONE);
                            loaderimage.setVisibility(View.GONE);
                        }
                    }, 5000);
                    circularProgressBar.setVisibility(View.VISIBLE);
                    loaderimage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loader as soon as the page finishes, even if delayed hides are still
                // pending.
                circularProgressBar.setVisibility(View.GONE);
                loaderimage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's own history before finishing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else super.onBackPressed();
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button starts the homepage in a cleared task instead of returning to the
                // previous screen.
                Intent i = new Intent(this, MageNative_Homepage.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
