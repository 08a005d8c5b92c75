/*
 * Holds one scan finding and turns the raw codes it receives into readable Chinese labels. Five
 * static tables, filled once in the static block, map upper-case codes to labels. setVirusTypes
 * looks codes up only in RISKS, while setRisks searches STYLES, BEHAVIOR, PRIVACIES and ACTION in
 * that order. Both setters clear their list first, so each call replaces the earlier content
 * rather than adding to it. The remaining fields are plain values, stored and returned as given.
 */
package com.bridalix.security.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 危险操作
 */

public class DangerActionBean {
    // 隐私窃取
    private static Map<String, String> PRIVACIES = new HashMap<String, String>();
    // 风险敏感行为
    private static Map<String, String> RISKS = new HashMap<String, String>();
    // 广告投放形式
    private static Map<String, String> STYLES = new HashMap<String, String>();
    // 敏感操作
    private static Map<String, String> ACTION = new HashMap<String, String>();
    // 敏感行为
    private static Map<String, String> BEHAVIOR = new HashMap<String, String>();

    static {
        // Keys must be upper case because both setters upper-case their input before lookup, so a
        // lower-case key added here would never match.
        PRIVACIES.put("BOOKMARK", "窃取浏览器书签、历史纪录");
        PRIVACIES.put("LOCATION", "窃取地理位置信息 ");
        PRIVACIES.put("SMS", "窃取短信息");
        PRIVACIES.put("AUDIOVIDEO", "窃取音频、视频信息，包含通话录音");
        PRIVACIES.put("CONTACT", "窃取联系人信息");
        PRIVACIES.put("CALENDAR", "窃取日程信息");
        PRIVACIES.put("IDENTITY", "窃取用户身份信息，如本机电话号码、IMEI/IMSI");

        // RISKS is read only by setVirusTypes, and setRisks never consults it.
        RISKS.put("PRIVACY", "隐私窃取");
        RISKS.put("PAYMENT", "恶意扣费");
        RISKS.put("REMOTE", "远程控制");
        RISKS.put("SPREAD", "恶意传播");
        RISKS.put("EXPENSE", "资源消耗");
        RISKS.put("SYSTEM", "系统破坏");
        RISKS.put("FRAUD", "诱骗欺诈");
        RISKS.put("ROGUE", "流氓行为");

        STYLES.put("BANNERAD", "普通内嵌Banner广告");
        STYLES.put("OFFERWALLAD", "积分墙广告");
        STYLES.put("POPAD", "浮窗广告");
        STYLES.put("NOTIFICATIONAD", "通知栏广告");
        STYLES.put("SHORTCUTAD", "桌面图标广告");

        // ACTION keys are whole phrases with spaces. An input like "leak phone number" matches
        // after upper-casing, but one with an extra or missing space does not.
        ACTION.put("MODIFY HOMEPAGE OR BOOKMARK", "篡改浏览器主页或书签");
        ACTION.put("LEAK PHONE NUMBER", "窃取手机号码");
        ACTION.put("WRITE SPAM SMS TO INBOX", "伪造短信推送广告");
        ACTION.put("DOWNLOAD APPS SILENTLY", "静默下载应用");
        ACTION.put("POPUP BANNER ADS", "弹出广告条");
        ACTION.put("POPUP ADS WINDOW", "弹出浮窗广告");
        ACTION.put("POPUP OFFERWALL ADS", "弹出积分墙广告");
        ACTION.put("DOWNLOAD APPS WHEN YOU CLICK ADS", "点击广告直接下载应用");
        ACTION.put("COLLECT YOUR GPS LOCATION", "收集精确位置信息");
        ACTION.put("LEAK DEVICE INFO", "获取设备信息");
        ACTION.put("PUSH NOTIFICATION ADS", "推送通知栏广告");
        ACTION.put("CREATE SHORTCUT", "创建快捷方式");
        ACTION.put("POPUP VIDEO ADS", "弹出视频广告");

        // If a code were present in more than one table, setRisks would use the first match in its
        // search order, so BEHAVIOR wins over PRIVACIES and ACTION but loses to STYLES.
        BEHAVIOR.put("DXLJM", "短信拦截马");
        BEHAVIOR.put("QQROOTQX", "请求root权限（本身不具备root能力）");
        BEHAVIOR.put("ZDROOT", "自动root（本身具备root能力）");
        BEHAVIOR.put("QQWIFIMM", "窃取wifi密码");
        BEHAVIOR.put("XLWIFIMM", "泄露WIFI密码");
        BEHAVIOR.put("APPAZQ", "App安装器");
        BEHAVIOR.put("HMCX", "后门程序");
        BEHAVIOR.put("JSCX", "僵尸程序");
        BEHAVIOR.put("KFCX", "扣费程序（如游戏app的道具自动扣费或者提示不明显）");
        BEHAVIOR.put("DXXF", "电信吸费（吸费电话或者短信）");
        BEHAVIOR.put("DJQZCX", "点击欺诈程序（后台模拟广告点击行为，消耗手机流量）");
        BEHAVIOR.put("SJXL", "可能造成敏感数据库泄露（非恶意窃取数据，或由程序缺陷导致）");
        BEHAVIOR.put("HFJKRJ", "合法监控软件（父母监控还在等）");
        BEHAVIOR.put("JDRJ", "间谍软件（恶意窃取数据）");
        BEHAVIOR.put("GZRJ", "跟踪软件（间谍软件的一种）");
        BEHAVIOR.put("QTRJ", "窃听软件（间谍软件的一种）");
        BEHAVIOR.put("LDLYRJ", "漏洞利用软件");
        BEHAVIOR.put("FGFQDDAPP", "非官方去到的app");
        BEHAVIOR.put("ZDQFDX", "自动群发短信");
        BEHAVIOR.put("ZDFSLJYJ", "自动发送垃圾邮件");
        BEHAVIOR.put("RC", "蠕虫");
        BEHAVIOR.put("BD", "病毒");
        BEHAVIOR.put("MM", "木马");
        BEHAVIOR.put("EYTCGG", "恶意弹框广告");
        BEHAVIOR.put("BHJJDGGXW", "包含激进的广告行为(如推送通知栏广告,桌面图标广告等) ");
        BEHAVIOR.put("YBFXRJ", "一般风险软件(不能归类到其他风险分类的) ");
        BEHAVIOR.put("QZBXYDRJ", "潜在不需要的软件(不能归类到其他风险分类的,且危险程度不及一般风险软件) ");
        BEHAVIOR.put("GWXTLD", "高危系统漏洞(该设备存在高危系统漏洞,可以被利用提权到 root 或 system) ");
        BEHAVIOR.put("YBXTLD", "一般系统漏洞 ");
        BEHAVIOR.put("SQRJ", "色情软件\u2028");
        BEHAVIOR.put("DYRJ", "钓鱼软件\u2028");
        BEHAVIOR.put("LSRJ", "勒索软件 ");
        BEHAVIOR.put("JMXZ", "静默下载 ");
        BEHAVIOR.put("FSDX", "发送短信\u2028");
        BEHAVIOR.put("LJDX", "拦截短信\u2028");
        BEHAVIOR.put("YCTB", "隐藏图标\u2028");
        BEHAVIOR.put("JHSBGLQ", "激活设备管理器 ");
        BEHAVIOR.put("SCGRYSXX", "删除个人隐私信息 ");
        BEHAVIOR.put("FWQFSYSXX", "服务器发送隐私信息 ");
        BEHAVIOR.put("YXFSYSXX", "邮箱发送隐私信息 ");
        BEHAVIOR.put("DXFSYSXX", "短信发送隐私信息 ");
    }

