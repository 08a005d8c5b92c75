/*
 * Starts up to four background check tasks through the xUtils task manager for the ip, libc, dns
 * and domainNameFraud events. Each task starts only when WxgzHellper.checkEvent accepts its event
 * path. The checks are independent, so any subset of them may start in one run.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.x;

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
            x.task().start(new ReportUploadTask());
        }

        if (WxgzHellper.checkEvent("/publicLog/libc")) {
            x.task().start(new LibcCheckTask());
        }

        String networkTag = NetworkTags.URL_CHECK_INTERVAL;
        if (WxgzHellper.checkEvent("/publicLog/dns")) {
            x.task().start(new DnsCheckTask());
        }

        String dnfTag = DnfConfig.dnf;
        if (WxgzHellper.checkEvent("/publicLog/domainNameFraud")) {
            x.task().start(new DomainNameCheckTask());
        }
    }

}
