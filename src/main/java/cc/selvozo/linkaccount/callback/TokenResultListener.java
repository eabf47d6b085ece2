package cc.selvozo.linkaccount.callback;

/**
 * The app's listener for pre-login (ability 0), login token (1) and mobile-code token (2).
 * Called on carrier-SDK threads or the main thread.
 */
public interface TokenResultListener {

    void onSuccess(int ability, TokenResult result, String originJson);

    /** errorJson: {"resultCode", "errorMsg", "originMsg"}. */
    void onFailed(int ability, String errorJson);
}
