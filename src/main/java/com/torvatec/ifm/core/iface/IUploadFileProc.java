package com.torvatec.ifm.core.iface;

import java.io.File;

/**
 * 文件上传处理
 */
public interface IUploadFileProc {

    /**
     * 上传反馈
     *
     * @param file  File
     * @param total 文件总大小
     * @param now   已上传大小
     */
    void process(File file, long total, int now);
}
