/*
 * Shows a web page in a full-screen dialog with a header whose title follows the page, a progress
 * bar while loading, and a back image that dismisses the dialog. The constructor only stores the
 * URL, colors and back-image choice. All views are looked up and configured in onCreate, so the
 * public view fields stay null until the dialog is first created.
 */
package cc.selvozo.linkaccount.auth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selvozo.linkaccount.R;
import cc.selvozo.linkaccount.v4.content.ContextCompat;

public class PrivacyDialog extends Dialog {

    public WebView webView;
    public String url;
    public TextView titleView;
    public ProgressBar progressBar;
    public ImageView backView;
    public RelativeLayout privacyLayout;
    public int backgroundColor;
    public String navBackImgPath;
    public Drawable navBackImgDrawable;
    public int titleColor;

    /**
     * backgroundColor and titleColor are color resource ids resolved with
     * ContextCompat.getColor, not ARGB values.
     */
    public PrivacyDialog(Context context, String url, int backgroundColor, String navBackImgPath, Drawable navBackImgDrawable, int titleColor) {
        super(context);
        this.url = url;
        this.backgroundColor = backgroundColor;
        this.navBackImgPath = navBackImgPath;
        this.navBackImgDrawable = navBackImgDrawable;
        this.titleColor = titleColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog_layout);
        webView = findViewById(R.id.webview);
        titleView = findViewById(R.id.title);
        titleView.setTextColor(ContextCompat.getColor(getContext(),titleColor));
        progressBar = findViewById(R.id.progressBar);
        backView = findViewById(R.id.back);
        privacyLayout = findViewById(R.id.privacy_rl);
        privacyLayout.setBackgroundColor(ContextCompat.getColor(getContext(),backgroundColor));
        // An explicit drawable takes precedence. Otherwise navBackImgPath is looked up by name
        // among this package's drawable resources.
        if(navBackImgDrawable != null){
            backView.setImageDrawable(navBackImgDrawable);
        }else{
            int imageId = getContext().getResources().getIdentifier(navBackImgPath,"drawable",getContext().getPackageName());
            backView.setImageResource(imageId);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialog.this.dismiss();
            }
        });
        // JavaScript is enabled before the first loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100. At 100 the bar is hidden, and any other value,
                // for example 45, shows the bar and sets it to 45.
                if (newProgress == 100) {
                    // 网页加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header text is replaced by each page title WebView reports, including titles
                // of pages reached through links.
                titleView.setText(title);
            }
        });
        // A transparent window background and MATCH_PARENT width and height let the layout fill
        // the screen instead of sitting in the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
