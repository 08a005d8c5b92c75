/*
 * Bridges the AVP scan engine's callbacks to a Handler. When the SDK finishes loading, the engine
 * is initialised and message 100 starts an AppScanTask. When a scan finishes, each result at level
 * 2 or above becomes a BaseInfoAPP, built from the APK archive, the result's JSON and its threat
 * details. The list goes out as message 111 and is uploaded when non-empty. The per-app fields are
 * shared scratch state that each loop pass overwrites.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.bridalix.security.bean.BaseInfoAPP;
import com.bridalix.security.bean.DangerActionBean;
import com.ixnetec.sdk.Tracker;
import com.ixnetec.sdk.WxgzHellper;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AvpScanManager implements IAvpScanEngineFactoryListener, IAvpScanEngineListener
{
    public static volatile AvpScanManager sInstance;
    public static final String LOG_TAG = "e5";
    /**
     * Created together with the manager, so every callback posts to the same handler.
     */
    public ScanHandler handler = new ScanHandler(this);
    public Context context;
    /**
     * Set only by onAvpSdkLoadingSuccess; null until the SDK has loaded.
     */
    public IAvpScanEngine avpScanEngine;
    public ArrayList<BaseInfoAPP> threatInfoList;
    /**
     * appName through sha1 are scratch fields that each pass of onAvpFinish overwrites, so after a
     * scan they hold the last threat's values.
     */
    public String appName;
    public boolean isDanger;
    public String packageName;
    public String apkMd5;
    public String sha1;
    public long scanStartTime;

    public long loadStartTime;

    public static class ScanHandler extends Handler
    {

        public AvpScanManager owner;

        public ScanHandler(AvpScanManager owner)
        {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Only codes 100 and 111 do anything; other codes, such as the 102 and 103 sent by
            // onAvpStart and onAvpCancel, reach no case.
            switch (msg.what)
            {
                case 100:
                    // A null obj marks a failed SDK load, so no scan task is started.
                    if (msg.obj != null)
                    {
                        x.task().start(new AppScanTask(owner));
                    }
                    break;
                case 111:
                    ArrayList<BaseInfoAPP> dangerList = (ArrayList<BaseInfoAPP>) msg.obj;
                    // An empty list is not uploaded; it means the scan found nothing at level 2 or
                    // higher.
                    if (dangerList == null)
                    {
                        break;
                    }
                    if (!dangerList.isEmpty())
                    {
                        Tracker.uploadVirus(dangerList);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAvpCancel()
    {
        handler.sendEmptyMessage(103);
    }

    @Override
    public void onAvpEnd()
    {

    }

    /**
     * Builds the threat list from raw results and always ends by sending message 111, even when
     * results is null or empty. In that case the list is empty and nothing is uploaded.
     */
    @Override
    public void onAvpFinish(List<AvpScanResult> results)
    {
        // A fresh list per scan, so results from an earlier scan are never mixed in.
        threatInfoList = new ArrayList<>();
        if (results != null && !results.isEmpty())
        {
            int size = results.size();
            for (int i = 0; i < size; i++)
            {
                AvpScanResult scanResult = results.get(i);
                // Results below level 2 are dropped. For example, a level 1 result is skipped and
                // a level 3 result is kept.
                if (scanResult.getLevel() >= 2)
                {
                    BaseInfoAPP threatInfo = new BaseInfoAPP();
                    String appPath = scanResult.getPath();
                    PackageManager packageManager = context.getPackageManager();
                    // getPackageArchiveInfo parses the APK file at the scanned path rather than an
                    // installed package, so a file that cannot be parsed gives null and leaves
                    // appName null.
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(appPath, PackageManager.GET_SIGNATURES);

                    appName = null;
                    if (packageInfo != null)
                    {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        // Pointing both source dirs at the archive path lets getApplicationLabel
                        // read the label from the uninstalled APK.
                        appInfo.sourceDir = appPath;
                        appInfo.publicSourceDir = appPath;
                        appName = packageManager.getApplicationLabel(appInfo).toString();
                    }
                    // Always true here because of the level filter above; it still drives the
                    // threat-detail block below.
                    isDanger = scanResult.getLevel() >= 2;
                    packageName = "";
                    PackageManager packageManager1 = context.getPackageManager();
                    // Parses the same archive again for the package name, which stays "" when
                    // parsing fails.
                    PackageInfo packInfo = packageManager1.getPackageArchiveInfo(appPath, PackageManager.GET_SIGNATURES);
                    if (packInfo != null)
                    {
                        packageName = packInfo.applicationInfo.packageName;
                    }
                    apkMd5 = "";
                    JSONTokener jsonParser2 = new JSONTokener(scanResult.getJsonResult());
                    JSONObject jsonObject2;
                    // A missing "apkmd5" key throws JSONException and leaves apkMd5 as "".
                    try
                    {
                        jsonObject2 = (JSONObject) jsonParser2.nextValue();
                        apkMd5 = jsonObject2.getString("apkmd5");
                    } catch (JSONException e)
                    {
                    }
                    sha1 = "";
                    // The JSON is tokenised a second time for "sha1"; a missing key leaves sha1 as
                    // "".
                    JSONTokener jsonParser3 = new JSONTokener(scanResult.getJsonResult());
                    JSONObject jsonObject3;
                    try
                    {
                        jsonObject3 = (JSONObject) jsonParser3.nextValue();
                        sha1 = jsonObject3.getString("sha1");
                    } catch (JSONException e)
                    {
                    }

                    PackageManager pm = this.context.getPackageManager();

                    ArrayList<String> stringArrayList = new ArrayList<String>();
                    // A third parse asks for GET_PERMISSIONS; an unparsable archive or one with no
                    // requested permissions gives an empty list rather than null.
                    PackageInfo packInfo2 = pm.getPackageArchiveInfo(appPath, PackageManager.GET_PERMISSIONS);
                    if (packInfo2 != null)
                    {
                        String[] requestedPermissions = packInfo2.requestedPermissions;
                        if (requestedPermissions != null && requestedPermissions.length > 0)
                        {
                            for (int p = 0; p < requestedPermissions.length; p++)
                            {
                                stringArrayList.add(requestedPermissions[p]);
                            }
                        }
                    }
                    threatInfo.appPermissions = stringArrayList;

                    threatInfo.appName = appName;
                    threatInfo.isDanger = isDanger;
                    threatInfo.packageName = packageName;
                    threatInfo.apkMd5 = apkMd5;
                    threatInfo.sha1 = sha1;
                    threatInfo.appLevel = scanResult.getLevel();
                    threatInfo.appPath = appPath;
                    threatInfo.isStubbornVirus = scanResult.isStubbornVirus();

                    if (isDanger)
                    {
                        List<AvpThreatInfo> threatInfos = scanResult.getThreatInfos();
                        ArrayList<DangerActionBean> dangerActionBeans = new ArrayList<>();
                        // dangerActionStores is assigned only when at least one threat info
                        // exists, so otherwise it keeps BaseInfoAPP's default.
                        if (threatInfos != null && threatInfos.size() > 0)
                        {
                            for (AvpThreatInfo info : threatInfos)
                            {
                                DangerActionBean bean = new DangerActionBean();
                                List<String> riskBriefs = info.getRisks(); //风险短描述，风险大类
                                List<String> virusTypes = info.getBehaviors(); // 危险行为
                                List<String> riskDetails = info.getActions(); // 风险详细
                                List<String> informations = info.getPrivacies();//隐私
                                List<String> antiproof = info.getStyles(); // 病毒类别

                                // The risk briefs go to setVirusTypes, while behaviours, actions,
                                // privacies and styles all go to setRisks in that order.
                                bean.setVirusTypes(riskBriefs);
                                bean.setRisks(virusTypes,riskDetails, informations, antiproof);
                                bean.virusLevel = info.getRating();
                                bean.riskName = info.getName(); // 风险名字
                                bean.description = info.getDescription(); // 风险描述

                                dangerActionBeans.add(bean);
                            }
                            threatInfo.dangerActionStores = dangerActionBeans;
                        }
                    }

                    threatInfoList.add(threatInfo);
                }
            }
        }


        Message message = Message.obtain();
        message.obj = threatInfoList;
        message.what = 111;
        handler.sendMessage(message);
    }

    @Override
    public void onAvpProgress(int i, int i1, AvpScanResult avpScanResult)
    {
        try
        {
            // Sleeps the engine's callback thread for the configured interval on every progress
            // report, which slows the scan down; an exception here only skips the pause.
            Thread.sleep(WxgzHellper.getInstance().getAcsInterval());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAvpSdkLoadingFail()
    {
        // obj stays null so the handler's code 100 case starts no scan.
        Message message = handler.obtainMessage(100);
        message.obj = null;
        handler.sendMessage(message);
    }

    @Override
    public void onAvpSdkLoadingStart()
    {

        loadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onAvpSdkLoadingSuccess(IAvpScanEngine iAvpScanEngine)
    {

        // The engine is stored and initialised before message 100 is posted, so AppScanTask finds
        // it ready.
        this.avpScanEngine = iAvpScanEngine;
        avpScanEngine.init(context,null, null);
        Message message = handler.obtainMessage(100);
        message.obj = iAvpScanEngine;
        handler.sendMessage(message);

    }

    @Override
    public void onAvpStart()
    {
        handler.sendEmptyMessage(102);
    }
}
