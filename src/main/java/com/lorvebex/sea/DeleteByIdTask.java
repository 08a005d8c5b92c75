/*
 * Background task that deletes one CollectRecord row by its id from the database returned by
 * WxgzHellper.getDb() and returns that id; the success and error callbacks do nothing. A
 * DbException from the delete leaves doBackground and goes to the empty onError.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;
import org.xutils.ex.DbException;

public class DeleteByIdTask extends AbsTask<Long> {
    public final long recordId;
    
    public DeleteByIdTask(long id) {
        this.recordId = id;
    }
    
    @Override
    public final Long doBackground() throws DbException {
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
