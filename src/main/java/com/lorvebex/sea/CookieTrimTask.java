/*
 * Trims the cookie table of a DbCookieStore at most once per second. First it deletes records
 * whose expiry has passed. Then, if the table holds more than 5010 rows, it deletes the excess
 * among records that carry an expiry. Each phase catches and logs its own errors, so a failed
 * first delete does not skip the count phase.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.xutils.common.util.LogUtil;
import com.ixnetec.sdk.xutils.db.sqlite.WhereBuilder;
import com.ixnetec.sdk.xutils.http.cookie.DbCookieStore;

import java.util.List;

public class CookieTrimTask implements Runnable {
    public final DbCookieStore cookieStore;

    public CookieTrimTask(DbCookieStore t) {
        this.cookieStore = t;
    }

    @Override
    public void run() {
        // Calls less than 1000 ms after the store's lastTrimTime return at once.
        long current = System.currentTimeMillis();
        if (current - cookieStore.lastTrimTime < 1000)
            return;

        // The time is stored before any work, so a run that fails still blocks another run within
        // the same second.
        cookieStore.lastTrimTime = current;
        try {
            // Records with expiry -1 are excluded here and in the second phase, so neither phase
            // removes them.
            cookieStore.db.delete(
                    ExpiringRecord.class,
                    WhereBuilder
                            .b("expiry", "<", System.currentTimeMillis())
                            .and("expiry", "!=", -1L)
            );
        } catch (Throwable ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

        try {
            int allCount = (int) cookieStore.db.selector(ExpiringRecord.class).count();
            final int MAX_COUNT = 5000;
            int maxBatch = 10;
            // The 10-row slack means trimming starts only above 5010 rows; at 5011 rows the limit
            // is 11, which brings the table down to 5000.
            if (allCount > MAX_COUNT + maxBatch) {
                // The sort is ascending by expiry, so records closest to expiring go first;
                // because -1 rows are skipped, fewer rows than the limit may be found and the
                // table can stay above 5000.
                List<ExpiringRecord> oldCookies = cookieStore.db.selector(ExpiringRecord.class)
                        .where("expiry", "!=", -1L)
                        .orderBy("expiry", false)
                        .limit(allCount - MAX_COUNT)
                        .findAll();
                if (oldCookies != null) {
                    cookieStore.db.delete(oldCookies);
                }
            }
        } catch (Throwable ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }
}
