/*
 * Builds an authorization screen entirely in code from the shared AuthUIConfig: logo, phone
 * number, slogan, login button, switch link and a privacy line with a consent checkbox, shown full
 * screen or as a dimmed dialog window. onCreate styles the status bar, then parseIntentData reads
 * the intent and calls buildLayout, which recreates every child view but reuses four container
 * fields. Configuration changes and intents forwarded by LoginAuthReceiver run the same path
 * again. User actions leave as local broadcasts on the main action with an int "code" extra, and
 * the receiver registered in onCreate lets other code close the page, reset the button or push new
 * data.
 */
package cc.selvozo.linkaccount;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.selvozo.linkaccount.callback.PrivacyClickListener;
import cc.selvozo.linkaccount.auth.PrivacyDialog;
import cc.selvozo.linkaccount.config.ClickableView;
import cc.selvozo.linkaccount.util.DeviceUtils;
import cc.selvozo.linkaccount.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权页面
 */
public class LoginAuthActivity extends Activity {
    // 授权页面默认值定义
    public static final int UNSET = Integer.MIN_VALUE;
    /**
     * Defaults below are dp for sizes and offsets and sp for text sizes, since
     * TextView.setTextSize with a bare number takes sp. Each applies only when the config value
     * equals UNSET, Integer.MIN_VALUE, a sentinel that cannot collide with MATCH_PARENT (-1),
     * WRAP_CONTENT (-2) or 0. In landscape the number, slogan, login and switch text defaults are
     * scaled by 0.75, so 22 becomes 16, 16 becomes 12, 14 becomes 10 and 12 becomes 9.
     */
    public static final int DEFAULT_NUMBER_SIZE = 22;
    public static final int DEFAULT_SLOGAN_SIZE = 12;
    public static final int DEFAULT_NAV_HEIGHT = 48;
    public static final int DEFAULT_NAV_BACK_OFFSET = 12;
    public static final int DEFAULT_SWITCH_TEXT_SIZE = 14;
    public static final int DEFAULT_PRIVACY_TEXT_SIZE = 11;
    public static final int DEFAULT_LOGIN_BTN_TEXT_SIZE = 16;
    /**
     * Default operator type when the intent has no operatorType extra, and the base value for the
     * logo paddings, which stay 0 in both orientations because 0 scaled by 0.5 is still 0.
     */
    public static final int DEFAULT_NONE = 0;

    public BroadcastReceiver receiver;            // 从linkaccount发送来的广播信息接收器
    /**
     * Read from the "mobile" extra on every parse; a null intent keeps the previous value, and an
     * empty value sends code 40204 and finishes the page.
     */
    public String phoneNumber;
    public String carrierName = "中国联通";         // 默认中国联通
    public String agreementName = "联通统一认证服务条款";  // 默认联通协议名
    public String agreementUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"; // 默认联通协议Url
    /**
     * Container views kept across rebuilds: buildLayout empties and refills them instead of
     * creating new ones, and progressLayout is also read through getProgressLayout and, by id, by
     * ResetLoginStateRunnable.
     */
    public ScrollView scrollView;
    public RelativeLayout rootLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout progressLayout;

    /**
     * Takes page data from an intent and redraws; it runs from onCreate and again from
     * forwardIntent, and always ends by calling buildLayout with the orientation it works out.
     */
    private void parseIntentData(Intent sourceIntent) {
        if (sourceIntent != null) {
            phoneNumber = sourceIntent.getStringExtra("mobile");
            // Operator types 1, 2 and 3 each set carrier name, agreement title and agreement URL
            // together; any other value, including the default 0, leaves the three fields
            // unchanged, which on a first parse means the field defaults, the same values as type
            // 2.
            int operatorType = sourceIntent.getIntExtra("operatorType", DEFAULT_NONE);
            if (operatorType == 1) {
                carrierName = "中国移动";
                agreementName = "中国移动认证服务条款";
                agreementUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            } else if (operatorType == 2) {
                carrierName = "中国联通";
                agreementName = "联通统一认证服务条款";
                agreementUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            } else if (operatorType == 3) {
                carrierName = "中国电信";
                agreementName = "天翼账号服务与隐私协议";
                agreementUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            }
        }
        // 手机号为空，直接finish
        if (TextUtils.isEmpty(phoneNumber)) {
            // An empty or missing phone number is reported as code 40204 on the main action
            // through LocalBroadcastManager, and the page is closed.
            Intent intent = new Intent();
            intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
            intent.putExtra("code", 40204);
            LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
            finish();
        }

        // 横屏或竖屏
        boolean isOrientationLandscape;
        // A requested landscape or reverse-landscape orientation decides at once; otherwise the
        // current display is measured, so a 2340x1080 pixel display counts as landscape while
        // 1080x2340 does not.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            isOrientationLandscape = true;
        } else {
            WindowManager windowManager = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            isOrientationLandscape = metrics.widthPixels > metrics.heightPixels;
        }

