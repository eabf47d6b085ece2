/*
 * Robolectric tests that open the default authorisation page with an AuthUIConfig and check what
 * the page shows. open sets up a device, starts the SDK, asks for a login token, waits for the
 * first success and returns the page. The tests then read views, spans, toasts and dialogs, and
 * click controls. recorder collects SDK callbacks as strings, and clicks collects the app
 * listeners' calls in order, so one assertion can check both the order of clicks and which clicks
 * reached a listener.
 */
package cc.selvozo.linkaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.selvozo.linkaccount.auth.PrivacyDialog;

/** AuthUIConfig settings as the page shows them. */
@RunWith(RobolectricTestRunner.class)
public class AuthUIConfigTest {
    /**
     * Entries have the form name:number, and failures add the JSON result after a second colon.
     */
    private final SdkHarness.Recorder recorder = new SdkHarness.Recorder();
    private final List<String> clicks = new ArrayList<>();

    /**
     * The page is read only after the first success, once it has been built.
     */
    private LoginAuthActivity open(AuthUIConfig.Builder builder) throws Exception {
        SdkHarness.device("46000", "13812345678");
        LinkAccount account = SdkHarness.started(recorder);
        account.useDefaultAuthActivity(true);
        account.setAuthUIConfig(builder.create());
        account.getLoginToken(5000);
        SdkHarness.await(() -> recorder.has("onSuccess:0"));
        return SdkHarness.page();
    }

    /**
     * Each configured view is child 0 of its container.
     */
    private static View child(LoginAuthActivity page, int containerId) {
        return ((ViewGroup) page.findViewById(containerId)).getChildAt(0);
    }

