package com.lorvebex.sea;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.xutils.common.task.AbsTask;

public class DeleteByIdTask extends AbsTask<Long> {
    public final long recordId;
    
    public DeleteByIdTask(long id) {
        this.recordId = id;
    }
    
    @Override
    public final Long doBackground() {
        // Runs off the main thread, and the id is returned whether or not a row was deleted.
        WxgzHellper.getDb().deleteById(CollectRecord.class, this.recordId);
        return this.recordId;
    }
    
    @Override
    public final void onSuccess(Long id) {
    }
    
    @Override
    public final void onError(Throwable th, boolean isCallbackError) {
    }
}
