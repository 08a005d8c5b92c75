package com.torvatec.ifm.core.util;

import com.torvatec.ifm.core.exception.FmException;

/**
 * 说明：按类名创建对象
 *
 */
public class ClassUtil {

	/**
	 * Loads className, checks that it is a type and creates it through its no-argument
	 * constructor.
	 */
	public static <T> T getInstance(String className, Class<T> type) throws FmException {
		try {
			// Whitespace around className is ignored.
			Class<?> clazz = Class.forName(className.trim());
			// The type is checked before creating, so a class of the wrong type is never
			// instantiated.
			if (!type.isAssignableFrom(clazz)) {
				throw new FmException(className + " is not a " + type.getName());
			}
			return type.cast(clazz.newInstance());
		} catch (FmException e) {
			throw e;
		} catch (Exception e) {
			// Loading, access and constructor errors all become an FmException carrying the
			// original message.
			throw new FmException("cannot create " + className + ": " + e);
		}
	}
}
