package com.torvatec.ifm.core.iface;

import android.app.Activity;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;

import java.io.File;
import java.util.Map;

/**
 * 客户端消息通讯
 */
public interface ICommunication {
    /**
     * 初始化
     *
     * @throws FmException 异常
     */
    void init() throws FmException;

    /**
     * 提交处理
     *
     * @param coreCommunicationBeans 相关数据
     * @return String
     * @throws FmException 异常
     */
    String submitProcess(String url, Map<String, String> coreCommunicationBeans) throws FmException;

    /**
     * 文件上传
     *
     * @param url            url
     * @param uploadKey      上传key 获取文件用的
     * @param uploadFiles    文件对象(区别filePaths(一个))
     * @param uploadFileProc 上传进度反馈接口
     * @param params         其他参数
     * @return String
     * @throws FmException 异常
     */
    String submitProcess(String url, String uploadKey, File[] uploadFiles, IUploadFileProc uploadFileProc, Map<String, String> params) throws FmException;

    /**
     * 文件上传
     *
     * @param url            url
     * @param uploadKey      上传key 获取文件用的
     * @param filePaths      文件路径(可批量)
     * @param uploadFileProc 上传进度反馈接口
     * @param params         其他参数
     * @return String
     * @throws FmException 异常
     */
    String submitProcess(String url, String uploadKey, String[] filePaths, IUploadFileProc uploadFileProc, Map<String, String> params) throws FmException;

    /**
     * 文件上传
     *
     * @param uploadFiles    文件对象(区别filePaths(一个))
     * @param uploadFileProc 上传进度反馈接口
     * @param params         其他参数
     * @return String
     * @throws FmException 异常
     */
    String submitProcess(File[] uploadFiles, IUploadFileProc uploadFileProc, Map<String, String> params) throws FmException;

    /**
     * 文件上传
     *
     * @param filePaths      文件路径(可批量)
     * @param uploadFileProc 上传进度反馈接口
     * @param params         其他参数
     * @return String
     * @throws FmException 异常
     */
    String submitProcess(String[] filePaths, IUploadFileProc uploadFileProc, Map<String, String> params) throws FmException;

    /**
     * 和服务器交互文件下载
     *
     * @param url          url
     * @param downLoadFileProc 下载进度反馈接口
     * @param params       其他参数
     * @return DownLoadRetBean
     * @throws FmException 异常
     */
    DownLoadRetBean downLoadFile(String url, IDownLoadFileProc downLoadFileProc, Map<String, String> params) throws FmException;

    /**
     * Sets the server address for later requests.
     */
    void setServerUrl(String url);

    /**
     * Returns server details held by the implementation as a key/value map.
     */
    public Map<String, String> getServerInfoMap();

    /**
     * AbsCoreProcess forwards its activity here so communication code can reach the UI context.
     */
    public void setCurrentActivity(Activity currentActivity);

    public Activity getCurrentActivity();


}
