package com.baidu.security.avp.engine;

import android.content.Context;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.avp.api.AvpEngineParam;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.api.model.AvpVulnRisk;
import com.baidu.security.avp.filter.ScanResultFilter;
import com.baidu.security.avp.relay.AvpRelay;
import com.baidu.security.engine.api.model.ScanResult2;
import com.baidu.security.engine.cache.EngineCache;
import com.baidu.security.util.HashUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the antivirus engine plugin (loaded by name from avp_config.properties, runtype
 * static): it scans each file by its MD5 against a signature table in memory (SIGNATURES, MD5 to
 * threat) and reports level 1 (safe) or the threat's rating, with the JSON fields the glue reads.
 * A file unchanged since its last scan is taken from the SDK's scan cache (EngineCache, "from":
 * "cache"); the results go through the SDK's rating filter (FILTER, ScanResultFilter's mask: bit 1
 * keeps rating 4, bit 2 rating 3, bit 4 rating 2), are cached, handed to the listener and then
 * relayed to the antivirus cloud (AvpRelay).
 */
public class StandardAvpScanEngine implements IAvpScanEngine {
    public static final Map<String, AvpThreatInfo> SIGNATURES = new ConcurrentHashMap<>();
    public static volatile int FILTER = 7;
    private volatile boolean cancelled;

    public StandardAvpScanEngine(Context context) {
    }

    @Override
    public void init(Context ctx, AvpEngineParam param, Map<String, String> ext) {
    }

    @Override
    public void startScan(List<String> paths, IAvpScanEngineListener callback) {
        cancelled = false;
        callback.onAvpStart();
        List<AvpScanResult> results = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (cancelled) {
                callback.onAvpCancel();
                return;
            }
            AvpScanResult result = scan(paths.get(i));
            results.add(result);
            callback.onAvpProgress(i + 1, paths.size(), result);
        }
        results = ScanResultFilter.filterResults(results, FILTER);
        List<ScanResult2> cached = new ArrayList<>();
        for (AvpScanResult result : results) {
            cached.add(new ScanResult2(result.getPath(), result.getJsonResult()));
        }
        EngineCache.getInstance().saveResults(cached);
        callback.onAvpFinish(results);
        callback.onAvpEnd();
        new AvpRelay().uploadShowResults(results, "");
    }

    private AvpScanResult scan(String path) {
        AvpScanResult result = new AvpScanResult(path);
        ScanResult2 cached = EngineCache.getInstance().getCachedResult(path);
        try {
            JSONObject json;
            if (cached != null) {
                json = new JSONObject(cached.getJson());
                json.put("from", "cache");
            } else {
                String md5 = HashUtils.fileMd5(new File(path));
                String[] keys = new AcsNative().cecGet5Keys(path);
                json = new JSONObject();
                json.put("apkmd5", md5);
                json.put("sha1", keys == null ? "" : keys[1]);
                json.put("sig_id", md5);
                json.put("magic_md5", md5);
                json.put("from", "local");
            }
            AvpThreatInfo threat = SIGNATURES.get(json.getString("apkmd5"));
            result.setLevel(threat == null ? IAvpScanEngine.safe : threat.getRating());
            if (threat != null) {
                List<AvpThreatInfo> threats = new ArrayList<>();
                threats.add(threat);
                result.setThreatInfos(threats);
            }
            result.setJsonResult(json.toString());
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public List<AvpThreatInfo> getThreatInfoDetail(List<AvpThreatInfo> threatInfos) {
        return threatInfos;
    }

    @Override
    public void markUpload(String resultStatus) {
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public String getLocalVirusLibraryVersion() {
        return "table-" + SIGNATURES.size();
    }

    @Override
    public int updateLocalVirusLibrary(boolean force) {
        return IAvpScanEngine.UPDATE_LATEST;
    }

    @Override
    public int vulnScanApk(String apkPath) {
        return IAvpScanEngine.VULN_LEVLE_SAFE;
    }

    @Override
    public List<AvpVulnRisk> vulnScanOs() {
        return new ArrayList<>();
    }
}
