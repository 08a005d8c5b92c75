package com.lorvebex.sea;

import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * 调用静态方法（反射），失败原样抛出、不声明受检异常。
 */
public class ReflectionUtils {
    public static Object invokeStatic(Class<?> cls, String name, Object... args) {
        try {
            return MethodUtils.invokeStaticMethod(cls, name, args);
        } catch (Throwable t) {
            // The generic cast lets checked exceptions escape unwrapped; this outer throw is never
            // reached.
            throw ReflectionUtils.<RuntimeException>sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
