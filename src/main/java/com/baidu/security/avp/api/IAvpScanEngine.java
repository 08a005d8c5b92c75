package com.baidu.security.avp.api;

import android.content.Context;

import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.api.model.AvpVulnRisk;

import java.util.List;
import java.util.Map;

/**
 * 杀毒引擎接口
 */
public interface IAvpScanEngine {

	/**
	 * Threat levels ordered by severity, from 0 (Unknown) to 4 (Malicious).
	 */
	public static final int Unknown = 0;
	public static final int safe = 1;
	public static final int LowRisk = 2;
	public static final int HighRISK = 3;
	public static final int Malicious = 4;

	/**
	 * Results of vulnScanApk. -1 means the level could not be determined.
	 */
	public static final int VULN_LEVLE_UNKOWN = -1;
	public static final int VULN_LEVLE_SAFE = 0;
	public static final int VULN_LEVLE_FAKE_ID = 1;
	public static final int VULN_LEVLE_MASTER_KEY = 2;
	/**
	 * Results of updateLocalVirusLibrary. Negative values mean no update was applied, and 1 means
	 * success.
	 */
	public static final int UPDATE_FAIL = -1;
	public static final int UPDATE_LATEST = -2;
	
	/**
	 * 联网升级失败，提示用户联网
	 */
	public static final int UPDATE_WAIT_FOR_WIFI = -3;
	
	/**
	 * The only positive update result.
	 */
	public static final int UPDATE_SUCCESS = 1;

    /** <p>初始化接口
     * @param ctx     Context
     * @param param   AvpEngineParam
     * @param ext     扩展参数
     * <p>无返回值
     */
    public abstract void init(Context ctx, AvpEngineParam param, Map<String, String> ext);

    /**
     * <p>进度条播报接口
     * @param path         需要扫描的文件, 文件的全路径名称
     * @param callback 进度条回调
     *
     * <p>无返回值
     */
    public abstract void startScan(List<String> path, IAvpScanEngineListener callback);

    /**
     * <p>判断扫描结果的获取接口
     * @return List<AvpThreatInfo>  扫描结果的集合
     */
    public abstract List<AvpThreatInfo> getThreatInfoDetail(List<AvpThreatInfo> threatInfos);

    /**
     * <p>扫描结果状态上报/标记
     * @param result_status 扫描结果状态报文
     * <p>无返回值
     */
    public abstract void markUpload(String result_status);

    /**
     * <p>查杀引擎的取消接口
     * <p>无返回值
     */
    public abstract void cancel();

    /**
     * <p>本地杀毒库版本号
     * @return String 本地杀毒库的版本号.
     */
    public abstract String getLocalVirusLibraryVersion();

    /**
     * <p>强制本地杀毒库升级
     * @return UPDATE_xxx
     */
    public abstract int updateLocalVirusLibrary(boolean force);

	/**
	 * apk 安全风险扫描
	 * @param apkPath 被扫描的 apk 文件
	 * @return VULN_LEVLE_xxx
	 */
	public abstract int vulnScanApk(String apkPath);

	/**
	 * 操作系统安全风险扫描
	 * @return 返回 List<AvpVulnRisk> 列表
	 */
	public abstract List<AvpVulnRisk> vulnScanOs();
}
