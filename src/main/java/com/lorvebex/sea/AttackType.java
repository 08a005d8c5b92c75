/*
 * Maps numeric attack type codes to Chinese display names. getValueByKey scans every constant in
 * turn and returns a fixed fallback string when no code matches.
 */
package com.lorvebex.sea;

public enum AttackType
{
    /**
     * Codes are not in declaration order, with 101 and 102 declared before 11 and 12. Lookups use
     * only the code, never the position.
     */
    SCREEN_JIECHI_TYPE(1, "界面劫持攻击"), GDB_TYPE(2, "GDB调试攻击"), IDA_TYPE(3, "IDA调试攻击"), XPOSED_TYPE(4, "XPOSED框架攻击"), HIJKACK_TYPE(
            5, "HIJACK注入攻击"), INJECT_TYPE(6,
            "INJECT注入攻击"), SUBSTRATE_TYPE(7, "SUBSTRATE框架攻击"), OTHER_INJECT_TYPE(
            8, "其他注入攻击"), FAKE_LOCATION_TYPE(9, "位置欺诈攻击"), PROCESS_TYPE(10, "刷单攻击"), VIRUS_TYPE(
            101, "VIRUS"), BYD_API_TYPE(102, "示例客户接口统计"), FRIDA_TYPE(11, "Frida框架攻击"),XPOSED_WSM_TYPE(12,"WSM框架攻击");

    private final int key;

    private final String value;

    AttackType(int key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public static String getValueByKey(int key)
    {
        AttackType[] types = AttackType.values();
        for (int i = 0, len = types.length; i < len; i++)
        {
            if (types[i].getKey() == key)
            {
                return types[i].getValue();
            }
        }
        // Returned for any code not among the constants, for example 0 or 13.
        return "未知错误";
    }

    public int getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }
}
