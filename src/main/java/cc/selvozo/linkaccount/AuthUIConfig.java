/*
 * Holds the look and behavior settings for a one-tap login screen as a flat set of public fields
 * that are filled once from a Builder. A caller creates an AuthUIConfig.Builder, chains setters
 * that overwrite the Builder's pre-set public fields, then calls create(), whose constructor
 * copies every Builder field into the matching config field. Primitives are copied by value.
 * Drawables, views, listeners, arrays and the custom view list are copied by reference, so the
 * Builder and every config it produced share those objects. Many int sizes and offsets start at
 * Integer.MIN_VALUE and several boxed fields start at null, so a value never set differs from
 * zero. No setter checks ranges.
 */
package cc.selvozo.linkaccount;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import cc.selvozo.linkaccount.callback.PrivacyClickListener;
import cc.selvozo.linkaccount.config.ClickableView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public and non-final, so any code holding a config can change a value after
 * create(). Each getter returns its field directly, with no copy, default or check added.
 */
public final class AuthUIConfig {

    /**
     * Copied unchanged from the Builder, where it starts as R.color.translucent. No conversion is
     * applied to this or to any other color int in the class.
     */
    public int statusBarColor;
    public boolean statusBarLight;
    /**
     * The background can be given as a path string, as a Drawable, or as both. Neither setter
     * clears the other, so a config can carry both at once.
     */
    public String backgroundImgPath;
    public Drawable backgroundImgDrawable;
    public int backgroundColor;
    public String navText;
    public int navTextSize;
    public int navColor;
    public int navTextColor;
    /**
     * Starts as the string "linkaccount_back" in the Builder. It stays set even when
     * navBackImgDrawable is supplied as well.
     */
    public String navBackImgPath;
    public Drawable navBackImgDrawable;
    public boolean navBackHidden;
    /**
     * Filled from the Builder field spelled navBackWidh, which is set through setNavBackWidh. The
     * two names differ, so the pairing in the constructor must be kept when either one is renamed.
     */
    public int navBackWidth;
    public int navBackHeight;
    /**
     * Each placed element carries four offsets: X, Y, RightX and BottomY. This class stores all
     * four and does not resolve them against each other. Any offset the caller did not set keeps
     * the Builder's Integer.MIN_VALUE.
     */
    public int navBackOffsetX;
    public int navBackOffsetY;
    public int navBackOffsetRightX;
    public int navBackOffsetBottomY;
    public boolean navHidden;
    public boolean navTransparent;
    public String logoImgPath;
    public Drawable logoImgDrawable;
    public boolean logoHidden;
    public int logoPaddingTop;
    public int logoPaddingBottom;
    /**
     * The logo width and height start at 0 in the Builder. The logo paddings and offsets start at
     * Integer.MIN_VALUE instead.
     */
    public int logoWidth;
    public int logoHeight;
    public int logoOffsetX;
    public int logoOffsetY;
    public int logoOffsetRightX;
    public int logoOffsetBottomY;
    public int numberColor;
    /**
     * Receives the Builder's numberTextSize, a field with a different name. Its value is
     * Integer.MIN_VALUE until setNumberTextSize is called.
     */
    public int numberSize;
    public int numberWidth;
    public int numberHeight;
    public int numberOffsetX;
    public int numberOffsetY;
    public int numberOffsetRightX;
    public int numberOffsetBottomY;
    public int sloganTextColor;
    /**
     * Receives the Builder's sloganTextSize, a field with a different name.
     */
    public int sloganSize;
    public int sloganOffsetX;
    public int sloganOffsetY;
    public int sloganOffsetRightX;
    public int sloganOffsetBottomY;
    /**
     * This is a boxed Integer that stays null unless setSloganPaintFlags was given a value. A null
     * here and a flag value of 0 are therefore different states.
     */
    public Integer sloganPaintFlags;
    public String logBtnText;
    public int logBtnTextColor;
    public int logBtnTextSize;
    public int logBtnWidth;
    public int logBtnHeight;
    public String logBtnBackgroundPath;
    public Drawable logBtnBackgroundDrawable;
    public int logBtnOffsetX;
    public int logBtnOffsetY;
    public int logBtnOffsetRightX;
    public int logBtnOffsetBottomY;
    /**
     * The two name/URL pairs start as empty strings rather than null. setAppPrivacyOne and
     * setAppPrivacyTwo store whatever they are given, including null.
     */
    public String privacyOneName;
    public String privacyOneUrl;
    public String privacyTwoName;
    public String privacyTwoUrl;
    public int baseColor;
    public int privacyColor;
    public int privacyOffsetX;
    public int privacyOffsetY;
    public int privacyOffsetRightX;
    public int privacyOffsetBottomY;
    public boolean checkboxHidden;
    public boolean checkboxChecked;
    public boolean checkboxCenter;
    public boolean privacyGravityLeft;
    public int privacyTextSize;
    /**
     * The four decorators start as fixed Chinese text for the first, second and third. The fourth
     * starts as null.
     */
    public String firstDecorator;
    public String secondDecorator;
    public String thirdDecorator;
    public String fourthDecorator;
    public boolean switchHidden;
    public int switchTextColor;
    public String switchText;
    public int switchTextSize;
    public View.OnClickListener switchClicker;
    /**
     * Despite its name, this holds a String: "linkaccount_check" by default, or the path given to
     * setCheckboxDrawable.
     */
    public String checkboxDrawable;
    public int switchOffsetX;
    public int switchOffsetY;
    public int switchOffsetRightX;
    public int switchOffsetBottomY;
    /**
     * Stays null until the Builder's addCustomView is first called. The list object is shared with
     * the Builder, not copied.
     */
    public List<ClickableView> customViewList;
    public View loadingView;
    public boolean isDialog;
    public int dialogWidth;
    public int dialogHeight;
    /**
     * Defaults to 0.3f from the Builder. setDialogDimAmount stores any float without clamping.
     */
    public float dialogDimAmount;
    public int dialogGravity;
    public int dialogOffsetX;
    public int dialogOffsetY;
    /**
     * Each click listener stays null unless its setter ran. Both arrays below are the exact array
     * objects that the varargs setters received.
     */
    public PrivacyClickListener operatorPrivacyClicker;
    public PrivacyClickListener appPrivacyOneClicker;
    public PrivacyClickListener appPrivacyTwoClicker;
    public String[] appPrivacyList;
    public PrivacyClickListener[] appPrivacyClickerList;
    public String commonDecorator;
    /**
     * Set only by setOperatorPrivacyClicker, in the same call as operatorPrivacyClicker, so the
     * two always come from the same call.
     */
    public boolean showByApp;
    /**
     * Boxed so that null can mean no value was set. A caller must check for null before unboxing
     * it to an int.
     */
    public Integer navigationBarColor;
    public Integer navigationBarDividerColor;
    public View.OnClickListener loginClicker;
    public boolean disableLoadingView;
    /**
     * The toast duration and the X and Y offsets start at 0 in the Builder. The toast gravity and
     * margins start at null. Setters may replace any of these with null.
     */
    public Integer toastDuration;
    public Integer toastGravity;
    public Integer toastXOffset;
    public Integer toastYOffset;
    public Float toastHorizontalMargin;
    public Float toastVerticalMargin;
    public CharSequence uncheckToastText;

