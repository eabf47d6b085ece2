/*
 * Receives the OAID found by the lookup that OaidRunnable starts, logs it and saves it in
 * LinkAccountPrefs, where getAccurateId later reads it for its request.
 */
package cc.selvozo.linkaccount;

import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.util.Logger;
import cc.selvozo.linkaccount.v4.aid.CommonIdObtainListener;

public class OaidListener implements CommonIdObtainListener {

    public final OaidRunnable runnable;

    public OaidListener(OaidRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void OnIdObtain(String oaid) {
        Logger.logInner("oaid: " + oaid);
        LinkAccountPrefs config = LinkAccountPrefs.getInstance(LinkAccount.getContext(this.runnable.linkAccount));
        config.saveOaid(oaid);
    }
}
