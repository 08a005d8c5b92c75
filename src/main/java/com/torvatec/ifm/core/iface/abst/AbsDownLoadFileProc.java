/*
 * Writes the input stream of a DownLoadBean to a file and posts a FmDownLoadFileRunable progress
 * task to the UI thread for each chunk. Subclasses supply getSaveFileName and updateProg. The
 * target directory is downLoadFileSavePath, else the "iFinMobile.download.file.defsavepath"
 * property, else an app-named downloads folder on the SD card. The chosen name must resolve inside
 * that directory before anything is written.
 */
package com.torvatec.ifm.core.iface.abst;

import com.torvatec.ifm.core.iface.IDownLoadFileProc;
import com.torvatec.ifm.core.process.bean.DownLoadBean;
import com.torvatec.ifm.core.runable.FmDownLoadFileRunable;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.FmUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

/**
 * 文件下载接口抽象类
 */
public abstract class AbsDownLoadFileProc implements IDownLoadFileProc {

    public String getDownLoadFileSavePath() {
        return downLoadFileSavePath;
    }

    public void setDownLoadFileSavePath(String downLoadFileSavePath) {
        this.downLoadFileSavePath = downLoadFileSavePath;
    }

    //下载文件保存目录
    private String downLoadFileSavePath;

    /**
     * 构造
     */
    public AbsDownLoadFileProc() {
    }

    /**
     * 构造
     *
     * @param downLoadFileSavePath 文件保存目录
     */
    public AbsDownLoadFileProc(String downLoadFileSavePath) {
        this.downLoadFileSavePath = downLoadFileSavePath;
    }


    /**
     * 下载处理过程
     */
    @Override
    public File process(DownLoadBean downLoadBean) throws Exception {
        File saveDir = null;
        String savePath = downLoadFileSavePath;
        if (savePath == null || savePath.trim().length() == 0) {
            savePath = PropertiesUtil.getSysProValue("iFinMobile.download.file.defsavepath");
            if (savePath == null || savePath.trim().length() == 0) {//默认
                // When no SD card path exists, savePath stays null and process returns null
                // instead of a file.
                savePath = FmUtil.getSdcardPath() == null ? null : FmUtil.getSdcardPath() + "/" + CoreUtil.getApplicationName() + "/downloads/";
            }
        }
        if (savePath == null) {
            return null;
        }
        FileOutputStream fileOut = null;
        String fileName;
        try {
            saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            fileName = getSaveFileName(downLoadBean);
            // When getSaveFileName returns a blank name, the server's file name is used, decoded
            // from URL form as UTF-8.
            if (fileName == null || fileName.trim().length() == 0) {//以服务器附件名
                fileName = URLDecoder.decode(downLoadBean.getFileName(), "UTF-8");
            } else {
                int noExt = fileName.lastIndexOf(".");
                // Example: with server extension "pdf", "report" (index -1) becomes "report.pdf"
                // and ".cfg" (index 0) becomes ".cfg.pdf", while "a.txt" is kept as is.
                if (noExt <= 0) {//扩展名
                    fileName += "." + downLoadBean.getFileExt();//以服务器扩展名
                }
            }
            File outFile = new File(saveDir, fileName);
            // Rejects names such as "../x" whose canonical path falls outside saveDir.
            if (!isInsideDir(saveDir, outFile)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // Deleting an existing file makes the append-mode stream below start empty rather than
            // extend the old contents.
            if (outFile.exists()) {
                outFile.delete();
            } else {
                outFile.createNewFile();
            }
            fileOut = new FileOutputStream(outFile, true);
            byte[] buffer = new byte[1024];
            int len;
            int fileOffset = 0;
            // Reads 1 KB at a time and flushes each chunk. A 10,240-byte body posts ten progress
            // tasks with offsets 1024, 2048 and so on up to 10240. getCurrentActivity() must be
            // non-null.
            while ((len = downLoadBean.getIn().read(buffer, 0, 1024)) != -1) {
                fileOut.write(buffer, 0, len);
                fileOut.flush();
                fileOffset += len;
                downLoadBean.getCurrentActivity().runOnUiThread(new FmDownLoadFileRunable(this, fileName, downLoadBean, downLoadBean.getContentLength(), fileOffset));//更新进度
            }
            return outFile;
        } catch (Exception e) {
            throw e;
        } finally {
            // Close failures are ignored, so they cannot replace the returned file or the
            // exception already being thrown.
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (Exception e2) {
            }
        }
    }


    /**
     * Adding the trailing separator stops a sibling such as "/dl/downloads2" from matching
     * "/dl/downloads".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 更新下载文件进度
     *
     * @param downLoadBean 下载文件数据
     * @param fileName     文件名称
     * @param totalLength  文件总长
     * @param currentLenth 当前进度长度
     */
    public abstract void updateProg(DownLoadBean downLoadBean, String fileName, int totalLength, int currentLenth);

}
