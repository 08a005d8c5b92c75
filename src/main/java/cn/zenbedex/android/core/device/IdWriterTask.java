/*
 * Writes the three parts of a device ID to three separate stores when run on a thread.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

class IdWriterTask implements Runnable {
    private String deviceId;
    private Context context;

    IdWriterTask(Context paramContext, String paramString) {
        this.deviceId = paramString;
        this.context = paramContext;
    }

    @Override
    public void run() {
        // The parts are written in order 1, 2, 3. The first exception silently skips every write
        // after it, so the stores can be left partly updated.
        try {
            DeviceIdProvider.writeExternalId(this.context, DeviceIdProvider.decryptPart(1, this.deviceId));
            DeviceIdProvider.writeFileId(this.context, DeviceIdProvider.decryptPart(2, this.deviceId));
            DeviceIdProvider.writeExternalIdStorage(this.context, DeviceIdProvider.decryptPart(3, this.deviceId));
        } catch (Exception e) {

        }
    }
}
