/*
 * Keeps the SDK's persisted settings and small data buffers in one private SharedPreferences file.
 * Most getters and setters pass through the typed put/get helpers, which hash each key with
 * HashUtils.md5 and work through the static singleton, so getInstance must run before any of them;
 * strings are also encrypted through AesCrypto. Several date getters store the current time on
 * their first read, and isAppListDue, isLcDue and isPChklstDue compare those stamps with stored
 * intervals. The pop methods read a buffered string and then overwrite it, so each value is handed
 * out once. A few flags live only in static fields, or in in-memory copies that take precedence
 * over stored values.
 */
package cc.selvozo.linkaccount.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cc.selvozo.linkaccount.util.AesCrypto;
import cc.selvozo.linkaccount.util.HashUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Preference accessor for LinkAccount specific vars
 */
public class LinkAccountPrefs {

    /**
     * Name of the preferences file opened in the constructor with MODE_PRIVATE, so only this app's
     * processes can read it.
     */
    public static final String PREFS_NAME = "link_account";

    public final static String KEY_APP_VERSION = "lkme_app_version";

    public final static String KEY_TIMEOUT = "lkme_timeout";

    public final static String KEY_RETRY_COUNT = "lkme_retry_count";

    public final static String KEY_RETRY_INTERVAL = "lkme_retry_interval";

    public final static String KEY_SYSTEM_READ_DATE = "lkme_system_read_date";

    public final static String KEY_DEVICE_ID = "lkme_device_id";

    public final static String KEY_ACCOUNT = "lkme_account";

    public final static String KEY_IMEI = "lkme_imei";

    public final static String KEY_IMSI = "lkme_imsi";

    public final static String KEY_MAC = "lkme_mac";

    public final static String KEY_GAL_INTERVAL = "lkme_gal_interval";

    public final static String KEY_APP_LIST_UD = "lkme_app_list_ud";

    public final static String KEY_GAL_REQ_INTERVAL = "lkme_gal_req_interval";

    public static String KEY_IS_GAL = "lkme_is_gal";

    public final static String KEY_IS_LC = "lkme_is_lc";

    public final static String KEY_LC_INTERVAL = "lkme_lc_interval";

    public final static String KEY_KEEP_TRACKING = "lkme_keep_tracking";

    public final static String KEY_MIN_TIME = "lkme_min_time";

    public final static String KEY_MIN_DISTANCE = "lkme_min_distance";

    public final static String KEY_DELAY = "lkme_delay";

    public final static String KEY_PERIOD = "lkme_period";

    public final static String KEY_DURATION = "lkme_duration";

    public final static String KEY_LC_DATA = "lkme_lc_data";

    public final static String KEY_SI_DATA = "lkme_si_data";

    public final static String KEY_LC_UD = "lkme_lc_ud";

    public final static String KEY_LC_FINE = "lkme_lc_fine";

    public final static String KEY_LC_UP = "lkme_lc_up";

    public final static String KEY_PCHKLST_INTERVAL = "lkme_p_chklst_interval";

    public final static String KEY_PCHKLST_VERSION = "lkme_p_chklst_version";

    public final static String KEY_PCHKLST_LIST = "lkme_p_chklst_list";

    public final static String KEY_PCHKLST_DATE = "lkme_p_chklst_date";

    public final static String KEY_PCHKLST_RESULT = "lkme_p_chklst_result";

    public final static String KEY_LC_DISABLED = "lc_disabled";

    public static final String KEY_INSTALL_TIMESTAMP = "lkme_install_timestamp";

    public final static String KEY_URI_SCHEME = "http_server_uri_scheme";

    public final static String KEY_SDK_INIT = "sdk_is_init";

    public final static String KEY_CACHE_WHITE = "cache_white";

    public final static String KEY_MICRO = "lkme_micro";

    public final static String KEY_QQ = "lkme_qq";

    public static final  int ZERO = 0;

    public static final String EMPTY = "";


    /**
     * Both defaults are used only while nothing has been stored under the matching key; a stored
     * value, even zero, replaces them.
     */
    public final static int DEFAULT_RETRY_COUNT = 2;

    public final static int DEFAULT_TIMEOUT = 5500;

    /**
     * The constructor fills prefs and editor together, and the no-argument constructor leaves both
     * null. The put helpers reuse one editor, so edits from different setters are applied through
     * the same object.
     */
    public SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    public Context context;

    /**
     * Shared by every helper method: the helpers read instance.prefs and instance.editor rather
     * than this object's fields, so any object routes its reads and writes into the singleton's
     * file.
     */
    public static LinkAccountPrefs instance;

    /**
     * Leaves prefs, editor and context null. Calling an accessor on such an object works only if
     * getInstance has already built the singleton.
     */
    public LinkAccountPrefs() {
    }

