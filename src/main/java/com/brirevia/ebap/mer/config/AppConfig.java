/*
 * Global static holder: page and file addresses are built once by string concatenation when the
 * class loads, and the remaining mutable fields carry login, order, statistics and paging state
 * shared by any code that reads them. The test and non-test pairs derived from wechatBaseUrl are
 * built the same way, so each pair holds equal strings.
 */
package com.brirevia.ebap.mer.config;

import com.torvatec.ifm.core.util.PropertiesUtil;

/**
 * Page and file URLs point at http.server.web.url of the settings file (read at class load, which
 * comes after CoreUtil.initApp).
 */
public class AppConfig {


    public static boolean isProduction = true;
    /**
     * Read once, so later changes to the property are not seen by this or any field derived from
     * it; a null lookup would make the derived URLs start with "null".
     */
    public static String wechatBaseUrl = PropertiesUtil.getSysProValue("http.server.web.url");
    public static String testServerUrl = wechatBaseUrl;
    public static String testFileDownloadUrl = testServerUrl + "/file/download";
    public static String testBillsStatisticUrl = wechatBaseUrl + "/payweb/#/billsStatistic?mchtId=";
    public static String testTradeStatisticUrl = wechatBaseUrl + "/payweb/#/tradeStatistic?mchtId=";
    public static String testInstructionUrl = wechatBaseUrl + "/payweb/active/instruction.html";

    public static final String msgListLogUrl = wechatBaseUrl + "/cport/cportalCollect/msgListLog.xhtml?brireviaType=ebap";
    public static final String ANTI_FRAUD_URL = msgListLogUrl;


    /**
     * The query parameters are fixed literals; callers append the file id after the trailing
     * "fileId=".
     */
    public static String testFileDownloadWithParamsUrl = testServerUrl + "/file/download?reqSsn=667028396105990093367993&reqTm=20240320171608&reqChnl=01&fileId=";


    /**
     * 测试接口地址
     */
    public static String profileUrlDev = PropertiesUtil.getSysProValue("http.server.fingerprint.url");
    /**
     * Fixed literals, unlike the other addresses, so these do not follow the settings file.
     */
    public static String agreementUrlTest = "http://mail.merbank-cn.example:8102/publicuatb/agreement/detail.xhtml?agreeNo=SC_202306150500";//合作协议
    public static String inviteUrlTest = "https://ims-dev.merbank-cn.example:8013/sharemode/inviteOld_hzf/html/inviteOld_hzf.html";//邀请商户
    public static String fileDownloadUrl = wechatBaseUrl + "/file/download";


    public static String billsStatisticUrl = wechatBaseUrl + "/payweb/#/billsStatistic?mchtId=";
    public static String tradeStatisticUrl = wechatBaseUrl + "/payweb/#/tradeStatistic?mchtId=";
    public static String instructionUrl = wechatBaseUrl + "/payweb/active/instruction.html";

    public static String profileUrl = PropertiesUtil.getSysProValue("http.server.fingerprint.url");
    /**
     * profileUrlDev and profileUrl read the same key, so both constants hold the same string,
     * captured at load time; reassigning the non-final fields later leaves them unchanged.
     */
    public static final String FINGERPRINT_URL = profileUrlDev;
    public static final String FINGERPRINT_URL_PRODUCTION = profileUrl;
    public static String agreementUrl = "https://www.merbank.example/public/agreement/detail.xhtml?agreeNo=SC_202306150500";
    public static String inviteUrl = "https://ims.merbank.example:4451/sharemode/inviteOld_hzf/html/inviteOld_hzf.html";
    public static String fileDownloadWithParamsUrl = wechatBaseUrl + "/file/download?reqSsn=667028396105990093367993&reqTm=20240320171608&reqChnl=01&fileId=";

    public static Integer retryCount = 0;
    public static String channelType = "01";

    public  static String token = "";
    public  static String phoneNumber = "";
    public  static String customerNo = "";



    public static  String orderNo = "";
    /**
     * Elements start as null, so unboxing one before it is set throws NullPointerException; rates
     * and labels hold four entries each.
     */
    public  static Double[]  amounts = new Double[5];


    public static Double[] rates = new Double[4];
    public static String[] labels = new String[4];
    public static String selectedDate = "";
    public static String defaultStatusCode = "00";
    public static int  pageIndex = 0;
    public static int pageCount = 0;
    public static String selectedMchtId = "";

    public static String selectedStartDate = "";
    public static String selectedEndDate = "";


    public static boolean isLoggedIn = false;

}
