package com.torvatec.ifm.core.iface.abst;

import android.app.Activity;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.ICommunication;
import com.torvatec.ifm.core.iface.IDownLoadFileProc;
import com.torvatec.ifm.core.iface.IEncrypt;
import com.torvatec.ifm.core.iface.IMsgProcess;
import com.torvatec.ifm.core.iface.IUploadFileProc;
import com.torvatec.ifm.core.process.bean.CoreBean;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;
import com.torvatec.ifm.core.process.bean.FormBean;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 核心处理
 */
public abstract class AbsCoreProcess {

    //当前activity
    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * clientCommunication must be set before this call, otherwise it throws NullPointerException.
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
        this.clientCommunication.setCurrentActivity(currentActivity);
    }

    //客户端通讯
    private ICommunication clientCommunication;
    //消息处理
    private IMsgProcess msgProcess;
    //加密接口
    private IEncrypt saltEncrypt;


    /**
     * The collaborators are injected later through setters. init and the execute methods depend on
     * them being set first.
     */
    public AbsCoreProcess() {
    }

    /**
     * 初始化
     */
    public abstract void init() throws FmException;

    /**
     * 执行请求处理
     *
     * @param formBean  请求信息对象
     * @param clazz     类型
     * @param extendMap 扩展参数
     * @return java.util.List<T>
     * @throws FmException 自定义异常
     */
    public abstract <T> List<T> execute(Object formBean, Class<T> clazz,
                                        Map<String, String> extendMap)
            throws FmException;

    /**
     * 执行请求处理
     *
     * @param coreCommunicationJson          信息对象JSON
     * @param coreCommunicationJsonClazzType 类型
     * @param extendMap                      扩展参数
     * @return java.util.List<T>
     * @throws FmException 自定义异常
     */
    public abstract <T> List<T> execute(String coreCommunicationJson,
                                        Class<T> coreCommunicationJsonClazzType,
                                        Map<String, String> extendMap) throws FmException;

    /**
     * 执行请求处理
     *
     * @param coreCommunicationMap           信息Map(含"COMREQBEAN")
     * @param coreCommunicationMapClazzType 类型
     * @param extendMap                      扩展参数
     * @return java.util.List<T>
     * @throws FmException 自定义异常
     */
    public abstract <T> List<T> execute(Map<String, Object> coreCommunicationMap, Class<T> coreCommunicationMapClazzType,
                                        Map<String, String> extendMap) throws FmException;

    /**
     * 表单提交
     *
     * @param formBean       页面信息对象bean
     * @param clazzType      返回对象类型
     * @param uploadFileProc 上传进度反馈接口
     * @param extendMap      扩展参数
     * @return java.util.List<T>
     * @throws FmException 自定义异常
     */
    public abstract <T> List<T> submit(FormBean formBean, Class<T> clazzType,
                                       IUploadFileProc uploadFileProc,
                                       Map<String, String> extendMap) throws FmException;

    /**
     * 文件上传
     *
     * @param uploadFileProc 上传进度反馈接口
     * @param uploadFiles    文件对象(区别filePaths(一个))
     * @param clazzType      返回对象类型
     * @param extendMap      扩展参数
     * @return java.util.List<T>
     * @throws FmException 自定义异常
     */
    public abstract <T> List<T> uploadFile(File[] uploadFiles,
                                           Class<T> clazzType, IUploadFileProc uploadFileProc,
                                           Map<String, String> extendMap) throws FmException;

    /**
     * 文件上传
     *
     * @param uploadFileProc 上传进度反馈接口
     * @param filePaths      文件路径(可批量)
     * @param clazzType      返回对象类型
     * @param extendMap      扩展参数
     * @return java.util.List<T>
     * @throws FmException 自定义异常
     */
    public abstract <T> List<T> uploadFile(String[] filePaths,
                                           Class<T> clazzType, IUploadFileProc uploadFileProc,
                                           Map<String, String> extendMap) throws FmException;

    /**
     * 下载处理
     *
     * @param downLoadFileProc 下载进度反馈接口
     * @param downLoadUrl      下载地址
     * @param extendMap        扩展参数
     * @return java.util.List<DownLoadRetBean>
     * @throws FmException 自定义异常
     */
    public abstract List<DownLoadRetBean> downLoadFile(Object downLoadUrl,
                                                       IDownLoadFileProc downLoadFileProc, Map<String, String> extendMap)
            throws FmException;

    /**
     * 下载处理
     *
     * @param downLoadFileProc 下载进度反馈接口
     * @param downLoadUrl      下载地址(可批量)
     * @param extendMap        扩展参数
     * @return java.util.List<DownLoadRetBean>
     * @throws FmException 自定义异常
     */
    public abstract List<DownLoadRetBean> downLoadFile(String downLoadUrl,
                                                       IDownLoadFileProc downLoadFileProc, Map<String, String> extendMap)
            throws FmException;

    /**
     * 下载处理
     *
     * @param downLoadFileProc 下载进度反馈接口
     * @param downLoadUrlMap   下载信息(含"DOWNLOAD_URL"关键字)
     * @param extendMap        扩展参数
     * @return java.util.List<DownLoadRetBean>
     * @throws FmException 自定义异常
     */
    public abstract List<DownLoadRetBean> downLoadFile(
            Map<String, Object> downLoadUrlMap, IDownLoadFileProc downLoadFileProc,
            Map<String, String> extendMap) throws FmException;

    /**
     * 信息加密
     *
     * @param coreBean coreBean
     * @return CoreBean
     * @throws FmException 异常
     */
    public abstract CoreBean msgEncrypt(String coreBean) throws FmException;

    /**
     * 发送消息加密
     *
     * @param coreCommunicationToken coreBean
     * @return String
     * @throws FmException 异常
     */
    public abstract String encryptToSendMsg(CoreBean coreCommunicationToken) throws FmException;

    /**
     * 接受消息解密
     *
     * @param recvMsg              String
     * @param coreCommunicationBad CoreBean
     * @return String
     * @throws FmException 异常
     */
    public abstract String decryptRetMsg(String recvMsg, CoreBean coreCommunicationBad) throws FmException;


    /**
     * The transport used for requests, uploads and downloads. It stays null until
     * setClientCommunication is called.
     */
    public ICommunication getClientCommunication() {
        return clientCommunication;
    }

    public void setClientCommunication(ICommunication clientCommunication) {
        this.clientCommunication = clientCommunication;
    }

    public IMsgProcess getMsgProcess() {
        return msgProcess;
    }

    /**
     * The formatter and parser for request and response messages.
     */
    public void setMsgProcess(IMsgProcess msgProcess) {
        this.msgProcess = msgProcess;
    }

    public IEncrypt getSaltEncrypt() {
        return saltEncrypt;
    }

    /**
     * The encryption hook used when securing messages.
     */
    public void setSaltEncrypt(IEncrypt saltEncrypt) {
        this.saltEncrypt = saltEncrypt;
    }

}
