package com.lorvebex.sea;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务端下发的配置：最低系统版本、域名规则、已检查的主机。
 */
public class AppInfoProvider {
    /**
     * Written on the config callback thread and read elsewhere.
     */
    public volatile String minOsVersion;
    /**
     * Copy-on-write, so readers can iterate while applyConfig clears and refills the rules.
     */
    public final List<UrlRule> urlRules = new CopyOnWriteArrayList<>();
    public final Collection<String> checkedHosts = new CopyOnWriteArrayList<>();

    public static class ConfigHolder {
        public static final AppInfoProvider INSTANCE = new AppInfoProvider();
    }
}
