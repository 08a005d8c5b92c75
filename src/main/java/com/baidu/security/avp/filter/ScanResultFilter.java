/*
 * Strips and deduplicates the threat entries inside scan results, changing each AvpScanResult in
 * place. filterResult reads a result's current level and, for each severity bit missing from the
 * mask, calls filterByRating to remove threats of that rating, recompute the level and record the
 * removed names. dedupeThreats separately collapses threats whose names share the text between the
 * first '!' and the first '.', keeping the highest-rated one. collectValues turns the surviving
 * map back into a list.
 */
package com.baidu.security.avp.filter;

import com.baidu.security.common.AppConfig;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScanResultFilter {
	/**
	 * Returns a new list holding the same result objects, so the results themselves are filtered
	 * in place; a null input gives an empty list.
	 */
	public static List<AvpScanResult> filterResults(List<AvpScanResult> result, int filterMask) {
		ArrayList<AvpScanResult> temp = new ArrayList<AvpScanResult>();
		if (result != null) {
			temp.addAll(result);
			for (AvpScanResult avpScanResult : temp) {
				filterResult(avpScanResult, filterMask);
			}
		}
		return temp;
	}
	
	
	/**
	 * Removes every threat of the given rating, then sets the level to the highest remaining
	 * rating from 1 to 4, with 1 as the floor, and passes that level and the removed names to
	 * setFilteredJson. Example: ratings {4,3,2} with 4 removed leave {3,2}, so the level becomes
	 * 3; if nothing remains the level is 1.
	 */
	private static void filterByRating(AvpScanResult result, int rating) {
		AvpScanResult formTaskXmlGeneration = result;
		Logger2.debug(AppConfig.TAG, "form task doFilterAssign before result : " + formTaskXmlGeneration.toString());
		ArrayList<AvpThreatInfo> removeList = new ArrayList<AvpThreatInfo>();
		ArrayList<String> filterList = new ArrayList<String>();
		for (AvpThreatInfo avpThreatInfo : formTaskXmlGeneration.getThreatInfos()) {
			if (avpThreatInfo.getRating() == rating) {
				removeList.add(avpThreatInfo);
				filterList.add(avpThreatInfo.getName());
			}
		}

		// Removal waits until after the loop because changing the list while iterating it would
		// throw ConcurrentModificationException.
		formTaskXmlGeneration.getThreatInfos().removeAll(removeList);
		if (formTaskXmlGeneration.getThreatInfos().size() > 0) {
			int level = 1;
			for (AvpThreatInfo avpThreatInfo : formTaskXmlGeneration.getThreatInfos()) {

				if (avpThreatInfo.getRating() == 4) {
					if (level < 4) {
						level = 4;
					}
				} else if (avpThreatInfo.getRating() == 3) {
					if (level < 3) {
						level = 3;
					}
				} else if (avpThreatInfo.getRating() == 2) {
					if (level < 2) {
						level = 2;
					}
				} else if (avpThreatInfo.getRating() == 1) {
					if (level < 1) {
						level = 1;
					}
				}

			}
			formTaskXmlGeneration.setLevel(level);
			formTaskXmlGeneration.setFilteredJson(level, filterList);
		} else {
			formTaskXmlGeneration.setLevel(1);
			formTaskXmlGeneration.setFilteredJson(1, filterList);
		}
		Logger2.debug(AppConfig.TAG, "form task doFilterAssign after result : " + formTaskXmlGeneration.toString());
	}

	public static void filterResult(AvpScanResult result, int filterType) {
		// Levels 0 and 1 are left alone. A clear bit drops a rating: bit 1 drops 4, bit 2 drops 3
		// and bit 4 drops 2. Example: mask 1 keeps rating-4 threats and removes ratings 3 and 2.
		// The level is read once, so all three checks run even if an earlier removal lowered it.
		if (result.getLevel() != 0 && result.getLevel() != 1) {
			// high
			if ((filterType & 1) == 0) {
				filterByRating(result, 4);
			}
			if ((filterType & 2) == 0) {
				filterByRating(result, 3);
			}
			if ((filterType & 4) == 0) {
				filterByRating(result, 2);
			}
		}

	}
	
	/**
	 * 对每个扫描结果去除重复的威胁信息
	 */
	public static List<AvpScanResult> dedupeResults(List<AvpScanResult> avpScanResultList){
		for(AvpScanResult result : avpScanResultList){
			dedupeThreats(result);
		}
		return avpScanResultList;
	}
	/**
	 * 按名称中 '!' 与 '.' 之间的部分去重，保留评级最高的威胁信息
	 */
	public static AvpScanResult dedupeThreats(AvpScanResult result){
		AvpScanResult formTaskXmlGeneration = result;
		HashMap<String, AvpThreatInfo> temp = new HashMap<String, AvpThreatInfo>();
		for (AvpThreatInfo avpThreatInfo : formTaskXmlGeneration.getThreatInfos()) {
			String key;
			String name = avpThreatInfo.getName();
			// Example: "X!Trojan.A" gives start 1 and end 8, so the key is "Trojan". A name with
			// no '.', or whose first '.' comes before its first '!', is never added and so
			// vanishes from the result. On equal ratings the first entry seen wins.
			int start = name.indexOf("!");
			int end = name.indexOf(".");
			if(end > start){
				key = name.substring(start+1, end);
				if(temp.containsKey(key)){
					AvpThreatInfo value = temp.get(key);
					if(avpThreatInfo.getRating() > value.getRating()){
						temp.put(key, avpThreatInfo);
					}
				}else{
					temp.put(key, avpThreatInfo);
				}

			}
		}
		// The rebuilt list follows HashMap iteration order, not the original order of the threats.
		List<AvpThreatInfo> threatInfos = collectValues(temp);
		formTaskXmlGeneration.setThreatInfos(threatInfos);
		return formTaskXmlGeneration;
	}
	/**
	 * 获取所有value并添入列表
	 */
	private static List<AvpThreatInfo> collectValues(Map<String, AvpThreatInfo> map) {		
		List<AvpThreatInfo> list = new ArrayList<AvpThreatInfo>();
		Set<?> set = map.keySet();
		for (Object key: set) {
			list.add(map.get(String.valueOf(key)));
		}
		return list;
	}

}
