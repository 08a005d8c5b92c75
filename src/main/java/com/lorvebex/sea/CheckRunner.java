package com.lorvebex.sea;

import android.content.Context;
import android.os.Build;

import com.bridalix.drisk.NativeTool;
import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.xutils.common.task.TaskControllerImpl;

public class CheckRunner implements Runnable {
    public CheckRunner(SdkStarter$Callback callback) {}

    @Override
    public void run() {
        // Host filtering is applied before any task starts, so that tasks use the restricted host
        // list.
        if (WxgzHellper.checkEvent("/publicLog/domainNameWhite")) {
            NativeTool.setHs(ReportUtils.extractHost(WxgzHellper.getInstance().getPath()), null, null);
        }
        try {
            NativeTool.cSp();
        } catch (Exception unused) {
        }
        // Static fields are read here only to force class initialization before the related task
        // starts.
        String errorTag = ErrorTags.TAG;
        if (WxgzHellper.checkEvent("/publicLog/account")) TaskControllerImpl.getInstance().start(new AccountCheckTask());
        // The "/publicLog/device" event starts two tasks.
        if (WxgzHellper.checkEvent("/publicLog/device")) TaskControllerImpl.getInstance().start(new AccountUploadTask());
        if (WxgzHellper.checkEvent("/publicLog/device")) TaskControllerImpl.getInstance().start(new DeviceIdUploadTask());
        if (WxgzHellper.checkEvent("/publicLog/ISPException")) TaskControllerImpl.getInstance().start(new CarrierCheckTask());
        String sdkKey = SdkConfig.SDK_KEY;
        if (WxgzHellper.checkEvent("/publicLog/information")) TaskControllerImpl.getInstance().start(new InformationTask());
        if (WxgzHellper.checkEvent("/publicLog/multiplexing")) TaskControllerImpl.getInstance().start(new CloneDetectTask());
        if (WxgzHellper.checkEvent("/publicLog/autograph")) TaskControllerImpl.getInstance().start(new SignatureTamperTask());
        String logTag5 = LogTag5.TAG;
        if (WxgzHellper.checkEvent("/publicLog/domainName")) TaskControllerImpl.getInstance().start(new ProxyDetectTask());
        String mockLocationTag = MockLocationDetector.logTag;
        if (WxgzHellper.checkEvent("/publicLog/positionFraud")) TaskControllerImpl.getInstance().start(new PositionFraudTask());
        String keyB = KeyConstantsB.t5Key;
        if (WxgzHellper.checkEvent("/publicLog/root")) TaskControllerImpl.getInstance().start(new AppKeyUploadTask());
        String keyA = KeyConstantsA.a6Key;
        if (WxgzHellper.checkEvent("/publicLog/simulator")) TaskControllerImpl.getInstance().start(new SimulatorTask());
        String hookTag = HookDetector.tag;
        if (WxgzHellper.checkEvent("/publicLog/appfailure")) TaskControllerImpl.getInstance().start(new SignatureCheckTask());
        String proxyCertTag = ProxyCertChecker.TAG;
        if (WxgzHellper.checkEvent("/publicLog/rootcertificate")) TaskControllerImpl.getInstance().start(new RootCertificateTask());
        String globalTag = GlobalFlags.TAG;
        if (WxgzHellper.checkEvent("/publicLog/https")) TaskControllerImpl.getInstance().start(new HttpsCheckTask());
        String romTag = RomState.tag;
        // The ROM check runs only once per process, guarded by RomState.checked.
        if (WxgzHellper.checkEvent("/publicLog/rom") && !RomState.checked) TaskControllerImpl.getInstance().start(new RomCheckTask());
        String faceTag = FaceRecognitionConfig.tag;
        if (WxgzHellper.checkEvent("/publicLog/faceRecognition")) TaskControllerImpl.getInstance().start(new FaceRecognitionTask());
        String socketTag = SuspiciousSocketDetector.tag;
        if (WxgzHellper.checkEvent("/publicLog/groupcontrol")) TaskControllerImpl.getInstance().start(new GroupControlTask());
        String cloudTag = CloudReporter.tag;
        if (WxgzHellper.checkEvent("/publicLog/cloudPhone")) TaskControllerImpl.getInstance().start(new CloudPhoneTask());
        String win11Tag = Win11EnvConfig.tag;
        if (WxgzHellper.checkEvent("/publicLog/Win11Env")) TaskControllerImpl.getInstance().start(new Win11EnvTask());
        String channel = StringConstants.CHANNEL;
        if (WxgzHellper.checkEvent("/publicLog/phoneOsLow")) TaskControllerImpl.getInstance().start(new AttackReportTask());
        // The malicious-process check runs only below API 25.
        if (Build.VERSION.SDK_INT < 25) {
            String maliciousProcessTag = MaliciousProcessConfig.tag;
            if (WxgzHellper.checkEvent("/publicLog/maliciousProcess")) TaskControllerImpl.getInstance().start(new MaliciousProcessTask());
        }
        String sensitiveTag = SensitiveConfig.TAG;
        if (WxgzHellper.checkEvent("/publicLog/sensitivEspec")) TaskControllerImpl.getInstance().start(new DeveloperOptionsTask());
        if (WxgzHellper.checkEvent("/publicLog/maliceApp")) TaskControllerImpl.getInstance().start(new AppListTask());
        String logTag6 = LogTag6.TAG;
        if (WxgzHellper.checkEvent("/publicLog/wifiRisk")) TaskControllerImpl.getInstance().start(new WifiSecurityReportTask());
        if (WxgzHellper.getInstance().isAcsEnable()) {
            // Double-checked lazy creation, so concurrent runs share one scan manager.
            if (AvpScanManager.instance == null) {
                synchronized (AvpScanManager.class) {
                    if (AvpScanManager.instance == null) AvpScanManager.instance = new AvpScanManager();
                }
            }
            AvpScanManager avpScanManager = AvpScanManager.instance;
            Context context = WxgzHellper.getInstance().getContext();
            com.baidu.security.b.a_2.a(context);
            if (WxgzHellper.checkEvent("/publicLog/appVirus")) {
                // Start time and context are set before the scan task starts, so the task sees
                // both.
                avpScanManager.scanStartTime = System.currentTimeMillis();
                avpScanManager.mContext = context;
                TaskControllerImpl.getInstance().start(new VirusScanTask(avpScanManager));
            }
        }
    }
}