    /**
     * Both lists are created once and never replaced. The setters clear and refill them in place,
     * so a list obtained earlier from a getter sees the new content.
     */
    public List<String> virusTypes = new ArrayList<String>();
    public List<String> risks = new ArrayList<String>();
    public int virusLevel;
    public String description;
    public String riskName;

    public String getDescription() {
        return description;
    }

    public String getRiskName() {
        return riskName;
    }

    /**
     * Returns the bean's own list, not a copy, so changes made through it change the bean.
     */
    public List<String> getRisks() {
        return risks;
    }

    public int getVirusLevel() {
        return virusLevel;
    }

    public List<String> getVirusTypes() {
        return virusTypes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    /**
     * Takes any number of lists and merges their labels into one list, in argument order and then
     * element order. Codes found in none of the four tables are dropped, as are null or empty
     * lists. Example: setRisks(["popad", "xyz"], ["dxljm"]) gives ["浮窗广告", "短信拦截马"]. Locking on
     * this keeps two concurrent calls from interleaving their clear and add steps.
     */
    public void setRisks(List<String>... risks) {
        synchronized (this) {
            this.risks.clear();
            for (List<String> list : risks) {
                if (list != null && list.size() > 0) {
                    for (String r : list) {
                        String key = r.toUpperCase();
                        if (STYLES.containsKey(key) || BEHAVIOR.containsKey(key)
                                || PRIVACIES.containsKey(key) || ACTION.containsKey(key)) {
                            if (STYLES.containsKey(key)) {
                                this.risks.add(STYLES.get(key));
                            } else if (BEHAVIOR.containsKey(key)) {
                                this.risks.add(BEHAVIOR.get(key));
                            } else if (PRIVACIES.containsKey(key)) {
                                this.risks.add(PRIVACIES.get(key));
                            } else if (ACTION.containsKey(key)) {
                                this.risks.add(ACTION.get(key));
                            }
                        }
                    }
                }
            }
        }
    }

    public void setVirusLevel(int virusLevel) {
        this.virusLevel = virusLevel;
    }

    /**
     * Unlike setRisks, every input code adds exactly one entry, the RISKS lookup for its
     * upper-cased form, so the output follows the input's order and size. A null or empty argument
     * leaves the list empty. Example: ["payment", "fraud"] gives ["恶意扣费", "诱骗欺诈"].
     */
    public void setVirusTypes(List<String> virusTypes) {
        this.virusTypes.clear();
        if (virusTypes != null && virusTypes.size() > 0) {
            for (String v : virusTypes) {
                String key = v.toUpperCase();
                this.virusTypes.add(RISKS.get(key));
            }
        }
    }

    @Override
    public String toString() {
        // Both lists print with their translated labels. description and riskName appear in single
        // quotes, and a null one prints as 'null'.
        return "DangerActionBean{" +
                "virusTypes=" + virusTypes +
                ", risks=" + risks +
                ", virusLevel=" + virusLevel +
                ", description='" + description + '\'' +
                ", riskName='" + riskName + '\'' +
                '}';
    }
}
