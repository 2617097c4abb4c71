/*
 * Shows a privacy policy page in a WebView behind a progress dialog. When online it loads a URL
 * from a string resource; when offline it loads the bundled Privacypolicy.html asset and also
 * shows a toast asking the user to connect. The dialog closes when the WebViewClient reports a
 * finished page, or at once if loadUrl throws, and load errors show their description in a toast.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import utils.NetworkUtils;

public class LEDPrivacyPolicyActivity extends Activity {
    public ProgressDialog loadingDialog;
    public WebView webView;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        try {
            // An exception from the orientation request is ignored so that the rest of setup runs.
            setRequestedOrientation(1);
        } catch (Exception e) {
        }
        setContentView(2131624048);
        findViewById(2131427644).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LEDPrivacyPolicyActivity.this.onBackPressed();
            }
        });
        this.loadingDialog = new ProgressDialog(this, 2132017570);
        this.loadingDialog.setMessage("Please wait...");
        // Back or a touch outside the dialog can close it before loading ends.
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(true);
        this.webView = findViewById(2131429294);
        this.webView.getSettings().setJavaScriptEnabled(true);

        final LEDPrivacyPolicyActivity activity = this;
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String str) {
                // Runs for every finished page, including redirects; dismissing an already closed
                // dialog has no further effect.
                loadingDialog.dismiss();
                super.onPageFinished(webView, str);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                // Shows the error description only; the dialog is left for onPageFinished to
                // close.
                Toast.makeText((Activity) activity, str, Toast.LENGTH_SHORT).show();
            }
        });
        if (NetworkUtils.isOnline(this)) {
            this.loadingDialog.show();
            try {
                this.webView.loadUrl(getResources().getString(2131952069));
            } catch (Exception e) {
                this.loadingDialog.dismiss();
            }
        } else {
            this.loadingDialog.show();
            try {
                this.webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                this.loadingDialog.dismiss();
            }
            // The toast appears even though the local copy is being shown.
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
        }
    }
}
