/*
 * Shows one web page under a 48dp title bar, with the whole layout built in code and coloured from
 * ColorManager. launchActivity passes the address and title as extras, and onCreate reads them
 * back. The back glyph and the system back key share one path, onBackPressed, which steps back
 * through the page history before closing the screen. The WebView is created in onCreate and
 * destroyed in onDestroy.
 */
package com.misania.apk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misania.apk.R;
import com.misania.apk.bean.ColorInfo;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * 网页: a web page (help, cloud account) under a title bar; links open inside it and back steps
 * through its history first.
 */
public class PublicWebActivity extends BaseActivity {
    /**
     * Extra keys that launchActivity writes and onCreate reads back; both sides must use the same
     * keys.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE = "title";

    private WebView webView;
    private TextView titleTv;

    public static void launchActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, PublicWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorInfo colorInfo = ColorManager.getInstant().getColorInfo();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Pads the whole column by the system bars, so the title bar does not sit under the status
        // bar.
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(Color.parseColor(colorInfo.getContent1()));

        RelativeLayout bar = new RelativeLayout(this);
        CustomTypefaceTextView back = new CustomTypefaceTextView(this);
        back.setText(UIUtils.getString(R.string.ttf_item_left));
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setTextColor(Color.parseColor(colorInfo.getText1()));
        back.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(48), ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        bar.addView(back, backParams);
        titleTv = new TextView(this);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTextColor(Color.parseColor(colorInfo.getText1()));
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title is centred over the whole bar width, not the space left of the back glyph, so
        // a long title can run under the 48dp back button.
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bar.addView(titleTv, titleParams);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(48)));

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient makes link taps load inside this WebView instead of handing them
        // to an outside browser, and that is what gives onBackPressed a history to walk.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height left below the 48dp bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Goes through onBackPressed rather than finish(), so the glyph also steps back through
        // the page history first.
        back.setOnClickListener(v -> onBackPressed());
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title becomes an empty label.
        titleTv.setText(title == null ? "" : title);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty address loads nothing and leaves a blank page under the bar.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before onCreate has built the WebView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy().
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
