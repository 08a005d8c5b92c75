package com.brirevia.ebap.mer.connector;

import android.app.Activity;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.respons.szmoney.MchEetailInfoRespons;
import com.brirevia.ebap.mer.request.home.TranstionListRequest;
import com.brirevia.ebap.mer.request.login.RestLoginPasswordReqesut;
import com.brirevia.ebap.mer.request.shop.ActiveInfoMngRequest;
import com.brirevia.ebap.mer.request.shop.ClerkUpdateRequest;
import com.brirevia.ebap.mer.respons.PrintResponse;
import com.brirevia.ebap.mer.respons.home.StatisticsListResponse;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.respons.home.TransactionResultResponse;
import com.brirevia.ebap.mer.respons.login.AdvertisingResponse;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.login.VersionQueryResponse;
import com.brirevia.ebap.mer.respons.mine.SystemResponse;
import com.brirevia.ebap.mer.respons.mine.UserInfoResponse;
import com.brirevia.ebap.mer.respons.mine.WXRealNameListResponse;
import com.brirevia.ebap.mer.respons.shop.ActiveDtlQryResponse;
import com.brirevia.ebap.mer.respons.shop.BranchDayResponse;
import com.brirevia.ebap.mer.respons.shop.BranchInformationResponse;
import com.brirevia.ebap.mer.respons.shop.ClerkResponse;
import com.brirevia.ebap.mer.respons.shop.ShopMarketResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 界面之间共享的内存数据（单例）；logout() 清空全部字段。
 */
public class AppSession {

    /**
     * Created lazily by getInstance and replaced, not cleared, by logout.
     */
    private static AppSession instance;

    /**
     * Fields have no locking or volatile; only getInstance is synchronized. Threads sharing a
     * value need their own ordering.
     */
    private UserInfoResponse userInfo;
    private LoginResponse login;
    private AdvertisingResponse advertising;
    private SystemResponse system;
    private WXRealNameListResponse realNameList;
    private StatisticsListResponse statisticsList;
    private TranstionListRequest transactionListRequest;
    private TransactionDetailsResponse transactionDetails;
    private TransactionResultResponse transactionResult;
    private List<BranchInformationResponse> branchList;
    private List<ClerkResponse> clerkList;
    private ActiveInfoMngRequest activeInfoRequest;
    private ActiveDtlQryResponse activeDetail;
    private RestLoginPasswordReqesut restLoginPasswordRequest;
    private VersionQueryResponse versionQuery;
    private BranchDayResponse branchDay;
    private ClerkUpdateRequest clerkUpdateRequest;
    private PrintResponse printResponse;
    private MchEetailInfoRespons mchDetailInfo;
    private ShopMarketResponse verificationMarket;
    /**
     * The session keeps this Activity reachable until it is replaced or logout() runs.
     */
    private Activity currentActivity;
    private Map<String, String> loginParams;
    private Map<String, String> extraParams;
    /**
     * String fields start as an empty string, not null. Their setters store whatever is passed,
     * null included.
     */
    private String terminalId = "";//键盘加密因子 encryptCode
    private String merchantId = "";//加密因子编号 encryptCodeKey
    private String sessionId = "";//短信流水号 smsSeq
    private String currentTitle = "";//下载的安装包路径
    private String loginName = "";
    private boolean printerReady;
    private boolean scanning;
    private boolean printing;
    private boolean autoLogin;
    private boolean dataLoaded;
    private boolean debugMode;
    /**
     * The only flag that defaults to true; logout() sets it back to true.
     */
    private boolean guideEnabled = true;//首页按此加载用户参数（登录后即加载）
    private boolean loggedIn;
    private boolean showTips;
    private boolean vipUser;
    private boolean refreshEnabled;
    private boolean newMessage;
    private int retryCount;//空闲秒数

    /**
     * Synchronized so two threads on first use cannot create two instances.
     */
    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * 退出登录：清空全部数据
     */
    public void logout() {
        // Every field returns to its declared default. A reference taken earlier from
        // getInstance() still points at the old object and its data, so it should not be kept
        // across logout.
        instance = new AppSession();
    }

    /**
     * 本地轮播图（无远程广告图时）
     */
    public List<Integer> getBannerImages() {
        // A new mutable list on each call, holding the same banner resource three times. Callers
        // may change it without affecting later calls.
        return new ArrayList<>(Arrays.asList(R.mipmap.banner, R.mipmap.banner, R.mipmap.banner));
    }

