package com.torvatec.ifm.core.msg.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * bean转换成map
 */
public class BeanToMapUtil {

	/**
	 * Puts every non-static field of the bean's class and its superclasses into map as name to
	 * value; a subclass field hides a superclass field of the same name.
	 */
	public static void beanToMap(Object bean, Map<String, Object> map) throws Exception {
		for (Class<?> clazz = bean.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				// Keys already in the map win, so entries put in the map before the call are never
				// overwritten.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
					continue;
				}
				// Needed to read private fields.
				field.setAccessible(true);
				map.put(field.getName(), field.get(bean));
			}
		}
	}
}
