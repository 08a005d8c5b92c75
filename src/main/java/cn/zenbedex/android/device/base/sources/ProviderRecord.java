package cn.zenbedex.android.device.base.sources;

/**
 * 设备标识ContentProvider返回的一行。
 */
class ProviderRecord {
    /**
     * Fixed at construction; the other fields are filled in per returned row.
     */
    final ProviderCollector owner;
    String value;
    int serial;
    long imei;

    ProviderRecord(ProviderCollector owner) {
        this.owner = owner;
    }
}