    /**
     * Object getters, lists and maps included, return null until their setter is called in this
     * session; there is no empty default.
     */
    public UserInfoResponse getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoResponse userInfo) {
        this.userInfo = userInfo;
    }

    public LoginResponse getLogin() {
        return login;
    }

    public void setLogin(LoginResponse login) {
        this.login = login;
    }

    public AdvertisingResponse getAdvertising() {
        return advertising;
    }

    public void setAdvertising(AdvertisingResponse advertising) {
        this.advertising = advertising;
    }

    public SystemResponse getSystem() {
        return system;
    }

    public void setSystem(SystemResponse system) {
        this.system = system;
    }

    public WXRealNameListResponse getRealNameList() {
        return realNameList;
    }

    public void setRealNameList(WXRealNameListResponse realNameList) {
        this.realNameList = realNameList;
    }

    public StatisticsListResponse getStatisticsList() {
        return statisticsList;
    }

    public void setStatisticsList(StatisticsListResponse statisticsList) {
        this.statisticsList = statisticsList;
    }

    public TranstionListRequest getTransactionListRequest() {
        return transactionListRequest;
    }

    public void setTransactionListRequest(TranstionListRequest transactionListRequest) {
        this.transactionListRequest = transactionListRequest;
    }

    public TransactionDetailsResponse getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(TransactionDetailsResponse transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public TransactionResultResponse getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(TransactionResultResponse transactionResult) {
        this.transactionResult = transactionResult;
    }

    /**
     * Lists and maps are returned as stored, not copied. A caller's change to them is seen by
     * every later reader until the setter replaces them.
     */
    public List<BranchInformationResponse> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<BranchInformationResponse> branchList) {
        this.branchList = branchList;
    }

    public List<ClerkResponse> getClerkList() {
        return clerkList;
    }

    public void setClerkList(List<ClerkResponse> clerkList) {
        this.clerkList = clerkList;
    }

    public ActiveInfoMngRequest getActiveInfoRequest() {
        return activeInfoRequest;
    }

    public void setActiveInfoRequest(ActiveInfoMngRequest activeInfoRequest) {
        this.activeInfoRequest = activeInfoRequest;
    }

    public ActiveDtlQryResponse getActiveDetail() {
        return activeDetail;
    }

    public void setActiveDetail(ActiveDtlQryResponse activeDetail) {
        this.activeDetail = activeDetail;
    }

    public RestLoginPasswordReqesut getRestLoginPasswordRequest() {
        return restLoginPasswordRequest;
    }

    public void setRestLoginPasswordRequest(RestLoginPasswordReqesut restLoginPasswordRequest) {
        this.restLoginPasswordRequest = restLoginPasswordRequest;
    }

    public VersionQueryResponse getVersionQuery() {
        return versionQuery;
    }

    public void setVersionQuery(VersionQueryResponse versionQuery) {
        this.versionQuery = versionQuery;
    }

    public BranchDayResponse getBranchDay() {
        return branchDay;
    }

    public void setBranchDay(BranchDayResponse branchDay) {
        this.branchDay = branchDay;
    }

    public ClerkUpdateRequest getClerkUpdateRequest() {
        return clerkUpdateRequest;
    }

    public void setClerkUpdateRequest(ClerkUpdateRequest clerkUpdateRequest) {
        this.clerkUpdateRequest = clerkUpdateRequest;
    }

    public PrintResponse getPrintResponse() {
        return printResponse;
    }

    public void setPrintResponse(PrintResponse printResponse) {
        this.printResponse = printResponse;
    }

    public MchEetailInfoRespons getMchDetailInfo() {
        return mchDetailInfo;
    }

    public void setMchDetailInfo(MchEetailInfoRespons mchDetailInfo) {
        this.mchDetailInfo = mchDetailInfo;
    }

    public ShopMarketResponse getVerificationMarket() {
        return verificationMarket;
    }

    public void setVerificationMarket(ShopMarketResponse verificationMarket) {
        this.verificationMarket = verificationMarket;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Map<String, String> getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(Map<String, String> loginParams) {
        this.loginParams = loginParams;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Boolean getters return false until set, except isGuideEnabled.
     */
    public boolean isPrinterReady() {
        return printerReady;
    }

    public void setPrinterReady(boolean printerReady) {
        this.printerReady = printerReady;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public boolean isPrinting() {
        return printing;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isGuideEnabled() {
        return guideEnabled;
    }

    public void setGuideEnabled(boolean guideEnabled) {
        this.guideEnabled = guideEnabled;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public boolean hasNewMessage() {
        return newMessage;
    }

    public void setHasNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
