package com.lorvebex.sea;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.xutils.common.task.TaskControllerImpl;

/**
 * 网络事件触发任务
 */
public class NetworkEventRunnable implements Runnable {

    public NetworkEventRunnable(CheckOwner checkOwner) {
    }

    @Override
    public void run() {
        String errorTag = ErrorTags.EXCEPTION_CHECK;
        if (WxgzHellper.checkEvent("/publicLog/ip")) {
            TaskControllerImpl.getInstance().start(new ReportUploadTask());
        }

        if (WxgzHellper.checkEvent("/publicLog/libc")) {
            TaskControllerImpl.getInstance().start(new LibcCheckTask());
        }

        String networkTag = NetworkTags.URL_CHECK_INTERVAL;
        if (WxgzHellper.checkEvent("/publicLog/dns")) {
            TaskControllerImpl.getInstance().start(new DnsCheckTask());
        }

        String dnfTag = DnfConfig.ENABLED;
        if (WxgzHellper.checkEvent("/publicLog/domainNameFraud")) {
            TaskControllerImpl.getInstance().start(new DomainNameCheckTask());
        }
    }

}
