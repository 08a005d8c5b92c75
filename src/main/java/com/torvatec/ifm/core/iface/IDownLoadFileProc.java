package com.torvatec.ifm.core.iface;

import com.torvatec.ifm.core.process.bean.DownLoadBean;

import java.io.File;

/**
 * 文件下载处理
 */
public interface IDownLoadFileProc {

    /**
     * 具体处理
     *
     * @param bean DownLoadBean
     * @return File  下载后文件
     * @throws Exception 异常
     */
    File process(DownLoadBean bean) throws Exception;

    /**
     * 文件保存名(含扩展名)
     *
     * @param bean DownLoadBean
     * @return String
     */
    String getSaveFileName(DownLoadBean bean);

}
