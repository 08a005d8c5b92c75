/*
 * Converts a Map into a JSONObject. Nested maps become child objects, and collections or arrays
 * become JSONArrays. formatMap and formatCollection recurse into each other for containers. Leaf
 * values go to formatFieldObject or formatFieldArray, which apply the same type rules. Any value
 * that is not null, one of the handled types, a String or another java.lang type is treated as a
 * bean: BeanToMapUtil.beanToMap copies it into a map, which goes back through formatMap, so
 * nesting is followed to any depth. Each method fills the JSON container that the caller passes
 * in.
 */
package com.torvatec.ifm.core.msg.json;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * map转换成json
 */
public class MapToJsonUtil {
	/**
	 * 格式化map
	 * @param map
	 * @param json
	 * @throws Exception 
	 */
	public static void formatMap(Map map,JSONObject json) throws Exception{
		Object field;
		for(Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>)map.entrySet())) {
			//获得字段名称
			String fieldName = entry.getKey();
			//获得value值
			field = entry.getValue();
			// The order of checks matters: Map and Collection are tested before the array and leaf
			// cases, so an object that implements Collection is written as an array and is not
			// flattened as a bean.
			if(field instanceof Map){
				JSONObject childJson = new JSONObject();
				//递归调用
				formatMap((Map)field,childJson);
				json.put(fieldName, childJson);
			}
			else if(field instanceof Collection){
				JSONArray arr2=new JSONArray();
				formatCollection((Collection)field,arr2);
				json.put(fieldName, arr2);
			}
			else if(field!=null&&field.getClass().isArray()){
				// Elements are read reflectively, so arrays of reference types and primitive
				// arrays such as int[] are both handled.
				int len=Array.getLength(field);
				// Copying the elements into a list lets the array reuse formatCollection, so its
				// elements get the same container and leaf handling; for example int[]{1,2}
				// becomes the array [1,2].
				List list=new ArrayList();
				for(int i=0;i<len;i++){
					list.add(Array.get(field, i));
				}
				JSONArray arr2=new JSONArray();
				formatCollection((Collection)list,arr2);
				json.put(fieldName, arr2);
			}
			else{
				// Leaves, including null, are written under the same key by formatFieldObject.
				formatFieldObject(fieldName, field, json);
			}
		}
	}
	
	/**
	 * 格式化Collection对象
	 * @param collection
	 * @param json
	 * @throws Exception 
	 */
	public static void formatCollection(Collection collection,JSONArray json) throws Exception{
		Object field;
		Iterator iterator = collection.iterator();
		// Elements are appended in iterator order, so a List keeps its order in the JSONArray.
		while(iterator.hasNext())
		{
			field =iterator.next();
			if(field instanceof Map){
				JSONObject childJson = new JSONObject();
				//递归调用
				formatMap((Map)field,childJson);
				json.put(childJson);
			}
			else if(field instanceof Collection){
				JSONArray arr2=new JSONArray();
				formatCollection((Collection)field,arr2);
				json.put(arr2);
			}else if(field!=null&&field.getClass().isArray()){
				int len=Array.getLength(field);
				List list=new ArrayList();
				for(int i=0;i<len;i++){
					list.add(Array.get(field, i));
				}
				JSONArray arr2=new JSONArray();
				formatCollection((Collection)list,arr2);
				json.put(arr2);
			}
			else{
				// Each non-container element becomes exactly one entry, so the array length equals
				// the collection size.
				formatFieldArray(field, json);
			}
		}
	}
	
	/**
	 * 格式化jsonarray
	 * @param field
	 * @param json
	 * @throws Exception 
	 */
	private static void formatFieldArray(Object field,JSONArray json) throws Exception{
		// Null becomes an empty-string element rather than a JSON null, so the element count is
		// kept.
		if(field==null){
			json.put("");
		}
		// 如果是Boolean类型
		else if (field instanceof Boolean) {
			json.put(((Boolean) field).booleanValue());
		}
		// 如果是integer类型
		else if (field instanceof Integer) {
			json.put(((Integer) field).intValue());
		}
		// 如果是Long类型
		else if (field instanceof Long) {
			json.put(((Long) field).longValue());
		}
		// 如果是Double类型
		else if (field instanceof Double) {
			json.put(((Double) field).doubleValue());
		}
		// 如果是String类型
		else if (field instanceof String) {
			json.put(field.toString());
		}
		// 如果是BigDecimal类型
		else if (field instanceof BigDecimal) {
			// BigDecimal is written as a string in plain notation, so 1E+3 becomes "1000" and all
			// its digits are kept.
			json.put(((BigDecimal) field).toPlainString());
		}
		else if(field.getClass().isPrimitive() || field.getClass().getName().toLowerCase().startsWith("java.lang.")){
			json.put(field);
		}
		else{
			// Any remaining object is treated as a bean: its properties are copied into a map and
			// written as a nested JSON object.
			Map<String,Object> map=new HashMap<String, Object>();
			BeanToMapUtil.beanToMap(field, map);
			JSONObject json2 = new JSONObject();
			formatMap((Map)map,json2);
			json.put(json2);
		}
	}
	
	
	
	
	/**
	 * 格式化jsonobject
	 * @param fieldName
	 * @param field
	 * @param json
	 * @throws Exception 
	 */
	private static void formatFieldObject(String fieldName,Object field,JSONObject json) throws Exception{
		// Mirrors formatFieldArray but writes under fieldName; null is stored as "" so the key is
		// still present in the output.
		if(field==null){
			json.put(fieldName, "");
		}
		// 如果是Boolean类型
		else if (field instanceof Boolean) {
			json.put(fieldName, ((Boolean) field).booleanValue());
		}
		// 如果是integer类型
		else if (field instanceof Integer) {
			json.put(fieldName, ((Integer) field).intValue());
		}
		// 如果是Long类型
		else if (field instanceof Long) {
			json.put(fieldName, ((Long) field).longValue());
		}
		// 如果是Double类型
		else if (field instanceof Double) {
			json.put(fieldName, ((Double) field).doubleValue());
		}
		// 如果是String类型
		else if (field instanceof String) {
			json.put(fieldName, field.toString());
		}
		// 如果是BigDecimal类型
		else if (field instanceof BigDecimal) {
			json.put(fieldName, ((BigDecimal) field).toPlainString());
		}
		else if(field.getClass().isPrimitive() || field.getClass().getName().toLowerCase().startsWith("java.lang.")){
			json.put(fieldName, field);
		}
		else{
			Map<String,Object> map=new HashMap<String, Object>();
			BeanToMapUtil.beanToMap(field, map);
			JSONObject json2 = new JSONObject();
			formatMap((Map)map,json2);
			json.put(fieldName, json2);
		}
	}
}
