/*
 * Collects one failure message per operator (CM, CU, CT) and reports once when all three have
 * arrived; reset clears everything for a new round.
 */
package cc.selvozo.linkaccount.config;

public class OperatorFailInfo {
    public String cmErrorInfo = null;
    public String cuErrorInfo = null;
    public String ctErrorInfo = null;
    /**
     * Latch set by isComplete when all three messages are present; it blocks further true results
     * until reset.
     */
    public boolean checkPassed = false;

    public String getCmErrorInfo() {
        return cmErrorInfo;
    }

    public void setCmErrorInfo(String cmErrorInfo) {
        this.cmErrorInfo = cmErrorInfo;
    }

    public String getCuErrorInfo() { return cuErrorInfo; }

    public void setCuErrorInfo(String cuErrorInfo) { this.cuErrorInfo = cuErrorInfo; }

    public String getCtErrorInfo() {
        return ctErrorInfo;
    }

    public void setCtErrorInfo(String ctErrorInfo) {
        this.ctErrorInfo = ctErrorInfo;
    }

    public void reset(){
        this.cmErrorInfo = null;
        this.cuErrorInfo = null;
        this.ctErrorInfo = null;
        this.checkPassed = false;
    }

    public boolean isComplete(){
        // After one true result, later calls return false even though all three messages are still
        // set, so the complete state is reported only once per reset.
        if(this.checkPassed){
            return false;
        }
        boolean isOk = this.cmErrorInfo != null && this.ctErrorInfo != null
                && this.cuErrorInfo != null;
        this.checkPassed = isOk;
        return isOk;
    }

    @Override
    public String toString() {
        return "OperatorFailInfo{" +
                "cmErrorInfo='" + cmErrorInfo + '\'' +
                ", cuErrorInfo='" + cuErrorInfo + '\'' +
                ", ctErrorInfo='" + ctErrorInfo + '\'' +
                '}';
    }
}
