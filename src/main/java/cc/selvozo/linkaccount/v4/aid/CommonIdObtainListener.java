package cc.selvozo.linkaccount.v4.aid;

/**
 * Receives the device's anonymous advertising id (OAID); "" when none is available.
 */
public interface CommonIdObtainListener {

    void OnIdObtain(String oaid);
}
