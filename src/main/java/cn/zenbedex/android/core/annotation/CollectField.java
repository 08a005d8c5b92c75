package cn.zenbedex.android.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 采集项在上报数据中的键名。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CollectField {
    /**
     * Becomes the JSON key in getProfileBytes; DataHolder fields without this annotation are left
     * out.
     */
    String value();
}
