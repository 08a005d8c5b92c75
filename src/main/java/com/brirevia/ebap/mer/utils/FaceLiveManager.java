/*
 * Runs a face liveness check through an external live-detection library and saves the captured
 * faces. getInstance returns one shared manager bound to the calling activity, and startLive
 * builds a Bulider from the public settings fields and opens LiveActivity. The library then
 * invokes the callback, which reports a result code through the same builder. For a live result,
 * the callback passes the images and their JSON to saveLiveResults, which writes them into a new
 * timestamped folder, records that folder in publicFilePath and Bulider.publicFilePath, and asks
 * the media scanner to index it.
 */
package com.brirevia.ebap.mer.utils;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import cn.cloudwalk.libproject.Bulider;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.callback.FrontLiveCallback;
import cn.cloudwalk.libproject.util.FileUtil;

import com.brirevia.ebap.mer.application.MainApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：人脸识别技术（活体检测）
 */
public class FaceLiveManager {

    /**
     * Replaced on every startLive call. The callback reports through this field, so its result
     * goes to whichever builder was created last.
     */
    private Bulider builder;
    /**
     * liveCount and minFaces go to setLives and liveTime goes to setLiveTime. They are read when
     * startLive runs, so change them before calling it.
     */
    public int liveCount = 2;
    public float threshold = 0.7f;
    // 是否选择服务器活体：false：离线 true：在线
    public boolean serverLive = false;
    public int liveTime = 8;
    public int minFaces = 2;

    /**
     * Because the manager is shared, this is whichever activity last called getInstance. It starts
     * LiveActivity and is the context for the media scan and the broadcast.
     */
    public Activity activity;

    // 用于人脸最好的数据存储路径
    public String publicFilePath;

    // 授权码
    private String licence = "MDM1MyUjnr2vRINiK4Tnb2J4gJcldgj4YSwh6EFe9+Cg0+us1eyu2dc30GBd4Kre3Abs6fre1etqcgRl4arv0iws6+Wi7kld7vMa5+Ot7kxd++kt9aA=";

    private static FaceLiveManager instance;

