/*
 * Handles a fatal error by logging it, telling the user the app will exit, and then killing the
 * process. It saves device and exception details to a file through FmUtil. If a file comes back, a
 * background thread submits it as a form through the core process and deletes it once the server
 * returns a non-empty list. The calling thread waits 3000 ms before FmUtil.killproc, which gives
 * the toast and upload time to run.
 */
package com.torvatec.ifm.core.defaultset;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.abst.AbsSysFalatProcess;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.process.bean.FormBean;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.FmUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 *  说明：系统级缺省异常处理类.该类执行成功后，程序会系统停止
 *
 */
public class DefaultSysFalatProcess extends AbsSysFalatProcess {
	private FmLog logger = FmLogFactory.getFmLog(getClass());

	@Override
	public void processHanlder(final Map<String, String> classSubmitParas, final Context mContext, final Throwable ex)
			throws Exception {
		logger.error(ex.getMessage(), ex);

		// A Toast needs a Looper on the thread that shows it, so this short thread prepares one
		// and loops.
		new Thread() {
			public void run() {
				Looper.prepare();
				Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

		// 保存错误信息到文件中
		final File faultFile = FmUtil.saveDevAndThr2File(classSubmitParas, ex);
		if (faultFile != null) {
			try {
				new Thread() {
					public void run() {
						// Form message is "999999:" plus the exception message, with the saved
						// file attached.
						FormBean form = new FormBean(FmUtil.getSubmitFormDefKey(), "999999:" + ex.getMessage(),
								new File[] { faultFile });
						try {
							List<String> list = (List<String>) CoreUtil.getCoreProcess().submit(form, String.class,
									null, null);
							// 如果发到服务器成功，则删除保存本地的文件
							if (list != null && list.size() > 0) {
								faultFile.delete();
							}
						} catch (FmException e) {
							// The file stays on disk when sending fails.
							logger.warn("发送错误信息至服务器异常:" + e.getMessage());
							// 否则将错误文件继续保留存放
						}
					}
				}.start();

			} catch (Throwable e) {
				// Even if the upload thread cannot be started, the process is still killed after
				// the same wait, and the error is rethrown.
				Thread.sleep(3000);
				FmUtil.killproc();
				throw e;
			}
		}
		Thread.sleep(3000);
		FmUtil.killproc();

	}

}
