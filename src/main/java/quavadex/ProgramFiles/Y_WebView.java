/*
 * Loads a page into a WebView from an address and subtitle that another screen leaves in
 * Y_SystemInfo, so those fields must be set before this activity starts. Up is routed through
 * onBackPressed, so both ways out share one path, which consumes returnPageContext.
 */
package quavadex.ProgramFiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a server page: Y_SystemInfo.WebViewUrl_address, with WebViewSub as the subtitle. Back and
 * Up return to the screen in returnPageContext, or home when that is unset.
 */
public class Y_WebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // The theme is applied before setContentView so the inflated layout picks it up.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.y_webview);
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar(Y_SystemInfo.WebViewSub, "");

        WebView webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this view instead of opening an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Y_SystemInfo.WebViewUrl_address);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (Y_SystemInfo.returnPageContext == null) {
            Y_SystemInfo.constant_data_file.go_back();
            return;
        }
        // Only the stored screen's class is used, so a new instance of it starts.
        startActivity(new Intent(this, Y_SystemInfo.returnPageContext.getClass()));
        // Cleared so a later page with no return screen set goes home instead.
        Y_SystemInfo.returnPageContext = null;
        finish();
    }
}
