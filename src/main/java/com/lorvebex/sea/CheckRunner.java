/*
 * Runs once as a Runnable. For each detection whose event path WxgzHellper.checkEvent reports as
 * enabled, it starts the matching task through x.task().start, so this method only queues the
 * work. Before the tasks it may hand the host from the SDK path to NativeTool.setHs, and it calls
 * NativeTool.cSp with any exception ignored. The malicious-process check is offered only below API
 * level 25. The virus scan runs only when ACS is enabled, through a lazily created shared
 * AvpScanManager.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.os.Build;

import com.bridalix.drisk.NativeTool;
import com.ixnetec.sdk.WxgzHellper;
import org.xutils.x;

public class CheckRunner implements Runnable {
    /**
     * The callback argument is not kept or used.
     */
    public CheckRunner(Object callback) {}

    @Override
    public void run() {
        // The host part of the SDK path goes to native code only when the domain-name whitelist
        // event is enabled; the other two arguments are null.
        if (WxgzHellper.checkEvent("/publicLog/domainNameWhite")) {
            NativeTool.setHs(ReportUtils.extractHost(WxgzHellper.getInstance().getPath()), null, null);
        }
        // A failure in this native call is swallowed so that the task scheduling below still
        // happens.
        try {
            NativeTool.cSp();
        } catch (Exception unused) {
        }
        String errorTag = ErrorTags.TAG;
        if (WxgzHellper.checkEvent("/publicLog/account")) x.task().start(new AccountCheckTask());
        // The device event gates two tasks, so AccountUploadTask and DeviceIdUploadTask both start
        // when it is enabled.
        if (WxgzHellper.checkEvent("/publicLog/device")) x.task().start(new AccountUploadTask());
        if (WxgzHellper.checkEvent("/publicLog/device")) x.task().start(new DeviceIdUploadTask());
        if (WxgzHellper.checkEvent("/publicLog/ISPException")) x.task().start(new CarrierCheckTask());
        String sdkKey = SdkConfig.SDK_KEY;
        if (WxgzHellper.checkEvent("/publicLog/information")) x.task().start(new InformationTask());
        if (WxgzHellper.checkEvent("/publicLog/multiplexing")) x.task().start(new CloneDetectTask());
        if (WxgzHellper.checkEvent("/publicLog/autograph")) x.task().start(new SignatureTamperTask());
        String logTag5 = LogTag5.TAG;
        if (WxgzHellper.checkEvent("/publicLog/domainName")) x.task().start(new ProxyDetectTask());
        String mockLocationTag = MockLocationDetector.logTag;
        if (WxgzHellper.checkEvent("/publicLog/positionFraud")) x.task().start(new PositionFraudTask());
        String keyB = KeyConstantsB.t5Key;
        if (WxgzHellper.checkEvent("/publicLog/root")) x.task().start(new AppKeyUploadTask());
        String keyA = KeyConstantsA.a6Key;
        if (WxgzHellper.checkEvent("/publicLog/simulator")) x.task().start(new SimulatorTask());
        String hookTag = HookDetector.TAG;
        if (WxgzHellper.checkEvent("/publicLog/appfailure")) x.task().start(new SignatureCheckTask());
        String proxyCertTag = ProxyCertChecker.TAG;
        if (WxgzHellper.checkEvent("/publicLog/rootcertificate")) x.task().start(new CertReportTask());
        String globalTag = GlobalFlags.TAG;
        if (WxgzHellper.checkEvent("/publicLog/https")) x.task().start(new HttpsCheckTask());
        String romTag = RomState.tag;
        // The ROM task is skipped once RomState.checked is true, even when its event is enabled.
        if (WxgzHellper.checkEvent("/publicLog/rom") && !RomState.checked) x.task().start(new RomCheckTask());
        String faceTag = FaceRecognitionConfig.tag;
        if (WxgzHellper.checkEvent("/publicLog/faceRecognition")) x.task().start(new FaceRecognitionTask());
        String socketTag = SuspiciousSocketDetector.tag;
        if (WxgzHellper.checkEvent("/publicLog/groupcontrol")) x.task().start(new GroupControlTask());
        String cloudTag = CloudReporter.tag;
        if (WxgzHellper.checkEvent("/publicLog/cloudPhone")) x.task().start(new CloudPhoneCheckTask());
        String win11Tag = Win11EnvConfig.tag;
        if (WxgzHellper.checkEvent("/publicLog/Win11Env")) x.task().start(new Win11EnvTask());
        String channel = StringConstants.CHANNEL;
        if (WxgzHellper.checkEvent("/publicLog/phoneOsLow")) x.task().start(new AttackReportTask());
        // On API level 25 and above the malicious-process task is never started, whatever the
        // event says.
        if (Build.VERSION.SDK_INT < 25) {
            String maliciousProcessTag = MaliciousProcessConfig.tag;
            if (WxgzHellper.checkEvent("/publicLog/maliciousProcess")) x.task().start(new MaliciousProcessTask());
        }
        String sensitiveTag = SensitiveConfig.TAG;
        if (WxgzHellper.checkEvent("/publicLog/sensitivEspec")) x.task().start(new DeveloperOptionsTask());
        if (WxgzHellper.checkEvent("/publicLog/maliceApp")) x.task().start(new AppListTask());
        String logTag6 = LogTag6.TAG;
        if (WxgzHellper.checkEvent("/publicLog/wifiRisk")) x.task().start(new WifiSecurityReportTask());
        if (WxgzHellper.getInstance().isAcsEnable()) {
            // Double-checked creation keeps one shared AvpScanManager; the outer check avoids
            // taking the lock once the instance exists.
            if (AvpScanManager.sInstance == null) {
                synchronized (AvpScanManager.class) {
                    if (AvpScanManager.sInstance == null) AvpScanManager.sInstance = new AvpScanManager();
                }
            }
            AvpScanManager avpScanManager = AvpScanManager.sInstance;
            Context context = WxgzHellper.getInstance().getContext();
            // The context is set on AppContextHolder before the scan event is checked, so it is
            // set even when no scan starts.
            com.baidu.security.b.AppContextHolder.setContext(context);
            if (WxgzHellper.checkEvent("/publicLog/appVirus")) {
                // The start time and context are written on the shared manager before the task
                // starts, so the VirusScanTask built on it sees both.
                avpScanManager.scanStartTime = System.currentTimeMillis();
                avpScanManager.context = context;
                x.task().start(new VirusScanTask(avpScanManager));
            }
        }
    }
}
