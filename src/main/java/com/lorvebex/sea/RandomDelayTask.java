/*
 * Sleeps for a random delay below maxDelay, then starts the region check and the position-fraud
 * check, each only when its event is enabled.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.x;

import java.util.Random;

/**
 * 随机延迟任务
 */
public class RandomDelayTask implements Runnable {

    public final CheckOwner owner;

    public final int maxDelay;

    public RandomDelayTask(CheckOwner checkOwner, int delay) {
        owner = checkOwner;
        maxDelay = delay;
    }

    @Override
    public void run() {
        // 取一个与上一次不同的随机延迟（只有一个可选值时除外）
        while (true) {
            int currentDelay = 0;
            String tag = CheckController.TAG;
            if (maxDelay > 0) {
                currentDelay = new Random().nextInt(maxDelay);
            }
            // Draws again until the delay differs from the controller's lastDelay, so consecutive
            // runs on that controller never repeat a value. With maxDelay 0 or 1 the only possible
            // value is 0, and it is accepted at once. Example: maxDelay 3 and lastDelay 1 accept
            // only 0 or 2.
            if (currentDelay != owner.outer.controller.lastDelay || maxDelay <= 1) {
                owner.outer.controller.lastDelay = currentDelay;
                try {
                    // An interrupt ends the sleep early, and the checks below still run.
                    Thread.sleep((long) currentDelay);
                } catch (InterruptedException ignored) {
                }
                String errorTag = ErrorTags.EXCEPTION_CHECK;
                if (WxgzHellper.checkEvent("/publicLog/region")) {
                    x.task().start(new DeviceCheckTask());
                }
                String mockTag = MockLocationDetector.TAG;
                if (WxgzHellper.checkEvent("/publicLog/positionFraud")) {
                    x.task().start(new PositionFraudCheckTask());
                    return;
                }
                return;
            }
        }
    }

}