    /**
     * Reads the Builder's fields at the moment of the call. Later primitive changes on the Builder
     * do not reach this config. Objects taken by reference still do: if customViewList was
     * non-null at create time, a later addCustomView on the same Builder appends to this config's
     * list as well.
     */
    public AuthUIConfig(Builder builder) {
        statusBarColor = builder.statusBarColor;
        statusBarLight = builder.statusBarLight;
        backgroundImgDrawable = builder.backgroundImgDrawable;
        backgroundImgPath = builder.backgroundImgPath;
        backgroundColor = builder.backgroundColor;
        navText = builder.navText;
        navTextSize = builder.navTextSize;
        navColor = builder.navColor;
        navTextColor = builder.navTextColor;
        navBackImgPath = builder.navBackImgPath;
        navBackImgDrawable=builder.navBackImgDrawable;
        navBackHidden=builder.navBackHidden;
        // This is the only place where the Builder's navBackWidh spelling maps onto navBackWidth.
        navBackWidth=builder.navBackWidh;
        navBackHeight=builder.navBackHeight;
        navBackOffsetX=builder.navBackOffsetX;
        navBackOffsetY=builder.navBackOffsetY;
        navBackOffsetRightX=builder.navBackOffsetRightX;
        navBackOffsetBottomY=builder.navBackOffsetBottomY;
        navHidden = builder.navHidden;
        navTransparent = builder.navTransparent;
        logoImgPath = builder.logoImgPath;
        logoImgDrawable = builder.logoImgDrawable;
        logoHidden = builder.logoHidden;
        logoPaddingTop = builder.logoPaddingTop;
        logoPaddingBottom = builder.logoPaddingBottom;
        logoWidth=builder.logoWidth;
        logoHeight=builder.logoHeight;
        logoOffsetX=builder.logoOffsetX;
        logoOffsetY=builder.logoOffsetY;
        logoOffsetRightX=builder.logoOffsetRightX;
        logoOffsetBottomY=builder.logoOffsetBottomY;
        numberColor = builder.numberColor;
        // numberTextSize becomes numberSize. Example: setNumberTextSize(18) makes getNumberSize()
        // return 18. Without that call it returns Integer.MIN_VALUE.
        numberSize = builder.numberTextSize;
        numberWidth = builder.numberWidth;
        numberHeight = builder.numberHeight;
        numberOffsetX = builder.numberOffsetX;
        numberOffsetY = builder.numberOffsetY;
        numberOffsetRightX = builder.numberOffsetRightX;
        numberOffsetBottomY = builder.numberOffsetBottomY;
        sloganTextColor = builder.sloganTextColor;
        // sloganTextSize becomes sloganSize, the same kind of rename as the number size above.
        sloganSize = builder.sloganTextSize;
        sloganOffsetX = builder.sloganOffsetX;
        sloganOffsetY = builder.sloganOffsetY;
        sloganOffsetRightX = builder.sloganOffsetRightX;
        sloganOffsetBottomY = builder.sloganOffsetBottomY;
        logBtnText = builder.logBtnText;
        logBtnTextColor = builder.logBtnTextColor;
        logBtnTextSize = builder.logBtnTextSize;
        logBtnWidth = builder.logBtnWidth;
        logBtnHeight = builder.logBtnHeight;
        logBtnBackgroundPath = builder.logBtnBackgroundPath;
        logBtnBackgroundDrawable = builder.logBtnBackgroundDrawable;
        logBtnOffsetX = builder.logBtnOffsetX;
        logBtnOffsetY = builder.logBtnOffsetY;
        logBtnOffsetRightX = builder.logBtnOffsetRightX;
        logBtnOffsetBottomY = builder.logBtnOffsetBottomY;
        privacyOneName = builder.privacyOneName;
        privacyOneUrl = builder.privacyOneUrl;
        privacyTwoName = builder.privacyTwoName;
        privacyTwoUrl = builder.privacyTwoUrl;
        baseColor = builder.baseColor;
        privacyColor = builder.privacyColor;
        privacyOffsetX = builder.privacyOffsetX;
        privacyOffsetY = builder.privacyOffsetY;
        privacyOffsetRightX = builder.privacyOffsetRightX;
        privacyOffsetBottomY = builder.privacyOffsetBottomY;
        checkboxHidden = builder.checkboxHidden;
        checkboxChecked = builder.checkboxChecked;
        checkboxCenter = builder.checkboxCenter;
        privacyGravityLeft = builder.privacyGravityLeft;
        privacyTextSize = builder.privacyTextSize;
        firstDecorator = builder.firstDecorator;
        secondDecorator = builder.secondDecorator;
        thirdDecorator = builder.thirdDecorator;
        fourthDecorator = builder.fourthDecorator;
        // The arrays are assigned, not cloned. If a caller passed its own String[] to
        // setAppPrivacyList, later writes into that array show up here.
        appPrivacyList = builder.appPrivacyList;
        appPrivacyClickerList = builder.appPrivacyClickerList;
        commonDecorator = builder.commonDecorator;
        switchHidden = builder.switchHidden;
        switchText = builder.switchText;
        switchTextColor = builder.switchTextColor;
        switchTextSize = builder.switchTextSize;
        switchClicker = builder.switchClicker;
        checkboxDrawable = builder.checkboxDrawable;
        switchOffsetX = builder.switchOffsetX;
        switchOffsetY = builder.switchOffsetY;
        switchOffsetRightX = builder.switchOffsetRightX;
        switchOffsetBottomY = builder.switchOffsetBottomY;
        // The same list object the Builder holds, or null if addCustomView was never called.
        customViewList = builder.customViewList;
        loadingView = builder.loadingView;
        isDialog = builder.isDialog;
        dialogWidth = builder.dialogWidth;
        dialogHeight = builder.dialogHeight;
        dialogDimAmount = builder.dialogDimAmount;
        dialogGravity = builder.dialogGravity;
        dialogOffsetX = builder.dialogOffsetX;
        dialogOffsetY = builder.dialogOffsetY;
        appPrivacyOneClicker = builder.appPrivacyOneClicker;
        appPrivacyTwoClicker = builder.appPrivacyTwoClicker;
        operatorPrivacyClicker=builder.operatorPrivacyClicker;
        // showByApp is copied alongside operatorPrivacyClicker, matching how
        // setOperatorPrivacyClicker sets both.
        showByApp = builder.showByApp;

        // The boxed fields from here on may be null. Their getters return them as they are, so
        // unboxing a null value throws NullPointerException.
        sloganPaintFlags = builder.sloganPaintFlags;
        navigationBarColor = builder.navigationBarColor;
        navigationBarDividerColor = builder.navigationBarDividerColor;
        loginClicker = builder.loginClicker;
        disableLoadingView = builder.disableLoadingView;
        toastDuration = builder.toastDuration;
        toastGravity = builder.toastGravity;
        toastXOffset = builder.toastXOffset;
        toastYOffset = builder.toastYOffset;
        toastHorizontalMargin = builder.toastHorizontalMargin;
        toastVerticalMargin = builder.toastVerticalMargin;
        uncheckToastText = builder.uncheckToastText;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isStatusBarLight() {
        return statusBarLight;
    }

    public Drawable getBackgroundImgDrawable() {
        return backgroundImgDrawable;
    }

    public String getBackgroundImgPath() {
        return backgroundImgPath;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getNavText() {
        return navText;
    }

    public int getNavTextSize() {
        return navTextSize;
    }

    public int getNavColor() {
        return navColor;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    public String getNavBackImgPath() {
        return navBackImgPath;
    }

    public Drawable getNavBackImgDrawable() {
        return navBackImgDrawable;
    }

    public boolean isNavBackHidden() {
        return navBackHidden;
    }

    /**
     * Returns Integer.MIN_VALUE when setNavBackWidh was never called on the Builder.
     */
    public int getNavBackWidth() {
        return navBackWidth;
    }

    public int getNavBackHeight() {
        return navBackHeight;
    }

    public int getNavBackOffsetX() {
        return navBackOffsetX;
    }

    public int getNavBackOffsetRightX() {
        return navBackOffsetRightX;
    }

    public int getNavBackOffsetY() {
        return navBackOffsetY;
    }

    public int getNavBackOffsetBottomY() {
        return navBackOffsetBottomY;
    }

    public boolean isNavHidden() {
        return navHidden;
    }

    public boolean isNavTransparent() {
        return navTransparent;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public Drawable getLogoImgDrawable() {
        return logoImgDrawable;
    }

    public boolean isLogoHidden() {
        return logoHidden;
    }

    public int getLogoPaddingTop() {
        return logoPaddingTop;
    }

    public int getLogoPaddingBottom() {
        return logoPaddingBottom;
    }

    /**
     * Returns 0 when setLogoWidth was never called, unlike the logo offsets, which return
     * Integer.MIN_VALUE.
     */
    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getLogoOffsetX() {
        return logoOffsetX;
    }

    public int getLogoOffsetY() {
        return logoOffsetY;
    }

    public int getLogoOffsetRightX() {
        return logoOffsetRightX;
    }

    public int getLogoOffsetBottomY() {
        return logoOffsetBottomY;
    }

    public int getNumberColor() {
        return numberColor;
    }

    /**
     * Returns Integer.MIN_VALUE when setNumberTextSize was never called.
     */
    public int getNumberSize() {
        return numberSize;
    }

    public int getNumberWidth() {
        return numberWidth;
    }

    public int getNumberHeight() {
        return numberHeight;
    }

    public int getNumberOffsetX() {
        return numberOffsetX;
    }

    public int getNumberOffsetY() {
        return numberOffsetY;
    }

    public int getNumberOffsetRightX() {
        return numberOffsetRightX;
    }

    public int getNumberOffsetBottomY() {
        return numberOffsetBottomY;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public int getSloganSize() {
        return sloganSize;
    }

    public int getSloganOffsetX() {
        return sloganOffsetX;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public int getSloganOffsetRightX() {
        return sloganOffsetRightX;
    }

    public int getSloganOffsetBottomY() {
        return sloganOffsetBottomY;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public int getLogBtnTextSize() {
        return logBtnTextSize;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    public int getLogBtnWidth() {
        return logBtnWidth;
    }

    public Drawable getLogBtnBackgroundDrawable() {
        return logBtnBackgroundDrawable;
    }

    public int getLogBtnOffsetX() {
        return logBtnOffsetX;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public int getLogBtnOffsetRightX() {
        return logBtnOffsetRightX;
    }

    public int getLogBtnOffsetBottomY() {
        return logBtnOffsetBottomY;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnBackgroundPath;
    }

    /**
     * Returns "" unless setAppPrivacyOne ran. After setAppPrivacyOne(null, url) it returns null.
     */
    public String getPrivacyOneName() {
        return privacyOneName;
    }

    public String getPrivacyOneUrl() {
        return privacyOneUrl;
    }

    public String getPrivacyTwoName() {
        return privacyTwoName;
    }

    public String getPrivacyTwoUrl() {
        return privacyTwoUrl;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public int getPrivacyColor() {
        return privacyColor;
    }

    public int getPrivacyOffsetX() {
        return privacyOffsetX;
    }

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public int getPrivacyOffsetRightX() {
        return privacyOffsetRightX;
    }

    public int getPrivacyOffsetBottomY() {
        return privacyOffsetBottomY;
    }

    public boolean isCheckboxHidden() {
        return checkboxHidden;
    }

    public boolean isCheckboxChecked() {
        return checkboxChecked;
    }

    public boolean isPrivacyGravityLeft() {
        return privacyGravityLeft;
    }

    public boolean isCheckboxCenter() {
        return checkboxCenter;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public String getFirstDecorator() {
        return firstDecorator;
    }

    public String getSecondDecorator() {
        return secondDecorator;
    }

    public String getThirdDecorator() {
        return thirdDecorator;
    }

    /**
     * Returns null unless setPrivacyDecorator was called with a non-null fourth argument.
     */
    public String getFourthDecorator() {
        return fourthDecorator;
    }

    public boolean isSwitchHidden() {
        return switchHidden;
    }

    public int getSwitchTextColor() {
        return switchTextColor;
    }

    public String getSwitchText() {
        return switchText;
    }

    public int getSwitchTextSize() {
        return switchTextSize;
    }

    public View.OnClickListener getSwitchClicker() {
        return switchClicker;
    }

    public String getCheckboxDrawable() {
        return checkboxDrawable;
    }

    public int getSwitchOffsetX() {
        return switchOffsetX;
    }

    public int getSwitchOffsetY() {
        return switchOffsetY;
    }

    public int getSwitchOffsetRightX() {
        return switchOffsetRightX;
    }

    public int getSwitchOffsetBottomY() {
        return switchOffsetBottomY;
    }

    /**
     * May return null. Adding to the returned list changes this config and also the Builder that
     * created it.
     */
    public List<ClickableView> getCustomViewList() {
        return customViewList;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public boolean isDialog() {
        return isDialog;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    /**
     * Returns 0.3f unless setDialogDimAmount was called.
     */
    public float getDialogDimAmount() {
        return dialogDimAmount;
    }

    /**
     * Returns Gravity.CENTER unless setDialogGravity was called.
     */
    public int getDialogGravity() {
        return dialogGravity;
    }

    public int getDialogOffsetX() {
        return dialogOffsetX;
    }

    public int getDialogOffsetY() {
        return dialogOffsetY;
    }

    public PrivacyClickListener getOperatorPrivacyClicker() {
        return operatorPrivacyClicker;
    }

    public PrivacyClickListener getAppPrivacyOneClicker() {
        return appPrivacyOneClicker;
    }

    public PrivacyClickListener getAppPrivacyTwoClicker() {
        return appPrivacyTwoClicker;
    }

    /**
     * Returns the stored array itself, so writing an element through it changes this config.
     */
    public String[] getAppPrivacyList(){return appPrivacyList;}

    public PrivacyClickListener[] getAppPrivacyClickerList(){return appPrivacyClickerList;}

    public String getCommonDecorator(){return commonDecorator;}


    /**
     * True only if setOperatorPrivacyClicker was called with true as its second argument.
     */
    public boolean isShowByApp() {
        return showByApp;
    }

    public Integer getSloganPaintFlags() {
        return sloganPaintFlags;
    }

    public Integer getNavigationBarColor() {
        return navigationBarColor;
    }

    public Integer getNavigationBarDividerColor() {
        return navigationBarDividerColor;
    }

    public View.OnClickListener getLoginClicker() {
        return loginClicker;
    }

    /**
     * Set only together with loginClicker by setLoginClicker. It is false when that method was
     * never called.
     */
    public boolean isDisableLoadingView() {
        return disableLoadingView;
    }

    /**
     * Returns 0 by default. Returns null after setToastDuration(null).
     */
    public Integer getToastDuration() {
        return toastDuration;
    }

    /**
     * Returns null unless setToastGravity supplied a value.
     */
    public Integer getToastGravity() {
        return toastGravity;
    }

    public Integer getToastXOffset() {
        return toastXOffset;
    }

    public Integer getToastYOffset() {
        return toastYOffset;
    }

    public Float getToastHorizontalMargin() {
        return toastHorizontalMargin;
    }

    public Float getToastVerticalMargin() {
        return toastVerticalMargin;
    }

    /**
     * Returns the Builder's default Chinese text unless setUncheckToastText replaced it, possibly
     * with null.
     */
    public CharSequence getUncheckToastText() {
        return uncheckToastText;
    }

    /**
     * Every setter returns this for chaining except setOperatorPrivacyClicker and
     * setAppPrivacyClickerList, which return nothing and so must be called as separate statements.
     * The fields are public, so they can also be assigned directly. One Builder may call create()
     * any number of times.
     */
    public static class Builder {

        /**
         * Color defaults come from R.color constants. A setter replaces the int with no check.
         */
        public int statusBarColor = R.color.translucent;
        public boolean statusBarLight = false;
        public String backgroundImgPath;
        public Drawable backgroundImgDrawable;
        public int backgroundColor = R.color.white_bg;
        /**
         * The default title is fixed Chinese text. setNavText can replace it, even with null.
         */
        public String navText = "欢迎登录";
        /**
         * The default is 20, a plain number. This is unlike the other text sizes in the Builder,
         * which start at Integer.MIN_VALUE.
         */
        public int navTextSize = 20;
        public int navColor = R.color.nav_bg;
        public int navTextColor = R.color.white;
        /**
         * The icon defaults to this name string. Setting a Drawable does not clear it.
         */
        public String navBackImgPath="linkaccount_back";
        public Drawable navBackImgDrawable;
        /**
         * Integer.MIN_VALUE is used as the unset value for most sizes and offsets. Because of
         * that, a 0 passed by a caller stays distinct from the default.
         */
        public int navBackWidh=Integer.MIN_VALUE;
        public int navBackHeight=Integer.MIN_VALUE;
        public boolean navBackHidden = false;
        /**
         * These four stay at Integer.MIN_VALUE until setNavBackOffset passes non-null values for
         * them.
         */
        public int navBackOffsetX =  Integer.MIN_VALUE;
        public int navBackOffsetY =  Integer.MIN_VALUE;
        public int navBackOffsetRightX =  Integer.MIN_VALUE;
        public int navBackOffsetBottomY =  Integer.MIN_VALUE;
        public boolean navHidden = false;
        public boolean navTransparent = false;
        /**
         * The logo defaults to this name string. logoImgDrawable stays null until it is set.
         */
        public String logoImgPath="linkaccount_logo";
        public Drawable logoImgDrawable;
        public boolean logoHidden = false;
        /**
         * Both paddings start at Integer.MIN_VALUE, unlike logoWidth and logoHeight below.
         */
        public int logoPaddingTop=Integer.MIN_VALUE;
        public int logoPaddingBottom=Integer.MIN_VALUE;
        /**
         * Left at Java's int default of 0, with no Integer.MIN_VALUE initializer.
         */
        public int logoWidth;
        public int logoHeight;
        public int logoOffsetX= Integer.MIN_VALUE;
        public int logoOffsetY= Integer.MIN_VALUE;
        public int logoOffsetRightX= Integer.MIN_VALUE;
        public int logoOffsetBottomY= Integer.MIN_VALUE;

        public int numberColor = R.color.black;
        /**
         * Starts at Integer.MIN_VALUE and is copied into the config's numberSize.
         */
        public int numberTextSize =Integer.MIN_VALUE;
        /**
         * numberWidth and numberHeight start at 0, unlike the number offsets.
         */
        public int numberWidth;
        public int numberHeight;
        public int numberOffsetX= Integer.MIN_VALUE;
        public int numberOffsetY= Integer.MIN_VALUE;
        public int numberOffsetRightX= Integer.MIN_VALUE;
        public int numberOffsetBottomY= Integer.MIN_VALUE;

        public int sloganTextColor = R.color.slogan;
        public int sloganTextSize =Integer.MIN_VALUE;
        public int sloganOffsetX= Integer.MIN_VALUE;
        public int sloganOffsetY= Integer.MIN_VALUE;
        public int sloganOffsetRightX= Integer.MIN_VALUE;
        public int sloganOffsetBottomY= Integer.MIN_VALUE;
        /**
         * The button label defaults to fixed Chinese text.
         */
        public String logBtnText = "一键登录";
        public int logBtnTextColor = R.color.white;
        public int logBtnTextSize =Integer.MIN_VALUE;
        public int logBtnWidth =Integer.MIN_VALUE;
        public int logBtnHeight =Integer.MIN_VALUE;
        /**
         * The button background defaults to this name string. The Drawable field next to it starts
         * as null.
         */
        public String logBtnBackgroundPath="linkaccount_login";
        public Drawable logBtnBackgroundDrawable;
        public int logBtnOffsetX= Integer.MIN_VALUE;
        public int logBtnOffsetY= Integer.MIN_VALUE;
        public int logBtnOffsetRightX= Integer.MIN_VALUE;
        public int logBtnOffsetBottomY= Integer.MIN_VALUE;
        /**
         * Stays null until setAppPrivacyList is called. Calling it with no arguments stores an
         * empty array instead.
         */
        public String[] appPrivacyList;
        /**
         * Empty strings rather than null. setAppPrivacyOne and setAppPrivacyTwo overwrite both
         * values of a pair together.
         */
        public String privacyOneName = "";
        public String privacyOneUrl = "";
        public String privacyTwoName = "";
        public String privacyTwoUrl = "";
        public int baseColor = R.color.privacy_base_color;
        public int privacyColor = R.color.privacy_color;
        public int privacyOffsetX= Integer.MIN_VALUE;
        public int privacyOffsetY= Integer.MIN_VALUE;
        public int privacyOffsetRightX= Integer.MIN_VALUE;
        public int privacyOffsetBottomY= Integer.MIN_VALUE;
        /**
         * Holds a string name, not a Drawable, despite what the field name suggests.
         */
        public String checkboxDrawable="linkaccount_check";
        public boolean checkboxHidden = false;
        public boolean checkboxChecked = false;
        public boolean privacyGravityLeft = false;
        public boolean checkboxCenter = false;
        public int privacyTextSize=Integer.MIN_VALUE;
        /**
         * The first three decorators have Chinese defaults and the fourth stays null.
         * setPrivacyDecorator skips any null argument.
         */
        public String firstDecorator = "同意";
        public String secondDecorator = "、";
        public String thirdDecorator = "、";
        public String fourthDecorator;
        /**
         * The separator defaults to the same character as the second and third decorators.
         */
        public String commonDecorator ="、";
        public boolean switchHidden = false;
        /**
         * The switch label defaults to fixed Chinese text. switchClicker stays null until
         * setSwitchClicker is called.
         */
        public String switchText = "切换其它登录方式";
        public int switchTextColor = R.color.switch_text_color;
        public int switchTextSize=Integer.MIN_VALUE;
        public View.OnClickListener switchClicker;
        public int switchOffsetX= Integer.MIN_VALUE;
        public int switchOffsetY= Integer.MIN_VALUE;
        public int switchOffsetRightX= Integer.MIN_VALUE;
        public int switchOffsetBottomY= Integer.MIN_VALUE;
        public List<ClickableView> customViewList;
        public View loadingView;
        /**
         * False by default, so the screen is not shown as a dialog unless setShowDialog(true) is
         * called.
         */
        public boolean isDialog;
        /**
         * The dialog width and height stay at Integer.MIN_VALUE unless setDialogSize passes
         * non-null values.
         */
        public int dialogWidth= Integer.MIN_VALUE;
        public int dialogHeight= Integer.MIN_VALUE;
        /**
         * setDialogDimAmount overwrites this 0.3f default with any float, without bounds.
         */
        public float dialogDimAmount = 0.3f; //背景颜色透明度
        public int dialogGravity = Gravity.CENTER; //dialog展示位置
        /**
         * The dialog offsets start at 0, not Integer.MIN_VALUE, and setDialogOffset always
         * overwrites both.
         */
        public int dialogOffsetX = 0;
        public int dialogOffsetY = 0;
        /**
         * Changed only through setOperatorPrivacyClicker.
         */
        public boolean showByApp = false;
        public PrivacyClickListener operatorPrivacyClicker;
        public PrivacyClickListener[] appPrivacyClickerList;
        public PrivacyClickListener appPrivacyOneClicker;
        public PrivacyClickListener appPrivacyTwoClicker;
        /**
         * These boxed fields start as null so that an unset value is distinguishable from a
         * numeric value.
         */
        public Integer sloganPaintFlags;
        public Integer navigationBarColor;
        public Integer navigationBarDividerColor;
        public View.OnClickListener loginClicker;
        /**
         * Changed only through setLoginClicker, together with loginClicker.
         */
        public boolean disableLoadingView = false;
        /**
         * The toast duration starts at 0. setToastDuration may replace it with null.
         */
        public Integer toastDuration = 0;
        /**
         * The gravity starts at null while the X and Y offsets start at 0. setToastGravity
         * overwrites all three at once.
         */
        public Integer toastGravity;
        public Integer toastXOffset = 0;
        public Integer toastYOffset = 0;
        /**
         * Both margins start at null, and setToastMargin overwrites both together.
         */
        public Float toastHorizontalMargin;
        public Float toastVerticalMargin;
        /**
         * The default message is fixed Chinese text. setUncheckToastText may replace it with any
         * CharSequence, or with null.
         */
        public CharSequence uncheckToastText = "请先同意条款";

        /**
         * 设置状态栏颜色
         *
         * @param statusBarColor 状态栏背景色
         * @return builder
         */
        public Builder setStatusBarColor(int statusBarColor) {
            // Stored as given with no check, replacing the R.color.translucent default.
            this.statusBarColor = statusBarColor;
            return this;
        }

        /**
         * 设置状态栏是否为亮色模式
         *
         * @param isLight 是否为亮色状态栏，默认false
         * @return builder
         */
        public Builder setStatusBarLight(boolean isLight) {
            // Stored as given, replacing the default of false.
            this.statusBarLight = isLight;
            return this;
        }

        /**
         * 设置导航栏背景色
         * @param color 颜色资源
         * @return builder
         */
        public Builder setNavColor(int color) {
            // Replaces the R.color.nav_bg default without any check.
            this.navColor = color;
            return this;
        }

        /**
         * 设置导航栏文字
         * @param navText 导航栏文字
         * @return builder
         */
        public Builder setNavText(String navText) {
            // Stored as given. A null replaces the default title.
            this.navText = navText;
            return this;
        }

        /**
         * 设置导航栏文字大小
         * @param size 文字大小
         * @return builder
         */
        public Builder setNavTextSize(int size) {
            // Replaces the default of 20 with any int, including zero or a negative value.
            this.navTextSize = size;
            return this;
        }

        /**
         * 设置导航栏文字颜色
         * @param color 颜色资源
         * @return builder
         */
        public Builder setNavTextColor(int color) {
            // Replaces the R.color.white default.
            this.navTextColor = color;
            return this;
        }

        /**
         * 是否隐藏导航栏返回按钮，默认展示
         * @param isHide true隐藏，false展示
         * @return builder
         */
        public AuthUIConfig.Builder setNavBackHidden(boolean isHide) {
            // Only a flag is stored. The icon path, Drawable and offsets keep their values whether
            // or not the button is hidden.
            this.navBackHidden = isHide;
            return this;
        }

        /**
         * 设置导航栏返回图标路径，用于自定义
         * @param path 图标路径
         * @return builder
         */
        public AuthUIConfig.Builder setNavBackImgPath(String path) {
            // A null path is stored as null, which drops the "linkaccount_back" default.
            this.navBackImgPath = path;
            return this;
        }

        /**
         * 设置导航栏返回图标
         * @param navBackDrawable drawable图片
         * @return builder
         */
        public AuthUIConfig.Builder setNavBackImgDrawable(Drawable navBackDrawable) {
            // Sets the Drawable without touching navBackImgPath, so both remain set afterward.
            this.navBackImgDrawable = navBackDrawable;
            return this;
        }
        /**
         * 设置导航栏返回按钮偏移，传null的值不修改
         * @param offsetX 按钮X偏移
         * @param offsetY 按钮Y偏移
         * @param offsetRightX 按钮右边X偏移
         * @param offsetBottomY 按钮底部Y偏移
         * @return builder
         */
        public AuthUIConfig.Builder setNavBackOffset(Integer offsetX, Integer offsetY, Integer offsetRightX, Integer offsetBottomY) {
            // Each argument is applied only when it is non-null, and later calls build on earlier
            // ones. Example: setNavBackOffset(10, null, null, null) followed by
            // setNavBackOffset(null, 5, null, null) leaves X at 10, Y at 5, and RightX and BottomY
            // at Integer.MIN_VALUE.
            if (offsetX != null) {
                this.navBackOffsetX = offsetX;
            }
            if (offsetY != null) {
                this.navBackOffsetY = offsetY;
            }
            if (offsetRightX != null) {
                this.navBackOffsetRightX = offsetRightX;
            }
            if (offsetBottomY != null) {
                this.navBackOffsetBottomY = offsetBottomY;
            }
            return this;
        }

        /**
         * 设置导航栏返回按钮宽度
         * @param navBackWidh 返回按钮宽度
         * @return builder
         */
        public AuthUIConfig.Builder setNavBackWidh(int navBackWidh) {
            // Writes navBackWidh, which create() copies into the config's navBackWidth.
            this.navBackWidh = navBackWidh;
            return this;
        }

        /**
         * 设置导航栏返回按钮高度
         * @param navBackHeight 返回按钮高度
         * @return builder
         */
        public AuthUIConfig.Builder setNavBackHeight(int navBackHeight) {
            // Replaces the Integer.MIN_VALUE default with any int.
            this.navBackHeight = navBackHeight;
            return this;
        }

        /**
         * 是否隐藏导航栏
         * @param isHide true隐藏，false展示
         * @return builder
         */
        public AuthUIConfig.Builder setNavHidden(boolean isHide) {
            // Only a flag is stored. The bar's text, colors and back button settings are left as
            // they were.
            this.navHidden = isHide;
            return this;
        }

        /**
         * 是否使导航栏透明
         * @param isTransparent true透明，false不透明
         * @return builder
         */
        public Builder setNavTransparent(boolean isTransparent) {
            // Stored independently of navHidden, so both flags can be true at the same time.
            this.navTransparent = isTransparent;
            return this;
        }

        /**
         * 设置app背景图片路径，用于自定义
         * @param path 图片路径
         * @return builder
         */
        public Builder setBackgroundImgPath(String path) {
            // A null path is stored as is. backgroundImgDrawable is not changed.
            this.backgroundImgPath = path;
            return this;
        }

        /**
         * 设置app背景图片
         * @param backgroundDrawable drawable图片
         * @return builder
         */
        public Builder setBackgroundImgDrawable(Drawable backgroundDrawable) {
            // Sets the Drawable without clearing backgroundImgPath.
            this.backgroundImgDrawable = backgroundDrawable;
            return this;
        }

        /**
         * 设置背景颜色
         * @param color 颜色资源
         * @return builder
         */
        public Builder setBackgroundColor(int color) {
            // Replaces the R.color.white_bg default.
            this.backgroundColor = color;
            return this;
        }

        /**
         * 设置LOGO图片路径，用于自定义
         * @param path 图片路径
         * @return builder
         */
        public Builder setLogoImgPath(String path) {
            // A null path replaces the "linkaccount_logo" default. The logo Drawable is left
            // alone.
            this.logoImgPath = path;
            return this;
        }

        /**
         * 设置LOGO图片
         * @param drawable drawable图片
         * @return builder
         */
        public Builder setLogoImgDrawable(Drawable drawable) {
            // Sets the Drawable while logoImgPath keeps its value.
            this.logoImgDrawable = drawable;
            return this;
        }

        /**
         * 是否隐藏LOGO图片
         * @param isHide true隐藏，false展示
         * @return builder
         */
        public Builder setLogoHidden(boolean isHide) {
            // Only the flag changes. The logo size, padding and offsets stay stored.
            this.logoHidden = isHide;
            return this;
        }

        /**
         * 设置LOGO上边距
         * @param padding 上边距
         * @return builder
         */
        public Builder setLogoPaddingTop(int padding) {
            // Replaces the Integer.MIN_VALUE default. Passing 0 gives a value distinct from the
            // unset default.
            this.logoPaddingTop = padding;
            return this;
        }

        /**
         * 设置LOGO底部边距
         * @param padding 底部边距
         * @return builder
         */
        public Builder setLogoPaddingBottom(int padding) {
            // Replaces the Integer.MIN_VALUE default with any int.
            this.logoPaddingBottom = padding;
            return this;
        }
        /**
         * 设置LOGO宽度
         * @param logoWidth LOGO宽度
         * @return builder
         */
        public Builder setLogoWidth(int logoWidth) {
            // Replaces the default of 0 with any int.
            this.logoWidth = logoWidth;
            return this;
        }

        /**
         * 设置LOGO高度
         * @param logoHeight LOGO高度
         * @return builder
         */
        public Builder setLogoHeight(int logoHeight) {
            // Replaces the default of 0 with any int.
            this.logoHeight = logoHeight;
            return this;
        }

        /**
         * 设置LOGO位置偏移，传null的值不修改
         * @param offsetX LOGO X偏移
         * @param offsetY LOGO Y偏移
         * @param offsetRightX LOGO右边X偏移
         * @param offsetBottomY LOGO底部Y偏移
         * @return builder
         */
        public Builder setLogoOffset(Integer offsetX, Integer offsetY, Integer offsetRightX, Integer offsetBottomY) {
            // Same null-skipping rule as setNavBackOffset. Example: setLogoOffset(null, 120, null,
            // null) changes only logoOffsetY, to 120.
            if (offsetX != null) {
                this.logoOffsetX = offsetX;
            }
            if (offsetY != null) {
                this.logoOffsetY = offsetY;
            }
            if (offsetRightX != null) {
                this.logoOffsetRightX = offsetRightX;
            }
            if (offsetBottomY != null) {
                this.logoOffsetBottomY = offsetBottomY;
            }
            return this;
        }

        /**
         * 设置手机号码字体颜色
         * @param color 字体颜色
         * @return builder
         */
        public Builder setNumberColor(int color) {
            // Replaces the R.color.black default.
            this.numberColor = color;
            return this;
        }

        /**
         * 设置手机号码字体大小
         * @param size 手机号码字体大小
         * @return builder
         */
        public Builder setNumberTextSize(int size) {
            // Stored as numberTextSize. create() copies it into the config's numberSize.
            this.numberTextSize = size;
            return this;
        }

        /**
         * 设置手机号码宽度
         * @param width 手机号码宽度
         * @return builder
         */
        public Builder setNumberWidth(int width) {
            // Replaces the default of 0 without a check.
            this.numberWidth = width;
            return this;
        }

        /**
         * 设置手机号码高度
         * @param height 手机号码高度
         * @return builder
         */
        public Builder setNumberHeight(int height) {
            // Replaces the default of 0 without a check.
            this.numberHeight = height;
            return this;
        }

        /**
         * 设置手机号码偏移，传null的值不修改
         * @param offsetX 手机号码X偏移
         * @param offsetY 手机号码Y偏移
         * @param offsetRightX 手机号码右边X偏移
         * @param offsetBottomY 手机号码底部Y偏移
         * @return builder
         */
        public Builder setNumberOffset(Integer  offsetX,Integer offsetY,Integer  offsetRightX,Integer  offsetBottomY) {
            // A null argument keeps that offset's current value. Only non-null arguments
            // overwrite.
            if (offsetX != null) {
                this.numberOffsetX = offsetX;
            }
            if (offsetY != null) {
                this.numberOffsetY = offsetY;
            }
            if (offsetRightX != null) {
                this.numberOffsetRightX = offsetRightX;
            }
            if (offsetBottomY != null) {
                this.numberOffsetBottomY = offsetBottomY;
            }
            return this;
        }

        /**
         * 设置品牌标语字体颜色
         * @param color 字体颜色
         * @return builder
         */
        public Builder setSloganTextColor(int color) {
            // Replaces the R.color.slogan default.
            this.sloganTextColor = color;
            return this;
        }

        /**
         * 设置品牌标语字体大小
         * @param size 字体大小
         * @return builder
         */
        public Builder setSloganTextSize(int size) {
            // Stored as sloganTextSize, which create() copies into the config's sloganSize.
            this.sloganTextSize = size;
            return this;
        }
        /**
         * 设置品牌标语偏移，传null的值不修改
         * @param offsetX 品牌标语X偏移
         * @param offsetY 品牌标语Y偏移
         * @param offsetRightX 品牌标语右边X偏移
         * @param offsetBottomY 品牌标语底部Y偏移
         * @return builder
         */
        public Builder setSloganOffset(Integer offsetX, Integer offsetY, Integer offsetRightX, Integer offsetBottomY) {
            // Null arguments are skipped. Example: setSloganOffset(0, null, null, null) sets X to
            // 0 while Y stays at Integer.MIN_VALUE.
            if (offsetX != null) {
                this.sloganOffsetX = offsetX;
            }
            if (offsetY != null) {
                this.sloganOffsetY = offsetY;
            }
            if (offsetRightX != null) {
                this.sloganOffsetRightX = offsetRightX;
            }
            if (offsetBottomY != null) {
                this.sloganOffsetBottomY = offsetBottomY;
            }
            return this;
        }

        /**
         * 设置品牌标语文字样式
         * @param paintFlags 样式 例：Paint.UNDERLINE_TEXT_FLAG 为下划线;Paint.ANTI_ALIAS_FLAG 为抗锯齿
         * @return builder
         */
        public Builder setSloganPaintFlags(Integer paintFlags) {
            // Unlike the offset setters, a null is stored here, which clears any flags set
            // earlier.
            this.sloganPaintFlags = paintFlags;
            return this;
        }

        /**
         * 设置登录按钮文字
         * @param logBtnText 按钮文字
         * @return builder
         */
        public Builder setLogBtnText(String logBtnText) {
            // Stored as given. A null replaces the default label.
            this.logBtnText = logBtnText;
            return this;
        }

        /**
         * 设置登录按钮文字颜色
         * @param textColor 颜色
         * @return builder
         */
        public Builder setLogBtnTextColor(int textColor) {
            // Replaces the R.color.white default.
            this.logBtnTextColor = textColor;
            return this;
        }

        /**
         * 设置登录按钮文字大小
         * @param textSize 大小
         * @return builder
         */
        public Builder setLogBtnTextSize(int textSize) {
            // Replaces the Integer.MIN_VALUE default with any int.
            this.logBtnTextSize = textSize;
            return this;
        }

        /**
         * 设置登录按钮宽度
         * @param width 按钮宽度
         * @return builder
         */
        public Builder setLogBtnWidth(int width) {
            // Replaces the Integer.MIN_VALUE default with any int.
            this.logBtnWidth = width;
            return this;
        }

        /**
         * 设置登录按钮高度
         * @param height 按钮高度
         * @return builder
         */
        public Builder setLogBtnHeight(int height) {
            // Replaces the Integer.MIN_VALUE default with any int.
            this.logBtnHeight = height;
            return this;
        }
        /**
         * 设置登录按钮位置偏移，传null的值不修改
         * @param offsetX 按钮X偏移
         * @param offsetY 按钮Y偏移
         * @param offsetRightX 按钮右边X偏移
         * @param offsetBottomY 按钮底部Y偏移
         * @return builder
         */
        public Builder setLogBtnOffset(Integer offsetX,Integer offsetY, Integer offsetRightX,Integer offsetBottomY) {
            // Only the non-null arguments are written. The other offsets keep their defaults or
            // earlier values.
            if (offsetX != null) {
                this.logBtnOffsetX = offsetX;
            }
            if (offsetY != null) {
                this.logBtnOffsetY = offsetY;
            }
            if (offsetRightX != null) {
                this.logBtnOffsetRightX = offsetRightX;
            }
            if (offsetBottomY != null) {
                this.logBtnOffsetBottomY = offsetBottomY;
            }
            return this;
        }

        /**
         * 设置登录按钮背景图片路径，用于自定义
         * @param path 图片路径
         * @return builder
         */
        public Builder setLogBtnBackgroundPath(String path) {
            // A null path replaces the "linkaccount_login" default. The background Drawable is
            // left unchanged.
            this.logBtnBackgroundPath = path;
            return this;
        }

        /**
         * 设置登录按钮背景图片
         * @param drawable drawable图片
         * @return builder
         */
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            // Stored next to logBtnBackgroundPath, which keeps its value.
            this.logBtnBackgroundDrawable = drawable;
            return this;
        }

        /**
         * 设置APP自定义协议一
         * @param privacyOneName 协议一名称
         * @param privacyOneUrl 协议一跳转地址
         * @return builder
         */
        public Builder setAppPrivacyOne(String privacyOneName, String privacyOneUrl) {
            // Both values are written even when null. setAppPrivacyOne(null, null) therefore
            // replaces the empty-string defaults with null.
            this.privacyOneName = privacyOneName;
            this.privacyOneUrl = privacyOneUrl;
            return this;
        }

        /**
         * 设置自定义协议名列表
         * @param appPrivacyList 自定义协议名列表
         * @return builder
         */
        public Builder setAppPrivacyList(String... appPrivacyList) {
            // Varargs: a call with no arguments stores a zero-length array. Passing a String[]
            // stores that same array, so later changes by the caller show up.
            this.appPrivacyList = appPrivacyList;
            return this;
        }

        /**
         * 设置公用隐私条款分割符
         * @param commonDecorator 分割符
         * @return builder
         */
        public Builder setCommonDecorator(String commonDecorator) {
            // Stored as given. A null replaces the default separator.
            this.commonDecorator = commonDecorator;
            return this;
        }

        /**
         * 设置运营商协议点击监听
         * @param operatorPrivacyClicker 运营商协议点击监听
         * @param showByApp 是否由app展示
         */
        public void setOperatorPrivacyClicker(PrivacyClickListener operatorPrivacyClicker,boolean showByApp) {
            // Both fields change in one call, so a listener cannot be set here without also
            // choosing showByApp. Because the method returns void, it cannot sit inside a setter
            // chain.
            this.operatorPrivacyClicker = operatorPrivacyClicker;
            this.showByApp =showByApp;
        }

        /**
         * 设置自定义协议点击监听列表
         * @param privacyClickListener 自定义协议点击监听
         */
        public void setAppPrivacyClickerList(PrivacyClickListener... privacyClickListener) {
            // A call with no arguments stores an empty array, not null. Because the method returns
            // void, it cannot be chained with other setters.
            this.appPrivacyClickerList = privacyClickListener;
        }

        /**
         * 设置自定义隐私条款一点击监听
         * @param appPrivacyOneClicker 自定义隐私条款一点击监听
         * @return builder
         */
        public Builder setAppPrivacyOneClicker(PrivacyClickListener appPrivacyOneClicker) {
            // Stored without a check. A null removes a listener set earlier.
            this.appPrivacyOneClicker = appPrivacyOneClicker;
            return this;
        }

        /**
         * 设置隐私条款二点击监听
         * @param appPrivacyTwoClicker 隐私条款二点击监听
         * @return builder
         */
        public Builder setAppPrivacyTwoClicker(PrivacyClickListener appPrivacyTwoClicker) {
            // Stored without a check. A null removes a listener set earlier.
            this.appPrivacyTwoClicker = appPrivacyTwoClicker;
            return this;
        }

        /**
         * 设置APP自定义协议
         * @param privacyTwoName APP自定义协议名称
         * @param privacyTwoUrl APP自定义协议跳转地址
         * @return builder
         */
        public Builder setAppPrivacyTwo(String privacyTwoName, String privacyTwoUrl) {
            // Both values are written even when null, the same rule as setAppPrivacyOne.
            this.privacyTwoName = privacyTwoName;
            this.privacyTwoUrl = privacyTwoUrl;
            return this;
        }

        /**
         * 设置授权页各种协议公用颜色和APP自定义协议颜色
         * @param baseColor 授权页协议颜色
         * @param privacyColor APP自定义协议颜色
         * @return builder
         */
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            // Both colors are overwritten on every call. To change only one, pass the current
            // value of the other.
            this.baseColor = baseColor;
            this.privacyColor = privacyColor;
            return this;
        }

        /**
         * 设置授权页协议偏移，传null的值不修改
         * @param offsetX 授权页协议X偏移
         * @param offsetY 授权页协议Y偏移
         * @param offsetRightX 授权页协议右边X偏移
         * @param offsetBottomY 授权页协议底部Y偏移
         * @return builder
         */
        public Builder setPrivacyOffset(Integer offsetX,Integer offsetY, Integer offsetRightX,Integer offsetBottomY) {
            // Null arguments are skipped. A run of calls can set the four privacy offsets one at a
            // time.
            if (offsetX != null) {
                this.privacyOffsetX = offsetX;
            }
            if (offsetY != null) {
                this.privacyOffsetY = offsetY;
            }
            if (offsetRightX != null) {
                this.privacyOffsetRightX = offsetRightX;
            }
            if (offsetBottomY != null) {
                this.privacyOffsetBottomY = offsetBottomY;
            }
            return this;
        }

        /**
         * 设置checkbox原始背景图片，用于自定义
         * @param path 图片路径
         * @return builder
         */
        public Builder setCheckboxDrawable(String path) {
            // Only the string is stored. A null replaces the "linkaccount_check" default.
            this.checkboxDrawable = path;
            return this;
        }

        /**
         * 设置复选框是否隐藏
         * @param isHidden true隐藏，false展示
         * @return builder
         */
        public Builder setCheckboxHidden(boolean isHidden) {
            // Only the flag is stored. checkboxChecked and checkboxDrawable keep their values.
            this.checkboxHidden = isHidden;
            return this;
        }

        /**
         * 设置复选框是否默认选择
         * @param isChecked true选中，false未选中
         * @return builder
         */
        public Builder setCheckboxChecked(boolean isChecked) {
            // Replaces the default of false.
            this.checkboxChecked = isChecked;
            return this;
        }

        /**
         * 设置复选框是否居中
         * @param isCenter true居中，false不居中
         * @return builder
         */
        public AuthUIConfig.Builder setCheckboxCenter(boolean isCenter) {
            // Stored independently of privacyGravityLeft.
            this.checkboxCenter = isCenter;
            return this;
        }

        /**
         * 设置协议是否靠左(默认false)
         * @param isLeft true,靠左，false，不靠左
         * @return builder
         */
        public AuthUIConfig.Builder setPrivacyGravityLeft(boolean isLeft) {
            // Replaces the default of false.
            this.privacyGravityLeft = isLeft;
            return this;
        }

        /**
         * 设置协议字体大小
         * @param size 协议字体大小
         * @return builder
         */
        public Builder setPrivacyTextSize(int size) {
            // Replaces the Integer.MIN_VALUE default with any int.
            this.privacyTextSize = size;
            return this;
        }

        /**
         * 设置隐私条款前，中，中，后的文字，传null的值不修改
         * @param first 第一个文字
         * @param second 第二个文字
         * @param third 第三个文字
         * @param fourth 第四个文字
         * @return builder
         */
        public AuthUIConfig.Builder setPrivacyDecorator(String first, String second, String third, String fourth) {
            // Only non-null arguments replace a decorator. Example: setPrivacyDecorator(null, "
            // and ", null, null) changes only the second one, while the first keeps its Chinese
            // default and the fourth stays null. An empty string is non-null and is stored.
            if (first != null) {
                this.firstDecorator = first;
            }
            if (second != null) {
                this.secondDecorator = second;
            }
            if (third != null) {
                this.thirdDecorator = third;
            }
            if (fourth != null) {
                this.fourthDecorator = fourth;
            }
            return this;
        }

        /**
         * 设置切换其它登录方式是否隐藏
         * @param isHidden true隐藏，false展示
         * @return builder
         */
        public Builder setSwitchHidden(boolean isHidden) {
            // Only the flag changes. The switch text, colors and listener stay stored.
            this.switchHidden = isHidden;
            return this;
        }

        /**
         * 设置登录方式切换文字
         * @param switchText 文字内容
         * @return builder
         */
        public Builder setSwitchText(String switchText) {
            // Stored as given. A null replaces the default label.
            this.switchText = switchText;
            return this;
        }

        /**
         * 设置登录方式切换文字颜色
         * @param color 文字颜色
         * @return builder
         */
        public Builder setSwitchTextColor(int color) {
            // Replaces the R.color.switch_text_color default.
            this.switchTextColor = color;
            return this;
        }

        /**
         * 设置登录方式切换文字大小
         * @param size 文字大小
         * @return builder
         */
        public Builder setSwitchTextSize(int size) {
            // Replaces the Integer.MIN_VALUE default with any int.
            this.switchTextSize = size;
            return this;
        }

        /**
         * 设置切换其它登录方式监听
         * @param onClickListener 自定义监听
         * @return builder
         */
        public Builder setSwitchClicker(View.OnClickListener onClickListener) {
            // Stored without a check. A null clears a listener set earlier.
            this.switchClicker = onClickListener;
            return this;
        }

        /**
         * 设置登录方式切换偏移，传null的值不修改
         * @param offsetX 登录方式切换X偏移
         * @param offsetY 登录方式切换Y偏移
         * @param offsetRightX 登录方式切换右边X偏移
         * @param offsetBottomY 登录方式切换底部Y偏移
         * @return builder
         */
        public Builder setSwitchOffset(Integer offsetX,Integer offsetY, Integer offsetRightX,Integer offsetBottomY) {
            // Only non-null arguments overwrite the switch offsets. The rest keep their defaults
            // or earlier values.
            if (offsetX != null) {
                this.switchOffsetX = offsetX;
            }
            if (offsetY != null) {
                this.switchOffsetY = offsetY;
            }
            if (offsetRightX != null) {
                this.switchOffsetRightX = offsetRightX;
            }
            if (offsetBottomY != null) {
                this.switchOffsetBottomY = offsetBottomY;
            }
            return this;
        }

        /**
         * 自定义控件并添加点击监听
         * @param view 可点击的view
         * @param onClickListener 点击监听
         * @return builder
         */
        public Builder addCustomView(View view, View.OnClickListener onClickListener) {
            // The list is created on first use, so customViewList stays null if this method is
            // never called.
            if (customViewList == null) {
                customViewList = new ArrayList<>();
            }
            // Each call wraps its view and listener in a new ClickableView. Adding the same view
            // twice gives two entries, and null arguments are accepted.
            ClickableView customView = new ClickableView();
            customView.setView(view);
            customView.setClickListener(onClickListener);
            // Entries keep their call order. If create() has already run, this append is also
            // visible in that config, which holds the same list.
            customViewList.add(customView);
            return this;
        }

        /**
         * 设置加载布局
         * @param view 加载布局
         * @return builder
         */
        public Builder setLoadingView(View view) {
            // Stored without a check. A null clears a view set earlier.
            this.loadingView = view;
            return this;
        }

        /**
         * 设置dialog形式展示
         * @param isDialog true,dialog形式展示,false，充满展示
         * @return builder
         */
        public Builder setShowDialog(boolean isDialog) {
            // Only the flag is set. The dialog size, dim amount, gravity and offsets are kept
            // whether or not it is true.
            this.isDialog = isDialog;
            return this;
        }

        /**
         * 设置dialog宽高，传null的值不修改
         * @param dialogWidth dialog宽度
         * @param dialogHeight dialog高度
         * @return builder
         */
        public Builder setDialogSize(Integer dialogWidth, Integer dialogHeight) {
            // Either dimension may be null and is then left unchanged. Example: setDialogSize(600,
            // null) sets the width to 600 while the height stays at Integer.MIN_VALUE.
            if (dialogWidth != null) {
                this.dialogWidth = dialogWidth;
            }
            if (dialogHeight != null) {
                this.dialogHeight = dialogHeight;
            }
            return this;
        }

        /**
         * 设置背景透明度
         * @param dimAmount 透明度
         * @return builder
         */
        public Builder setDialogDimAmount(float dimAmount) {
            this.dialogDimAmount = dimAmount;
            return this;
        }

        /**
         * 设置dialog展示位置
         * @param gravity 见 Gravity 定义的位置
         * @return builder
         */
        public Builder setDialogGravity(int gravity) {
            this.dialogGravity = gravity;
            return this;
        }

        /**
         * 设置dialog位置偏移
         * @param offsetX X偏移
         * @param offsetY Y偏移
         * @return builder
         */
        public Builder setDialogOffset(Integer offsetX, Integer offsetY) {

            // Unlike the other offset setters, there is no null check here. Passing null for
            // either argument throws NullPointerException when it is unboxed to int.
            this.dialogOffsetX = offsetX;
            this.dialogOffsetY = offsetY;
            return this;
        }

        /**
         * 设置底部导航栏颜色
         * @param color 导航栏颜色
         * @return builder
         */
        public Builder setNavigationBarColor(Integer color) {
            // Stored as a boxed value. null means no color was chosen.
            this.navigationBarColor = color;
            return this;
        }

        /**
         * 设置底部导航栏分割线颜色
         * @param color 分割线颜色
         * @return builder
         */
        public Builder setNavigationBarDividerColor(Integer color) {
            // Stored as a boxed value. Passing null resets it to the unset state.
            this.navigationBarDividerColor = color;
            return this;
        }

        /**
         * app登录时的点击监听和点击后是否展示loading页面
         * @param onClickListener 登录点击监听
         * @param disableLoadingView true         不显示loading，false显示
         * @return builder
         */
        public Builder setLoginClicker(View.OnClickListener onClickListener, boolean disableLoadingView) {
            // The listener and the loading flag are always set together. Passing a null listener
            // still updates disableLoadingView.
            this.loginClicker = onClickListener;
            this.disableLoadingView = disableLoadingView;
            return this;
        }

        /**
         * 设置toast显示时长
         * @param duration 显示时长
         * @return builder
         */
        public Builder setToastDuration(Integer duration) {
            // A null is stored as is, replacing the default of 0.
            this.toastDuration = duration;
            return this;
        }

        /**
         * 设置toast位置
         * @param gravity toast位置
         * @param xOffset X偏移
         * @param yOffset Y偏移
         * @return builder
         */
        public Builder setToastGravity(Integer gravity, Integer xOffset, Integer yOffset) {
            // All three values are overwritten together, including with null.
            // setToastGravity(Gravity.BOTTOM, null, null) leaves both offsets null instead of
            // their default of 0.
            this.toastGravity = gravity;
            this.toastXOffset = xOffset;
            this.toastYOffset = yOffset;
            return this;
        }

        /**
         * 设置toast边距
         * @param horizontalMargin 左右边距
         * @param verticalMargin 上下边距
         * @return builder
         */
        public Builder setToastMargin(Float horizontalMargin, Float verticalMargin) {
            // Both margins are written every call, so passing null for one clears it.
            this.toastHorizontalMargin = horizontalMargin;
            this.toastVerticalMargin = verticalMargin;
            return this;
        }


        /**
         * 设置未同意条款时的toast文字
         * @param uncheckToastText toast文字
         * @return builder
         */
        public Builder setUncheckToastText(CharSequence uncheckToastText) {
            // Any CharSequence is accepted, including null.
            this.uncheckToastText = uncheckToastText;
            return this;
        }

        /**
         * 最终创建AuthUIConfig对象
         * @return AuthUIConfig
         */
        public AuthUIConfig create() {
            // Each call builds a new config from the Builder's current fields. Two configs from
            // the same Builder share its reference fields, such as customViewList.
            return new AuthUIConfig(this);
        }

    }
}
