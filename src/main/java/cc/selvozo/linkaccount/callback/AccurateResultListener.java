package cc.selvozo.linkaccount.callback;

/**
 * Result of LinkAccount.getAccurateId: either the id and "", or "" and a message.
 */
public interface AccurateResultListener {

    void accurateId(String accurateId, String msg);
}
