package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 签名校验（/publicLog/appfailure，类型 19）：本应用签名与 WxgzSdk.setSign 设置的不一致时上报。
 */
public class SignatureCheckTask extends StepReportTask {
    public SignatureCheckTask() {
        super(19);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        // Returning null means no risk, so a valid signature sends no report.
        if (AppCertificate.isValid(context)) return null;
        AppCertificate.CertInfo info = AppCertificate.getCertInfo(context, context.getPackageName());
        // certMd5 is empty when the certificate cannot be read, and the report still goes out.
        extra.put("certMd5", info == null ? "" : info.certMd5);
        return steps("校验应用签名...", "应用签名与预置签名不一致", "判定为应用被重打包风险");
    }
}
