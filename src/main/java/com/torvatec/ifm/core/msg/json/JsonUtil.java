package com.torvatec.ifm.core.msg.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torvatec.ifm.core.exception.FmException;

import java.util.ArrayList;
import java.util.List;

/**
 * json转换成对象
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	/**
	 * A JSON array gives one T per element, a JSON object a one-element list. When T is String,
	 * the whole text is the single element.
	 */
	public static <T> List<T> jsonToObject(String json, Class<T> clazz) throws FmException {
		List<T> list = new ArrayList<T>();
		if (clazz == String.class) {
			// The String case does no parsing, so even text that is not JSON is accepted.
			list.add(clazz.cast(json));
			return list;
		}
		try {
			JsonElement root = new JsonParser().parse(json);
			if (root.isJsonArray()) {
				for (JsonElement element : root.getAsJsonArray()) {
					list.add(GSON.fromJson(element, clazz));
				}
			} else {
				list.add(GSON.fromJson(root, clazz));
			}
		} catch (RuntimeException e) {
			// Gson parse and mapping errors are RuntimeExceptions. All of them become code 999997,
			// and the cause is dropped.
			throw new FmException("999997");
		}
		return list;
	}
}
