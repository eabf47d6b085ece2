package cc.selvozo.linkaccount.callback;

import android.view.View;

/**
 * The app's handler for a privacy link on the login page (main thread; url may be "").
 */
public interface PrivacyClickListener {

    void onClick(View view, String url);
}