    public LinkAccountPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The editor is taken once and kept. Each put helper calls apply on it, which updates the
        // in-memory map right away and writes to disk in the background.
        editor = prefs.edit();
        this.context = context;
    }

    /**
     * Builds the singleton from the first context passed in. Later calls return the same object
     * and ignore their argument.
     */
    public static LinkAccountPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LinkAccountPrefs(context);
        }
        return instance;
    }

    //****************************服务器域名
    public final static String ROUTER_URL = "https://router.example";

    /**
     * Returns the compiled-in constant. No stored value overrides it.
     */
    public String getRouterUrl() {
        return ROUTER_URL;
    }

    public int getTimeout() {
        return getInt(KEY_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public void setTimeout(int timeout) {
        putInt(KEY_TIMEOUT, timeout);
    }

    public int getRetryCount() {
        return getInt(KEY_RETRY_COUNT, DEFAULT_RETRY_COUNT);
    }

    public void setRetryCount(int retry) {
        putInt(KEY_RETRY_COUNT, retry);
    }

    /**
     * A default of 0 means that, until a server value is stored, there is no wait between retries
     * as far as this value goes.
     */
    public int getRetryInterval() {
        return getInt(KEY_RETRY_INTERVAL, 0);
    }

    public void setRetryInterval(int retryInt) {
        putInt(KEY_RETRY_INTERVAL, retryInt);
    }

    /**
     * Like every string getter here, this decrypts the stored text; a missing key is read as ""
     * and handed to AesCrypto.decrypt.
     */
    public String getAppVersion() {
        return getString(KEY_APP_VERSION);
    }

    public void setAppVersion(String version) {
        putString(KEY_APP_VERSION, version);
    }

    public final static String KEY_APP_KEY = "APP_KEY";

    public final static String KEY_CT_CHANNEL = "CT_CHANNEL";

    public final static String KEY_CM_APP_ID = "CM_APP_ID";

    public final static String KEY_CM_APP_KEY = "CM_APP_KEY";

    public final static String KEY_CMTH_APP_ID = "CMTH_APP_ID";

    public final static String KEY_CMTH_APP_KEY = "CMTH_APP_KEY";

    public final static String KEY_CT_APP_ID = "CT_APP_ID";

    public final static String KEY_CT_APP_SECRET = "CT_APP_SECRET";

    public final static String KEY_CU_CLIENT_ID = "CU_CLIENT_ID";

    public final static String KEY_CU_CLIENT_SECRET = "CU_CLIENT_SECRET";

    public final static String KEY_UNICOM_API_KEY = "UNICOM_ONLINE_API_KEY";

    public final static String KEY_UNICOM_PUBLIC_KEY = "UNICOM_ONLINE_PUBLIC_KEY";

    public final static String KEY_IP = "IP";

    public final static String KEY_WORK = "WORK";

    public final static String KEY_FORCE_UPDATE_APP_INFO = "FORCE_UPDATE_APP_INFO";

    public final static String KEY_USE_DEFAULT_AUTH = "USE_DEFAULT_AUTH_ACTIVITY";

    public final static String KEY_ALLOW_CELLULAR = "ALLOW_CELLULAR";

    public final static String KEY_CARRIER = "carrier";

    public final static String KEY_P_NUM = "p_num";

    public final static String KEY_SWITCH_IMI = "switch_imi";

    public final static String KEY_SWITCH_IMS = "switch_ims";

    public final static String KEY_SWITCH_MC = "switch_mc";

    public final static String KEY_SWITCH_CA = "switch_ca";

    public final static String KEY_OAID_GET_TIME = "oaid_get_time";

    public final static String KEY_MIIT_OAID = "miit_oaid";

    public static final String KEY_CONFIG_VERSION = "config_version";

    public final static String KEY_DAL_CM = "dal_cm";

    public final static String KEY_DAL_CT = "dal_ct";

    public final static String KEY_DAL_CU = "dal_cu";

    public void saveSystemReadDate() {
        // Stores whole seconds, while the other date stamps in this class are milliseconds. For
        // example, 90,500 ms becomes 90 after integer division.
        putLong(KEY_SYSTEM_READ_DATE, Calendar.getInstance().getTimeInMillis()/1000);
    }

    /**
     * Process-wide switches kept only in memory, never in the preferences file. Each restart
     * resets them to these initial values, and the disable methods only ever set them to false.
     */
    public static boolean APP_LIST_ENABLED = true;
    public static boolean IS_DEBUG = false;
    public static boolean WIFI_BSSID_ENABLED = true;
    public static boolean SD_CARD_ENABLED = true;

    public void putInt(String key, int value) {
        // Hashing the name before every read and write means raw key constants never appear in the
        // file; getters and setters must hash the same way to meet.
        key = HashUtils.md5(key);
        instance.editor.putInt(key, value);
        instance.editor.apply();
    }

    /**
     * The defValue is returned when the hashed key is absent. Because of this, callers cannot tell
     * "never set" apart from "set to the default".
     */
    public int getInt(String key, int defValue) {
        key = HashUtils.md5(key);
        return instance.prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        key = HashUtils.md5(key);
        instance.editor.putLong(key, value);
        instance.editor.apply();
    }

    /**
     * Absent keys read as 0. The date getters and hasInstallExpired treat 0 as "never recorded".
     */
    public long getLong(String key) {
        key = HashUtils.md5(key);
        return instance.prefs.getLong(key, 0);
    }

    public void putFloat(String key, float value) {
        key = HashUtils.md5(key);
        instance.editor.putFloat(key, value);
        instance.editor.apply();
    }

    /**
     * Like getLong, this returns 0 for a missing key; it has no caller-supplied default.
     */
    public float getFloat(String key) {
        key = HashUtils.md5(key);
        return instance.prefs.getFloat(key, 0);
    }

    /**
     * String values are encrypted with the key from HashUtils.getAesKey before storage. That
     * key must come out the same on every run, or earlier entries stop decrypting. Boolean, int,
     * long and float values are stored unencrypted.
     */
    public void putString(String key, String value) {
        key = HashUtils.md5(key);
        String secretKey = HashUtils.getAesKey();
        String data = AesCrypto.encrypt(value, secretKey);
        instance.editor.putString(key, data);
        instance.editor.apply();
    }

    public String getString(String key) {
        String hashedKey = HashUtils.md5(key);
        String secretKey = HashUtils.getAesKey();
        // A missing entry is read as "" and still passed through decrypt, so the result for an
        // unset key depends entirely on AesCrypto.decrypt.
        String data = instance.prefs.getString(hashedKey, "");
        return AesCrypto.decrypt(data, secretKey);
    }

    public void putBoolean(String key, Boolean value) {
        key = HashUtils.md5(key);
        instance.editor.putBoolean(key, value);
        instance.editor.apply();
    }

    /**
     * Unset flags read as false, so every is... method backed by this starts false until a setter
     * stores true.
     */
    public boolean getBoolean(String key) {
        key = HashUtils.md5(key);
        return instance.prefs.getBoolean(key, false);
    }

    /**
     * Clears only the static switch for this process; nothing stored in preferences changes.
     */
    public void disableAppList() {
        APP_LIST_ENABLED = false;
    }

    public boolean isAppListEnabled() {
        return APP_LIST_ENABLED;
    }

    /**
     * Interval defaults by unit as used below: the first is read in days by isAppListDue, and the
     * last in seconds by isLcDue.
     */
    private final static int DEFAULT_GAL_INTERVAL = 1;
    private final static int DEFAULT_GAL_REQ_INTERVAL = 10;

    private final static int DEFAULT_LC_INTERVAL = 60;


    public boolean isDebug() {
        return IS_DEBUG;
    }

    /**
     * Writes at info level only while the static IS_DEBUG is true. No method shown here turns that
     * switch on.
     */
    public void logDebug(String tag, String msg){
        if(IS_DEBUG) {
            Log.i(tag, msg);
        }
    }

    public String getDeviceId() {
        return getString(KEY_DEVICE_ID);
    }

    public void setDeviceId(String device_id) {
        putString(KEY_DEVICE_ID, device_id);
    }

    public String getAccount() {
        return getString(KEY_ACCOUNT);
    }

    public void setAccount(String account) {
        putString(KEY_ACCOUNT, account);
    }

    public String getImei() {
        return getString(KEY_IMEI);
    }

    public void setImei(String imei) {
        putString(KEY_IMEI, imei);
    }

    public String getImsi() {
        return getString(KEY_IMSI);
    }

    public void setImsi(String imsi) {
        putString(KEY_IMSI, imsi);
    }

    public String getMac() {

        return getString(KEY_MAC);
    }

    public void setMac(String mac) {
        putString(KEY_MAC, mac);
    }

    public void setGalInterval(int galInterval) {
        putInt(KEY_GAL_INTERVAL, galInterval);
    }

    /**
     * Stored in days. isAppListDue turns the default 1 into 86,400,000 ms.
     */
    public int getGalInterval() {
        return getInt(KEY_GAL_INTERVAL, DEFAULT_GAL_INTERVAL);
    }

    public void saveAppListUpdateDate() {
        putLong(KEY_APP_LIST_UD, System.currentTimeMillis());
    }

    /**
     * The first read on a fresh install stores the current time and returns it, so the interval
     * starts counting from that first read rather than from any earlier event.
     */
    public long getAppListUpdateDate() {
        long updateDate = getLong(KEY_APP_LIST_UD);
        if (updateDate == 0) {
            saveAppListUpdateDate();
            return System.currentTimeMillis();
        }
        // Reads the value again instead of returning updateDate; both reads give the same number,
        // since nothing writes between them.
        return getLong(KEY_APP_LIST_UD);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean isAppListDue() {
        // This call comes first, so the update date is seeded even when isGal is false. With the
        // default interval, a stamp of 1,000 ms makes the result true only after 86,401,000 ms and
        // only while isGal is set.
        long updateDate = getAppListUpdateDate();
        long galInterval = TimeUnit.DAYS.toMillis(getGalInterval());
        return (System.currentTimeMillis() > updateDate + galInterval) && isGal();
    }

    public void setGalRequestInterval(int galRequestInterval) {
        putInt(KEY_GAL_REQ_INTERVAL, galRequestInterval);
    }

    public int getGalRequestInterval() {
        return getInt(KEY_GAL_REQ_INTERVAL, DEFAULT_GAL_REQ_INTERVAL);
    }

    public void setGal(boolean isGal) {
        putBoolean(KEY_IS_GAL, isGal);
    }

    public boolean isGal() {
        return getBoolean(KEY_IS_GAL);
    }


    public void setLc(boolean isLc) {
        putBoolean(KEY_IS_LC, isLc);
    }

    public boolean isLc() {
        return getBoolean(KEY_IS_LC);
    }

    public void setLcInterval(int lcInterval) {
        putInt(KEY_LC_INTERVAL, lcInterval);
    }

    /**
     * Stored in seconds. isLcDue turns the default 60 into 60,000 ms.
     */
    public int getLcInterval() {
        return getInt(KEY_LC_INTERVAL, DEFAULT_LC_INTERVAL);
    }

    public void setKeepTracking(boolean keepTracking) {
        putBoolean(KEY_KEEP_TRACKING, keepTracking);
    }

    public boolean isKeepTracking() {
        return getBoolean(KEY_KEEP_TRACKING);
    }

    public void setMinTime(int min_time) {
        putInt(KEY_MIN_TIME, min_time);
    }

    /**
     * Defaults used until a value is stored: min time 10, min distance 0, delay 60, period 30,
     * duration 0. Their units are not fixed by this class.
     */
    public int getMinTime() {
        return getInt(KEY_MIN_TIME, 10);
    }

    public void setMinDistance(int min_distance) {
        putInt(KEY_MIN_DISTANCE, min_distance);
    }

    public int getMinDistance() {
        return getInt(KEY_MIN_DISTANCE, 0);
    }

    public void setDelay(int delay) {
        putInt(KEY_DELAY, delay);
    }

    public int getDelay() {
        return getInt(KEY_DELAY, 60);
    }

    public void setPeriod(int period) {
        putInt(KEY_PERIOD, period);
    }

    public int getPeriod() {
        return getInt(KEY_PERIOD, 30);
    }

    public void setDuration(int duration) {
        putInt(KEY_DURATION, duration);
    }

    public int getDuration() {
        return getInt(KEY_DURATION, 0);
    }

    public void saveLcUpdateDate() {
        putLong(KEY_LC_UD, System.currentTimeMillis());
    }

    /**
     * Works the same way as getAppListUpdateDate: a zero stamp is replaced by now, so the first
     * isLcDue check is always false.
     */
    public long getLcUpdateDate() {
        long updateDate = getLong(KEY_LC_UD);
        if (updateDate == 0) {
            saveLcUpdateDate();
            return System.currentTimeMillis();
        }
        return getLong(KEY_LC_UD);
    }

    public void setLcFine(boolean isLcFine) {
        putBoolean(KEY_LC_FINE, isLcFine);
    }

    public boolean isLcFine() {
        return getBoolean(KEY_LC_FINE);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean isLcDue() {
        long updateDate = getLcUpdateDate();
        long lcInterval = TimeUnit.SECONDS.toMillis(getLcInterval());
        // The interval check comes before isLc, so getLcUpdateDate has already seeded the stamp
        // even when isLc is false.
        return (System.currentTimeMillis() > updateDate + lcInterval) && isLc();
    }

    /**
     * Empty or null input returns at once and leaves the buffer untouched. Otherwise the old
     * buffer is popped, which clears it, and then rewritten.
     */
    public void appendLcData(String lc_data, boolean isKeepTracking) {
        if (TextUtils.isEmpty(lc_data)) {
            return;
        }

        String last = popLcData();
        // Only when tracking is kept and an earlier value exists are entries joined with ";". For
        // example, stored "a" plus new "b" gives "a;b". In every other case the new value replaces
        // the old.
        if (isKeepTracking && !TextUtils.isEmpty(last)) {
            putString(KEY_LC_DATA, last + ";" + lc_data);
        } else {
            putString(KEY_LC_DATA, lc_data);
        }
    }

    private void clearLcData() {
        putString(KEY_LC_DATA, EMPTY);
    }

    public String popLcData() {
        String data = "";
        // Calls getString twice, so each pop decrypts the stored value twice before clearing it.
        if (!TextUtils.equals(getString(KEY_LC_DATA), EMPTY))
            data = getString(KEY_LC_DATA);
        // The buffer is cleared even when it was already empty, so every pop ends with an explicit
        // empty entry stored under the key.
        clearLcData();
        return data;
    }

    /**
     * Same read-then-clear pattern as popLcData. appendSiData depends on it, because it always
     * rewrites the buffer after popping.
     */
    public String popSiData() {
        String data = "";
        if (!TextUtils.equals(getString(KEY_SI_DATA), EMPTY))
            data = getString(KEY_SI_DATA);
        clearSiData();
        return data;
    }

    /**
     * The buffer holds ";"-separated entries of the form "data,startTime", and a closed entry gets
     * a second ",endTime". Empty or null input leaves the buffer unchanged.
     */
    public void appendSiData(String si_data) {
        if (TextUtils.isEmpty(si_data)) {
            return;
        }

        String last = popSiData();
        // First entry: for example, "x" at time 1,000 is stored as "x,1000".
        if (TextUtils.isEmpty(last)) {
            putString(KEY_SI_DATA, si_data + "," + System.currentTimeMillis());
        } else {
            // Only the last entry is inspected, and the split at the last comma separates its most
            // recent timestamp from the data before it.
            String[] array = TextUtils.split(last, ";");
            String l = array[array.length - 1];
            int index = l.lastIndexOf(",");
            if (index != -1) {
                String lSiData = l.substring(0, index);
                String lTs = l.substring(index + 1);
                // Repeating the same data, ignoring case, within 3 minutes (180,000 ms) of the
                // last entry's start leaves the buffer as it was. For example, "X" at 61,000 after
                // "x,1000" changes nothing. A non-numeric timestamp part makes Long.valueOf throw
                // NumberFormatException.
                if (lSiData.equalsIgnoreCase(si_data) && System.currentTimeMillis() - Long.valueOf(lTs) < TimeUnit.MINUTES.toMillis(3)) {
                    putString(KEY_SI_DATA, last);
                } else {
                    // Closes the last entry with an end time and opens a new one. For example,
                    // "x,1000" plus "y" at 2,000 becomes "x,1000,2000;y,2000".
                    last += "," + System.currentTimeMillis() + ";" + si_data + "," + System.currentTimeMillis();
                    putString(KEY_SI_DATA, last);
                }
            } else {
                // When the last entry has no comma, it is closed and followed the same way, with
                // no duplicate check.
                last += "," + System.currentTimeMillis() + ";" + si_data + "," + System.currentTimeMillis();
                putString(KEY_SI_DATA, last);
            }
        }
    }

    private void clearSiData() {
        putString(KEY_SI_DATA, EMPTY);
    }

    public void setLcUp(boolean isLcUp) {
        putBoolean(KEY_LC_UP, isLcUp);
    }

    public boolean isLcUp() {
        return getBoolean(KEY_LC_UP);
    }

    private final static int DEFAULT_PCHKLST_INTERVAL = 72;

    public int getPChklstInterval() {
        return getInt(KEY_PCHKLST_INTERVAL, DEFAULT_PCHKLST_INTERVAL);
    }

    public void setPChklstInterval(int pChklstInterval) {
        putInt(KEY_PCHKLST_INTERVAL, pChklstInterval);
    }

    /**
     * A default of -1 marks "no version stored yet", which a stored value of 0 or more can be told
     * apart from.
     */
    public int getPChklstVersion() {
        return getInt(KEY_PCHKLST_VERSION, -1);
    }

    public void setPChklstVersion(int version) {
        putInt(KEY_PCHKLST_VERSION, version);
    }

    public String getPChklstList() {
        String list = "";
        if (!TextUtils.equals(getString(KEY_PCHKLST_LIST), EMPTY))
            list = getString(KEY_PCHKLST_LIST);
        return list;
    }

    public void setPChklstList(String list) {
        putString(KEY_PCHKLST_LIST, list);
    }

    public void savePChklstDate() {
        putLong(KEY_PCHKLST_DATE, System.currentTimeMillis());
    }

    /**
     * Seeds the stamp with now on the first read, the same way the other date getters do.
     */
    public long getPChklstDate() {
        long updateDate = getLong(KEY_PCHKLST_DATE);
        if (updateDate == 0) {
            savePChklstDate();
            return System.currentTimeMillis();
        }
        return getLong(KEY_PCHKLST_DATE);
    }

    public boolean isPChklstDue() {
        // Evaluated first on every call, so the first call ever records the install time and makes
        // this check return false for the next 3 days.
        boolean install_expired = hasInstallExpired();
        // Checks the raw stamp instead of calling getPChklstDate, which would seed it. With no
        // stamp stored, the result does not wait for any interval: a non-empty list, an empty
        // result and an expired install are enough.
        if (getLong(KEY_PCHKLST_DATE) == 0) {
            return (!TextUtils.isEmpty(getPChklstList()) && TextUtils.isEmpty(getPChklstResult())) && install_expired;
        } else {
            long updateDate = getPChklstDate();
            // Stored in hours. The default 72 gives 259,200,000 ms after the last saved date
            // before another check is due.
            long pChklstInterval = TimeUnit.HOURS.toMillis(getPChklstInterval());
            return (System.currentTimeMillis() > updateDate + pChklstInterval) && (!TextUtils.isEmpty(getPChklstList()) && TextUtils.isEmpty(getPChklstResult())) && install_expired;
        }
    }

    /**
     * Returns the stored result and clears it, which lets isPChklstDue become true again once its
     * interval has passed.
     */
    public String popPChklstResult() {
        String result = "";
        if (!TextUtils.equals(getString(KEY_PCHKLST_RESULT), EMPTY))
            result = getString(KEY_PCHKLST_RESULT);
        clearPChklstResult();
        return result;
    }

    /**
     * Unlike popPChklstResult, this leaves the stored value in place.
     */
    public String getPChklstResult() {
        String result = "";
        if (!TextUtils.equals(getString(KEY_PCHKLST_RESULT), EMPTY))
            result = getString(KEY_PCHKLST_RESULT);
        return result;
    }

    public void setPChklstResult(String result) {
        putString(KEY_PCHKLST_RESULT, result);
    }

    private void clearPChklstResult() {
        putString(KEY_PCHKLST_RESULT, EMPTY);
    }

    public boolean isLcDisabled() {
        return getBoolean(KEY_LC_DISABLED);
    }

    public void setLcDisabled(boolean isLcDis) {
        putBoolean(KEY_LC_DISABLED, isLcDis);
    }

    public String popUriScheme() {
        String uriScheme = "";
        if (!TextUtils.equals(getString(KEY_URI_SCHEME), EMPTY))
            uriScheme = getString(KEY_URI_SCHEME);
        // Clearing right after the read means a second pop returns whatever the stored empty value
        // decrypts to, not the earlier scheme.
        setUriScheme("");
        return uriScheme;
    }

    public void setUriScheme(String uriScheme) {
        putString(KEY_URI_SCHEME, uriScheme);
    }


    /**
     * In-memory copies that take precedence over stored values. Setters write both the field and
     * preferences, while getters fall back to preferences only while the field is null, such as
     * after a process restart.
     */
    public String appKey;
    public String ctChannel;
    public String cmAppId;
    public String cmAppKey;
    public String cmthAppId;
    public String cmthAppKey;
    public String ctAppId;
    public String ctAppSecret;
    public String cuClientId;
    public String cuClientSecret;
    public String cuApiKey;
    public String cuPublicKey;
    /**
     * Tri-state: null means nothing has been set in this process, so the getter reads the stored
     * flag instead.
     */
    public Boolean cacheWhite = null;
    public Boolean forceUpdateAppInfo = null;

    /**
     * Gets the current App Key.
     *
     * @return A {@link String} value containing the current App Key.
     */
    public String getAppKey() {
        // Each credential getter below follows this order: the field set in this process first,
        // then the decrypted stored value.
        if (appKey == null) {
            return getString(KEY_APP_KEY);
        }
        return appKey;
    }

    /**
     * Writes the field before storing, so later getters in this process return the argument
     * without decrypting it.
     */
    public void setAppKey(String appkey) {
        appKey = appkey;
        putString(KEY_APP_KEY, appkey);
    }

    public String getCtChannel() {
        if (ctChannel == null) {
            return getString(KEY_CT_CHANNEL);
        }
        return ctChannel;
    }

    public void setCtChannel(String ctchannel) {
        ctChannel = ctchannel;
        putString(KEY_CT_CHANNEL, ctchannel);
    }

    public String getCmAppId() {
        if (cmAppId == null) {
            return getString(KEY_CM_APP_ID);
        }
        return cmAppId;
    }

    public void setCmAppId(String cmappid) {
        cmAppId = cmappid;
        putString(KEY_CM_APP_ID, cmappid);
    }

    public String getCmAppKey() {
        if (cmAppKey == null) {
            return getString(KEY_CM_APP_KEY);
        }
        return cmAppKey;
    }

    public void setCmAppKey(String cmappkey) {
        cmAppKey = cmappkey;
        putString(KEY_CM_APP_KEY, cmappkey);
    }

    public String getCmthAppId() {
        if (cmthAppId == null) {
            return getString(KEY_CMTH_APP_ID);
        }
        return cmthAppId;
    }

    public void setCmthAppId(String cmthappid) {
        cmthAppId = cmthappid;
        putString(KEY_CMTH_APP_ID, cmthappid);
    }

    public String getCmthAppKey() {
        if (cmthAppKey == null) {
            return getString(KEY_CMTH_APP_KEY);
        }
        return cmthAppKey;
    }

    public void setCmthAppKey(String cmthappkey) {
        cmthAppKey = cmthappkey;
        putString(KEY_CMTH_APP_KEY, cmthappkey);
    }

    public String getCtAppId() {
        if (ctAppId == null) {
            return getString(KEY_CT_APP_ID);
        }
        return ctAppId;
    }

    public void setCtAppId(String ctappid) {
        ctAppId = ctappid;
        putString(KEY_CT_APP_ID, ctappid);
    }

    public String getCtAppSecret() {
        if (ctAppSecret == null) {
            return getString(KEY_CT_APP_SECRET);
        }
        return ctAppSecret;
    }

    public void setCtAppSecret(String ctappsecret) {
        ctAppSecret = ctappsecret;
        putString(KEY_CT_APP_SECRET, ctappsecret);
    }

    public String getCuClientId() {
        if (cuClientId == null) {
            return getString(KEY_CU_CLIENT_ID);
        }
        return cuClientId;
    }

    public void setCuClientId(String cuclientid) {
        cuClientId = cuclientid;
        putString(KEY_CU_CLIENT_ID, cuclientid);
    }

    public String getCuClientSecret() {
        if (cuClientSecret == null) {
            return getString(KEY_CU_CLIENT_SECRET);
        }
        return cuClientSecret;
    }

    public void setCuClientSecret(String cuclientsecret) {
        cuClientSecret = cuclientsecret;
        putString(KEY_CU_CLIENT_SECRET, cuclientsecret);
    }

    public String getCuApiKey() {
        if (cuApiKey == null) {
            return getString(KEY_UNICOM_API_KEY);
        }
        return cuApiKey;
    }

    public void setCuApiKey(String cuapikey) {
        cuApiKey = cuapikey;
        putString(KEY_UNICOM_API_KEY, cuapikey);
    }

    public String getCuPublicKey() {
        if (cuPublicKey == null) {
            return getString(KEY_UNICOM_PUBLIC_KEY);
        }
        return cuPublicKey;
    }

    public void setCuPublicKey(String cupublickey) {
        cuPublicKey = cupublickey;
        putString(KEY_UNICOM_PUBLIC_KEY, cupublickey);
    }

    /**
     * Falls back to the built-in host when nothing is stored or the stored text is empty.
     * Otherwise it keeps the first comma-separated item: "h1.example,h2.example" gives
     * "h1.example".
     */
    public String getAccountHost() {
        String host = getString(KEY_IP);
        if (TextUtils.isEmpty(host)) {
            host = "account.example";
        } else {
            host = host.split(",")[0];
        }
        return host;
    }

    public void setIp(String ip) {
        putString(KEY_IP, ip);
    }

    /**
     * 服务端工作正常为true或是为false
     */
    public boolean isWork() {
        return getBoolean(KEY_WORK);
    }

    public void setWork(boolean isWork) {
        putBoolean(KEY_WORK, isWork);
    }

    /**
     * sdk是否初始化
     */
    public boolean isSdkInit() {
        return getBoolean(KEY_SDK_INIT);
    }

    public void setSdkInit(boolean isInit) {
        putBoolean(KEY_SDK_INIT, isInit);
    }

    /**
     * A value set during this process wins over the stored flag, which is read only while the
     * field is null.
     */
    public boolean isCacheWhite() {
        if (cacheWhite != null) {
            return cacheWhite.booleanValue();
        }
        return getBoolean(KEY_CACHE_WHITE);
    }

    public void setCacheWhite(boolean cacheWhite) {
        this.cacheWhite = Boolean.valueOf(cacheWhite);
        putBoolean(KEY_CACHE_WHITE, cacheWhite);
    }

    /**
     * Autoboxes the primitive argument, so after this call the field is never null and the getter
     * stops reading preferences for this process.
     */
    public void setForceUpdateAppInfo(boolean updateAppInfo) {
        this.forceUpdateAppInfo = updateAppInfo;
        putBoolean(KEY_FORCE_UPDATE_APP_INFO, updateAppInfo);
    }

    public boolean isForceUpdateAppInfo() {
        if (forceUpdateAppInfo != null) {
            return forceUpdateAppInfo.booleanValue();
        }
        return getBoolean(KEY_FORCE_UPDATE_APP_INFO);
    }

    public boolean isUseDefaultAuthActivity() {
        return getBoolean(KEY_USE_DEFAULT_AUTH);
    }

    public void setUseDefaultAuthActivity(boolean useDefaultAuthActivity) {
        putBoolean(KEY_USE_DEFAULT_AUTH, useDefaultAuthActivity);
    }

    public boolean isAllowCellular() {
        return getBoolean(KEY_ALLOW_CELLULAR);
    }

    public void setAllowCellular(boolean allowCellular) {
        putBoolean(KEY_ALLOW_CELLULAR, allowCellular);
    }

    public void setCarrier(String carrier) {
        putString(KEY_CARRIER, carrier);
    }

    public String getCarrier() {
        return getString(KEY_CARRIER);
    }

    public void setPNum(String p_num) {
        putString(KEY_P_NUM, p_num);
    }

    public String getPNum() {
        return getString(KEY_P_NUM);
    }

    /**
     * Uses literal key strings equal to KEY_MICRO and KEY_QQ; changing a constant would not move
     * these getters and setters with it.
     */
    public String getMicro() {
        String microPwd = "";
        if (!TextUtils.equals(getString("lkme_micro"), EMPTY))
            microPwd = getString("lkme_micro");
        return microPwd;
    }

    public void setMicro(String microPwd) {
        putString("lkme_micro", microPwd);
    }

    public String getQq() {
        String qqPwd = "";
        if (!TextUtils.equals(getString("lkme_qq"), EMPTY))
            qqPwd = getString("lkme_qq");
        return qqPwd;
    }

    public void setQq(String qqPwd) {
        putString("lkme_qq", qqPwd);
    }

    public void setSwitchImi(boolean switchImi) {
        putBoolean(KEY_SWITCH_IMI, switchImi);
    }

    public boolean isSwitchImi() {
        return getBoolean(KEY_SWITCH_IMI);
    }

    public void setSwitchIms(boolean switchIms) {
        putBoolean(KEY_SWITCH_IMS, switchIms);
    }

    public boolean isSwitchIms() {
        return getBoolean(KEY_SWITCH_IMS);
    }

    public void setSwitchMc(boolean switchMc) {
        putBoolean(KEY_SWITCH_MC, switchMc);
    }

    public boolean isSwitchMc() {
        return getBoolean(KEY_SWITCH_MC);
    }

    public void setSwitchCa(boolean switchCa) {
        putBoolean(KEY_SWITCH_CA, switchCa);
    }

    public boolean isSwitchCa() {
        return getBoolean(KEY_SWITCH_CA);
    }

    /**
     * Sets all four switch flags (imi, ims, mc, ca) at once.
     */
    public void setSwitchState(boolean state) {
        // Four separate puts, each followed by its own apply, rather than one combined edit.
        setSwitchImi(state);
        setSwitchIms(state);
        setSwitchMc(state);
        setSwitchCa(state);
    }

    /**
     * A missing stamp reads as 0, so the difference is the whole current time and the result is
     * true. After saveOaid, the result stays false for 86,400,000 ms.
     */
    public boolean isOaidStale(){
        return System.currentTimeMillis() - getLong(KEY_OAID_GET_TIME) > TimeUnit.DAYS.toMillis(1);
    }

    public void saveOaid(String oaid){
        // The time is recorded even for an empty oaid, so a failed fetch still marks the value as
        // fresh for a day.
        putLong(KEY_OAID_GET_TIME, System.currentTimeMillis());
        // Only a non-empty oaid replaces the stored one, so an earlier value survives an empty
        // result.
        if(!TextUtils.isEmpty(oaid)){
            putString(KEY_MIIT_OAID, oaid);
        }
    }

    public String getOaid(){
        return getString(KEY_MIIT_OAID);
    }

    /**
     * Takes a boxed Integer, so a null argument throws NullPointerException when it is unboxed for
     * putInt.
     */
    public void setConfigVersion(Integer configVersion){
        putInt(KEY_CONFIG_VERSION, configVersion);
    }

    public Integer getConfigVersion(){
        // A default of 20 applies until a version is stored.
        return getInt(KEY_CONFIG_VERSION, 20);
    }

    public void setDalCm(boolean dalCm){
        putBoolean(KEY_DAL_CM, dalCm);
    }

    public boolean isDalCm(){
        return getBoolean(KEY_DAL_CM);
    }

    public void setDalCt(boolean dalCt){
        putBoolean(KEY_DAL_CT, dalCt);
    }

    public boolean isDalCt(){
        return getBoolean(KEY_DAL_CT);
    }

    public void setDalCu(boolean dalCu){
        putBoolean(KEY_DAL_CU, dalCu);
    }

    public boolean isDalCu(){
        return getBoolean(KEY_DAL_CU);
    }

    /**
     * Like disableAppList, this affects only the current process and is not persisted.
     */
    public void disableWifiBssid(){
        WIFI_BSSID_ENABLED = false;
    }

    public boolean isWifiBssidEnabled(){
        return WIFI_BSSID_ENABLED;
    }

    public void disableSdCard(){
        SD_CARD_ENABLED = false;
    }

    public boolean isSdCardEnabled(){
        return SD_CARD_ENABLED;
    }

    public final static String KEY_PCHKLST_COUNT = "lkme_p_chklst_count";

    public void setPChklstCount(int count){
        putInt(KEY_PCHKLST_COUNT, count);
    }

    // Returns the stored count and increments it, capped at 100
    public int nextPChklstCount(){
        // Returns the value before the increment. Stored 0 returns 0 and stores 1, and stored 99
        // returns 99 and stores 100.
        int count = getInt(KEY_PCHKLST_COUNT, 0);
        // At 100 or more, nothing is written and the same count is returned on every call.
        if(count < 100){
            setPChklstCount(count + 1);
        }
        return count;
    }

    /**
     * The first call stores now and returns false. Later calls return true once at least 3 days
     * (259,200,000 ms) have passed since that first stored time.
     */
    public boolean hasInstallExpired(){
        long record = getLong(KEY_INSTALL_TIMESTAMP);
        if(record == 0){
            putLong(KEY_INSTALL_TIMESTAMP, System.currentTimeMillis());
            return false;
        }
        // A clock set backwards makes the difference negative, which counts as not expired.
        if(System.currentTimeMillis() - record < TimeUnit.DAYS.toMillis(3)){
            return false;
        }
        return true;
    }
}
