/*
 * Shows one of four fixed web pages in a WebView, chosen by an int stored under URL_CODE in the
 * launching intent. The constructor sets the layout that the three-argument onCreate inflates.
 * createPanels then finds the WebView on the UI thread, enables JavaScript, attaches a plain
 * WebViewClient and loads the page that matches the code.
 */
package com.syraren.gvid.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syraren.gvid.R;
import com.syraren.gvid.ui.UI;

public class WebActivity extends IMSCustomActivity {
    public static final String URL_CONSTANT_LEGAL = "https://www.company.example/company/legal-disclaimer/";
    public static final String URL_CONSTANT_PRIVACY = "https://www.company.example/company/privacy-policy/";
    public static final String URL_CONSTANT_PATENTS = "https://company.example/resources/intellectual-property/";
    public static final String URL_CONSTANT_WEBSITE = "https://www.company.example/products/verify/";

    /**
     * Intent extra key read by createPanels; callers such as SpecialOps put one of the URL_CODE_
     * values 1 to 4 under it.
     */
    public static final String URL_CODE = "URL_CODE";
    public static final int URL_CODE_LEGAL = 1;
    public static final int URL_CODE_PRIVACY = 2;
    public static final int URL_CODE_PATENTS = 3;
    public static final int URL_CODE_WEBSITE = 4;

    /**
     * VIEW must be set here, before onCreate(Bundle, int, OnClickListener) passes it to
     * setContentView.
     */
    public WebActivity() {
        VIEW = R.layout.web_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, final int title,
            final View.OnClickListener backListener) {
        setContentView(VIEW);

        UI.get().addUncaughtExceptionHandler();
        invalidate();
    }

    @Override
    public void createPanels(long hideWaitMillis) {
        // Posted to the UI thread of ActivityHelper.activity; hideWaitMillis is not used.
        ActivityHelper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = (WebView) ActivityHelper.findViewById(WebActivity.this, R.id.webView);
                // If the view lookup returns null, nothing is configured or loaded.
                if (null != webView) {
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    // A missing extras bundle gives 0, and Bundle.getInt also gives 0 for a
                    // missing key; 0 matches no case, so the view stays blank. An intent carrying
                    // URL_CODE 2 loads the privacy page.
                    int code = (getIntent().getExtras() != null ? getIntent().getExtras().getInt(URL_CODE) : 0);

                    switch (code) {
                    case URL_CODE_LEGAL:
                        webView.loadUrl(URL_CONSTANT_LEGAL);
                        break;
                    case URL_CODE_PRIVACY:
                        webView.loadUrl(URL_CONSTANT_PRIVACY);
                        break;
                    case URL_CODE_PATENTS:
                        webView.loadUrl(URL_CONSTANT_PATENTS);
                        break;
                    case URL_CODE_WEBSITE:
                        webView.loadUrl(URL_CONSTANT_WEBSITE);
                        break;
                    default:
                        break;
                    }
                }
            }
        });
    }
}