    /**
     * The builder takes colour resource ids, while views hold resolved colours, so both sides are
     * compared resolved.
     */
    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    @Test
    public void builderSettingsShowOnThePage() throws Exception {
        ColorDrawable logo = new ColorDrawable(Color.RED);
        ColorDrawable button = new ColorDrawable(Color.BLUE);
        TextView custom = new TextView(RuntimeEnvironment.getApplication());
        // Colours go in as resource ids and drawables as objects. setToastMargin's null leaves the
        // vertical margin unset.
        LoginAuthActivity page = open(new AuthUIConfig.Builder()
                .setNavText("账号登录").setNavColor(android.R.color.holo_green_dark).setNavTextColor(android.R.color.black)
                .setLogoImgDrawable(logo).setNumberColor(android.R.color.holo_red_dark).setNumberTextSize(30)
                .setSloganTextColor(android.R.color.holo_purple)
                .setLogBtnText("本机号码登录").setLogBtnBackgroundDrawable(button).setLogBtnTextColor(android.R.color.black)
                .setSwitchText("其他方式").setSwitchClicker(v -> clicks.add("switch"))
                .setCheckboxChecked(true).setLoginClicker(v -> clicks.add("login"), true)
                .addCustomView(custom, v -> clicks.add("custom"))
                .setUncheckToastText("请勾选协议").setToastGravity(Gravity.TOP, 0, 40).setToastMargin(0.1f, null)
                .setShowDialog(true).setDialogSize(600, 900));

        View toolbar = page.findViewById(R.id.linkaccount_toolbar_view);
        assertEquals(color(android.R.color.holo_green_dark), ((ColorDrawable) toolbar.getBackground()).getColor());
        TextView title = (TextView) child(page, R.id.linkaccount_toolbar_view);
        assertEquals("账号登录", title.getText().toString());
        assertEquals(color(android.R.color.black), title.getCurrentTextColor());
        assertSame(logo, ((ImageView) child(page, R.id.linkaccount_logo_view)).getDrawable());
        TextView number = (TextView) child(page, R.id.linkaccount_phone_view);
        assertEquals(color(android.R.color.holo_red_dark), number.getCurrentTextColor());
        // getTextSize is in pixels, so dividing by scaledDensity gives back the 30 sp that was
        // set.
        assertEquals(30f, number.getTextSize() / page.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        TextView slogan = (TextView) child(page, R.id.linkaccount_slogan_view);
        // The builder sets no slogan text, so this is the default one for the SIM that open sets
        // up.
        assertEquals("中国移动提供认证服务", slogan.getText().toString());
        assertEquals(color(android.R.color.holo_purple), slogan.getCurrentTextColor());
        TextView login = page.findViewById(R.id.linkaccount_login_btn);
        assertEquals("本机号码登录", login.getText().toString());
        assertSame(button, login.getBackground());
        assertEquals(color(android.R.color.black), login.getCurrentTextColor());

        // Dialog mode: the window takes the given size and the back arrow becomes the close icon.
        assertEquals(600, page.getWindow().getAttributes().width);
        assertEquals(900, page.getWindow().getAttributes().height);
        // The back or close icon is child 2 of the root layout.
        ImageView back = (ImageView) page.rootLayout.getChildAt(2);
        // getCreatedFromResId names the resource the drawable was loaded from.
        assertEquals(R.drawable.linkaccount_close, shadowOf(back.getDrawable()).getCreatedFromResId());

        assertSame(page.contentLayout, custom.getParent());
        // Recorded first, ahead of the login and switch clicks.
        custom.performClick();
        CheckBox box = page.findViewById(R.id.linkaccount_privacy_checkbox);
        // setCheckboxChecked(true) starts the box ticked.
        assertTrue(box.isChecked());
        login.performClick();
        // The app's login clicker took this click, and no progress indicator appears.
        assertEquals(View.GONE, page.findViewById(R.id.linkaccount_progress_view).getVisibility());
        box.setChecked(false);
        // Unticked, the click only shows the uncheck toast, placed by setToastGravity.
        login.performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(40, toast.getYOffset());
        assertEquals(0.1f, toast.getHorizontalMargin(), 0f);
        TextView other = (TextView) child(page, R.id.linkaccount_other_view);
        assertEquals("其他方式", other.getText().toString());
        other.performClick();
        // Login was clicked twice but appears once: the unticked click only showed the toast.
        assertEquals(List.of("custom", "login", "switch"), clicks);
        // The switch click ends the page with a failure callback.
        SdkHarness.await(() -> recorder.has("onFailed:1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyLinksOpenTheDialogOrTheAppsListener() throws Exception {
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setAppPrivacyOne("用户协议", "https://app.example/user")
                .setAppPrivacyTwo("隐私政策", "https://app.example/privacy")
                .setAppPrivacyList("儿童条款#https://app.example/kids")
                .setPrivacyDecorator("我已阅读", "及", "和", "并同意")
                .setAppPrivacyTwoClicker((v, url) -> clicks.add(url))
                .setNavColor(android.R.color.holo_green_dark).setNavTextColor(android.R.color.black);
        builder.setAppPrivacyClickerList((v, url) -> clicks.add(url));
        LoginAuthActivity page = open(builder);
        TextView privacy = page.findViewById(R.id.linkaccount_privacy_textview);
        Spanned text = (Spanned) privacy.getText();
        // The list entry "name#url" is split at '#'. A further item follows the second app item
        // after "、".
        assertEquals("我已阅读《中国移动认证服务条款》及《用户协议》和《隐私政策》、《儿童条款》并同意", text.toString());
        List<String> linked = new ArrayList<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            linked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            // Links with a listener record their URL. The others open a PrivacyDialog.
            span.onClick(privacy);
        }
        assertEquals(List.of("《儿童条款》", "《隐私政策》", "《用户协议》", "《中国移动认证服务条款》"), linked);
        // The first app link has no listener and is missing here, as is the carrier terms link.
        assertEquals(List.of("https://app.example/kids", "https://app.example/privacy"), clicks);

        // The two links without a listener opened PrivacyDialogs: the latest is the carrier's.
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The carrier terms span was clicked last, so the latest dialog loaded its page.
        assertEquals("https://wap.cmpassport.com/resources/html/contract.html", shadowOf(dialog.webView).getLastLoadedUrl());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        // The dialog header reuses the page's nav colour and nav text colour.
        assertEquals(color(android.R.color.holo_green_dark), ((ColorDrawable) dialog.privacyLayout.getBackground()).getColor());
        assertNotNull(dialog.backView.getDrawable());
        // The dialog takes its title from the title the WebView reports.
        shadowOf(dialog.webView).getWebChromeClient().onReceivedTitle(dialog.webView, "认证服务条款");
        assertEquals("认证服务条款", dialog.titleView.getText().toString());
        assertEquals(color(android.R.color.black), dialog.titleView.getCurrentTextColor());
        dialog.backView.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textColourOfBackgroundClosesThePageWith10016() throws Exception {
        // white_bg as text colour makes the page fail with 10016.
        LoginAuthActivity page = open(new AuthUIConfig.Builder().setSloganTextColor(R.color.white_bg));
        SdkHarness.await(() -> recorder.has("onFailed"));
        // Index 1 is the call after the success at index 0.
        assertTrue(recorder.calls.get(1).startsWith("onFailed:3:{\"resultCode\":10016"));
        assertTrue(page.isFinishing());
    }
}
