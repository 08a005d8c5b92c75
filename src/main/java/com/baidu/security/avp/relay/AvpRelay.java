/*
 * Builds and uploads scan-result reports to the cloud endpoint in batches of 50. uploadShowResults
 * first saves the given results through AvpEngine, then stops if there is no network. Otherwise it
 * reloads every stored result, turns each one into a JSON record, and stores that record back on
 * the result. Each batch's records are wrapped by ReportUtils.buildReportArray and posted as an
 * AcsSpeedRequest. A batch's results are written back through AvpEngine only when its response is
 * non-empty.
 */
package com.baidu.security.avp.relay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.security.acs.AcsNative;
import com.baidu.security.b.AppContextHolder;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.core.AvpEngine;
import com.baidu.security.config.AppConfig;
import com.baidu.security.engine.ScanType;
import com.baidu.security.net.HttpClient;
import com.baidu.security.net.cloud.CloudUrls;
import com.baidu.security.util.ErrorReporter;
import com.baidu.security.util.HashUtils;
import com.baidu.security.util.Logger2;
import com.baidu.security.util.NetworkUtils;
import com.baidu.security.util.ReportUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * show types data and virus data<br>
 */
public class AvpRelay {
	private Context context;
	/**
	 * Shared engine singleton; it is both the store that results are loaded from and the one they
	 * are written back to.
	 */
	private AvpEngine avpEngine=AvpEngine.getInstance();
	private HttpClient cloudClient;
	/**
	 * Static, so it is read once when the class loads; instances made later do not pick up a new
	 * base URL.
	 */
	public static String baseUrl= CloudUrls.getBaseUrl();
	public AvpRelay() {
		this.context = AppContextHolder.getContext();
		// The protocol comes from the URL prefix: a base URL starting with "https" gets HTTPS and
		// anything else gets HTTP.
		this.cloudClient=  new HttpClient(baseUrl.startsWith("https") ? HttpClient.Protocol.HTTPS : HttpClient.Protocol.HTTP);

	}
	/**
	 * 
	 * @param avpResultList
	 * @param relayMCID sig_id used for results that have no json result
	 */
	public  void uploadShowResults(List<AvpScanResult> avpResultList,String relayMCID) {
		Logger2.debug(AppConfig.LOG_TAG, "=== avpRelay mshowResult : " + avpResultList.size());	
		// The incoming results are saved before the network check, so they are kept even when
		// nothing is uploaded.
		avpEngine.updateResults(avpResultList);
		if(!NetworkUtils.isNetworkAvailable(context)){
			Logger2.debug(AppConfig.LOG_TAG, "=== avpRelay === Network is not Avaialble  ");	
			return;
		}
		// The upload covers every stored result, not just the list passed in, so earlier results
		// are sent again.
		List<AvpScanResult> avpResultsFromDB=avpEngine.loadAllResults();
		Logger2.debug(AppConfig.LOG_TAG, "=== avpRelay === from DB size:" + avpResultsFromDB.size()+" ; resultFromDBID : "+avpResultsFromDB.toString());
		if (avpResultsFromDB.size()==0) {
			return;
		}
		try {
			PackageManager pm = context.getPackageManager();
			ArrayList<JSONObject> jsonResults = new ArrayList<JSONObject>();
			
			ArrayList<AvpScanResult> avpResultsFromDBTmp=new ArrayList<AvpScanResult>();
			avpResultsFromDBTmp.addAll(avpResultsFromDB);
			if(avpResultsFromDBTmp.size()<=0){
				return;
			}
			List<AvpScanResult> segment= new ArrayList<AvpScanResult>();
			List<AvpScanResult> avpResultListNew=new ArrayList<AvpScanResult>();
			int count =0;
			// Batches hold up to 50 results; with 120 results they close at indexes 49, 99 and
			// 119, so count reaches 3.
			for (int  i = 0; i < avpResultsFromDBTmp.size(); i++) {
				// Each batch starts with fresh lists, so results from the previous batch are not
				// sent again.
				if(i%50==0)
				{
					segment= new ArrayList<AvpScanResult>();
					avpResultListNew= new ArrayList<AvpScanResult>();
					jsonResults.clear();
				}                 
				segment.add(avpResultsFromDBTmp.get(i));
				// The batch closes on every 50th item or on the last one, so a final partial batch
				// is still sent.
				if (i==avpResultsFromDBTmp.size()-1||i%50==49 ) {//each size of segment 50
					count ++;
					// Only this batch's reloaded results are built and sent; jsonResults is
					// cleared at the start of each batch.
					avpResultListNew.addAll(avpEngine.loadResults(segment));
					Logger2.debug(AppConfig.LOG_TAG, "== avpRelay == segment size " + avpResultListNew.size()+" ; i "+i+" ; count : "+count); 
					for (AvpScanResult avpScanResult : avpResultListNew) {
						// Only non-empty threat names are collected, and only ratings 2 to 4
						// attach them.
						JSONArray virusNameArray = new JSONArray();
						if (avpScanResult.getThreatInfos() != null) {
							for (AvpThreatInfo threatInfo : avpScanResult.getThreatInfos()) {
								if (!TextUtils.isEmpty(threatInfo.getName())) {
									virusNameArray.put(threatInfo.getName());
								}
							}
						}
						boolean built = false;
						try {
							JSONObject jsonResult = new JSONObject();

							// The sig_id comes from the stored JSON when there is one; otherwise
							// the caller's relayMCID is used.
							if(avpScanResult.getJsonResult()!=null)
							{
								jsonResult.put("sig_id", new JSONObject(avpScanResult.getJsonResult()).optString("sig_id"));
							}
							else{
								jsonResult.put("sig_id", relayMCID);
							}
							// Levels 1 to 4 become the matching string rating; any other level
							// gets an empty rating.
							if (avpScanResult.getLevel() == 1) {
								jsonResult.put("rating", "1");

							} else if (avpScanResult.getLevel() == 4) {
								jsonResult.put("rating", "4");
								jsonResult.put("virus_name", virusNameArray);
							} else if (avpScanResult.getLevel() == 3) {
								jsonResult.put("rating", "3");
								jsonResult.put("virus_name", virusNameArray);
							} else  if (avpScanResult.getLevel() == 2) {
								jsonResult.put("rating", "2");
								jsonResult.put("virus_name", virusNameArray);
							}else{
								jsonResult.put("rating", "");
							}
							jsonResult.put("scan_feedback", "1");
							
							// The stored JSON is parsed again for each field; a missing key makes
							// optString return an empty string.
							if (avpScanResult.getJsonResult() != null) {
								String magicMd5 = new JSONObject(
										avpScanResult.getJsonResult()).optString("magic_md5");
								jsonResult.put("magic_md5",
										"" + magicMd5);
								
								jsonResult.put(
										"from",
										""
												+ new JSONObject(avpScanResult
														.getJsonResult())
														.optString("from"));
							} else {
								jsonResult.put("magic_md5", "");
								jsonResult.put("from", "");
							}
							
							// Any path not ending in ".apk" is reported as a plain file with an
							// empty sub_type.
							if (!avpScanResult.getPath().endsWith(".apk")) {
								jsonResult.put("type", ScanType.TYPE_FILE);
								jsonResult.put("sub_type", "");
							} else {
								jsonResult.put("type", ScanType.TYPE_APK);
								jsonResult.put("apkmd5", HashUtils.fileMd5(new File(
										avpScanResult.getPath())));
								// The class lock lets only one thread at a time run the
								// cecGet5Keys call from this code.
								synchronized (AcsNative.class) {
									String[] acsKeys = new AcsNative()
											.cecGet5Keys(avpScanResult
													.getPath());
									if (acsKeys != null) {
										// Index 1 of the returned key array is sent as sha1 and
										// index 4 as vcode.
										jsonResult.put("sha1", acsKeys[1] + "");
										jsonResult.put("vcode", "" + acsKeys[4]);
									}
								}
								PackageInfo packageInfo = pm
										.getPackageArchiveInfo(
												avpScanResult.getPath(), 0);
								// The archive's versionCode is used only when the native keys gave
								// no vcode.
								if (TextUtils.isEmpty(jsonResult
										.optString("vcode"))
										&& packageInfo != null) {
									jsonResult.put("vcode", ""
											+ packageInfo.versionCode);
								}

								// When the archive cannot be parsed, packageInfo is null and no
								// sub_type is set for the APK.
								if (packageInfo != null) {
									try {
										PackageInfo info = pm
												.getPackageInfo(
														packageInfo.packageName,
														0);
										if (info != null) {
											// The result counts as installed only if its path
											// equals the installed package's sourceDir; the system
											// flag then picks system or user.
											if (avpScanResult
													.getPath()
													.equals(info.applicationInfo.sourceDir)) {
												// system
												if ((info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0)
													jsonResult
															.put("sub_type",
																	ScanType.SUB_TYPE_SYSTEM);

												else
													jsonResult.put("sub_type",
															ScanType.SUB_TYPE_USER);

											} else {
												// The package is installed, but this copy lives
												// elsewhere.
												jsonResult
														.put("sub_type",
																ScanType.SUB_TYPE_OTHER);

											}
										}
									} catch (PackageManager.NameNotFoundException e) {
										// The package is not installed, so the archive is reported
										// as "other".
										jsonResult.put("sub_type", ScanType.SUB_TYPE_OTHER);
									}
								}
							}
							// The built record replaces the result's stored JSON, so the next
							// upload reads sig_id, magic_md5 and from out of this record.
							avpScanResult.setJsonResult(jsonResult.toString());
							built = true;
						} catch (JSONException e) {
							e.printStackTrace();
							if (AppConfig.DEBUG) {
								String errorLog = " "
										+ avpScanResult.toString()
										+ "\r\n";
								ErrorReporter.report(context, "UPLOAD_Error",
										errorLog);
							}
						}
						// A record is queued only when building finished without a JSONException.
						if (built && !TextUtils.isEmpty(avpScanResult
								.getJsonResult())) {
							jsonResults.add(new JSONObject(avpScanResult
									.getJsonResult()));
						}
						Logger2.debug(AppConfig.LOG_TAG,
								"uploadAllShowResult from  level : "
										+ avpScanResult.getLevel() + " ; path : "
										+ avpScanResult.getPath()
										+ " ; virusname : "
										+ virusNameArray.toString()
										+ " ; jsonResult : "
										+ avpScanResult.getJsonResult());
					}
			
					if(jsonResults.size()!=0)
					{
						Logger2.debug(AppConfig.LOG_TAG, "uploadAllShowResult param : " + jsonResults.toString());
						// The records are wrapped by buildReportArray; a null return skips the
						// upload for this batch.
						JSONArray jsonArrayParam = ReportUtils.buildReportArray(context, jsonResults,"avpRelay");
						if (jsonArrayParam != null) {
							try {
								Logger2.debug(AppConfig.LOG_TAG, "avpRelay jsonArray : " + jsonArrayParam.toString());
								// The report array's text is the request body, so it is both
								// encrypted and included in the signature.
								AcsSpeedRequest requestUrlEntite = new AcsSpeedRequest(jsonArrayParam.toString());
								String url=baseUrl + requestUrlEntite.getUrlParams();
						        String response = cloudClient.post(url,requestUrlEntite.getPostData());	
						        Logger2.debug(AppConfig.LOG_TAG, " avpRelay response :  " + response);
						         // A non-empty response counts as success; the segment is then
						         // written back through the engine, while a failed post leaves it
						         // unchanged.
						         if (!TextUtils.isEmpty(response)) {
						        	 avpEngine.updateResults(segment);
                                  }
								} 
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

		} catch (JSONException e) {
			Logger2.debug(AppConfig.LOG_TAG, e.toString());
			if (AppConfig.DEBUG) {
				e.printStackTrace();
			}
		}
	}
}
