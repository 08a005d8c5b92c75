package com.lorvebex.sea;

import android.content.Context;

import com.bridalix.drisk.ProcFile;

import java.io.File;

import org.json.JSONArray;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 恶意进程检测（/publicLog/maliciousProcess，类型 26）：调试、注入工具的进程在运行时上报。
 */
public class MaliciousProcessTask extends StepReportTask {
    /**
     * Matched as suffixes of the whole command line, so the binary's install directory does not
     * matter.
     */
    public static final String[] NAMES = {"frida-server", "gdbserver", "android_server", "android_server64", "re.frida.server"};

    public MaliciousProcessTask() {
        super(26);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        NameListBean found = new NameListBean();
        File[] procs = new File("/proc").listFiles();
        for (int i = 0; procs != null && i < procs.length; i++) {
            // Only numeric entries under /proc are processes; other entries are skipped.
            if (!procs[i].getName().matches("\\d+")) continue;
            String cmdline = ProcFile.readFile(procs[i].getPath() + "/cmdline").trim();
            for (String name : NAMES) {
                // Each distinct command line is recorded once, even when several names match it.
                if (cmdline.endsWith(name) && !found.names.contains(cmdline)) found.names.add(cmdline);
            }
        }
        // Null means nothing was found and nothing is reported.
        if (found.names.isEmpty()) return null;
        extra.put("processNames", new JSONArray(found.names));
        return steps("检测运行中的进程...", "发现恶意调试/注入进程: " + found.names, "判定为恶意进程风险");
    }
}
