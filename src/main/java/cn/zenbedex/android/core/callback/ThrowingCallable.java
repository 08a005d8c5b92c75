package cn.zenbedex.android.core.callback;

/**
 * Callback that can throw a checked exception
 */
public interface ThrowingCallable {
    /**
     * Performs some logic that could result in a checked exception
     *
     * @return value
     * @throws Throwable if an exception occurs
     */
    Object call() throws Throwable;
}
