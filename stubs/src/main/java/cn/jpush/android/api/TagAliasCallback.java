package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the second push SDK's alias callback: code 0 = the alias is set.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
