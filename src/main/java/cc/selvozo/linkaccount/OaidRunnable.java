/*
 * Executor task that the LinkAccount constructor submits when the stored OAID is stale: it stores
 * a CommonIdHelper on the instance and starts an OAID lookup whose result goes to OaidListener.
 */
package cc.selvozo.linkaccount;

import cc.selvozo.linkaccount.v4.aid.CommonIdHelper;

public class OaidRunnable implements Runnable {

    public final LinkAccount linkAccount;

    public OaidRunnable(LinkAccount linkAccount) {
        this.linkAccount = linkAccount;
    }

    @Override
    public void run() {
        LinkAccount.setOaidHelper(this.linkAccount, CommonIdHelper.getInstance());
        LinkAccount.getOaidHelper(this.linkAccount).getOAID(LinkAccount.getContext(this.linkAccount), new OaidListener(this));
    }
}