        // buildLayout reads phoneNumber, carrierName and agreementName, so it must run after they
        // are set above.
        buildLayout(isOrientationLandscape);
    }

    /**
     * Rebuilds the whole view tree from AuthUIConfig and this activity's fields, then installs it
     * with setContentView. It may run many times per activity, so the reused containers are
     * emptied first and every other view, listener and span is created fresh.
     */
    private void buildLayout(boolean isOrientationLandscape) {
        // Window size and dimming are applied before any view is built, so dialog mode takes
        // effect on each rebuild.
        applyDialogWindow();

        // Config colors are resource ids resolved through ContextCompat, so the conflict check
        // below compares final color values: if the number, slogan, privacy link or privacy base
        // text resolves to the background color, code 40217 is broadcast and the page finishes.
        final AuthUIConfig config = LinkAccount.getInstance().getAuthUIConfig();
        // 判断授权页的色值设置，是否冲突
        if (ContextCompat.getColor(this, config.getNumberColor())
                == ContextCompat.getColor(this, config.getBackgroundColor())
                || ContextCompat.getColor(this, config.getSloganTextColor())
                == ContextCompat.getColor(this, config.getBackgroundColor())
                || ContextCompat.getColor(this, config.getPrivacyColor())
                == ContextCompat.getColor(this, config.getBackgroundColor())
                || ContextCompat.getColor(this, config.getBaseColor())
                == ContextCompat.getColor(this, config.getBackgroundColor())) {
            notifyColorConflict();
            finish();
        }

        // rootLayout is reused; removeAllViews also detaches the earlier scroll view, toolbar and
        // back button, so the reused scroll view can be added again without the platform rejecting
        // a child that already has a parent.
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(this);
        } else {
            rootLayout.removeAllViews();
        }

        // 背景图
        if (config.getBackgroundImgDrawable() != null) {
            // Background precedence is a drawable object, then a drawable resource looked up by
            // name in this app's package, then the plain background color; setBackground replaces
            // the older setBackgroundDrawable from API 16 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackground(config.getBackgroundImgDrawable());
            } else {
                rootLayout.setBackgroundDrawable(config.getBackgroundImgDrawable());
            }
        } else if (!TextUtils.isEmpty(config.getBackgroundImgPath())) {
            // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
            // leaves the layout with no background.
            int imgIdentifier = getResources().getIdentifier(config.getBackgroundImgPath(),
                    "drawable", getPackageName());
            rootLayout.setBackgroundResource(imgIdentifier);
        } else {
            rootLayout.setBackgroundColor(ContextCompat.getColor(this,
                    config.getBackgroundColor()));
        }

        // 建立 rootLayout 的 Params
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // 沉浸式状态栏
        setStatusBarColor(config.getStatusBarColor());
        // 修改底部导航栏的颜色
        applyNavigationBarColors(config);
        // 导航栏
        RelativeLayout toolbarView = new RelativeLayout(this);
        // Fixed ids let RelativeLayout rules, the findViewById in the login click, and
        // ResetLoginStateRunnable find these views again after each rebuild.
        toolbarView.setId(R.id.linkaccount_toolbar_view);
        // 设置toolbar的高度
        // The toolbar height is always 48 dp; this code reads no config override for it.
        int navHeight = DeviceUtils.dpToPx(this, DEFAULT_NAV_HEIGHT);
        // The toolbar's top margin is getStatusBarHeight, which is 0 in dialog mode and before
        // Lollipop, so the bar is pushed below the status bar only on a full-screen page where
        // content draws under it.
        RelativeLayout.LayoutParams navParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, navHeight);
        // 导航栏的top直接设置为状态栏的高度
        navParam.setMargins(0, getStatusBarHeight(), 0, 0);
        // A transparent nav uses color 0, fully transparent, instead of resolving the nav color
        // resource.
        int navColor = config.isNavTransparent() ? 0 : ContextCompat.getColor(this, config.getNavColor());
        toolbarView.setBackgroundColor(navColor);

        // 导航栏标题
        TextView toolbarTitle = new TextView(this);
        RelativeLayout.LayoutParams toolbarTVLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        toolbarTVLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        toolbarTitle.setText(config.getNavText());
        toolbarTitle.setTextSize(config.getNavTextSize());
        toolbarTitle.setTextColor(ContextCompat.getColor(this, config.getNavTextColor()));

        // 导航栏返回按钮
        ImageView backBtn = new ImageView(this);
        RelativeLayout.LayoutParams backBtnParam = new RelativeLayout.LayoutParams(
                toPixels(this, config.getNavBackWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                toPixels(this, config.getNavBackHeight(), RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (config.getNavBackImgDrawable() != null) {
            backBtn.setImageDrawable(config.getNavBackImgDrawable());
        } else {
            String navBackBtnPath = config.getNavBackImgPath();
            // In dialog mode the default back drawable name is swapped for the close drawable; any
            // other custom name is kept as given.
            if (config.isDialog() && TextUtils.equals(navBackBtnPath, "linkaccount_back")) {
                navBackBtnPath = "linkaccount_close";
            }
            backBtn.setImageResource(getResources().getIdentifier(navBackBtnPath,
                    "drawable", getPackageName()));
        }
        backBtn.setVisibility(config.isNavBackHidden() ? View.GONE : View.VISIBLE);
        // Tapping back reports code 40203 before finishing, the same report onBackPressed sends
        // for the system back key.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginAuthActivity.this.notifyBackPressed();
                finish();
            }
        });
        toolbarView.addView(toolbarTitle, toolbarTVLayout);
        // Hiding the nav hides only the toolbar strip; the back button is a separate child of
        // rootLayout with its own visibility flag, and applyOffsets adds the status bar height to
        // every positioned view's top margin when the nav is hidden.
        toolbarView.setVisibility(config.isNavHidden() ? View.GONE : View.VISIBLE);

        // scrollView is reused; its removeAllViews detaches the earlier contentLayout so that
        // container can be added back later.
        if (scrollView == null) {
            scrollView = new ScrollView(this);
            scrollView.setVerticalScrollBarEnabled(false);
        } else {
            scrollView.removeAllViews();
        }
        // fillViewport stretches contentLayout to at least the visible height, so views aligned to
        // the parent bottom sit at the bottom of the screen while taller content still scrolls.
        scrollView.setFillViewport(true);
        RelativeLayout.LayoutParams scrollViewLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // contentLayout is reused; emptying it also detaches progressLayout and any custom views
        // left from an earlier build.
        if (contentLayout == null) {
            contentLayout = new RelativeLayout(this);
        } else {
            contentLayout.removeAllViews();
        }

        // logo图片
        RelativeLayout logoRL = new RelativeLayout(this);
        logoRL.setId(R.id.linkaccount_logo_view);
        RelativeLayout.LayoutParams logoRLLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Logo paddings are dp; UNSET gives 0 in either orientation.
        int logoPaddingTop = config.getLogoPaddingTop();
        logoPaddingTop = logoPaddingTop == UNSET ? scaleForLandscape(isOrientationLandscape, DEFAULT_NONE, 0.5f) : logoPaddingTop;
        int logoPaddingBottom = config.getLogoPaddingBottom();
        logoPaddingBottom = logoPaddingBottom == UNSET ? scaleForLandscape(isOrientationLandscape, DEFAULT_NONE, 0.5f) : logoPaddingBottom;
        logoRL.setPadding(0, DeviceUtils.dpToPx(this, logoPaddingTop),
                0, DeviceUtils.dpToPx(this, logoPaddingBottom));
        ImageView logo = new ImageView(this);
        int logoWidth = RelativeLayout.LayoutParams.WRAP_CONTENT,
                logoHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // A positive config size wins; otherwise the logo wraps its image in portrait but is set
        // to 60 dp per side in landscape. Zero or negative config values count as unset here.
        if (config.getLogoWidth() > 0) {
            logoWidth = DeviceUtils.dpToPx(this, config.getLogoWidth());
        } else if (isOrientationLandscape) {
            logoWidth = DeviceUtils.dpToPx(this, 60);
        }
        if (config.getLogoHeight() > 0) {
            logoHeight = DeviceUtils.dpToPx(this, config.getLogoHeight());
        } else if (isOrientationLandscape) {
            logoHeight = DeviceUtils.dpToPx(this, 60);
        }
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
                logoWidth,
                logoHeight);
        if (config.getLogoImgDrawable() != null) {
            logo.setImageDrawable(config.getLogoImgDrawable());
        } else {
            // With no drawable object the logo is looked up by drawable name in this app's
            // package; an unknown name gives id 0 and no image.
            logo.setImageResource(getResources().getIdentifier(config.getLogoImgPath(),
                    "drawable", getPackageName()));
        }
        logo.setVisibility(config.isLogoHidden() ? View.GONE : View.VISIBLE);
        logoRL.addView(logo, logoLayoutParams);

        // 手机号
        RelativeLayout phoneNumberRL = new RelativeLayout(this);
        phoneNumberRL.setId(R.id.linkaccount_phone_view);
        RelativeLayout.LayoutParams phoneNumberRLLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        TextView phoneNumberTV = new TextView(this);
        int phoneTVWidth = RelativeLayout.LayoutParams.WRAP_CONTENT,
                phoneTVHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Only positive number width and height are used, converted from dp; anything else wraps
        // the text.
        if (config.getNumberWidth() > 0) {
            phoneTVWidth = DeviceUtils.dpToPx(this, config.getNumberWidth());
        }
        if (config.getNumberHeight() > 0) {
            phoneTVHeight = DeviceUtils.dpToPx(this, config.getNumberHeight());
        }
        RelativeLayout.LayoutParams phoneNumberTVLayoutParams = new RelativeLayout.LayoutParams(
                phoneTVWidth,
                phoneTVHeight
        );
        phoneNumberTV.setText(phoneNumber);
        phoneNumberTV.setTextColor(ContextCompat.getColor(this, config.getNumberColor()));
        int numberSize = config.getNumberSize();
        // UNSET number size falls back to 22 sp, or (int)(22 * 0.75) = 16 sp in landscape; a
        // configured size is used unchanged in both orientations.
        numberSize = numberSize == UNSET ? scaleForLandscape(isOrientationLandscape, DEFAULT_NUMBER_SIZE, 0.75f) : numberSize;
        phoneNumberTV.setTextSize(numberSize);
        phoneNumberRL.addView(phoneNumberTV, phoneNumberTVLayoutParams);

        // 运营商的slogan
        RelativeLayout sloganRL = new RelativeLayout(this);
        sloganRL.setId(R.id.linkaccount_slogan_view);
        RelativeLayout.LayoutParams sloganRLLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        final TextView sloganTV = new TextView(this);
        RelativeLayout.LayoutParams sloganTVLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The slogan is the carrier name chosen in parseIntentData followed by a fixed suffix; no
        // config value changes its text.
        sloganTV.setText(String.format("%s提供认证服务", carrierName));
        sloganTV.setTextColor(ContextCompat.getColor(this, config.getSloganTextColor()));
        int sloganSize = config.getSloganSize();
        sloganSize = sloganSize == UNSET ? scaleForLandscape(isOrientationLandscape, DEFAULT_SLOGAN_SIZE, 0.75f) : sloganSize;
        sloganTV.setTextSize(sloganSize);
        // Configured paint flags are ORed onto the TextView's current flags, so flags already set
        // are kept.
        if (config.getSloganPaintFlags() != null) {
            sloganTV.setPaintFlags(sloganTV.getPaintFlags() | config.getSloganPaintFlags());
        }
        sloganRL.addView(sloganTV, sloganTVLayoutParams);

        // progressLayout is reused and starts hidden on every build; the login click shows it and
        // ResetLoginStateRunnable hides it again.
        if (progressLayout == null) {
            progressLayout = new RelativeLayout(this);
        } else {
            progressLayout.removeAllViews();
        }
        progressLayout.setId(R.id.linkaccount_progress_view);
        progressLayout.setVisibility(View.GONE);
        progressLayout.bringToFront();
        final RelativeLayout.LayoutParams progressLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        final RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        progressParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Without a custom loading view a platform ProgressBar is used, tinted from Lollipop on
        // with the nav_bg color and later aligned over the login area; a custom view instead makes
        // the progress container centered in contentLayout.
        if (config.getLoadingView() == null) {
            ProgressBar loadingView = new ProgressBar(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loadingView.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.nav_bg)));
            }
            progressLayout.addView(loadingView, progressParam);
        } else {
            progressLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            View customLoadingView = config.getLoadingView();
            // A custom loading view is the same object on every rebuild, so it is first removed
            // from its earlier parent; the cast requires that parent to be a RelativeLayout.
            if (customLoadingView.getParent() != null) {
                ((RelativeLayout) customLoadingView.getParent()).removeView(customLoadingView);
            }
            progressLayout.addView(customLoadingView, progressParam);
        }

        // 登录按钮
        RelativeLayout loginRL = new RelativeLayout(this);
        loginRL.setId(R.id.linkaccount_login_view);
        // Login area size: an UNSET width has no default and becomes MATCH_PARENT, while an UNSET
        // height defaults to 48 dp, or (int)(48 * 0.85) = 40 dp in landscape; explicit
        // MATCH_PARENT or WRAP_CONTENT pass through and other values are dp.
        RelativeLayout.LayoutParams loginRLLayout = new RelativeLayout.LayoutParams(
                toScaledPixels(this, config.getLogBtnWidth(), UNSET, isOrientationLandscape, 1),
                toScaledPixels(this, config.getLogBtnHeight(), DEFAULT_NAV_HEIGHT, isOrientationLandscape, 0.85f)
        );

        final Button loginBtn = new Button(this);
        loginBtn.setId(R.id.linkaccount_login_btn);
        // The button fills its container, so the container params above decide the button's size.
        RelativeLayout.LayoutParams loginBtnLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        loginBtnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A drawable object wins over the drawable resource name, as for the page background.
        if (config.getLogBtnBackgroundDrawable() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                loginBtn.setBackground(config.getLogBtnBackgroundDrawable());
            } else {
                loginBtn.setBackgroundDrawable(config.getLogBtnBackgroundDrawable());
            }
        } else {
            loginBtn.setBackgroundResource(getResources().getIdentifier(config.getLogBtnBackgroundPath(),
                    "drawable", getPackageName()));
        }
        loginBtn.setText(config.getLogBtnText());
        int loginBtnSize = config.getLogBtnTextSize();
        // UNSET button text size falls back to 16 sp, or 12 sp in landscape.
        loginBtnSize = loginBtnSize == UNSET ? scaleForLandscape(isOrientationLandscape, DEFAULT_LOGIN_BTN_TEXT_SIZE, 0.75f) : loginBtnSize;
        loginBtn.setTextSize(loginBtnSize);
        loginBtn.setTextColor(ContextCompat.getColor(this, config.getLogBtnTextColor()));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SIM check runs before the consent check: when DeviceUtils.isSimReady is
                // false, code 40216 is sent and nothing else happens, so the button stays enabled.
                if (!DeviceUtils.isSimReady(LoginAuthActivity.this)) {
                    notifySimNotReady();
                    return;
                }
                // The checkbox is found by id rather than captured, so the lookup reaches the
                // checkbox of the current build; a hidden checkbox is forced checked and always
                // passes.
                CheckBox checkBox = LoginAuthActivity.this.findViewById(R.id.linkaccount_privacy_checkbox);
                if (checkBox.isChecked()) {
                    // Disabling the button blocks repeat taps; it stays disabled until a code
                    // 40208 broadcast reaches LoginAuthReceiver and ResetLoginStateRunnable
                    // re-enables it and hides the progress view.
                    loginBtn.setEnabled(false);
                    if (config.getLoginClicker() != null)
                        config.getLoginClicker().onClick(v);
                    if (!config.isDisableLoadingView())
                        LoginAuthActivity.this.progressLayout.setVisibility(View.VISIBLE);

                    // Code 40206 is broadcast last, after the optional login clicker has run and
                    // the progress view, unless disabled in config, has been shown.
                    Intent intent = new Intent();
                    intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                    intent.putExtra("code", 40206);
                    LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext())
                            .sendBroadcast(intent);
                } else {
                    // Without consent a toast is shown instead: it is created with the application
                    // context, its text is then replaced by the configured unchecked message, and
                    // its position and margins follow config only where those values are set.
                    Toast toast = Toast.makeText(LinkAccount.getInstance().getApplicationContext(),
                            "请先同意条款",
                            Toast.LENGTH_SHORT);
                    // A toast duration of 0 in config means short; any other value means long.
                    toast.setDuration(config.getToastDuration() == 0
                            ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    if (config.getToastGravity() != null) {
                        toast.setGravity(config.getToastGravity(),
                                config.getToastXOffset(),
                                config.getToastYOffset());
                    }
                    // Margins are applied only when a horizontal margin is set; a missing vertical
                    // margin then keeps the toast's current one.
                    if (config.getToastHorizontalMargin() != null)
                        toast.setMargin(config.getToastHorizontalMargin(),
                                config.getToastVerticalMargin() != null ? config.getToastVerticalMargin() : toast.getVerticalMargin());
                    toast.setText(config.getUncheckToastText());
                    toast.show();
                }
            }
        });
        loginRL.addView(loginBtn, loginBtnLayoutParams);

        // 切换到其它登录
        RelativeLayout otherRL = new RelativeLayout(this);
        otherRL.setId(R.id.linkaccount_other_view);
        RelativeLayout.LayoutParams otherRLLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        final TextView otherTV = new TextView(this);
        RelativeLayout.LayoutParams otherTVLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        otherTVLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherTV.setText(config.getSwitchText());
        otherTV.setTextColor(ContextCompat.getColor(this, config.getSwitchTextColor()));
        // The switch link runs the optional host clicker with the text view, broadcasts code
        // 40205, then finishes the page, in that order.
        otherTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getSwitchClicker() != null)
                    config.getSwitchClicker().onClick(otherTV);
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                intent.putExtra("code", 40205);
                LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext())
                        .sendBroadcast(intent);
                LoginAuthActivity.this.finish();
            }
        });
        int switchSize = config.getSwitchTextSize();
        // UNSET switch text size falls back to 14 sp, or 10 sp in landscape.
        switchSize = switchSize == UNSET ? scaleForLandscape(isOrientationLandscape, DEFAULT_SWITCH_TEXT_SIZE, 0.75f) : switchSize;
        otherTV.setTextSize(switchSize);
        otherTV.setVisibility(config.isSwitchHidden() ? View.GONE : View.VISIBLE);
        otherRL.addView(otherTV, otherTVLayoutParams);

        // 运营商协议
        RelativeLayout agreementRL = new RelativeLayout(this);
        agreementRL.setId(R.id.linkaccount_privacy_view);
        RelativeLayout.LayoutParams agreementRLLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        agreementRLLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

        final CheckBox checkBox = new CheckBox(this);
        checkBox.setId(R.id.linkaccount_privacy_checkbox);
        // The checkbox drawable is looked up by name in this app's package and loaded through the
        // application context.
        int checkRes = getResources().getIdentifier(config.getCheckboxDrawable(), "drawable", getPackageName());
        checkBox.setButtonDrawable(ContextCompat.getDrawable(LinkAccount.getInstance().getApplicationContext(), checkRes));
        RelativeLayout.LayoutParams checkBoxLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The checkbox top is aligned to the privacy text; with checkbox-center also set it is
        // aligned to the text's bottom too, so it spans the text's full height.
        checkBoxLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.linkaccount_privacy_textview);
        if (config.isCheckboxCenter())
            checkBoxLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linkaccount_privacy_textview);

        // A hidden checkbox is forced checked so the login click's consent check always passes; a
        // visible one starts in the configured state.
        if (config.isCheckboxHidden()) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(config.isCheckboxChecked());
        }

        final TextView privacyTV = new TextView(this);
        privacyTV.setId(R.id.linkaccount_privacy_textview);
        RelativeLayout.LayoutParams privacyTVLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        privacyTV.setTextSize(10);
        privacyTV.setGravity(Gravity.CENTER_HORIZONTAL);
        privacyTV.setPadding(DeviceUtils.dpToPx(this, 2), 0, 0, 0);
        // The privacy text sits to the right of the checkbox, padded 2 dp from it.
        privacyTVLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.linkaccount_privacy_checkbox);


        // Each agreement title is wrapped in 《》 brackets; the carrier agreement always appears,
        // while the two app agreements appear only when their names are non-empty, which the later
        // length > 2 checks detect because the brackets alone are 2 characters.
        String name = "《" + agreementName + "》";
        String nameOne = "《" + config.getPrivacyOneName() + "》";
        String nameTwo = "《" + config.getPrivacyTwoName() + "》";
        String commonDecorator = config.getCommonDecorator();
        List<String> nameThreeList = new ArrayList<>();
        // Each app privacy entry is one string holding title and URL split at its first '#': for
        // "Terms#u" the title becomes commonDecorator + 《Terms》 and the URL "u". Each entry needs
        // a '#', and titles and URLs stay in matching order in the two lists.
        if (config.getAppPrivacyList() != null &&
                config.getAppPrivacyList().length > 0) {
            for (String three : config.getAppPrivacyList()) {
                int cut = three.indexOf("#");
                nameThreeList.add(commonDecorator + "《" + three.substring(0, cut) + "》");
            }
        }
        List<String> urlThreeList = new ArrayList<>();
        if (config.getAppPrivacyList() != null &&
                config.getAppPrivacyList().length > 0) {
            for (String three : config.getAppPrivacyList()) {
                int cut = three.indexOf("#");
                urlThreeList.add(three.substring(cut + 1));
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String firstDecorator = config.getFirstDecorator();
        String secondDecorator = config.getSecondDecorator();
        String thirdDecorator = config.getThirdDecorator();
        String fourthDecorator = config.getFourthDecorator();


        //设置文字
        String finalNameTwo = "";
        String finalNameOne = "";
        String finalNameThree = "";

        // Extra titles are joined with nothing between them beyond each one's own commonDecorator
        // prefix.
        if (nameThreeList.size() > 0) {
            StringBuilder threeName = new StringBuilder();
            for (String three : nameThreeList) {
                threeName.append(three);
            }
            finalNameThree = threeName.toString();
        }

        if (nameOne.length() > 2)
            finalNameOne = secondDecorator + nameOne;
        if (nameTwo.length() > 2)
            finalNameTwo = thirdDecorator + nameTwo;
        // An empty fourth decorator becomes a default closing phrase that authorizes the app named
        // by DeviceUtils.getAppName to read this phone's number.
        if (TextUtils.isEmpty(fourthDecorator)) {
            fourthDecorator = "并授权" + DeviceUtils.getAppName() + "获取本机号码";
        }
        // The privacy text is built in fixed order: first decorator, carrier title, second
        // decorator with app title one, third decorator with app title two, the extra titles, then
        // the fourth decorator; the span offsets below depend on exactly this order.
        builder.append(firstDecorator).append(name).append(finalNameOne).append(finalNameTwo).append(finalNameThree).append(fourthDecorator);

        //设置点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (config.isShowByApp()) {
                    if (config.getOperatorPrivacyClicker() != null) {
                        config.getOperatorPrivacyClicker().onClick(view, agreementUrl);
                    } else {
                        if (!TextUtils.isEmpty(agreementUrl)) {
                            PrivacyDialog privacyDialog = new PrivacyDialog(LoginAuthActivity.this, agreementUrl,
                                    config.getNavColor(), config.getNavBackImgPath(),
                                    config.getNavBackImgDrawable(), config.getNavTextColor());
                            privacyDialog.show();
                            if (config.getOperatorPrivacyClicker() != null) {
                                config.getOperatorPrivacyClicker().onClick(view, agreementUrl);
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        PrivacyDialog privacyDialog = new PrivacyDialog(LoginAuthActivity.this, agreementUrl,
                                config.getNavColor(), config.getNavBackImgPath(),
                                config.getNavBackImgDrawable(), config.getNavTextColor());
                        privacyDialog.show();
                        if (config.getOperatorPrivacyClicker() != null) {
                            config.getOperatorPrivacyClicker().onClick(view, agreementUrl);
                        }
                    }
                }
            }

            // Each span draws its text in the privacy color without the default link underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginAuthActivity.this, config.getPrivacyColor()));
                ds.setUnderlineText(false);
            }
        };

        // App agreement one: a configured clicker receives the URL and replaces the built-in
        // dialog, which otherwise opens only for a non-empty URL.
        ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (config.getAppPrivacyOneClicker() != null) {
                    config.getAppPrivacyOneClicker().onClick(view, config.getPrivacyOneUrl());
                } else {
                    if (!TextUtils.isEmpty(config.getPrivacyOneUrl())) {
                        PrivacyDialog privacyDialog = new PrivacyDialog(LoginAuthActivity.this, config.getPrivacyOneUrl(),
                                config.getNavColor(), config.getNavBackImgPath(),
                                config.getNavBackImgDrawable(), config.getNavTextColor());
                        privacyDialog.show();
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginAuthActivity.this, config.getPrivacyColor()));
                ds.setUnderlineText(false);
            }
        };

        // Same rule as agreement one, using agreement two's clicker and URL.
        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (config.getAppPrivacyTwoClicker() != null) {
                    config.getAppPrivacyTwoClicker().onClick(view, config.getPrivacyTwoUrl());
                } else {
                    if (!TextUtils.isEmpty(config.getPrivacyTwoUrl())) {
                        PrivacyDialog privacyDialog = new PrivacyDialog(LoginAuthActivity.this, config.getPrivacyTwoUrl(),
                                config.getNavColor(), config.getNavBackImgPath(),
                                config.getNavBackImgDrawable(), config.getNavTextColor());
                        privacyDialog.show();
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginAuthActivity.this, config.getPrivacyColor()));
                ds.setUnderlineText(false);
            }
        };

        // One span per extra title; pos is copied into a final local so each span keeps its own
        // index.
        List<ClickableSpan> threeClickList = new ArrayList<>();
        for (int i = 0; i < nameThreeList.size(); i++) {
            final int pos = i;
            threeClickList.add(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PrivacyClickListener listener = null;
                    // Clickers are matched to titles by index; a null or shorter clicker array
                    // leaves later titles with the built-in dialog, shown only for a non-empty
                    // URL.
                    if (config.getAppPrivacyClickerList() != null && config.getAppPrivacyClickerList().length > pos) {
                        listener = config.getAppPrivacyClickerList()[pos];
                    }
                    if (listener != null) {
                        listener.onClick(view, urlThreeList.get(pos));
                    } else {
                        if (!TextUtils.isEmpty(urlThreeList.get(pos))) {
                            PrivacyDialog privacyDialog = new PrivacyDialog(LoginAuthActivity.this, urlThreeList.get(pos),
                                    config.getNavColor(), config.getNavBackImgPath(),
                                    config.getNavBackImgDrawable(), config.getNavTextColor());
                            privacyDialog.show();
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(LoginAuthActivity.this, config.getPrivacyColor()));
                    ds.setUnderlineText(false);
                }
            });
        }

        //设置文字颜色
        int startIndex = firstDecorator.length();
        // Offsets follow string lengths in build order: with a first decorator of length 2, title
        // 《AB》 (4), a second decorator of length 1 and app title 《X》 (3), the carrier span covers
        // 2..6 and app title one covers 7..10, skipping its decorator. An absent app title has an
        // empty final string, so the next offsets start where the previous one ended.
        int endIndex = startIndex + name.length();
        int startIndexTwo = endIndex + secondDecorator.length();
        int endIndexTwo = endIndex + finalNameOne.length();
        int startIndexThree = endIndexTwo + thirdDecorator.length();
        int endIndexThree = endIndexTwo + finalNameTwo.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, config.getPrivacyColor()));
        // Extra titles follow app title two; each stored string starts with commonDecorator, so
        // each span starts after that prefix and ends at the string's end. With a prefix of length
        // 1 and entries of lengths 5 and 4 starting at index 20, the spans are 21..25 and 26..29.
        if (nameThreeList.size() > 0) {
            int nameIndex = endIndexThree;
            int startIndexBack = nameIndex + commonDecorator.length();
            int endIndexBack = nameIndex + nameThreeList.get(0).length();
            nameIndex = endIndexBack;
            for (int i = 0; i < nameThreeList.size(); i++) {
                builder.setSpan(threeClickList.get(i), startIndexBack, endIndexBack, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(colorSpan, startIndexBack, endIndexBack, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (i + 1 < nameThreeList.size()) {
                    startIndexBack = nameIndex + commonDecorator.length();
                    endIndexBack = nameIndex + nameThreeList.get(i + 1).length();
                    nameIndex = endIndexBack;
                }
            }
        }

        // Spans for the app titles are attached only when those titles are non-empty, matching the
        // checks that decided whether their text was appended.
        if (nameTwo.length() > 2) {
            builder.setSpan(clickableSpanTwo, startIndexThree, endIndexThree, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan, startIndexThree, endIndexThree, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (nameOne.length() > 2) {
            builder.setSpan(clickableSpanOne, startIndexTwo, endIndexTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan, startIndexTwo, endIndexTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        builder.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyTV.setText(builder);
        privacyTV.setTextColor(ContextCompat.getColor(this, config.getBaseColor()));
        // A transparent highlight hides the colored background the TextView draws behind a tapped
        // link.
        privacyTV.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // titles do not respond to taps.
        privacyTV.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTV.setText(builder);

        // Text stays centered horizontally unless config asks for left gravity.
        if (config.isPrivacyGravityLeft())
            privacyTV.setGravity(Gravity.LEFT);
        int privacySize = config.getPrivacyTextSize();
        // UNSET privacy text size falls back to 11 sp with no landscape scaling, replacing the 10
        // sp set earlier.
        privacySize = privacySize == UNSET ? DEFAULT_PRIVACY_TEXT_SIZE : privacySize;
        privacyTV.setTextSize(privacySize);
        agreementRL.addView(checkBox, checkBoxLayoutParams);
        agreementRL.addView(privacyTV, privacyTVLayoutParams);

        //添加子容器
        contentLayout.addView(logoRL, logoRLLayout);
        contentLayout.addView(phoneNumberRL, phoneNumberRLLayout);
        contentLayout.addView(sloganRL, sloganRLLayout);
        contentLayout.addView(loginRL, loginRLLayout);
        contentLayout.addView(otherRL, otherRLLayout);
        contentLayout.addView(agreementRL, agreementRLLayout);

        // applyOffsets rebuilds each view's params from view.getLayoutParams, so every view must
        // already be added; the width and height chosen above are kept while earlier rules are
        // replaced by margins and alignment from the config offsets.
        applyOffsets(this, logoRL, toPixels(this, config.getLogoWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                toPixels(this, config.getLogBtnHeight(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                config.getLogoOffsetX(), config.getLogoOffsetY(),
                config.getLogoOffsetRightX(), config.getLogoOffsetBottomY());
        applyOffsets(this, phoneNumberRL, toPixels(this, config.getNumberWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                toPixels(this, config.getNumberHeight(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                config.getNumberOffsetX(), config.getNumberOffsetY(),
                config.getNumberOffsetRightX(), config.getNumberOffsetBottomY());
        applyOffsets(this, sloganRL, toPixels(this, UNSET, RelativeLayout.LayoutParams.WRAP_CONTENT),
                toPixels(this, UNSET, RelativeLayout.LayoutParams.WRAP_CONTENT),
                config.getSloganOffsetX(), config.getSloganOffsetY(),
                config.getSloganOffsetRightX(), config.getSloganOffsetBottomY());
        applyOffsets(this, loginRL, toPixels(this, config.getLogBtnWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                toPixels(this, config.getLogBtnHeight(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                config.getLogBtnOffsetX(), config.getLogBtnOffsetY(),
                config.getLogBtnOffsetRightX(), config.getLogBtnOffsetBottomY());
        applyOffsets(this, otherRL, toPixels(this, UNSET, RelativeLayout.LayoutParams.WRAP_CONTENT),
                toPixels(this, UNSET, RelativeLayout.LayoutParams.WRAP_CONTENT),
                config.getSwitchOffsetX(), config.getSwitchOffsetY(),
                config.getSwitchOffsetRightX(), config.getSwitchOffsetBottomY());
        applyOffsets(this, agreementRL, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                config.getPrivacyOffsetX(), config.getPrivacyOffsetY(),
                config.getPrivacyOffsetRightX(), config.getPrivacyOffsetBottomY());

        // Host views from the config are added above the built-in ones in list order; each may
        // still belong to an earlier build, so it is removed from that parent first, which
        // requires the parent to be a RelativeLayout.
        List<ClickableView> customViewList = config.getCustomViewList();
        //添加自定义view
        if (customViewList != null && customViewList.size() > 0) {
            for (int index = 0; index < customViewList.size(); index++) {
                ClickableView clickableView = customViewList.get(index);
                final View view = clickableView.getView();
                if (view.getParent() != null) {
                    ((RelativeLayout) view.getParent()).removeView(view);
                }
                final View.OnClickListener listener = clickableView.getClickListener();
                // The click listener is wrapped so a null listener becomes a no-op; setting any
                // listener also makes the view clickable.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
                contentLayout.addView(view);
            }
        }

        // progressLayout is added after every other child, so RelativeLayout draws it above them.
        contentLayout.addView(progressLayout, progressLayoutParam);
        // These rules change the params object already stored with progressLayout, so they apply
        // at the next layout pass; they stretch the default spinner's container over the login
        // area so the spinner centers on the button.
        if (config.getLoadingView() == null) {
            progressLayoutParam.addRule(RelativeLayout.ALIGN_TOP, R.id.linkaccount_login_view);
            progressLayoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linkaccount_login_view);
        }
        // Final tree: rootLayout holds the scroll view, then the toolbar, then the back button;
        // later children draw on top, so the back button stays tappable over the toolbar.
        scrollView.addView(contentLayout);
        rootLayout.addView(scrollView, scrollViewLayoutParam);
        rootLayout.addView(toolbarView, navParam);
        rootLayout.addView(backBtn, backBtnParam);


        // A dialog with all four back offsets UNSET gets the back button 12 dp from the top and 12
        // dp from the right. Otherwise, on a full-screen page, a set top offset is shifted down by
        // the status bar height in dp.
        if (config.isDialog() && config.getNavBackOffsetX() == UNSET && config.getNavBackOffsetY() == UNSET
                && config.getNavBackOffsetRightX() == UNSET && config.getNavBackOffsetBottomY() == UNSET) {
            applyOffsets(this, backBtn, toPixels(this, config.getNavBackWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                    toPixels(this, config.getNavBackWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                    UNSET, DEFAULT_NAV_BACK_OFFSET,
                    DEFAULT_NAV_BACK_OFFSET, UNSET);
        } else {
            // pxToDp turns the status bar height back into dp because applyOffsets takes dp
            // offsets.
            int backBtnOffsetY = config.getNavBackOffsetY();
            if (!config.isDialog() && backBtnOffsetY != UNSET) {
                backBtnOffsetY = backBtnOffsetY + DeviceUtils.pxToDp(this, getStatusBarHeight());
            }
            applyOffsets(this, backBtn, toPixels(this, config.getNavBackWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                    toPixels(this, config.getNavBackWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT),
                    config.getNavBackOffsetX(), backBtnOffsetY,
                    config.getNavBackOffsetRightX(), config.getNavBackOffsetBottomY());
        }

        // The BELOW rule is added after the scroll view was added; it still applies because
        // rootLayout keeps this same params object.
        scrollViewLayoutParam.addRule(RelativeLayout.BELOW, R.id.linkaccount_toolbar_view);


        // setContentView runs on every rebuild and replaces the previous tree.
        LoginAuthActivity.this.setContentView(rootLayout, rootLayoutParams);
    }

    /**
     * Code 40203 is sent from the back button, from onBackPressed and through forwardBackPressed.
     */
    private void notifyBackPressed() {
        // 通知终端返回按钮点击事件
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        intent.putExtra("code", 40203);
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Code 40216 is sent when the login click finds DeviceUtils.isSimReady false, or through
     * forwardSimNotReady.
     */
    private void notifySimNotReady() {
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        intent.putExtra("code", 40216);
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Code 40217 is sent by the color conflict check in buildLayout, right before the page
     * finishes.
     */
    private void notifyColorConflict() {
        // 通知终端 授权页色值冲突
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        intent.putExtra("code", 40217);
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Status bar style must come before parseIntentData, because buildLayout's setStatusBarColor
     * then clears the translucent flag that setStatusBarStyle adds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarStyle(LinkAccount.getInstance().getAuthUIConfig().isStatusBarLight());
        parseIntentData(getIntent());

        // 注册广播，接收关闭、重置及更新授权页的通知
        receiver = new LoginAuthReceiver(LoginAuthActivity.this);
        // Only the login action is registered, on the application-wide LocalBroadcastManager;
        // LoginAuthReceiver then picks tasks by code.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * super.onBackPressed finishes the activity by default; the 40203 report follows.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        notifyBackPressed();
    }

    /**
     * Runs when the system hands a configuration change to this activity instead of recreating it;
     * the orientation comes from newConfig rather than from measuring the display, and the whole
     * layout is rebuilt before the superclass call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 横竖屏切换 UI内容跟着改变
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        buildLayout(isLandscape);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Unregistering pairs with the registration in onCreate, so the application-wide manager does
     * not keep a receiver holding this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).unregisterReceiver(receiver);
    }

    /**
     * From Lollipop on, translucency is cleared and the window paints the status bar itself in the
     * resolved color; earlier versions keep what setStatusBarStyle set.
     */
    private void setStatusBarColor(int statusBarColor) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏的背景颜色
            window.setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        }
    }

    /**
     * @param isLight 状态栏是否深色字体，true:黑色字体，false:白色字体
     */
    private void setStatusBarStyle(boolean isLight) {
        // setSystemUiVisibility replaces all flags on each call, so on Marshmallow and later the
        // second call decides the result; both variants keep LAYOUT_FULLSCREEN so content draws
        // under the status bar.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isLight) {
                    //设置状态栏文字为深色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    //设置状态栏文字为白色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
            // TRANSLUCENT_STATUS added here is cleared again by setStatusBarColor during
            // buildLayout on the same versions.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat only a translucent status bar is set; no color or text style is applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Only in dialog mode is the activity window resized, positioned and dimmed; a full-screen
     * page keeps its window attributes.
     */
    private void applyDialogWindow() {
        final AuthUIConfig config = LinkAccount.getInstance().getAuthUIConfig();
        if (config.isDialog()) {
            // 设置dialog弹窗
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            WindowManager windowManager = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Default dialog size is 80% of display width and 70% of height, truncated: a
            // 1080x2340 display gives 864x1638 pixels.
            int dialogWidth = (int) (metrics.widthPixels * 0.8);
            int dialogHeight = (int) (metrics.heightPixels * 0.7);
            // Configured dialog size and offsets are used as raw pixels, with no dp conversion.
            lp.width = config.getDialogWidth() != UNSET ? config.getDialogWidth() : dialogWidth;
            lp.height = config.getDialogHeight() != UNSET ? config.getDialogHeight() : dialogHeight;
            lp.x = config.getDialogOffsetX();
            lp.y = config.getDialogOffsetY();
            lp.gravity = config.getDialogGravity();
            // FLAG_DIM_BEHIND is ORed into the existing flags so content behind the dialog darkens
            // by the configured dimAmount.
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = config.getDialogDimAmount();
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Navigation bar color and divider color are nullable resource ids; each is applied only when
     * set, the divider only from Android P.
     */
    private void applyNavigationBarColors(AuthUIConfig config) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (config.getNavigationBarColor() != null) {
                window.setNavigationBarColor(ContextCompat.getColor(this, config.getNavigationBarColor()));
            }
            if (config.getNavigationBarDividerColor() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.setNavigationBarDividerColor(ContextCompat.getColor(this, config.getNavigationBarDividerColor()));
            }
        }
    }

    /**
     * Returns the status bar height in pixels from the system dimen resource; it is 0 in dialog
     * mode, before Lollipop, or when the resource is missing, so callers add it without checks.
     */
    private int getStatusBarHeight() {
        int result = 0;
        final AuthUIConfig config = LinkAccount.getInstance().getAuthUIConfig();
        if (!config.isDialog() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = getApplicationContext().getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Converts a dp config value to pixels, using defaultValue in dp when the value is UNSET.
     */
    private int toPixels(Context context, int value, int defaultValue) {
        float dpValue = value == UNSET ? defaultValue : value;
        return DeviceUtils.dpToPx(context, dpValue);
    }

    /**
     * Size rule for config dimensions: UNSET with a default gives the default dp scaled for
     * landscape, UNSET without a default gives MATCH_PARENT, the MATCH_PARENT and WRAP_CONTENT
     * constants pass through, and anything else is dp converted to pixels.
     */
    private int toScaledPixels(Context context, int value, int defaultValue,
                               boolean isOrientationLandscape, float scale) {
        if (value == UNSET) {
            if (defaultValue != UNSET) {
                return DeviceUtils.dpToPx(context,
                        scaleForLandscape(isOrientationLandscape, defaultValue, scale));
            } else {
                return RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        } else if (value == RelativeLayout.LayoutParams.MATCH_PARENT) {
            return RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if (value == RelativeLayout.LayoutParams.WRAP_CONTENT) {
            return RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            return DeviceUtils.dpToPx(context, value);
        }
    }

    /**
     * Scales only in landscape and truncates toward zero: 48 at 0.85 gives 40, and 22 at 0.75
     * gives 16.
     */
    private int scaleForLandscape(boolean isOrientationLandscape,
                                  int value, float scale) {
        return isOrientationLandscape ? (int) (value * scale) : value;
    }

    /**
     * Positions one view inside its RelativeLayout parent from four dp offsets, where UNSET means
     * not set: margins use 0 for unset sides, and the set sides choose the alignment. The view
     * must already have layout params, so it has to be added to its parent before this call.
     */
    public void applyOffsets(Context context, View view, int width, int height,
                             int offsetLeft, int offsetTop, int offsetRight, int offsetBottom) {
        int left = toPixels(context, offsetLeft, 0);
        int top = toPixels(context, offsetTop, 0);

        AuthUIConfig config = LinkAccount.getInstance().getAuthUIConfig();
        // With the nav hidden nothing reserves the status bar space, so the top margin grows by
        // the status bar height, which is 0 in dialog mode.
        top = config.isNavHidden() ? top + getStatusBarHeight() : top;
        int right = toPixels(context, offsetRight, 0);
        int bottom = toPixels(context, offsetBottom, 0);

        // Only width and height are copied from the current params; every earlier rule is dropped
        // and replaced below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
        layoutParams.setMargins(left, top, right, bottom);
        // Vertical: no top and no bottom centers; only top aligns to the parent top; a set bottom
        // aligns to the parent bottom, except that top and bottom with the same pixel margin
        // center instead.
        if (offsetBottom == UNSET) {
            if (offsetTop == UNSET) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        } else {
            if (offsetTop != UNSET && top == bottom) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }

        // Horizontal: neither side set, or equal left and right margins, centers; a set left
        // aligns left whether or not right is set; only right aligns right. Left 20 with right 20
        // centers with 20 dp each side, while left 20 with right 30 aligns left.
        if (offsetLeft == UNSET && offsetRight == UNSET) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (offsetLeft != UNSET && offsetRight != UNSET && left == right) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            if (offsetLeft != UNSET && offsetRight != UNSET) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (offsetLeft != UNSET && offsetRight == UNSET) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        view.setLayoutParams(layoutParams);

    }

    /**
     * 外部调用授权页方法：更新授权页数据
     */
    public static void forwardIntent(LoginAuthActivity activity, Intent intent) {
        // Re-reads a forwarded intent and rebuilds the page: a null intent keeps every field, an
        // intent without a phone number reports 40204 and closes the page, and an unknown operator
        // type keeps the carrier fields.
        activity.parseIntentData(intent);
    }

    /**
     * 外部调用授权页方法：通知返回点击事件
     */
    public static void forwardBackPressed(LoginAuthActivity activity) {
        // Lets other classes send the 40203 back report without reaching the private method.
        activity.notifyBackPressed();
    }

    /**
     * 外部调用授权页方法：发送 40216 通知
     */
    public static void forwardSimNotReady(LoginAuthActivity activity) {
        // Lets other classes send the 40216 report without reaching the private method.
        activity.notifySimNotReady();
    }

    /**
     * 外部获取授权页成员变量：progressLayout
     */
    public static RelativeLayout getProgressLayout(LoginAuthActivity activity) {
        // Exposes the progress container, which is created once and reused, so the returned view
        // stays the same across rebuilds.
        return activity.progressLayout;
    }

    /**
     * 外部获取授权页成员变量：对应的运营商该机号协议地址
     */
    public static String getAgreementUrl(LoginAuthActivity activity) {
        // Returns the agreement URL from the latest parse, which follows the operator type.
        return activity.agreementUrl;
    }
}
