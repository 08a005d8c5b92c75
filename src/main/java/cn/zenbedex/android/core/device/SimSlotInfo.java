package cn.zenbedex.android.core.device;

/**
 * 一个SIM卡槽的信息。
 */
public class SimSlotInfo {
    /**
     * Immutable: every field is final and set once in the constructor.
     */
    private final int slotIndex;
    private final String simSerialNumber;
    private final String operatorName;
    private final String operatorCode;

    /**
     * Values are stored as given; null serial or operator strings are not replaced.
     */
    public SimSlotInfo(int slotIndex, String simSerialNumber, String operatorName, String operatorCode) {
        this.slotIndex = slotIndex;
        this.simSerialNumber = simSerialNumber;
        this.operatorName = operatorName;
        this.operatorCode = operatorCode;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }
}