    /**
     * Creates the manager on first use and sets its activity on every call, so settings written by
     * one caller stay in place for the next.
     */
    public static FaceLiveManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FaceLiveManager.class) {
                if (instance == null) {
                    instance = new FaceLiveManager();
                }
            }
        }
        instance.setActivity(activity);
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * publicFilePath is read here. After a successful run it holds that run's output folder, which
     * the next call then passes on.
     */
    public void startLive() {
        LogUtil2.info("PropertiesUtil.getSysProValue(http.server.licence)-->***");
        LogUtil2.info("publicFilePath-->" + publicFilePath);
        LogUtil2.info("liveCount-->" + liveCount);
        String isLogin = "false";
        String coinPurse = "0";
        LogUtil2.info(" StoreUtil.getBoolean(mContext, ParamsConstant.LOGIN_STATUS, false)-->" + isLogin);
        LogUtil2.info("ResponseCallback.getInstance().getCoinPurse()-->" + coinPurse);

        ArrayList<Integer> list = new ArrayList<>();
        list.add(1005);
        list.add(1000);
        list.add(1001);
        list.add(1004);

        builder = new Bulider();
        builder.setLicence(licence)
                .setFrontLiveFace(new FrontLiveCallback() {
                    @Override
                    public void onFrontLivessFinished(byte[] bestface,
                                                      String bestfaceJson,
                                                      byte[] nextface,
                                                      String nextfaceJson,
                                                      byte[] cliped,
                                                      boolean livestatus) {
                        // A missing or empty best or next face, or a missing or empty JSON for
                        // either, reports code 6 and saves nothing, whatever livestatus says. The
                        // clipped image may still be null at this point.
                        if (bestface == null
                                || bestfaceJson == null
                                || TextUtils.isEmpty(bestfaceJson)
                                || nextface == null
                                || nextfaceJson == null
                                || TextUtils.isEmpty(nextfaceJson)) {
                            builder.setFaceResult(MainApplication.getContext(), 6, 0.0, "", "");
                            return;
                        }
                        if (livestatus) {
                            // Code 5 is reported before the files are written, so it does not
                            // depend on the save succeeding.
                            builder.setFaceResult(MainApplication.getContext(), 5, 0.0,
                                    "", "");
                            saveLiveResults(bestface,
                                    bestfaceJson,
                                    nextface,
                                    nextfaceJson,
                                    cliped);
                        } else {
                            builder.setFaceResult(MainApplication.getContext(), 6, 0.0,
                                    "", "");
                        }
                    }
                })
                .isFrontHack(true)
                .isServerLive(false)
                .isResultPage(true)
                .setPublicFilePath(publicFilePath)
                .setLives(list, liveCount, true,
                        false, minFaces)
                .setLiveTime(liveTime)
                .startActivity(activity,
                        LiveActivity.class, false, 0);
    }

    /**
     * 保存活体检测成功后的数据结果
     *
     * @param bestface         最好的人脸
     * @param bestfaceJson     最好的人脸识别结果
     * @param nextface         次好的人脸
     * @param nextfaceJson     次好的人脸识别结果
     * @param clipedfacebitmap 清理背景后的bitmap的byte[]
     */
    public void saveLiveResults(byte[] bestface,
                                String bestfaceJson,
                                byte[] nextface,
                                String nextfaceJson,
                                byte[] clipedfacebitmap) {
        // bestfaceJson must be non-null here. The logged figure is its character count divided by
        // 1024 and rounded down, so 3000 characters log 2.
        System.out.println("文件大小：" + bestfaceJson.length() / 1024);
        LogUtil2.info("merlog", "文件大小：" + "--->" + bestfaceJson.length() / 1024);
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        // The folder name carries the time only to the second, so two saves within one second
        // share a folder and the same file names.
        publicFilePath = MerchantUtils.getBlackBoxFile(MainApplication.getContext(), null).getAbsolutePath()
                + File.separator + "cloudwalk"
                + File.separator + sdf.format(new Date()) + "_live";

        LogUtil2.info("merlog", "publicFilePath：" + "--->" + publicFilePath);

        FileUtil.mkDir(publicFilePath);
        // Both the instance field and the library's static path now point at this folder.
        Bulider.publicFilePath = publicFilePath;

        List<String> files = new ArrayList<>();
        // Each image is written only when it is non-empty, and it is listed for scanning only if
        // its file exists afterwards. Each JSON is saved as text beside its image and is not
        // scanned.
        if (bestface != null && bestface.length > 0) {
            String path = publicFilePath + File.separator + "bestface.jpg";
            FileUtil.writeByteArrayToFile(bestface, path);
            if (new File(path).exists()) {
                files.add(path);
            }
            if (!TextUtils.isEmpty(bestfaceJson)) {
                FileUtil.writeByteArrayToFile(bestfaceJson.getBytes(), publicFilePath +
                        File.separator + "bestfaceInfo.txt");
            }
        }
        if (nextface != null && nextface.length > 0) {
            String path = publicFilePath + File.separator + "nextface.jpg";
            FileUtil.writeByteArrayToFile(nextface, path);
            if (new File(path).exists()) {
                files.add(path);
            }
            if (!TextUtils.isEmpty(nextfaceJson)) {
                FileUtil.writeByteArrayToFile(nextfaceJson.getBytes(), publicFilePath +
                        File.separator + "nextfaceInfo.txt");
            }
        }

        // The clipped image has no JSON and is saved under its own name.
        if (clipedfacebitmap != null && clipedfacebitmap.length > 0) {
            String path = publicFilePath + File.separator + "clipedbestface.jpg";
            FileUtil.writeByteArrayToFile(clipedfacebitmap, path);
            if (new File(path).exists()) {
                files.add(path);
            }
        }

        if (!files.isEmpty()) {
            String[] paths = new String[files.size()];
            for (int i = 0; i < files.size(); i++) {
                paths[i] = new File(files.get(i)).getAbsolutePath();
            }
            MediaScannerConnection.scanFile(activity, paths, null, null);
        }
        Uri uri = Uri.fromFile(new File(publicFilePath));
        // The folder URI is broadcast for scanning even when no file was listed.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

}
