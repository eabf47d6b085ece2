package cc.selvozo.linkaccount.v4.aid;

import android.content.Context;

/**
 * OAID lookup. The framework offers no OAID API and no vendor source is queried, so the listener
 * is answered once, on a separate thread, with "".
 */
public class CommonIdHelper {

    private static final CommonIdHelper INSTANCE = new CommonIdHelper();

    private CommonIdHelper() {
    }

    public static CommonIdHelper getInstance() {
        return INSTANCE;
    }

    public void getOAID(Context context, final CommonIdObtainListener listener) {
        new Thread(() -> listener.OnIdObtain(""), "lkme-oaid").start();
    }
}
