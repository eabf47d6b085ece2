/*
 * Holds one cell-tower reading as public int fields with matching getters and setters, and renders
 * it as a single comma-separated line through toString.
 */
package cc.selvozo.linkaccount.cell;

/**
 * Cell info
 */

public class CellInfo {

    public int mcc;
    public int mnc;
    public int lac;
    public int cellId;
    /**
     * Defaults mark values never set: 0 for signal, -1 for network and phone type, and
     * Integer.MAX_VALUE for the system id, so an unfilled reading prints e.g.
     * "-1,-1,0,0,0,0,0,2147483647".
     */
    public int signal = 0;
    public int networkType = -1;
    public int phoneType = -1;
    public int systemId = Integer.MAX_VALUE;

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    @Override
    public String toString() {
        // The field order here is phone type, network type, mcc, mnc, lac, cell id, signal, system
        // id, and differs from the declaration order, so any parser of this line must follow this
        // sequence.
        return phoneType
                + "," + networkType
                + "," + mcc
                + "," + mnc
                + "," + lac
                + "," + cellId
                + "," + signal
                + "," + systemId;
    }
}
