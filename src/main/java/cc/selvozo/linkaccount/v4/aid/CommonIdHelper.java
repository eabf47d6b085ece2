package cc.selvozo.linkaccount.v4.aid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * OAID lookup. The framework has no OAID API: phone makers publish it through a system content
 * provider or a system class. The listener is answered once, on a separate thread, with the first
 * id found, or "" when the device offers none.
 */
public class CommonIdHelper {

    private static final CommonIdHelper INSTANCE = new CommonIdHelper();

    /** The id provider that some phone makers' systems register, with the id in column "value". */
    private static final Uri ID_PROVIDER = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    private CommonIdHelper() {
    }

    public static CommonIdHelper getInstance() {
        return INSTANCE;
    }

    public void getOAID(final Context context, final CommonIdObtainListener listener) {
        new Thread(() -> listener.OnIdObtain(readOaid(context)), "lkme-oaid").start();
    }

    private static String readOaid(Context context) {
        try (Cursor cursor = context.getContentResolver().query(ID_PROVIDER, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                if (id != null) {
                    return id;
                }
            }
        } catch (Exception ignored) {
            // No such provider on this device.
        }
        try {
            // Other makers' systems hold it in a system class.
            Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
            Object id = provider.getMethod("getOAID", Context.class).invoke(provider.getDeclaredConstructor().newInstance(), context);
            return id == null ? "" : id.toString();
        } catch (Exception ignored) {
            return "";
        }
    }
}
